/*
 * Shows a centred message dialog with one button, configured through Builder. The dialog keeps a
 * reference to the builder and reads its fields only in onCreate, which Dialog runs on the first
 * show. Builder changes made after build() but before that show therefore still take effect.
 * Tapping the button dismisses the dialog and then calls whichever of the two listener types were
 * set.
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
 * 中间是提示文字的Dialog,只有一个YES按钮
 */
public class WDProDialog4Yes extends Dialog {

    private Builder mBuilder;

    /**
     * The constructors are private, so build() is the only way to create the dialog, and it always
     * uses the WDFullHeightDialog theme.
     */
    private WDProDialog4Yes(Builder builder) {
        this(builder, R.style.WDFullHeightDialog);
    }

    private WDProDialog4Yes(Builder builder, int themeResId) {
        super(builder.mContext, themeResId);
        this.mBuilder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViewById below, which looks up views inside it.
        setContentView(R.layout.wd_dialog_pro_yes);
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // Width is 80% of the display width, height wraps the content.
        Display d = ((WindowManager) mBuilder.mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Example: a 1080 px display gives an 864 px wide dialog.
        p.width = (int) (d.getWidth() * 0.8);
        window.setAttributes(p);
        // setCancelable also controls the back key. With setCancelTouchOut(false) the dialog can
        // only be closed by its button.
        setCancelable(mBuilder.mCancelTouchOut);
        TextView messageView = (TextView) findViewById(R.id.tv_message);
        TextView okView = (TextView) findViewById(R.id.tv_ok);
        messageView.setText(mBuilder.mMessage);
        // A null or empty label keeps the button text from the layout.
        if (!TextUtils.isEmpty(mBuilder.mOkStr)) okView.setText(mBuilder.mOkStr);
        /* 点击事件: the button closes the dialog first, then tells the listener */
        okView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                WDProDialog4Yes.this.dismiss();
                // Both listeners may be set, since the two setListener overloads store into
                // separate fields; doConfirm then runs before okClick.
                if (mBuilder.mListener != null)
                {
                    mBuilder.mListener.doConfirm();
                }
                if (mBuilder.mOkClickListener != null)
                {
                    mBuilder.mOkClickListener.okClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public static class Builder {
        private Context mContext;
        private String mMessage;
        private String mOkStr;
        private boolean mCancelTouchOut = true;//点击dialog外部是否消失
        private ClickListenerInterface mListener;
        private IOkClickListener mOkClickListener;

        /**
         * The context is used for the dialog itself and for the WindowManager that sizes it.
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

        public Builder setCancelTouchOut(boolean cancelTouchOut) {
            this.mCancelTouchOut = cancelTouchOut;
            return this;
        }

        public Builder setListener(ClickListenerInterface listener) {
            this.mListener = listener;
            return this;
        }

        /**
         * This overloads setListener by parameter type, so a bare null argument matches both
         * overloads and needs a cast.
         */
        public Builder setListener(IOkClickListener listener) {
            this.mOkClickListener = listener;
            return this;
        }

        public WDProDialog4Yes build() {
            return new WDProDialog4Yes(this);
        }
    }

    public interface ClickListenerInterface {

        void doConfirm();
    }

    public interface IOkClickListener {

        void okClick();
    }

}
