package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;
import com.calvolio.andr.corelib.widget.WDHorizentalTagLayout.FlowTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动换行、可选中的TagLayout. Tags are laid out left to right and wrap to a new row when the
 * row is full. Like WDHorizentalTagLayout, the selection state lives in the FlowTags, child i
 * showing flowTags.get(i).
 */
public class WDFlowLayout extends ViewGroup {

    /**
     * Spacing between tags, in dp.
     */
    private int mVerticalSpacing = 10;
    private int mHorizontalSpacing = 10;

    /**
     * Minimum tag width and the text paddings are in dp, the text size in sp.
     */
    private int mMinWidth = 72;
    private int textSize = 13;
    private int textPading = 12;
    private int texttoppading = 4;

    private int textDefautColor = ContextCompat.getColor(getContext(), R.color.clr_text_h3);
    private int textFocusColor = ContextCompat.getColor(getContext(), R.color.white);

    private int backgroundDefalut = R.drawable.wd_shape_gray_16r;
    private int backgroundFocus = R.drawable.wd_shape_main_16r;

    private ArrayList<FlowTag> flowTags = new ArrayList<>();

    /**
     * When true, tapping a tag toggles it, so several tags can be selected at once. When false,
     * the tapped tag becomes the only selected one.
     */
    private boolean canChange = false;

    /**
     * When true, taps on the tags do nothing: the tags only show their state.
     */
    private boolean showOnly = false;

    public WDFlowLayout(Context context) {
        super(context, null);
    }

    public WDFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public WDFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    public void setShowOnly(boolean showOnly) {
        this.showOnly = showOnly;
    }

    public void setmMinWidth(int mMinWidth) {
        this.mMinWidth = mMinWidth;
    }

    public void setTextPading(int textPading) {
        this.textPading = textPading;
    }

    public void setTexttoppading(int texttoppading) {
        this.texttoppading = texttoppading;
    }

    public void setBackgroundDefalut(@DrawableRes int backgroundDefalut) {
        this.backgroundDefalut = backgroundDefalut;
    }

    public void setBackgroundFocus(@DrawableRes int backgroundFocus) {
        this.backgroundFocus = backgroundFocus;
    }

    public void setTextDefaultColor(@ColorInt int textDefautColor) {
        this.textDefautColor = textDefautColor;
    }

    public void setTextFocusColor(@ColorInt int textFocusColor) {
        this.textFocusColor = textFocusColor;
    }

    public void setTextSize(int size) {
        this.textSize = size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int hSpacing = dp2px(getContext(), mHorizontalSpacing);
        int vSpacing = dp2px(getContext(), mVerticalSpacing);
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
            if (lineWidth > 0 && lineWidth + hSpacing + childWidth > maxLineWidth) {
                // Wrap to a new row.
                usedWidth = Math.max(usedWidth, lineWidth);
                totalHeight += lineHeight + vSpacing;
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineWidth += (lineWidth > 0 ? hSpacing : 0) + childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
        }
        usedWidth = Math.max(usedWidth, lineWidth);
        totalHeight += lineHeight;
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int hSpacing = dp2px(getContext(), mHorizontalSpacing);
        int vSpacing = dp2px(getContext(), mVerticalSpacing);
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
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight + vSpacing;
                lineHeight = 0;
            }
            child.layout(left, top, left + childWidth, top + childHeight);
            left += childWidth + hSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * Returns null when the list is empty or the index is outside 0..size-1.
     */
    public FlowTag getFlowTagByIndex(int index) {
        if (index < flowTags.size() && index >= 0) {
            return flowTags.get(index);
        }
        return null;
    }

    /**
     * Same rules as WDHorizentalTagLayout: in toggle mode only the given tag flips; otherwise it
     * becomes the only selected tag. An out-of-range position clears every selection.
     */
    public void setSelectByPosition(int position) {
        if (flowTags.isEmpty()) {
            return;
        }
        int childCount = Math.min(getChildCount(), flowTags.size());
        if (position < flowTags.size() && position >= 0) {
            for (int i = 0; i < childCount; i++) {
                if (canChange) {
                    if (i == position) {
                        paintTag(i, !flowTags.get(i).isSelect());
                    }
                } else {
                    paintTag(i, i == position);
                }
            }
        } else {
            for (int i = 0; i < childCount; i++) {
                paintTag(i, false);
            }
        }
    }

