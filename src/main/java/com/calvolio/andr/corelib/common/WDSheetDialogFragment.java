/*
 * Bottom sheet that lists tappable rows above a cancel button. Callers build it with addSheetItem
 * and the setters before showing it. onViewCreated then inflates one row per SheetItem, in
 * insertion order, into mLLContent and applies text, colour, start drawable, selection mark and
 * divider. A row tap calls that row's listener with its index, marks the row selected and
 * dismisses the sheet. onStart makes the sheet's container transparent and turns off hiding on its
 * BottomSheetBehavior.
 */
package com.calvolio.andr.corelib.common;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.entity.appself.WDIdentify;
import com.calvolio.andr.corelib.utils.WDDensityUtil;

import java.util.ArrayList;
import java.util.List;

public class WDSheetDialogFragment extends FixBottomSheetDialogFragment {

    /**
     * Views are looked up in onCreateView and are null before it runs, so setTitle must not be
     * called earlier.
     */
    View vLineTop;
    TextView mTvTitle;
    ScrollView mSVContent;
    LinearLayout mLLContent;
    TextView mTvCancel;

    private String mType;
    /**
     * Row text size in sp, applied to every row; it must be set before the rows are built in
     * onViewCreated.
     */
    private int textSize = 15;
    /**
     * Created by the first addSheetItem; when it is null or empty, no rows are built.
     */
    private List<SheetItem> sheetItemList;
    private boolean showSelect = false;
    private boolean mItemHorCenter = false;
    /**
     * Index of the row pre-marked when showSelect is on; -1 marks none.
     */
    private int mSelect = -1;

    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    public void setItemHorCenter(boolean itemHorCenter) {
        this.mItemHorCenter = itemHorCenter;
    }

    /**
     * The arguments bundle carries only type, which onCreate reads back into mType.
     */
    public static WDSheetDialogFragment newInstance(String type) {
        WDSheetDialogFragment fragment = new WDSheetDialogFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mType = getArguments().getString("type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wd_dialog_sheet, container, false);
        vLineTop = view.findViewById(R.id.v_line_top);
        mTvTitle = view.findViewById(R.id.tv_title);
        mSVContent = view.findViewById(R.id.sv_content);
        mLLContent = view.findViewById(R.id.ll_content);
        mTvCancel = view.findViewById(R.id.tv_cancel);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        setSheetItems();
        // Cancel only dismisses; no item listener is called.
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        // Posted so that the lookup runs after onStart returns. The casts assume the parent has
        // CoordinatorLayout params that carry a BottomSheetBehavior.
        view.post(new Runnable() {
            @Override
            public void run() {
                View parent = (View) view.getParent();
                parent.setBackgroundColor(Color.TRANSPARENT);
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
                behavior.setHideable(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Writes mTvTitle directly, so it is usable only after onCreateView; returns this for
     * chaining.
     */
    public WDSheetDialogFragment setTitle(CharSequence title) {
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
        return this;
    }

    /**
     * sp goes to setTextSize in scaled pixels and style to Typeface.defaultFromStyle (e.g.
     * Typeface.BOLD); color is a resolved ARGB value, not a resource id.
     */
    public WDSheetDialogFragment setTitle(CharSequence title, float sp, int style, @ColorInt int color) {
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);

        mTvTitle.setTextSize(sp);
        mTvTitle.setTypeface(Typeface.defaultFromStyle(style));
        mTvTitle.setTextColor(color);
        return this;
    }

    /**
     * Affects only rows built afterwards in setSheetItems.
     */
    public WDSheetDialogFragment setTextSize(int size) {
        textSize = size;
        return this;
    }

    /**
     * A row labelled by name. Every overload appends, so call order decides row order and the
     * index passed to the listener.
     */
    public WDSheetDialogFragment addSheetItem(String name, OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<>();
        }
        SheetItem sheetItem = new SheetItem(name, null, listener);
        sheetItemList.add(sheetItem);
        return this;
    }

    /**
     * A row labelled by identify.display; an empty display leaves the row text as inflated.
     */
    public WDSheetDialogFragment addSheetItem(WDIdentify identify, OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<>();
        }
        SheetItem sheetItem = new SheetItem(null, identify, listener);
        sheetItemList.add(sheetItem);
        return this;
    }

    public WDSheetDialogFragment addSheetItem(String name, @DrawableRes int drawableRes, OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<>();
        }
        SheetItem sheetItem = new SheetItem(name, null, listener);
        sheetItem.setDrawableStart(drawableRes);
        sheetItemList.add(sheetItem);
        return this;
    }

    /**
     * tvColor is a colour resource id, resolved when the row is built; an id of zero or less falls
     * back to clr_text_h1.
     */
    public WDSheetDialogFragment addSheetItem(String name, @ColorRes int tvColor, @DrawableRes int drawableRes, OnSheetItemClickListener listener) {
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<>();
        }
        SheetItem sheetItem = new SheetItem(name, null, listener);
        sheetItem.setTvColor(tvColor);
        sheetItem.setDrawableStart(drawableRes);
        sheetItemList.add(sheetItem);
        return this;
    }

    public void showDialog(FragmentManager manager) {
        show(manager, "dialog");
    }

    /**
     * Must be set before onViewCreated to mark a row; a later call does not change rows already
     * built.
     */
    public void setSelect(int mSelect) {
        this.mSelect = mSelect;
    }

    private void setSheetItems() {
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }
        int size = sheetItemList.size();
        for (int i = 0; i < size; i++) {
            final int index = i; // 记录当前循环的索引到底是多少
            SheetItem sheetItem = sheetItemList.get(index);
            String name = sheetItem.getName();
            WDIdentify identify = sheetItem.getIdentify();
            // index and listener are captured by the anonymous click handler below, which is why
            // they are final.
            final OnSheetItemClickListener listener = sheetItem.itemClickListener;

            // 设置Item布局样式
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.wd_item_sheet_dialog, null);
            TextView textView = itemView.findViewById(R.id.tv_name);
            final ImageView select = itemView.findViewById(R.id.img_select);
            View line = itemView.findViewById(R.id.line);

            // Centering is added only when the label's layout params are RelativeLayout's; any
            // other parent keeps the inflated placement.
            if (mItemHorCenter && textView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) textView.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
            }

