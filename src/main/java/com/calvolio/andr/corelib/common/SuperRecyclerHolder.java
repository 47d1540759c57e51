/*
 * Caches the child views of one list row by id, so repeated lookups while binding skip
 * findViewById. Rows are created only through the static factory.
 */
package com.calvolio.andr.corelib.common;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 列表通用ViewHolder 通过getViewById 取控件, id相同会返回同一View
 */
public class SuperRecyclerHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> mViews;
    private Context mContext;

    private SuperRecyclerHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        // SparseArray maps int ids to views without boxing the keys.
        mViews = new SparseArray<>();
    }

    public static SuperRecyclerHolder createViewHolder(Context context, View itemView) {
        return new SuperRecyclerHolder(context, itemView);
    }

    /**
     * The cast is unchecked; a wrong T fails with ClassCastException at the caller.
     */
    public <T extends View> T getViewById(@IdRes int viewId) {
        View view = mViews.get(viewId);
        // An id missing from the row also gives null from findViewById. That null is stored, so
        // the search is repeated on later calls for that id.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 整行点击
     */
    public void setOnItemClickListenner(View.OnClickListener listener) {
        // Sets the listener on the whole row view, replacing any listener set before.
        itemView.setOnClickListener(listener);
    }
}
