/*
 * Shows the introduction of one camp by placing a TribeCampIntroFragment, built from the camp id
 * in the "id" extra, into the fra_container frame. onCreate binds the views, reads the id, sets
 * the toolbar title and an immersive status bar, and then adds the fragment.
 */
package com.calvolio.andr.tribe.camp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeBaseActivity;
import com.calvolio.andr.tribe.camp.fragment.TribeCampIntroFragment;

public class TribeCampIntroActivity extends TribeBaseActivity {

    @BindView(R2.id.toolbar)
    Toolbar mToolbar;
    @BindView(R2.id.appbar)
    AppBarLayout mAppBarLayout;
    @BindView(R2.id.fra_container)
    FrameLayout mFraContainer;

    private String campId;
    private TribeCampIntroFragment introFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tribe_activity_camp_intro);
        ButterKnife.bind(this);
        // Read before setupFragment, which passes it to the fragment.
        campId = getIntent().getStringExtra("id");
        mToolbar.setTitle(getString(R.string.tribe_camp_intro));
        setSupportActionBar(mToolbar);
        StatusBarUtil.setImmersiveStatusBar(this, true);
        setupFragment();
    }

    private void setupFragment() {
        // A new fragment is built on every onCreate, and replaceFragment receives the container id
        // together with this instance.
        introFragment = TribeCampIntroFragment.newInstance(campId, true);
        replaceFragment(R.id.fra_container, introFragment);
    }

    /**
     * Puts the camp id under the "id" key that onCreate reads back.
     */
    public static void start(Activity activity, String campId) {
        Intent intent = new Intent(activity, TribeCampIntroActivity.class);
        intent.putExtra("id", campId);
        activity.startActivity(intent);
    }

}
