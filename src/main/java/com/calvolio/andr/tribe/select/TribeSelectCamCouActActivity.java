/*
 * Hosts a tribe's select screen for camps, courses or activities, chosen by the "extra_type"
 * extra. onCreate uses that type to pick the toolbar title, the search hint text and which list
 * fragment fills the container. Tapping the search text opens a separate search screen with the
 * same type and tribe id.
 */
package com.calvolio.andr.tribe.select;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeBaseActivity;

@Route(path = "/tribe/select")
public class TribeSelectCamCouActActivity extends TribeBaseActivity {
    @Autowired(name = "extra_tribe_id")
    String tribeId;
    @Autowired(name = "extra_type")
    String type;
    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.appbar)
    AppBarLayout mAppbar;
    @BindView(R2.id.tv_search)
    TextView mTvSearch;
    @BindView(R2.id.fra_container)
    FrameLayout mFraContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_select_camcouact);
        ButterKnife.bind(this);
        // Injection fills tribeId and type from the extras; the two reads below take the same
        // extras again, so both paths yield the same values.
        ARouter.getInstance().inject(this);

        StatusBarUtil.setImmersiveStatusBar(this, true);
        type = getIntent().getStringExtra("extra_type");
        tribeId = getIntent().getStringExtra("extra_tribe_id");
        // A type other than "camp", "course" or "activity" leaves the default title, sets no
        // search hint and puts no fragment in the container.
        if (TextUtils.equals(type, "camp")) {
            mToolbar.setTitle(getString(R.string.tribe_train_select));
        } else if (TextUtils.equals(type, "course")) {
            mToolbar.setTitle(getString(R.string.tribe_course_select));
        } else if (TextUtils.equals(type, "activity")) {
            mToolbar.setTitle(getString(R.string.tribe_activity_select));
        }
        setSupportActionBar(mToolbar);
        if (TextUtils.equals(type, "camp")) {
            mTvSearch.setText(getString(R.string.tribe_train_search));
            // The fragment's type is passed as "", so it runs in normal mode: it loads its first
            // page itself and allows refresh.
            replaceFragment(R.id.fra_container, TribeSelectCampFragment.newInstance(tribeId, ""));
        } else if (TextUtils.equals(type, "course")) {
            mTvSearch.setText(getString(R.string.tribe_course_search));
            replaceFragment(R.id.fra_container, TribeSelectCourseFragment.newInstance(tribeId, ""));
        } else if (TextUtils.equals(type, "activity")) {
            mTvSearch.setText(getString(R.string.tribe_activity_search));
            replaceFragment(R.id.fra_container, TribeSelectActivityFragment.newInstance(tribeId, ""));
        }
    }

    @OnClick(R2.id.tv_search)
    public void onViewClicked(View view) {
        // The id check limits this handler to the search view, which is the only view bound to it.
        if (view.getId() == R.id.tv_search) {
            TribeSelectSearchActivity.start(this, type, tribeId);
        }
    }
}