            // name wins over identify, so an item that has both shows name.
            if (!TextUtils.isEmpty(name)) {
                textView.setText(name);
            } else if (identify != null) {
                if (!TextUtils.isEmpty(identify.display)) {
                    textView.setText(identify.display);
                }
            }
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // Colour and drawable ids count as set only above zero, because SheetItem defaults
            // them to -1.
            if(sheetItem.getTvColor() > 0) {
                textView.setTextColor(ContextCompat.getColor(getContext(), sheetItem.getTvColor()));
            } else {
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.clr_text_h1));
            }
            textView.setGravity(Gravity.CENTER_VERTICAL);
            if(sheetItem.getDrawableStart() > 0) {
                Drawable drawable = ContextCompat.getDrawable(getContext(), sheetItem.getDrawableStart());
                // Compound drawables draw nothing without bounds, so bounds are set to the
                // drawable's minimum size; the padding of 20 is in pixels.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(drawable, null, null, null);
                textView.setCompoundDrawablePadding(20);
            }
            // A minimum row height of 58 dp, converted to pixels for the screen density.
            itemView.setMinimumHeight(WDDensityUtil.getInstance(getContext()).dip2px(58f));

            // With showSelect on, only the row whose index equals mSelect starts selected; e.g.
            // mSelect 2 marks the third row, and -1 marks none.
            if (showSelect) {
                if(mSelect == index) {
                    select.setSelected(true);
                }
                select.setVisibility(View.VISIBLE);
            } else {
                select.setVisibility(View.GONE);
            }

            // 为Item设置监听器，在监听中回调条目的点击事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before the sheet is dismissed; the selected mark shows
                    // only until dismiss.
                    listener.onClick(index);
                    select.setSelected(true);
                    dismiss();
                }
            });
            mLLContent.addView(itemView);

            // Dividers separate the rows: with 3 items, rows 0 and 1 show their line and row 2
            // hides it.
            if (i < size - 1) {
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 条目的点击事件通过接口回调传出
     */
    public interface OnSheetItemClickListener {
        /**
         * which is the zero-based position in the order the items were added.
         */
        void onClick(int which);
    }

    /**
     * Data for one row. As a non-static inner class, each instance is tied to a dialog instance.
     */
    public class SheetItem {
        private String name;
        private WDIdentify identify;
        OnSheetItemClickListener itemClickListener;

        /**
         * -1 means unset; setSheetItems treats any value not above zero as unset.
         */
        private int tvColor = -1;
        private int drawableStart = -1;
        private int drawableEnd = -1;

        public SheetItem(String name, WDIdentify identify, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.identify = identify;
            this.itemClickListener = itemClickListener;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public WDIdentify getIdentify() {
            return identify;
        }

        public void setIdentify(WDIdentify identify) {
            this.identify = identify;
        }

        public OnSheetItemClickListener getItemClickListener() {
            return itemClickListener;
        }

        public void setItemClickListener(OnSheetItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public int getTvColor() {
            return tvColor;
        }

        public void setTvColor(int tvColor) {
            this.tvColor = tvColor;
        }

        public int getDrawableStart() {
            return drawableStart;
        }

        public void setDrawableStart(int drawableStart) {
            this.drawableStart = drawableStart;
        }

        public int getDrawableEnd() {
            return drawableEnd;
        }

        public void setDrawableEnd(int drawableEnd) {
            this.drawableEnd = drawableEnd;
        }
    }
}
