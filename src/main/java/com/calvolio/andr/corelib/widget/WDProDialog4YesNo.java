/*
 * Shows a centred message dialog with OK and cancel buttons, configured through Builder. The
 * dialog holds the builder by reference and reads its fields only in onCreate, which runs on the
 * first show. Changes made after build() therefore still count until then. Each button dismisses
 * the dialog before calling its own method on the single ClickListenerInterface.
 */
package com.calvolio.andr.corelib.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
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
 * 中间是提示文字的Dialog,左右分别是YES,NO
 */
public class WDProDialog4YesNo extends Dialog {

    private Builder mBuilder;

    /**
     * build() is the only caller, and every instance uses the WDFullHeightDialog theme.
     */
    private WDProDialog4YesNo(Builder builder) {
        this(builder, R.style.WDFullHeightDialog);
    }

    private WDProDialog4YesNo(Builder builder, int themeResId) {
        super(builder.mContext, themeResId);
        this.mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set first because the findViewById calls below look up views in this layout.
        setContentView(R.layout.wd_dialog_pro_yes_no);
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Width is 80% of the display width, height wraps the content.
        Display d = ((WindowManager) mBuilder.mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Example: a 1080 px display gives an 864 px wide dialog.
        p.width = (int) (d.getWidth() * 0.8);
        // setCancelable is never called here, so the back key and outside taps follow the Dialog
        // defaults and the theme. Closing the dialog that way calls neither doConfirm nor
        // doCancle.
        window.setAttributes(p);
        TextView messageView = (TextView) findViewById(R.id.tv_message);
        TextView okView = (TextView) findViewById(R.id.tv_ok);
        TextView cancleView = (TextView) findViewById(R.id.tv_cancle);
        messageView.setText(mBuilder.mMessage);
        // A null or empty label keeps the text from the layout.
        if (!TextUtils.isEmpty(mBuilder.mOkStr)) okView.setText(mBuilder.mOkStr);
        if (!TextUtils.isEmpty(mBuilder.mCancelStr)) cancleView.setText(mBuilder.mCancelStr);
        /* 点击事件: both buttons close the dialog first, then tell the listener */
        okView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                // The dialog is already dismissed when doConfirm runs.
                WDProDialog4YesNo.this.dismiss();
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
                WDProDialog4YesNo.this.dismiss();
                if (mBuilder.mListener != null)
                {
                    // doCancle is called only from this button, never when the dialog is cancelled
                    // another way.
                    mBuilder.mListener.doCancle();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public static class Builder {
        private Context mContext;
        private String mMessage;
        private String mOkStr;
        private String mCancelStr;
        /**
         * May stay null. Then both buttons still close the dialog, but no callbacks fire.
         */
        private ClickListenerInterface mListener;

        /**
         * The context becomes the dialog's context and also supplies the WindowManager used for
         * sizing.
         */
        public Builder(Context context) {
            this.mContext = context;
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
         * One listener serves both buttons, so an implementation must provide both methods.
         */
        public Builder setListener(ClickListenerInterface listener) {
            this.mListener = listener;
            return this;
        }

        public WDProDialog4YesNo build() {
            return new WDProDialog4YesNo(this);
        }
    }

    public interface ClickListenerInterface {

        void doConfirm();

        void doCancle();
    }

}
