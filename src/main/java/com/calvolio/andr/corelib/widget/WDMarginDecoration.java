/*
 * Adds horizontal spacing to RecyclerView grid items, taking each item's column as its layout
 * position modulo the span count. Inner edges get half the gap each, so two neighbors together get
 * the full margin. The first and last columns get the outer margin, or none, on their outside
 * edge. Vertical offsets are always zero.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvolio.andr.corelib.utils.WDDensityUtil;

/**
 * 支持瀑布流间距设置
 */
public class WDMarginDecoration extends RecyclerView.ItemDecoration {

    private Context mContext;
    /**
     * Gap between neighbors in px, converted from dp once in the constructor.
     */
    private int mMargin;
    /**
     * Outer margin in px. It stays 0 with the three-argument constructor, which selects the
     * no-outer-margin branch.
     */
    private int mRecyclerMargin;
    private int mSpanCount;

    public WDMarginDecoration(Context context, int margin, int spancount) {
        this.mSpanCount = spancount;
        this.mContext = context;
        this.mMargin = WDDensityUtil.getInstance(mContext).dip2px(margin);
    }

    public WDMarginDecoration(Context context, int margin, int spancount, int recyclermargin) {
        this.mSpanCount = spancount;
        this.mContext = context;
        this.mMargin = WDDensityUtil.getInstance(mContext).dip2px(margin);
        this.mRecyclerMargin = WDDensityUtil.getInstance(mContext).dip2px(recyclermargin);
    }

    /**
     * Example with spanCount 3, margin 20 px and outer 16 px: position 3 is column 0 and gets
     * (16,0,10,0), position 4 gets (10,0,10,0), and position 5 gets (10,0,16,0).
     */
    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (mRecyclerMargin > 0) {
            if (parent.getChildLayoutPosition(view) % mSpanCount == 0) {
                // Integer division loses a pixel on odd margins: 15 px gives 7 per side.
                outRect.set(mRecyclerMargin, 0, mMargin / 2, 0);
            } else if (parent.getChildLayoutPosition(view) % mSpanCount == (mSpanCount - 1)) {
                outRect.set(mMargin / 2, 0, mRecyclerMargin, 0);
            } else {
                outRect.set(mMargin / 2, 0, mMargin / 2, 0);
            }
        } else {
            if (parent.getChildLayoutPosition(view) % mSpanCount == 0) {
                outRect.set(0, 0, mMargin / 2, 0);
            } else if (parent.getChildLayoutPosition(view) % mSpanCount == (mSpanCount - 1)) {
                outRect.set(mMargin / 2, 0, 0, 0);
            } else {
                outRect.set(mMargin / 2, 0, mMargin / 2, 0);
            }
        }
    }
}
