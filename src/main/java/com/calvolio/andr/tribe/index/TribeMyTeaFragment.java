/*
 * Shows three tabs, each holding a TribeStaggeredFragment created with "creat", "server" or
 * "follow", in a ViewPager linked to a TabLayout. onCreateView inflates the layout and binds mTab
 * and mViewPager with ButterKnife, then onViewCreated builds the pager adapter. The pageTitles
 * list is shared: the adapter constructor fills it, and getCount and getPageTitle read it, so the
 * tab count and titles match the pages. Child fragments are created the first time they are needed
 * and kept in fields.
 */
package com.calvolio.andr.tribe.index;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvolio.andr.corelib.base.WDBaseFragment;
import com.calvolio.andr.popon.R;

import java.util.ArrayList;
import java.util.List;

public class TribeMyTeaFragment extends WDBaseFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys written by newInstance and read in onCreate.
     */
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;

    @BindView(R.id.tab)
    TabLayout mTab;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    /**
     * Filled by the adapter constructor; its size is the page count that getCount returns.
     */
    private List<String> pageTitles = new ArrayList<>();

    /**
     * Cached so getItem returns the same instance for a position instead of building a new one
     * each time.
     */
    private TribeStaggeredFragment creatFragment;
    private TribeStaggeredFragment serverFragment;
    private TribeStaggeredFragment followFragment;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public TribeMyTeaFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TribeMyTeaFragment.
     */
    public static TribeMyTeaFragment newInstance(String param1, String param2) {
        // The arguments go into a Bundle, so they survive re-creation by the fragment manager.
        TribeMyTeaFragment fragment = new TribeMyTeaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(com.calvolio.andr.tribe.R.layout.tribe_fragment_mytea, container, false);
        // Binds the @BindView fields to views in the inflated layout; setupViewPager depends on
        // them, so binding must come first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupViewPager runs after onCreateView, when mTab and mViewPager are already bound.
        setupViewPager();
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupViewPager() {
        TribeMyTeaPagerAdapter adapter = new TribeMyTeaPagerAdapter(getChildFragmentManager());
        // The offscreen limit equals the page count, 3 after the adapter constructor fills the
        // titles, so every page stays alive once it is created.
        mViewPager.setOffscreenPageLimit(adapter.getCount());
        mViewPager.setAdapter(adapter);
        // The tabs are built from the adapter, one per page, using getPageTitle for their labels.
        mTab.setupWithViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    private void initData() {
    }

    class TribeMyTeaPagerAdapter extends FragmentPagerAdapter {
        public TribeMyTeaPagerAdapter(FragmentManager fm) {
            super(fm);
            // Titles are cleared before being added, so building a new adapter, for example after
            // the view is re-created, leaves 3 titles instead of 6.
            if (pageTitles != null && pageTitles.size() > 0) {
                pageTitles.clear();
            }
            pageTitles.add(getString(com.calvolio.andr.tribe.R.string.tribe_index_my_creat));
            pageTitles.add(getString(com.calvolio.andr.tribe.R.string.tribe_index_my_server));
            pageTitles.add(getString(com.calvolio.andr.tribe.R.string.tribe_index_my_follow));
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0, 1 and 2 map to the "creat", "server" and "follow" lists; each fragment
            // is created on first use and then reused.
            switch (position) {
                case 0:
                    if (creatFragment == null) {
                        creatFragment = TribeStaggeredFragment.newInstance("creat");
                    }
                    return creatFragment;
                case 1:
                    if (serverFragment == null) {
                        serverFragment = TribeStaggeredFragment.newInstance("server");
                    }
                    return serverFragment;
                case 2:
                    if (followFragment == null) {
                        followFragment = TribeStaggeredFragment.newInstance("follow");
                    }
                    return followFragment;
            }
            // Positions outside 0 to 2 return null; getCount keeps the pager within that range.
            return null;
        }

        @Override
        public int getCount() {
            // Follows the title list, so adding a title here also needs a matching case in
            // getItem.
            return null == pageTitles ? 0 : pageTitles.size();
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Valid only for positions below the title count.
            return pageTitles.get(position);
        }
    }

}
