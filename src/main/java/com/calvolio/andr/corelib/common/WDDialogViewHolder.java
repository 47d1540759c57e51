/*
 * Wraps a dialog's root view and caches child views by id, so repeated setters avoid another
 * findViewById. Each setter looks the view up through getView and applies one property.
 */
package com.calvolio.andr.corelib.common;

import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * 弹窗控件管理类 通过holder.getView 来设置控件
 */

public class WDDialogViewHolder {
    private SparseArray<View> views;
    private View convertView;

    private WDDialogViewHolder(View itemView) {
        convertView = itemView;
        views = new SparseArray<>();
    }

    public static WDDialogViewHolder create(View itemView) {
        return new WDDialogViewHolder(itemView);
    }

    /**
     * 按id缓存控件, id相同会返回同一View
     */
    public <T extends View> T getView(@IdRes int viewId) {
        // The cache is keyed by id. A lookup that finds nothing stores null, so the search runs
        // again next time. The unchecked cast fails at the caller if the view is not of the
        // expected type.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(@IdRes int viewId, String text) {
        // Throws if the id is not in the layout, because getView then returns null.
        TextView textView = getView(viewId);
        textView.setText(text);
    }

    public void setTextColor(@IdRes int viewId, int color) {
        TextView textView = getView(viewId);
        textView.setTextColor(color);
    }

    public void setBackgroundResource(@IdRes int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
    }

    public void setBackgroundColor(@IdRes int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
    }

    public void setOnClickListener(@IdRes int viewId, View.OnClickListener onClickListener) {
        getView(viewId).setOnClickListener(onClickListener);
    }
}
