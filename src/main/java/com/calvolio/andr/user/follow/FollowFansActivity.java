/*
 * Shows the logged-in user's fans in one FollowFragment, with a second, search FollowFragment in
 * its own container that stacks over it when opened. onCreate puts the list fragment in the main
 * container. A tap on the search text shows the panel, opens the keyboard and creates the search
 * fragment on first use. The keyboard's search action hands the trimmed keyword to that fragment.
 * The clear button hides the panel and gives the fragment an empty keyword.
 */
package com.calvolio.andr.user.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.view.statusBar.StatusBarUtil;
import com.calvolio.andr.user.R;
import com.calvolio.andr.user.UserBaseActivity;

/**
 * The logged-in user's fans, with a search panel over the list. The title shows the total count
 * the list reports.
 */
public class FollowFansActivity extends UserBaseActivity {
    Toolbar mToolbar;
    TextView mTvSearch;
    FrameLayout mFraContainer;
    EditText mEdtSearch;
    FrameLayout mFraContainerSearch;
    RelativeLayout mRelaSearchAll;

    /**
     * Read once in onCreate from the application's login user, and both fragments are built for
     * this id.
     */
    private String targetUserId;
    /**
     * Null until the first tap on the search text, which is why the search action and the clear
     * button check it before use.
     */
    private FollowFragment searchFragment;

    public static void start(Context context) {
        Intent intent = new Intent(context, FollowFansActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_follow_fans);
        ButterKnife.bind(this);
        StatusBarUtil.setImmersiveStatusBar(this, true);

        targetUserId = WDApplication.getInstance().getLoginUserId();
        mToolbar.setTitle(getString(R.string.user_my_fans));
        setSupportActionBar(mToolbar);

        // Fills the main container; search results use a separate container, so searching never
        // replaces this list.
        replaceFragment(R.id.fra_container, FollowFragment.newInstance(false, targetUserId));

        mEdtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Trimmed, so a keyword of only spaces counts as empty. An empty keyword, or a
                // search before the panel was ever opened, does nothing but still returns true, so
                // the search action counts as handled.
                String searchKey = mEdtSearch.getText().toString().trim();
                if (!TextUtils.isEmpty(searchKey) && searchFragment != null) {
                    hideInputForce(FollowFansActivity.this);
                    searchFragment.setSearchKeyword(searchKey);
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Called by the list once it knows how many fans there are.
     */
    public void updateTitleCount(int count) {
        // For example, a count of 12 gives the base title followed by "(12)".
        mToolbar.setTitle(getString(R.string.user_my_fans) + "(" + count + ")");
    }

    public void onViewClicked(View view) {
        int vId = view.getId();
        if (vId == R.id.tv_search) {
            mRelaSearchAll.setVisibility(View.VISIBLE);
            mFraContainerSearch.setVisibility(View.VISIBLE);
            mEdtSearch.requestFocus();
            showInputForce(this, mEdtSearch);
            // Created only once; later taps show the panel again and keep the same fragment and
            // its contents.
            if (searchFragment == null) {
                searchFragment = FollowFragment.newInstanceWithSearch(false, targetUserId, "search");
                replaceFragment(R.id.fra_container_search, searchFragment);
            }
        } else if (vId == R.id.img_clear) {
            // Only the outer panel is hidden, and the search container's visibility is left as it
            // is.
            mRelaSearchAll.setVisibility(View.GONE);
            mEdtSearch.setText("");
            if (searchFragment != null) {
                searchFragment.setSearchKeyword("");
            }
        }
    }
}
