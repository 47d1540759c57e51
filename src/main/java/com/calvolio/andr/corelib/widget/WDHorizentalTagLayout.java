/*
 * Shows a single row of tappable text tags whose look follows each tag's selection state. Each
 * setList… method replaces the FlowTag list and, through addTag, builds one TextView per tag, so
 * child i stays paired with flowTags.get(i). Tapping a tag built with a callback runs
 * setSelectByPosition, which toggles that tag when canChange is true or makes it the sole
 * selection otherwise, then reports the index. Colors, sizes, padding and backgrounds are read
 * when each view is built, so their setters must run before the list is set; setSelects repaints
 * the existing views from the tags.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.entity.appself.WDTagBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 水平可选中的TagLayout
 */
public class WDHorizentalTagLayout extends LinearLayout {

    protected int mVerticalSpacing = 30;
    /**
     * Pixel gap, not converted from dp. onMeasure adds it once per child, onLayout puts it between
     * children, and addTag without a callback adds it to each left margin.
     */
    protected int mHorizontalSpacing = 32;

    /**
     * Minimum tag width in dp. It is converted per view and applied only by the callback form of
     * addTag.
     */
    private int mMinWidth = 72;

    /**
     * These can call getContext() in a field initializer because field initializers run after the
     * super constructor has stored the context.
     */
    private int textDefautColor = ContextCompat.getColor(getContext(), R.color.clr_text_h3);
    private int textFocusColor = ContextCompat.getColor(getContext(), R.color.white);

    /**
     * Text size is in sp. The two padding values below are in dp and are converted with dp2px for
     * each new tag.
     */
    private int textSize = 13;
    private int textPading = 12;
    private int texttoppading = 4;

    /**
     * Drawable resource ids, applied with setBackgroundResource when a tag is drawn unselected or
     * selected.
     */
    private int backgroundDefalut = R.drawable.wd_shape_gray_16r;
    private int backgroundFocus = R.drawable.wd_shape_main_16r;

    /**
     * Model for the tags, kept index-aligned with the child views. Every setList… call that gets a
     * non-empty input rebuilds it.
     */
    private ArrayList<FlowTag> flowTags = new ArrayList<>();

    /**
     * When true, tapping toggles one tag so several can be selected. When false, tapping selects
     * one tag and clears the rest.
     */
    private boolean canChange = false;

    /**
     * Only the int[] form of setLists writes this, and it does so before its empty check, so
     * passing null also resets it.
     */
    private int[] lists;

    /**
     * Only read in multi-select mode. When false, an unselected tag can't be turned on, but a
     * selected one can still be turned off.
     */
    private boolean mCanClick = true;

    public WDHorizentalTagLayout(Context context) {
        super(context, null);
    }

    public WDHorizentalTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public WDHorizentalTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean ismCanClick() {
        return mCanClick;
    }

    public void setmCanClick(boolean mCanClick) {
        this.mCanClick = mCanClick;
    }

    /**
     * Takes effect on the next setSelectByPosition or setSelects call; current selections are left
     * as they are.
     */
    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    public int getmMinWidth() {
        return mMinWidth;
    }

    /**
     * @param mMinWidth The minimum width this button should have.
     */
    public void setmMinWidth(int mMinWidth) {
        this.mMinWidth = mMinWidth;
    }

    /**
     * @param mHorizontalSpacing Sets the horizontal spacing between child Views.
     */
    public void setHorizontalSpacing(int mHorizontalSpacing) {
        this.mHorizontalSpacing = mHorizontalSpacing;
    }

    public void setTextPading(int textPading) {
        this.textPading = textPading;
    }

    public void setTexttoppading(int texttoppading) {
        this.texttoppading = texttoppading;
    }

    /**
     * @param mVerticalSpacing Sets the vertical spacing between child Views.
     */
    public void setVerticalSpacing(int mVerticalSpacing) {
        this.mVerticalSpacing = mVerticalSpacing;
    }

    /**
     * @param backgroundDefalut The backgroundDefalut this button should get.
     */
    public void setBackgroundDefalut(@DrawableRes int backgroundDefalut) {
        this.backgroundDefalut = backgroundDefalut;
    }

    /**
     * @param backgroundFocus The backgroundFocus this button should get.
     */
    public void setBackgroundFocus(@DrawableRes int backgroundFocus) {
        this.backgroundFocus = backgroundFocus;
    }

    /**
     * @param textDefautColor The textDefautColor this button should get.
     */
    public void setTextDefaultColor(@ColorInt int textDefautColor) {
        this.textDefautColor = textDefautColor;
    }

