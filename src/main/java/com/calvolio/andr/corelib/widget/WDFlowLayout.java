/*
 * Lays out tag views left to right and starts a new row when the next tag would pass the content
 * width, with mHorizontalSpacing between tags in a row and mVerticalSpacing between rows.
 * onMeasure adds up row widths and heights to size the view, and onLayout walks the visible
 * children in the same order with the same wrap test to place them. Tags marked GONE take no
 * space. When showOnly is set, the layout takes every touch before the tags see it. The two added
 * setLists overloads build the tags through the parent's setLists and change only what a tap
 * reports.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 自动换行、可选中的TagLayout. The tags, setters and selection rules are those of
 * WDHorizentalTagLayout; here the tags wrap to a new row when the row is full.
 */
public class WDFlowLayout extends WDHorizentalTagLayout {

    /**
     * When true, taps on the tags do nothing: the tags only show their state.
     */
    private boolean showOnly = false;

    public WDFlowLayout(Context context) {
        super(context);
    }

    public WDFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WDFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShowOnly(boolean showOnly) {
        this.showOnly = showOnly;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the whole gesture, from ACTION_DOWN on, to this layout instead of
        // the tags, so no tag's click listener runs; otherwise the parent decides.
        return showOnly || super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, all tags go on one row.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The lineWidth > 0 check keeps the first tag of a row on that row even if it is wider
            // than maxLineWidth, so an oversized tag sits alone. Example: maxLineWidth 300,
            // spacing 10, three tags 120 wide: 120, then 120 + 10 + 120 = 250 fits, then 250 + 10
            // + 120 = 380 > 300 wraps, leaving usedWidth 250.
            if (lineWidth > 0 && lineWidth + mHorizontalSpacing + childWidth > maxLineWidth) {
                // Wrap to a new row.
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + mVerticalSpacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                // Spacing goes only between tags, never before the first one in a row.
                lineWidth += (lineWidth > 0 ? mHorizontalSpacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        // Closes the last row, which the loop never wraps; no vertical spacing follows it. With no
        // visible children, both sizes are just the padding.
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;
        // In EXACTLY mode the given width is kept; otherwise the widest row is used, capped by an
        // AT_MOST limit through resolveSize.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is the right edge in the view's own coordinates. left already includes the spacing
        // after the previous tag, so the test below matches onMeasure's lineWidth + spacing +
        // childWidth > maxLineWidth.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The left > getPaddingLeft() check is the same first-in-row rule as in onMeasure, so
            // an oversized tag is not pushed to an empty row of its own.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight + mVerticalSpacing;
                lineHeight = 0;
            }
            child.layout(left, top, left + childWidth, top + childHeight);
            left += childWidth + mHorizontalSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * A tap selects the tag (see setSelectByPosition), then reports its index and its view.
     */
    public void setLists(List<String> listStr, final ISelectionChangedCallback2 callback) {
        // Adapts the two-argument callback to the parent's one-argument one. The tap still goes
        // through the parent's selection handling first.
        setLists(listStr, new ISelectionChangedCallback() {
            @Override
            public void callBack(int position) {
                // The view is looked up by index when the tap happens, so it is the child at that
                // position at that moment.
                if (callback != null) callback.callBack(position, getChildAt(position));
            }
        });
    }

    /**
     * A tap only reports the tag's index; the selection does not change.
     */
    public void setLists(List<String> listStr, final OnClickItemListener listener) {
        // Builds the tags with no callback, then sets a new click listener on each tag.
        // setOnClickListener replaces any listener the tags already had, so a tap only reports its
        // index.
        setLists(listStr, (ISelectionChangedCallback) null);
        for (int i = 0; i < getChildCount(); i++) {
            // A final copy of the loop index, for the anonymous listener to read.
            final int position = i;
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) listener.onClickItem(position);
                    // Records the click with the Sensors Data analytics SDK after the listener has
                    // run.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * Told the index of the tapped tag and its view, after the tap changed its selection.
     */
    public interface ISelectionChangedCallback2 {
        void callBack(int position, View child);
    }

    /**
     * Told the index of the tapped tag; the tap changes no selection.
     */
    public interface OnClickItemListener {
        void onClickItem(int position);
    }
}
