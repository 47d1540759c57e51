/*
 * Shows a centred dialog with one text field between a confirm button and a cancel button, set up
 * through the nested Builder. The Builder only records settings. Each build call wraps the Builder
 * in a new dialog, which keeps the Builder reference and reads its fields in onCreate, so setters
 * called after build but before the first show still apply. The confirm button passes the field's
 * current text to the listener and leaves the dialog open. The cancel button dismisses first and
 * then notifies the listener.
 */
package com.calvolio.andr.corelib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.R;

/**
 * 中间带有EditText的Dialog,左右分别是YES,NO
 */
public class WDEditTextDialog4YesNo extends Dialog {

    /**
     * Every option is read from this shared Builder in onCreate rather than copied at
     * construction.
     */
    private Builder mBuilder;

    private WDEditTextDialog4YesNo(Builder builder) {
        this(builder, R.style.WDFullHeightDialog);
    }

    private WDEditTextDialog4YesNo(Builder builder, int themeResId) {
        super(builder.mContext, themeResId);
        this.mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_dialog_edittext_yes_no);
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The window width is 80% of the default display's width in pixels, cast down (for example
        // 1080 px gives 864), and the height follows the content.
        Display d = ((WindowManager) mBuilder.mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.width = (int) (d.getWidth() * 0.8);
        window.setAttributes(p);
        // With the default false, setCancelable(false) keeps back presses and outside taps from
        // cancelling the dialog.
        setCancelable(mBuilder.mCancelTouchOut);
        TextView okView = (TextView) findViewById(R.id.tv_ok);
        TextView cancleView = (TextView) findViewById(R.id.tv_cancle);
        final EditText editText = (EditText) findViewById(R.id.edittext_dialog);
        // An input type of 0, the default, keeps whatever the layout declares.
        if (mBuilder.mInputType != 0) editText.setInputType(mBuilder.mInputType);
        // Null or empty labels and hint keep the layout's own text.
        if (!TextUtils.isEmpty(mBuilder.mOkStr)) okView.setText(mBuilder.mOkStr);
        if (!TextUtils.isEmpty(mBuilder.mCancelStr)) cancleView.setText(mBuilder.mCancelStr);
        if (!TextUtils.isEmpty(mBuilder.mHinStr)) editText.setHint(mBuilder.mHinStr);
        // A positive limit replaces the field's filters with a single length filter, so a limit of
        // 10 stops input at 10 characters. A limit of 0 or less leaves the layout's filters in
        // place.
        if (mBuilder.mLength > 0)
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mBuilder.mLength)});
        /* 点击事件 */
        okView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                // This handler does not dismiss, so closing after confirm is left to the listener
                // or Builder.dismiss. Without a listener, the tap only records the analytics
                // click.
                if (mBuilder.mListener != null)
                {
                    mBuilder.mListener.doConfirmWithContent(editText.getText().toString());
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
                // Dismissal comes before doCancle, so the listener is notified with the dialog
                // already closing.
                WDEditTextDialog4YesNo.this.dismiss();
                if (mBuilder.mListener != null)
                {
                    mBuilder.mListener.doCancle();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    public static class Builder {
        private Context mContext;
        private int mInputType;//默认为0（不设置）
        private boolean mCancelTouchOut;//点击dialog外部是否消失
        private String mOkStr;
        private String mCancelStr;
        private String mHinStr;
        private int mLength;//输入长度限制
        private ClickListenerInterface mListener;
        /**
         * Only the latest dialog from build is kept here, so Builder.dismiss cannot reach dialogs
         * from earlier build calls.
         */
        private WDEditTextDialog4YesNo mDialog;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setHinStr(String mHinStr) {
            this.mHinStr = mHinStr;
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

        public Builder setCancelTouchOut(boolean cancelTouchOut) {
            this.mCancelTouchOut = cancelTouchOut;
            return this;
        }

        public Builder setListener(ClickListenerInterface listener) {
            this.mListener = listener;
            return this;
        }


        /**
         * Each call makes a new dialog over this same Builder, so every such dialog reads the
         * Builder's settings as they are when it is created.
         */
        public WDEditTextDialog4YesNo build() {
            mDialog = new WDEditTextDialog4YesNo(this);
            return mDialog;
        }

        public Builder setInnputType(int mInputType) {
            this.mInputType = mInputType;
            return this;
        }

        public Builder setInnputLength(int mLength) {
            this.mLength = mLength;
            return this;
        }

        /**
         * Dismisses the dialog most recently built by this builder, if any.
         */
        public void dismiss() {
            if (mDialog != null) mDialog.dismiss();
        }
    }

    public interface ClickListenerInterface {

        void doCancle();

        void doConfirmWithContent(String inputStr);
    }

}
