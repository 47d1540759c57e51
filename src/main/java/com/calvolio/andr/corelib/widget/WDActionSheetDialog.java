/*
 * Builds a choice sheet anchored to the bottom of the screen, around a plain Dialog. The
 * constructor only fetches the display, and builder() inflates the layout and creates the dialog.
 * builder() must therefore run before setTitle, setCancelable or setCanceledOnTouchOutside, which
 * use the fields it fills. addSheetItem only records SheetItems; the rows are made in
 * setSheetItems when show() runs, each row holding its own number, counted from 1, and its item.
 * Every tap on a row or on the cancel text is also reported to the Sensors Data click tracker.
 */
package com.calvolio.andr.corelib.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices that slides up from the bottom, with an optional title and a cancel row.
 * Items are numbered from 1 in the order they were added; tapping one closes the sheet and passes
 * its number to its listener. Use: new WDActionSheetDialog(context).builder()...show().
 */
public class WDActionSheetDialog {

    private Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtCancel;
    private LinearLayout lLayoutContent;
    private List<SheetItem> sheetItemList;
    private Display display;

    public WDActionSheetDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Kept so builder() can make the sheet as wide as the display.
        display = windowManager.getDefaultDisplay();
    }

    public WDActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.wd_view_actionsheet, null);
        // The sheet is as wide as the display.
        view.setMinimumWidth(display.getWidth());
        lLayoutContent = (LinearLayout) view.findViewById(R.id.lLayout_content);
        txtTitle = (TextView) view.findViewById(R.id.txt_title);
        txtCancel = (TextView) view.findViewById(R.id.txt_cancel);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Cancel closes the sheet without calling any item listener.
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        dialog = new Dialog(context, R.style.WDFullHeightDialog);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Together with the MATCH_PARENT width and zero offsets, this pins the window to the
        // bottom edge across the full width.
        dialogWindow.setGravity(Gravity.START | Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.WDActionSheetDialogAnimation);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        return this;
    }

    /**
     * @param title     shown above the items
     * @param textSize  in sp
     * @param textStyle a Typeface style, e.g. Typeface.BOLD (1)
     * @param textColor colour int
     */
    public WDActionSheetDialog setTitle(CharSequence title, float textSize, int textStyle, int textColor) {
        // The title row appears only once a title is set.
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(title);
        txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        txtTitle.setTypeface(Typeface.defaultFromStyle(textStyle));
        txtTitle.setTextColor(textColor);
        return this;
    }

    public WDActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public WDActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * Adds one item per string, all in the same colour and with the same listener.
     */
    public WDActionSheetDialog addSheetItem(List<String> strItems, SheetItemColor color, OnSheetItemClickListener listener) {
        // The list is created on first use. Later calls add to it, so items keep the order of all
        // calls.
        if (sheetItemList == null) {
            sheetItemList = new ArrayList<>();
        }
        for (String strItem : strItems) {
            sheetItemList.add(new SheetItem(strItem, color, listener));
        }
        return this;
    }

    private void setSheetItems() {
        // With no items nothing is built, and the content layout stays as it was inflated.
        if (sheetItemList == null || sheetItemList.size() <= 0) {
            return;
        }
        // Clearing first means a second show() rebuilds the rows instead of adding a second set.
        lLayoutContent.removeAllViews();
        // Each row is 48dp tall, converted to pixels for this screen; at a density of 3 that is
        // 144 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        for (int i = 1; i <= sheetItemList.size(); i++) {
            // Copied into a final local so each click handler sees its own number; the third item
            // added reports 3.
            final int index = i;
            final SheetItem sheetItem = sheetItemList.get(i - 1);
            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setGravity(Gravity.CENTER);
            // The enum's hex string is parsed into a colour int here.
            textView.setTextColor(Color.parseColor(sheetItem.color.getName()));
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (sheetItem.itemClickListener != null) {
                        // The listener runs before the sheet is dismissed.
                        sheetItem.itemClickListener.onClick(index);
                    }
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            lLayoutContent.addView(textView);
        }
    }

    public void show() {
        setSheetItems();
        dialog.show();
    }

    public interface OnSheetItemClickListener {
        /**
         * @param which the item's number, counting from 1
         */
        void onClick(int which);
    }

    private static class SheetItem {
        String name;
        OnSheetItemClickListener itemClickListener;
        SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }

    public enum SheetItemColor {
        /**
         * The only colour; its hex string is what parseColor receives.
         */
        Blue("#037BFF");

        private String name;

        SheetItemColor(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
