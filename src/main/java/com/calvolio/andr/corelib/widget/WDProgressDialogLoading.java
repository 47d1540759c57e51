/*
 * Manages one shared loading dialog held in a static field. createDialog dismisses any existing
 * dialog, then builds a new one with the full-height style and the loading layout. show displays
 * it semi-transparent with no dimming, and the static helpers change its message or progress text
 * while it is showing. dismissDialog hides the progress text, dismisses the dialog unless its
 * activity is finishing, and always clears the shared reference, so the next createDialog builds a
 * fresh instance. The instance methods act through the static instance, so callers get the dialog
 * from createDialog first.
 */
package com.calvolio.andr.corelib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.utils.WDL;

public class WDProgressDialogLoading extends Dialog {

    /**
     * The one live dialog that every static helper reads; null before createDialog and after
     * dismissDialog.
     */
    private static WDProgressDialogLoading _instance;

    private WDProgressDialogLoading(Context context) {
        super(context);
        setCancelable(false);
    }

    /**
     * Only the first element of the varargs flag is read; with no flag the dialog cannot be
     * cancelled.
     */
    private WDProgressDialogLoading(Context context, int theme, boolean... cancelableFlag) {
        super(context, theme);
        if (cancelableFlag == null || cancelableFlag.length == 0) {
            setCancelable(false);
        } else {
            setCancelable(cancelableFlag[0]);
        }
    }

    /**
     * Method of create Dialog of Loading
     *
     * @param context
     * @param cancelableFlag
     * @return
     */
    public static WDProgressDialogLoading createDialog(Context context, boolean... cancelableFlag) {
        // dismissDialog clears _instance in its finally block on every path, so the check below
        // then holds and a new dialog is built on the given context.
        if (_instance != null) {
            dismissDialog();
        }
        if (_instance == null) {
            _instance = new WDProgressDialogLoading(context, R.style.WDFullHeightDialog, cancelableFlag);
            _instance.setContentView(R.layout.wd_loading_dialog);
        }
        return _instance;
    }

    /**
     * Writes the message view and returns the shared instance, so calls chain, as in
     * createDialog(ctx).showMessage(text).show(); any failure, such as a missing view, is ignored.
     */
    public WDProgressDialogLoading showMessage(String message) {
        if (_instance != null) {
            try {
                TextView tipTextView = (TextView) _instance.findViewById(R.id.tv_load_dialog);
                tipTextView.setText(message);
            } catch (Exception ex) {
            }
        }

        return _instance;
    }

    /**
     * Show the dialog semi-transparent, without dim or blur behind it
     */
    @Override
    public void show() {
        // An alpha of 0.8 makes the whole dialog window 80% opaque; each window step has its own
        // try block, so a failure in one still lets the other run and the dialog still shows.
        if (_instance != null) {
            try {
                WindowManager.LayoutParams attributes = _instance.getWindow().getAttributes();
                if (attributes != null) {
                    attributes.alpha = 0.8f;
                    _instance.getWindow().setAttributes(attributes);
                }
            } catch (Exception ex) {

            }

            try {
                // no dim or blur behind the dialog
                _instance.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND
                        | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
            } catch (Exception ex) {
            }

            super.show();
        }
    }

    /**
     * Show Dialog use custom color
     */
    public void showDialogWithWindowBg() {
        // Shows the dialog without changing alpha or window flags, so its look comes only from the
        // dialog style.
        if (_instance != null)
            super.show();
    }

    /**
     * Change Dialog Content
     *
     * @param message
     */
    public static void changeMessage(String message) {
        // Does nothing unless a dialog is showing; the message is replaced and the progress value
        // is hidden and emptied, so a new phase starts with no stale value.
        if (_instance == null || !_instance.isShowing()) {
            return;
        }

        //Modify content
        try {
            TextView loadTextView = (TextView) _instance.findViewById(R.id.tv_load_dialog);
            loadTextView.setText(message);

            //Modify LoadValueView
            TextView valueView = (TextView) _instance.findViewById(R.id.tv_progress_val);
            if (valueView != null) {
                //Hidden RateView
                if (valueView.getVisibility() != View.GONE) {
                    valueView.setVisibility(View.GONE);
                }

                valueView.setText("");
            }

        } catch (Exception ex) {
        }
    }

    /**
     * Modify ProgressValue
     * 修改当前进度
     *
     * @param progressVal
     */
    public static void setProgressValue(String progressVal) {
        // Only a showing dialog is updated; the progress view is made visible on first use and
        // gets the string as given, so the caller formats it, for example "45%".
        if (_instance == null || !_instance.isShowing()) {
            return;
        }

        try {
            TextView valueView = (TextView) _instance.findViewById(R.id.tv_progress_val);
            if (valueView != null) {
                if (valueView.getVisibility() != View.VISIBLE) {
                    valueView.setVisibility(View.VISIBLE);
                }
                valueView.setText(progressVal);
            }
        } catch (Exception ex) {
            WDL.e(ex.getMessage());
        }
    }

    /**
     * Cancle Dialog
     */
    public static void cancelDialog() {
        // A showing dialog stays open but can now be dismissed by a touch outside it; a dialog
        // that is not showing is only dropped from the shared reference.
        if (_instance != null && _instance.isShowing()) {
            _instance.setCanceledOnTouchOutside(true);
        } else {
            _instance = null;
        }
    }

    /**
     * Dismiss Dialog
     */
    public static void dismissDialog() {
        try {
            if (_instance != null && _instance.isShowing()) {
            	
            	// If the dialog's activity is already finishing, the dismiss is skipped; the
            	// finally block still clears the reference.
            	Activity activity = scanForActivity(_instance.getContext());
            	if(activity != null && activity.isFinishing()){
            		return;
            	}
            	
                //Modify LoadValueView
                TextView valueView = (TextView) _instance.findViewById(R.id.tv_progress_val);
                // The progress view is hidden and emptied before dismissal, so it does not appear
                // on the dialog the way it was left.
                if (valueView != null) {
                    //Hidden RateView
                    if (valueView.getVisibility() != View.GONE) {
                        valueView.setVisibility(View.GONE);
                    }

                    valueView.setText("");
                }

                _instance.dismiss();
            }
        } catch (Exception ex) {
            WDL.e(ex.getMessage());
        } finally {
            // Runs on every path, including the early return and any exception, so no later static
            // helper acts on the old dialog.
            _instance = null;
        }
    }
    /**
     * Unwraps ContextWrapper layers recursively until an Activity is found; returns null for a
     * null context or for a chain with no Activity, such as an application context.
     */
    private static Activity scanForActivity(Context cont) {
        if (cont == null)
            return null;
        else if (cont instanceof Activity)
            return (Activity)cont;
        else if (cont instanceof ContextWrapper)
            return scanForActivity(((ContextWrapper)cont).getBaseContext());

        return null;
    }
}