    /**
     * @param textFocusColor The textFocusColor this button should get.
     */
    public void setTextFocusColor(@ColorInt int textFocusColor) {
        this.textFocusColor = textFocusColor;
    }

    /**
     * @param size The textSize this button should get.
     */
    public void setTextSize(int size) {
        this.textSize = size;
    }

    /**
     * Lets LinearLayout measure first, then widens the result by mHorizontalSpacing for every
     * child, visible or not, so the gaps inserted by onLayout fit. For example, three children
     * with spacing 32 add 96 px. The measured height is kept.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int parentWidth = getMeasuredWidth();
        int parentHeight = getMeasuredHeight();
        int childCount = getChildCount();
        int totalSpacing = 0;
        for (int i = 0; i < childCount; i++) {
            totalSpacing += mHorizontalSpacing;

        }
        parentWidth += totalSpacing;
        setMeasuredDimension(parentWidth, parentHeight);
    }

    /**
     * Places children in one row on the top padding, left to right, each starting
     * mHorizontalSpacing after the previous child's right edge. Margins, gravity and orientation
     * are not used here. For example, widths 100 and 80 with left padding 0 and spacing 32 give
     * lefts 0 and 132.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int childCount = getChildCount();
        int mChildHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // GONE children take no space and don't advance childLeft.
            if (childView.getVisibility() != GONE) {
                int childWidth = childView.getMeasuredWidth();
                int childHight = childView.getMeasuredHeight();
                mChildHeight = Math.max(childHight, mChildHeight);
                childView.layout(childLeft, paddingTop, childLeft + childWidth,
                        paddingTop + childHight);
                childLeft += childWidth + mHorizontalSpacing;

            }
        }
    }

    public ArrayList<FlowTag> getFlowTags() {
        return flowTags;
    }

    /**
     * Returns null both when there are no tags and when index is outside 0..size-1.
     */
    public FlowTag getFlowTagByIndex(int index) {
        FlowTag tag = null;
        if (flowTags.isEmpty()) {
            return tag;
        }

        if (index < flowTags.size() && index >= 0) {
            return flowTags.get(index);
        } else {
            return tag;
        }

    }

    /**
     * The range check is against flowTags, but the loops run over child views; the setList…
     * methods build both together, so they have the same length.
     */
    public void setSelectByPosition(int position) {
        if (flowTags.isEmpty()) {
            return;
        }

        if (position < flowTags.size() && position >= 0) {
            int childCount = getChildCount();
            if (childCount > 0) {
                // Multi-select: only the tag at position changes, and its state flips.
                if (canChange) {
                    for (int i = 0; i < childCount; i++) {
                        View view = getChildAt(i);
                        if (i == position) {
                            // Deselecting is always allowed; selecting also needs mCanClick.
                            if (flowTags.get(i).isSelect) {
                                flowTags.get(i).setSelect(false);
                                view.setBackgroundResource(backgroundDefalut);
                                if (view instanceof TextView) {
                                    ((TextView) view).setTextColor(textDefautColor);
                                }
                            } else {

                                if (mCanClick) {
                                    flowTags.get(i).setSelect(true);
                                    view.setBackgroundResource(backgroundFocus);
                                    if (view instanceof TextView) {
                                        ((TextView) view).setTextColor(textFocusColor);
                                    }
                                }
                            }
                        }
                    }

                } else {
                    // Single-select: position becomes selected and every other tag is cleared.
                    // Tapping the already selected tag keeps it selected.
                    for (int i = 0; i < childCount; i++) {
                        View view = getChildAt(i);

                        if (i == position) {
                            flowTags.get(i).setSelect(true);
                            view.setBackgroundResource(backgroundFocus);
                            if (view instanceof TextView) {
                                ((TextView) view).setTextColor(textFocusColor);
                            }
                        } else {
                            flowTags.get(i).setSelect(false);
                            view.setBackgroundResource(backgroundDefalut);
                            if (view instanceof TextView) {
                                ((TextView) view).setTextColor(textDefautColor);
                            }
                        }
                    }
                }


            }
        } else {
            // An out-of-range position, such as -1, clears every selection and restores the
            // default styling.
            if (flowTags.isEmpty()) {
                return;
            }
            int childCount = getChildCount();
            if (childCount > 0) {
                for (int i = 0; i < childCount; i++) {
                    View view = getChildAt(i);
                    flowTags.get(i).setSelect(false);
                    view.setBackgroundResource(backgroundDefalut);
                    if (view instanceof TextView) {
                        ((TextView) view).setTextColor(textDefautColor);
                    }
                }
            }
        }

    }

