/*
 * A centred confirm dialog whose content comes from a Builder. The dialog constructors are
 * private, so build() is the only way to make one. The Builder only stores values, and nothing is
 * applied until onCreate runs when the dialog is first shown. onCreate sizes the window, fills the
 * title, message and buttons from the Builder, and wires each button to close the dialog and then
 * call the listener. Button clicks are also reported to the Sensors Data click tracker.
 */
package com.calvolio.andr.corelib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.R;

/**
 * 带标题的Dialog,中间是提示文字,左右分别是NO,YES. The NO button can be hidden and the YES
 * button can get another background.
 */
public class WDCommonYesNoDialog extends Dialog {

    /**
     * Read only in onCreate, so Builder changes made after the dialog is created do not reach it.
     */
    private Builder mBuilder;

    private WDCommonYesNoDialog(Builder builder) {
        this(builder, R.style.WDFullHeightDialog);
    }

    private WDCommonYesNoDialog(Builder builder, int themeResId) {
        super(builder.mContext, themeResId);
        this.mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_dialog_common_yes_no);
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Width is 80% of the display width, height wraps the content.
        Display d = ((WindowManager) mBuilder.mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // For example, a display 1080 px wide gives a dialog 864 px wide.
        p.width = (int) (d.getWidth() * 0.8);
        window.setAttributes(p);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        TextView messageView = (TextView) findViewById(R.id.tv_message);
        TextView okView = (TextView) findViewById(R.id.tv_ok);
        TextView cancleView = (TextView) findViewById(R.id.tv_cancle);
        // No title hides the title row.
        if (TextUtils.isEmpty(mBuilder.mTitle)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(mBuilder.mTitle);
        }
        messageView.setText(mBuilder.mMessage);
        // Empty or null button texts keep whatever text the layout gives those buttons.
        if (!TextUtils.isEmpty(mBuilder.mOkStr)) okView.setText(mBuilder.mOkStr);
        if (!TextUtils.isEmpty(mBuilder.mCancelStr)) cancleView.setText(mBuilder.mCancelStr);
        // VISIBLE unless changed. GONE takes the NO button out of the layout, while INVISIBLE
        // keeps its space.
        cancleView.setVisibility(mBuilder.mCancelBtnVisibility);
        // 0 is the Builder's default and keeps the layout's background.
        if (mBuilder.mRightBtnShape != 0) okView.setBackgroundResource(mBuilder.mRightBtnShape);
        /* 点击事件: both buttons close the dialog first, then tell the listener */
        okView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                WDCommonYesNoDialog.this.dismiss();
                // With no listener set, the buttons only close the dialog.
                if (mBuilder.mListener != null)
                {
                    mBuilder.mListener.doConfirm();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        cancleView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                WDCommonYesNoDialog.this.dismiss();
                if (mBuilder.mListener != null)
                {
                    mBuilder.mListener.doCancle();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Collects the texts, NO-button visibility, YES-button background and listener. Every setter
     * returns the Builder so calls can be chained before build().
     */
    public static class Builder {
        private Context mContext;
        private String mTitle;
        private String mMessage;
        private String mOkStr;
        private String mCancelStr;
        private int mCancelBtnVisibility = View.VISIBLE;
        private int mRightBtnShape;//0: keep the layout's background
        private ClickListenerInterface mListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.mMessage = message;
            return this;
        }

        public Builder setOkStr(String mOkStr) {
            this.mOkStr = mOkStr;
            return this;
        }

        public Builder setCancelStr(String mCancelStr) {
            this.mCancelStr = mCancelStr;
            return this;
        }

        /**
         * @param visibility View.VISIBLE, View.INVISIBLE or View.GONE for the NO button
         */
        public Builder setCancelBtnVisibility(int visibility) {
            this.mCancelBtnVisibility = visibility;
            return this;
        }

        public Builder setRightBtnShape(@DrawableRes int rightBtnShape) {
            this.mRightBtnShape = rightBtnShape;
            return this;
        }

        public Builder setListener(ClickListenerInterface listener) {
            this.mListener = listener;
            return this;
        }

        public WDCommonYesNoDialog build() {
            return new WDCommonYesNoDialog(this);
        }
    }

    /**
     * Called after the dialog has closed: doConfirm for the YES button and doCancle for NO. Here
     * only these two buttons call it.
     */
    public interface ClickListenerInterface {

        void doConfirm();

        void doCancle();
    }

}
