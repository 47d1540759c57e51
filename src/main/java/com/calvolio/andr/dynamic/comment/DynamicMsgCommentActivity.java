/*
 * Shows a screen with two tabs backed by a view pager, each page a DynamicMsgCommentAllFragment
 * created with the type "0" or "1" and titled from string resources. onCreate inflates the layout,
 * binds views with ButterKnife, sets an immersive status bar and then builds the pager; the back
 * image finishes the activity.
 */
package com.calvolio.andr.dynamic.comment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.dynamic.DynamicBaseActivity;
import com.calvolio.andr.popon.R;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class DynamicMsgCommentActivity extends DynamicBaseActivity {

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.toolbar)
    Toolbar   toolbar;
    @BindView(R.id.viewpager)
    WDNoScrollViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the annotated views up in
        // it.
        setContentView(com.calvolio.andr.dynamic.R.layout.dynamic_activity_msg_comment);

        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this,true);
        setupViewPager();
    }

    private void setupViewPager() {
        CommentPagerAdapter commentPagerAdapter = new CommentPagerAdapter(getSupportFragmentManager());
        // The limit equals the page count, two, so neither fragment is destroyed when switching
        // tabs.
        mViewPager.setOffscreenPageLimit(commentPagerAdapter.getCount());
        mViewPager.setAdapter(commentPagerAdapter);
        // Called after setAdapter so the tabs are built from the adapter's page titles.
        mTab.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    @OnClick(R.id.img_back)
    public void onViewClicked(View view) {
        int i = view.getId();
        // Only the back image id finishes; any other id leaves the screen open.
        if (i == com.calvolio.andr.dynamic.R.id.img_back) {
            finish();
        }
    }

    /**
     * Titles come from the enclosing activity's getString, so this adapter must be created after
     * the activity has a context, as in onCreate.
     */
    class CommentPagerAdapter extends FragmentPagerAdapter {
        private List<String> titles = new ArrayList<String>();

        public CommentPagerAdapter(FragmentManager fm) {
            super(fm);
            if (titles != null && titles.size() > 0) {
                titles.clear();
            }
            titles.add(getString(com.calvolio.andr.dynamic.R.string.dynamic_comment_all));
            titles.add(getString(com.calvolio.andr.dynamic.R.string.dynamic_comment_my));
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the fragment type "0"; every other position, here only 1, gives
            // "1". The second argument is always empty.
            if (position == 0) {
                return DynamicMsgCommentAllFragment.newInstance("0", "");
            } else {
                return DynamicMsgCommentAllFragment.newInstance("1", "");
            }
        }

        @Override
        public int getCount() {
            // With the two titles added in the constructor this returns 2, which also drives the
            // tab count.
            return titles == null ? 0 : titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside 0 to 1 makes List.get throw IndexOutOfBoundsException.
            return titles.get(position);
        }
    }

}