    private void paintTag(int i, boolean select) {
        View view = getChildAt(i);
        flowTags.get(i).setSelect(select);
        view.setBackgroundResource(select ? backgroundFocus : backgroundDefalut);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(select ? textFocusColor : textDefautColor);
        }
    }

    /**
     * Returns null rather than an empty list when there are no tags. It returns an empty list when
     * tags exist but none is selected.
     */
    public ArrayList<FlowTag> getSelectFlowTags() {
        if (flowTags.isEmpty()) {
            return null;
        }
        ArrayList<FlowTag> selecteds = new ArrayList<>();
        for (FlowTag flowTag : flowTags) {
            if (flowTag.isSelect()) {
                selecteds.add(flowTag);
            }
        }
        return selecteds;
    }

    /**
     * Tags that only show: tapping them does nothing.
     */
    public void setLists(List<String> listStr) {
        if (!startList(listStr)) {
            return;
        }
        for (int i = 0; i < listStr.size(); i++) {
            addTag(new FlowTag(i, listStr.get(i)), null);
        }
    }

    /**
     * A tap selects the tag (see setSelectByPosition), then reports its index.
     */
    public void setLists(List<String> listStr, final ISelectionChangedCallback callback) {
        if (!startList(listStr)) {
            return;
        }
        for (int i = 0; i < listStr.size(); i++) {
            final FlowTag tag = new FlowTag(i, listStr.get(i));
            addTag(tag, new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!showOnly) {
                        setSelectByPosition(tag.getIndex());
                        if (callback != null) callback.callBack(tag.getIndex());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * A tap selects the tag, then reports its index and its view.
     */
    public void setLists(List<String> listStr, final ISelectionChangedCallback2 callback) {
        if (!startList(listStr)) {
            return;
        }
        for (int i = 0; i < listStr.size(); i++) {
            final FlowTag tag = new FlowTag(i, listStr.get(i));
            addTag(tag, new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!showOnly) {
                        setSelectByPosition(tag.getIndex());
                        if (callback != null) callback.callBack(tag.getIndex(), v);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * A tap only reports the tag's index; the selection does not change.
     */
    public void setLists(List<String> listStr, final OnClickItemListener listener) {
        if (!startList(listStr)) {
            return;
        }
        for (int i = 0; i < listStr.size(); i++) {
            final FlowTag tag = new FlowTag(i, listStr.get(i));
            addTag(tag, new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (!showOnly && listener != null) {
                        listener.onClickItem(tag.getIndex());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    /**
     * @param listStr 支持字典对象设置值; tags start unselected
     */
    public void setListIdentify(List<WDIdentify> listStr, final ISelectionChangedCallback callback) {
        if (!startList(listStr)) {
            return;
        }
        for (int i = 0; i < listStr.size(); i++) {
            final FlowTag tag = new FlowTag(i, listStr.get(i));
            addTag(tag, selectingClick(tag, callback));
        }
    }

    /**
     * @param listStr 支持TagBean对象设置值; each tag starts selected when its bean's flag is set
     */
    public void setListTagBean(List<WDTagBean> listStr, final ISelectionChangedCallback callback) {
        if (!startList(listStr)) {
            return;
        }
        for (int i = 0; i < listStr.size(); i++) {
            final FlowTag tag = new FlowTag(i, listStr.get(i));
            addTag(tag, selectingClick(tag, callback));
        }
    }

    private OnClickListener selectingClick(final FlowTag tag, final ISelectionChangedCallback callback) {
        return new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (!showOnly) {
                    setSelectByPosition(tag.getIndex());
                    if (callback != null) callback.callBack(tag.getIndex());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
    }

    /**
     * An empty or null list changes nothing. Otherwise the old tags and their views go.
     */
    private boolean startList(List<?> list) {
        if ((list == null) || (list.size() <= 0)) {
            return false;
        }
        flowTags.clear();
        removeAllViews();
        return true;
    }

    /**
     * @param tag 往布局里面添加TextView
     */
    private void addTag(FlowTag tag, OnClickListener clickListener) {
        flowTags.add(tag);
        TextView textView = new TextView(getContext());
        textView.setText(tag.getText());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setPadding(dp2px(getContext(), textPading), dp2px(getContext(), texttoppading),
                dp2px(getContext(), textPading), dp2px(getContext(), texttoppading));
        textView.setMinWidth(dp2px(getContext(), mMinWidth));
        textView.setGravity(Gravity.CENTER);
        if (tag.isSelect()) {
            textView.setBackgroundResource(backgroundFocus);
            textView.setTextColor(textFocusColor);
        } else {
            textView.setBackgroundResource(backgroundDefalut);
            textView.setTextColor(textDefautColor);
        }
        if (clickListener != null) {
            textView.setOnClickListener(clickListener);
        }
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * Told the index of the tapped tag, counting from 0, after the tap changed its selection.
     */
    public interface ISelectionChangedCallback {
        void callBack(int position);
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
