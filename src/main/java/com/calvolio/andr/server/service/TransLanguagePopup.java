/*
 * A popup window that shows a source and a target language label and reports taps on the source
 * area to a listener. The constructor inflates the layout, makes the popup focusable and
 * dismissible by an outside touch, and wires the click. setLanguages then maps language names to
 * localized strings, and showAbove places the popup relative to an anchor view.
 */
package com.calvolio.andr.server.service;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvolio.andr.server.R;

/**
 * 翻译语言弹框
 */

public class TransLanguagePopup extends PopupWindow {

    /**
     * Kept for the string lookups in setLanguageText.
     */
    private Context context;
    private OnFromClickListener listener;

    private LinearLayout fromLayout;
    private TextView fromText, toText;

    public TransLanguagePopup(Context mContext, OnFromClickListener onFromClickListener) {
        super(mContext);
        context = mContext;
        listener = onFromClickListener;
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 加载弹出菜单的布局文件
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.server_popup_trans_lng, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.WDActionSheetDialogAnimation);
        setTouchable(true);
        setOutsideTouchable(true);
        // A background drawable is set so that outside touches can dismiss the popup; on older
        // Android versions, PopupWindow ignores outside touches without one.
        setBackgroundDrawable(new BitmapDrawable());

        fromLayout = (LinearLayout) contentView.findViewById(R.id.ll_trans_from);
        fromText = (TextView) contentView.findViewById(R.id.tv_trans_from);
        toText = (TextView) contentView.findViewById(R.id.tv_trans_to);

        fromLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps on the source area do nothing.
                if (listener != null) {
                    listener.onFromClick();
                }
            }
        });
    }

    public void showAbove(View anchor) {
        // showAsDropDown puts the popup's top at the anchor's bottom, and this offset lifts it by
        // twice the anchor height. For example, a 48 px anchor gives -96, so the top sits 48 px
        // above the anchor's top. The anchor must already be measured; a height of 0 leaves the
        // popup below it.
        showAsDropDown(anchor, 0, (-anchor.getMeasuredHeight()) * 2);
    }

    /**
     * 设置语言
     */
    public void setLanguages(String from, String to) {
        setLanguageText(from, fromText);
        setLanguageText(to, toText);
    }

    /**
     * Names match without regard to case, so "english" and "ENGLISH" both match. A null language
     * or one of the nine names not listed leaves the TextView's current text unchanged.
     */
    private void setLanguageText(String language, TextView tv) {
        if (tv == null) {
            return;
        }
        if ("Chinese".equalsIgnoreCase(language)) {
            tv.setText(context.getString(R.string.ch));
        } else if ("English".equalsIgnoreCase(language)) {
            tv.setText(context.getString(R.string.en));
        } else if ("Japanese".equalsIgnoreCase(language)) {
            tv.setText(context.getString(R.string.jp));
        } else if ("Korean".equalsIgnoreCase(language)) {
            tv.setText(context.getString(R.string.ko));
        } else if ("Spanish".equalsIgnoreCase(language)) {
            tv.setText(context.getString(R.string.sp));
        } else if ("Russian".equalsIgnoreCase(language)) {
            tv.setText(context.getString(R.string.ru));
        } else if ("Vietnamese".equalsIgnoreCase(language)) {
            tv.setText(context.getString(R.string.vi));
        } else if ("French".equalsIgnoreCase(language)) {
            tv.setText(context.getString(R.string.fr));
        } else if ("German".equalsIgnoreCase(language)) {
            tv.setText(context.getString(R.string.de));
        }
    }

    /**
     * Callback for taps on the source-language area.
     */
    public interface OnFromClickListener {
        void onFromClick();
    }
}
