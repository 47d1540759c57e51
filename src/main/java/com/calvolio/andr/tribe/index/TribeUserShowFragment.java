/*
 * Shows a user's tribes as one or two pages in a non-swiping pager, with a pair of tab buttons
 * above them. When the user id from the arguments equals the logged-in user and that user's
 * identity is tutor, both buttons show and the adapter builds "creat" and "server" pages; in every
 * other case the buttons are hidden and a single "follow" page is built. Each page is a
 * TribeUserShowListFragment whose count callback rewrites the matching button's label. Clicking a
 * button swaps the selected styling between the two buttons and moves the pager to that button's
 * page.
 */
package com.calvolio.andr.tribe.index;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.calvolio.andr.corelib.app.WDApplication;
import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.corelib.common.NullFragment;
import com.calvolio.andr.corelib.finals.WDBaseDataFinals;
import com.calvolio.andr.corelib.widget.WDNoScrollViewPager;
import com.calvolio.andr.tribe.R;
import com.calvolio.andr.tribe.R2;
import com.calvolio.andr.tribe.TribeConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * 部落吧秀
 */
@Route(path = "/tribe/usershow")
public class TribeUserShowFragment extends WDBaseFragment {

    /**
     * Set both by ARouter injection and by onCreate from the same "arg_param1" key. It is compared
     * with the login user id to choose which buttons and pages exist.
     */
    @Autowired(name = "arg_param1")
    String userId;

    @BindView(R2.id.tv_creat)
    TextView mTvCreat;
    @BindView(R2.id.tv_server)
    TextView mTvServer;
    @BindView(R2.id.view_pager)
    WDNoScrollViewPager mViewPager;

    /**
     * Assigned in onCreateView and released in onDestroyView. Its unbind throws if called a second
     * time, so the two calls must stay paired.
     */
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Reads the same key that injection uses, so the field is filled even when the
            // fragment is opened without ARouter.
            userId = getArguments().getString("arg_param1");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.tribe_fragment_user_show, container,
                false);
        unbinder = ButterKnife.bind(this, view);

        mViewPager.setVisibility(View.VISIBLE);

        // The adapter constructor repeats this owner-and-tutor test, and the two must stay in step
        // so the visible buttons match the page count. A tutor viewing their own id gets two
        // buttons and two pages; anyone else gets no buttons and one "follow" page.
        if (TextUtils.equals(userId, WDApplication.getInstance().getLoginUserId())) {
            if (WDApplication.getInstance().getUserInfo().curUserIdentity == WDBaseDataFinals.WD_IDENTIFY_TUTOR) {
                mTvCreat.setVisibility(View.VISIBLE);
                mTvServer.setVisibility(View.VISIBLE);
            } else {
                mTvCreat.setVisibility(View.GONE);
                mTvServer.setVisibility(View.GONE);
            }
        } else {
            mTvCreat.setVisibility(View.GONE);
            mTvServer.setVisibility(View.GONE);
        }

        // The creat button starts selected to match page 0. onViewClicked reads isSelected to skip
        // restyling a tab that is already active.
        mTvCreat.setSelected(true);
        mTvServer.setSelected(false);

        UserShowPagerAdapter pagerAdapter = new UserShowPagerAdapter(getChildFragmentManager());
        // The limit equals the page count, 1 or 2. With two pages this keeps both list fragments
        // alive, so both can load and report their counts without the user switching pages.
        mViewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields to null. This is why the count updaters check for null
        // views.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R2.id.tv_creat, R2.id.tv_server})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_creat) {
            // Opens "/po/main" with extra_from_type "from_tribe" on every creat click, even when
            // the tab is already selected. Only the restyling and page change below depend on the
            // selection state.
            ARouter.getInstance().build("/po/main").withString("extra_from_type", "from_tribe").navigation();
            // The newly selected button gets the h1 text color and the gray rounded background,
            // and the other gets h3 and a transparent background. Creat maps to page 0 and server
            // to page 1.
            if (!mTvCreat.isSelected()) {
                mTvCreat.setSelected(true);
                mTvCreat.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h1));
                mTvCreat.setBackgroundResource(R.drawable.wd_shape_gray_10r);
                mTvServer.setSelected(false);
                mTvServer.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h3));
                mTvServer.setBackgroundResource(R.color.transparent);
                mViewPager.setCurrentItem(0);
            }
        } else if (id == R.id.tv_server) {
            if (!mTvServer.isSelected()) {
                mTvServer.setSelected(true);
                mTvServer.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h1));
                mTvServer.setBackgroundResource(R.drawable.wd_shape_gray_10r);
                mTvCreat.setSelected(false);
                mTvCreat.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h3));
                mTvCreat.setBackgroundResource(R.color.transparent);
                mViewPager.setCurrentItem(1);
            }
        }
    }

    /**
     * Produces the label plus "·" plus the count, for example a total of 3 renders as the label
     * followed by "·3". It does nothing once the views have been unbound.
     */
    private void updateCreatCount(int number) {
        if (mTvCreat != null) {
            mTvCreat.setText(getString(R.string.tribe_index_my_creat) + "·" + number);
        }
    }

    private void updateServerCount(int number) {
        if (mTvServer != null) {
            mTvServer.setText(getString(R.string.tribe_index_my_server) + "·" + number);
        }
    }

    /**
     * Fixes its page list once, at construction, from userId and the login state. getCount returns
     * that list's size, so the pager shows one or two pages.
     */
    class UserShowPagerAdapter extends FragmentPagerAdapter {
        List<String> tabTypes = new ArrayList<>();

        public UserShowPagerAdapter(FragmentManager fm) {
            super(fm);
            if (TextUtils.equals(userId, WDApplication.getInstance().getLoginUserId())) {
                if (WDApplication.getInstance().getUserInfo().curUserIdentity == WDBaseDataFinals.WD_IDENTIFY_TUTOR) {
                    tabTypes.add("creat");
                    tabTypes.add("server");
                } else {
                    tabTypes.add("follow");
                }
            } else {
                tabTypes.add("follow");
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Both branches build a list fragment whose identity is tabTypes.get(position). Their
            // listener sends role name CT to the creat button and NS to the server button. Only
            // identity pages report counts, so a follow page never changes either label.
            if (position == 0) {
                TribeUserShowListFragment fragment = TribeUserShowListFragment.newInstance(tabTypes
                        .get(position), userId);
                fragment.setCountListener(new TribeUserShowListFragment.CountListener() {
                    @Override
                    public void onCountChanged(String type, int number) {
                        if (TextUtils.equals(TribeConstants.RoleType.CT.name(), type)) {
                            updateCreatCount(number);
                        } else if (TextUtils.equals(TribeConstants.RoleType.NS.name(), type)) {
                            updateServerCount(number);
                        }
                    }
                });
                return fragment;
            } else if (position == 1) {
                TribeUserShowListFragment fragment = TribeUserShowListFragment.newInstance(tabTypes
                        .get(position), userId);
                fragment.setCountListener(new TribeUserShowListFragment.CountListener() {
                    @Override
                    public void onCountChanged(String type, int number) {
                        if (TextUtils.equals(TribeConstants.RoleType.CT.name(), type)) {
                            updateCreatCount(number);
                        } else if (TextUtils.equals(TribeConstants.RoleType.NS.name(), type)) {
                            updateServerCount(number);
                        }
                    }
                });
                return fragment;
            }
            // Positions only run from 0 to getCount() - 1, at most 1, so this empty fragment is a
            // fallback for any other index.
            return NullFragment.newInstance("");
        }

        @Override
        public int getCount() {
            return tabTypes.size();
        }
    }
}
