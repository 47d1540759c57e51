/*
 * Gives filter list fragments empty defaults for row binding, layout, loading and the four filter
 * setters, and turns refresh off, so a subclass overrides only the pieces it supports.
 */
package com.calvolio.andr.popon.activity.mainstudy.fragment;

import com.calvolio.andr.corelib.common.ListSimpleFragment;
import com.calvolio.andr.corelib.common.SuperRecyclerHolder;

public class PoFilterBaseFragment<T, H> extends ListSimpleFragment<T, H> {
    @Override
    protected void adapterItemView(SuperRecyclerHolder holder, T data, int viewType, int position) {

    }

    @Override
    protected int itemLayoutId() {
        return 0;
    }

    @Override
    protected void apiMethod(int pageNumber) {

    }

    @Override
    protected boolean canRefresh() {
        return false;
    }

    public void setSortType(String sortType) {
    }

    public void setSearchQuery(String query) {
    }

    public void setTagFilter(String tag) {
    }

    public void resetFilter() {
    }
}
