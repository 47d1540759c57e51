/*
 * Shows a dialog that neither the back key nor a touch outside can dismiss, holding a back text
 * that, once startCountdown is called, is rewritten on each tick of a five-second countdown.
 * Tapping the text or the countdown ending stops the timer and calls the registered
 * OnCountdownFinishListener, so the caller decides what happens next. onDestroy also cancels the
 * timer. The SensorsData-instrumented lifecycle overrides only pass their events to the analytics
 * tracker after the normal handling.
 */
package com.calvolio.andr.tribe.details;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.utils.WDTickTick;
import com.calvolio.andr.tribe.R;

public class TribeSubmitDialogFragment extends DialogFragment {
    /**
     * 退出倒计时Text
     */
    private TextView backText;
    /**
     * Current countdown, or null when none is running. startCountdown replaces it, and it is
     * cleared whenever it is cancelled.
     */
    private CountdownTimer countdownTimer;
    /**
     * Package-visible and may be null, in which case a back tap or the countdown end only stops
     * the timer.
     */
    OnCountdownFinishListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View view = inflater.inflate(R.layout.tribe_dialog_tribe_submit, null);
        backText = (TextView) view.findViewById(R.id.tv_back);
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A tap ends the countdown early, in the same order as onFinish: stop and clear
                // the timer, then notify the listener.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
                if (listener != null) {
                    listener.onCountdownFinish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // With both cancel options off, the back text or the end of the countdown is the way this
        // dialog leads onward.
        AlertDialog dialog = builder.setView(view)
                .setCancelable(false)
                .setInverseBackgroundForced(false).create();
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    public void setListener(OnCountdownFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Cancels any running timer before creating a new one, so a second call restarts at 5 instead
     * of running two timers. If called before onCreateDialog, onTick's null check skips ticks
     * until backText exists.
     */
    public void startCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        countdownTimer = new CountdownTimer(5);
        countdownTimer.start();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    class CountdownTimer extends WDTickTick {
        public CountdownTimer(int seconds) {
            super(seconds);
        }

        @Override
        public void onTick(int left) {
            if (backText != null) {
                // For example left = 3 passes "3s" as the format argument of tribe_back_detail_x.
                backText.setText(getString(R.string.tribe_back_detail_x, left + "s"));
            }
        }

        @Override
        public void onFinish() {
            // Clears the outer field so a later startCountdown or onDestroy does not cancel this
            // finished timer again.
            if (countdownTimer != null) {
                countdownTimer.cancel();
                countdownTimer = null;
            }
            if (listener != null) {
                listener.onCountdownFinish();
            }
        }
    }

    public interface OnCountdownFinishListener {
        void onCountdownFinish();
    }
}