    /**
     * Returns null when no tags have been set. Otherwise it returns a new list, possibly empty, of
     * the selected tags in display order.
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
     * With no tags this returns false for any position. Once tags exist, the position must be
     * within 0..size-1, or ArrayList.get throws.
     */
    public boolean isSelectByPosition(int position) {
        ArrayList<FlowTag> flowTags = getFlowTags();
        if (flowTags != null && flowTags.size() > 0) {
            return flowTags.get(position).isSelect;
        }
        return false;
    }

    public int[] getLists() {
        return lists;
    }

    /**
     * Repaints each child from its tag's isSelect flag, for example after tags were changed
     * through getFlowTags. Does nothing unless canChange is true.
     */
    public void setSelects() {
        int childCount = getChildCount();
        if (childCount > 0) {

            if (canChange) {
                for (int i = 0; i < childCount; i++) {
                    View view = getChildAt(i);
                    if (flowTags.get(i).isSelect) {
                        view.setBackgroundResource(backgroundFocus);
                        if (view instanceof TextView) {
                            ((TextView) view).setTextColor(textFocusColor);
                        }
                    } else {
                        view.setBackgroundResource(backgroundDefalut);
                        if (view instanceof TextView) {
                            ((TextView) view).setTextColor(textDefautColor);
                        }
                    }
                }
            }


        }
    }

    /**
     * @param listStr 支持资源ID设置值
     */
    public void setLists(int[] listStr, ISelectionChangedCallback iSelectionChangedCallback) {
        this.lists = listStr;
        // A null or empty input returns early and leaves the current tags and views in place; the
        // other setList… methods behave the same way.
        if ((listStr == null) || (listStr.length <= 0)) {
            return;
        }
        // The old tags and their views are both dropped, so child i keeps matching flowTags.get(i)
        // when a setter is called again.
        flowTags.clear();
        removeAllViews();
        for (int i = 0; i < listStr.length; i++) {
            // Each int is a string resource id resolved with getString. An invalid id throws after
            // the earlier tags have already been added.
            FlowTag tag = new FlowTag(i, getResources().getString(listStr[i]));
            flowTags.add(tag);
            addTag(tag, iSelectionChangedCallback);
        }
    }

    /**
     * @param listStr 支持普通字符串设置值
     */
    public void setLists(String[] listStr, ISelectionChangedCallback iSelectionChangedCallback) {
        if ((listStr == null) || (listStr.length <= 0)) {
            return;
        }
        flowTags.clear();
        removeAllViews();
        for (int i = 0; i < listStr.length; i++) {
            FlowTag tag = new FlowTag(i, listStr[i]);
            flowTags.add(tag);
            addTag(tag, iSelectionChangedCallback);
        }
    }


    /**
     * @param listStr 支持普通字符串设置值
     */
    public void setLists(List<String> listStr, ISelectionChangedCallback iSelectionChangedCallback) {
        if ((listStr == null) || (listStr.size() <= 0)) {
            return;
        }
        flowTags.clear();
        removeAllViews();
        for (int i = 0; i < listStr.size(); i++) {
            FlowTag tag = new FlowTag(i, listStr.get(i));
            flowTags.add(tag);
            addTag(tag, iSelectionChangedCallback);
        }
    }

    /**
     * @param listStr 支持字典对象设置值
     */
    public void setListIdentify(List<WDIdentify> listStr, ISelectionChangedCallback iSelectionChangedCallback) {
        if ((listStr == null) || (listStr.size() <= 0)) {
            return;
        }
        flowTags.clear();
        removeAllViews();
        for (int i = 0; i < listStr.size(); i++) {
            // Text comes from each identify's display value, and every tag starts unselected.
            FlowTag tag = new FlowTag(i, listStr.get(i));
            flowTags.add(tag);
            addTag(tag, iSelectionChangedCallback);
        }
    }

    /**
     * @param listStr 支持TagBean对象设置值
     */
    public void setListTagBean(List<WDTagBean> listStr, ISelectionChangedCallback iSelectionChangedCallback) {
        if ((listStr == null) || (listStr.size() <= 0)) {
            return;
        }
        flowTags.clear();
        removeAllViews();
        for (int i = 0; i < listStr.size(); i++) {
            // Each tag starts selected or not according to the bean's flag, and addTag draws it in
            // that state.
            FlowTag tag = new FlowTag(i, listStr.get(i));
            flowTags.add(tag);
            addTag(tag, iSelectionChangedCallback);
        }
    }

