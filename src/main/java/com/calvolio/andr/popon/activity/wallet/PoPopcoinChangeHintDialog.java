/*
 * Shows a non-cancelable hint dialog, centered at 85% of the screen width, whose confirm button
 * stays disabled during a countdown. The Builder supplies the activity, which serves as the
 * context and the string source. create() builds the dialog; onCreate sizes the window, fills the
 * two texts and starts a countdown of 5. The inner CountdownTimer rewrites the button label on
 * each tick and enables the button when it finishes. Tapping the enabled button calls the optional
 * DismissListener first and then dismisses the dialog.
 */
package com.calvolio.andr.popon.activity.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.popon.R;

public class PoPopcoinChangeHintDialog extends Dialog {

    TextView confirmButton;
    TextView topText;
    TextView bottomText;
    /**
     * Only one countdown is live at a time, because startCountdown and onFinish both clear it
     * through cancelCountdown.
     */
    private CountdownTimer timer;
    private Builder builder;
    private DismissListener listener;

    private PoPopcoinChangeHintDialog(Builder builder) {
        this(builder, R.style.WDFullHeightDialog);
    }

    private PoPopcoinChangeHintDialog(Builder builder, int themeResId) {
        super(builder.activity, themeResId);
        this.builder = builder;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.po_popcoin_change_hint_dia);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        Display display = ((WindowManager) builder.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // 宽度设置为屏幕的85%
        lp.width = (int) (display.getWidth() * 0.85);
        dialogWindow.setAttributes(lp);

        confirmButton = (TextView) findViewById(R.id.tv_confirm);
        topText = (TextView) findViewById(R.id.tv_top);
        bottomText = (TextView) findViewById(R.id.tv_bottom);
        topText.setText("1" + builder.activity.getString(R.string.wd_dollar));
        bottomText.setText("1" + builder.activity.getString(R.string.wd_yuan));
        // With back presses and outside touches ignored, the confirm button is the only way to
        // close the dialog, and it stays disabled until onFinish.
        setCancelable(false);
        confirmButton.setEnabled(false);
        confirmButton.setSelected(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The listener is read at click time, so it may be set any time before the tap; if
                // it was never set, the dialog just dismisses.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        startCountdown(5);
    }

    protected void startCountdown(int time) {
        // Cancels any earlier timer so that a restart never leaves two timers writing to the
        // button.
        cancelCountdown();
        timer = new CountdownTimer(time);
        timer.start();
    }

    protected void cancelCountdown() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    class CountdownTimer extends WDTickTick {

        public CountdownTimer(int time) {
            super(time);
        }

        @Override
        public void onTick(int time) {
            confirmButton.setText(builder.activity.getString(R.string.wd_i_know) + "(" + time + "s)");
        }

        @Override
        public void onFinish() {
            cancelCountdown();
            confirmButton.setText(builder.activity.getString(R.string.wd_i_know));
            confirmButton.setEnabled(true);
            confirmButton.setSelected(true);
        }
    }

    public void setDismissListener(DismissListener listener) {
        this.listener = listener;
    }

    public interface DismissListener {
        void onConfirm();
    }

    public static class Builder {
        private Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public PoPopcoinChangeHintDialog create() {
            return new PoPopcoinChangeHintDialog(this);
        }
    }
}
