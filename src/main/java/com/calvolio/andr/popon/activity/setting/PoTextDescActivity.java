/*
 * Shows a fixed text page chosen by the "extra_about_type" intent extra. A missing or empty extra
 * falls back to "about_popon", which is the only type that sets the toolbar title, heading and
 * body. Any other value leaves those views as the layout defines them.
 */
package com.calvolio.andr.popon.activity.setting;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.popon.R;
import com.calvolio.andr.popon.activity.common.MyBaseActivity;

public class PoTextDescActivity extends MyBaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_about)
    TextView mTvAbout;

    private String aboutType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_activity_text_desc);
        ButterKnife.bind(this);

        StatusBarUtil.setImmersiveStatusBar(this, true);
        // The extra may be absent, so the next check turns null or empty into the default type.
        aboutType = getIntent().getStringExtra("extra_about_type");

        if (TextUtils.isEmpty(aboutType)) {
            aboutType = "about_popon";
        }

        if ("about_popon".equals(aboutType)) {
            mToolbar.setTitle(getString(R.string.po_popon_what_is));
        }

        setSupportActionBar(mToolbar);

        // The same string title is used for both the toolbar and the heading view.
        if ("about_popon".equals(aboutType)) {
            mTvTitle.setText(getString(R.string.po_popon_what_is));
            mTvAbout.setText(getString(R.string.po_about_popon_is));
        }
    }
}