    /**
     * @param listStr 支持普通字符串设置值
     */
    public void setLists(List<String> listStr) {
        // Works like the callback form, but the views get no click listener, so taps don't change
        // selection; call setSelectByPosition instead.
        if ((listStr == null) || (listStr.size() <= 0)) {
            return;
        }
        flowTags.clear();
        removeAllViews();
        for (int i = 0; i < listStr.size(); i++) {
            FlowTag tag = new FlowTag(i, listStr.get(i));
            flowTags.add(tag);
            addTag(tag);
        }
    }

    /**
     * @param listStr 支持字典对象设置值
     */
    public void setListIdentify(List<WDIdentify> listStr) {
        if ((listStr == null) || (listStr.size() <= 0)) {
            return;
        }
        flowTags.clear();
        removeAllViews();
        for (int i = 0; i < listStr.size(); i++) {
            FlowTag tag = new FlowTag(i, listStr.get(i));
            flowTags.add(tag);
            addTag(tag);
        }
    }

    /**
     * @param listStr 支持Tag对象设置值
     */
    public void setListTagBean(List<WDTagBean> listStr) {
        if ((listStr == null) || (listStr.size() <= 0)) {
            return;
        }
        flowTags.clear();
        removeAllViews();
        for (int i = 0; i < listStr.size(); i++) {
            FlowTag tag = new FlowTag(i, listStr.get(i));
            flowTags.add(tag);
            addTag(tag);
        }
    }


    /**
     * @param listStr 支持Tag对象设置值
     */
    public void setListsByFlowTag(List<FlowTag> listStr) {
        if ((listStr == null) || (listStr.size() <= 0)) {
            return;
        }
        flowTags.clear();
        removeAllViews();
        for (int i = 0; i < listStr.size(); i++) {
            // Each new tag copies only the text, drawable and side. Its index becomes the list
            // position, and isSelect, padding and attrs start at their defaults.
            FlowTag tag = new FlowTag(i, listStr.get(i).text);
            tag.setPadDrawable(listStr.get(i).padDrawable);
            tag.setPadDirection(listStr.get(i).padDirection);
            flowTags.add(tag);
            addTag(tag);
        }
    }


    /**
     * @param tag 往布局里面添加TextView
     */
    private void addTag(final FlowTag tag, final ISelectionChangedCallback iSelectionChangedCallback) {
        // Builds one tag view with text in sp, padding and minimum width converted from dp, and
        // centered content. It is styled for the tag's current state, gets an optional drawable
        // and a click listener, and is added with 5 px margins.
        TextView textView = new TextView(getContext());
        textView.setText(tag.getText());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setPadding(dp2px(getContext(), textPading), dp2px(getContext(), texttoppading), dp2px(getContext(), textPading), dp2px(getContext(), texttoppading));
        textView.setMinWidth(dp2px(getContext(), mMinWidth));
        textView.setGravity(Gravity.CENTER);
        if (tag.isSelect) {
            textView.setBackgroundResource(backgroundFocus);
            textView.setTextColor(textFocusColor);
        } else {
            textView.setBackgroundResource(backgroundDefalut);
            textView.setTextColor(textDefautColor);
        }

        //往TextView添加添加图片
        if (tag.getPadDirection() > 0) {
            // The bounds must be set because setCompoundDrawables, unlike its intrinsic-bounds
            // variant, draws with the drawable's existing bounds. Here the drawable is sized to
            // its minimum width and height.
            Drawable mDrawable = ContextCompat.getDrawable(getContext(), tag.getPadDrawable());
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());

            // The drawable-to-text gap is in dp and is applied only when positive.
            if (tag.getPadding() > 0)
                textView.setCompoundDrawablePadding(dp2px(getContext(), tag.getPadding()));

            // Uses the same side mapping as the other addTag; direction values above 4 show
            // nothing.
            if (tag.getPadDirection() == 1)
                textView.setCompoundDrawables(mDrawable, null, null, null);
            else if (tag.getPadDirection() == 2)
                textView.setCompoundDrawables(null, mDrawable, null, null);
            else if (tag.getPadDirection() == 3)
                textView.setCompoundDrawables(null, null, mDrawable, null);
            else if (tag.getPadDirection() == 4)
                textView.setCompoundDrawables(null, null, null, mDrawable);
        }

        textView.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Selection is updated before the callback runs, so the callback can read the new
                // state through getSelectFlowTags. The index is the tag's position from when the
                // list was set.
                setSelectByPosition(tag.getIndex());
                if (iSelectionChangedCallback != null)
                    iSelectionChangedCallback.callBack(tag.getIndex());
                // Reports the click to the analytics helper after the selection and callback are
                // handled.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The margins are fixed pixels, not dp. LinearLayout's own measuring in super.onMeasure
        // counts them, but onLayout positions children without them.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 5;
        params.rightMargin = 5;
        params.topMargin = 5;
        params.bottomMargin = 5;
        addView(textView, params);
    }

    /**
     * @param tag 往布局里面添加TextView
     */
    private void addTag(final FlowTag tag) {
        // Unlike the callback form, this sets no minimum width, no drawable gap and no click
        // listener.
        TextView textView = new TextView(getContext());
        textView.setText(tag.getText());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setPadding(dp2px(getContext(), textPading), dp2px(getContext(), texttoppading), dp2px(getContext(), textPading), dp2px(getContext(), texttoppading));
        textView.setGravity(Gravity.CENTER);
        if (tag.isSelect) {
            textView.setBackgroundResource(backgroundFocus);
            textView.setTextColor(textFocusColor);
        } else {
            textView.setBackgroundResource(backgroundDefalut);
            textView.setTextColor(textDefautColor);
        }

        // Shows the tag's drawable on the side given by padDirection (1 left, 2 top, 3 right, 4 bottom).
        if (tag.getPadDirection() > 0) {
            Drawable mDrawable = ContextCompat.getDrawable(getContext(), tag.getPadDrawable());
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
            textView.setCompoundDrawables(tag.getPadDirection() == 1 ? mDrawable : null, tag.getPadDirection() == 2 ? mDrawable : null,
                    tag.getPadDirection() == 3 ? mDrawable : null, tag.getPadDirection() == 4 ? mDrawable : null);
        }

        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The left margin adds mHorizontalSpacing on top of the 5 px.
        params.leftMargin = mHorizontalSpacing + 5;
        params.rightMargin = 5;
        params.topMargin = 5;
        params.bottomMargin = 5;
        addView(textView, params);
    }


    /**
     * Receives the 0-based index of the tapped tag after its selection state has been changed.
     */
    public interface ISelectionChangedCallback {
        /**
         * 创建选中按钮索引数 下标从0开始
         *
         * @param index
         */
        void callBack(int index);
    }




    /**
     * @param context 上下文
     * @param dpValue dp
     * @return pix
     */
    public static int dp2px(Context context, float dpValue) {
        // The cast truncates: 13 dp at density 2.75 is 35.75 and is returned as 35.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * @param context 上下文
     * @param spValue sp
     * @return pix
     */
    public static int sp2px(Context context, float spValue) {
        // Uses the scaled density, which follows the user's font size setting, and also truncates.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spValue, context.getResources().getDisplayMetrics());
    }

    /**
     * @param context 上下文
     * @param pxValue px
     * @return dp
     */
    public static float px2dp(Context context, float pxValue) {
        // Inverse of dp2px without rounding: 35 px at density 2.75 gives about 12.73.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (pxValue / scale);
    }

    /**
     * px2sp
     *
     * @param pxValue pxValue
     * @return sp
     */
    public static float px2sp(Context context, float pxValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (pxValue / fontScale);
    }

    /**
     * Model of one tag: its display text, its position, a selection flag and an optional drawable
     * shown beside the text.
     */
    public static class FlowTag {
        private String text;
        /**
         * Position within the list passed to setList…; a tap uses it to select the matching child.
         */
        private int index;

        private Map<?, ?> attrs;

        private int padDrawable;
        /**
         * The default of 0 shows no drawable.
         */
        private int padDirection;
        /**
         * Gap between the drawable and the text in dp, used only by the callback form of addTag.
         */
        private int padding;
        private boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        //////////一些简单的适配方法//////////
        public FlowTag(int index, String tag) {
            this.index = index;
            this.text = tag;
        }

        public FlowTag(int index, WDIdentify identify) {
            this.index = index;
            this.text = identify.display;
        }

        /**
         * The only constructor that sets an initial selection, taken from the bean's flag.
         */
        public FlowTag(int index, WDTagBean tagBean) {
            this.index = index;
            this.text = tagBean.display;
            this.isSelect = tagBean.flag;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Map<?, ?> getAttrs() {
            return attrs;
        }

        public void setAttrs(Map<?, ?> attrs) {
            this.attrs = attrs;
        }

        public int getPadDrawable() {
            return padDrawable;
        }

        public void setPadDrawable(int padDrawable) {
            this.padDrawable = padDrawable;
        }

        public int getPadDirection() {
            return padDirection;
        }

        public void setPadDirection(int padDirection) {
            this.padDirection = padDirection;
        }

        public int getPadding() {
            return padding;
        }

        public void setPadding(int padding) {
            this.padding = padding;
        }
    }

}
