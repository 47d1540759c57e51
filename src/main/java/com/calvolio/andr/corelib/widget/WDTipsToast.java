/*
 * A Toast whose view is inflated from the tips layout, with the text placed in its message view.
 * makeText returns null instead of throwing when inflation or setup fails. setText writes into
 * that same custom view.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calvolio.andr.corelib.R;

public class WDTipsToast extends Toast {

    public WDTipsToast(Context context) {
        super(context);
    }

    /**
     * The view is inflated with a null parent, so it normally has no parent and is attached; the
     * duration goes straight to setDuration.
     */
    public static WDTipsToast makeText(Context context, CharSequence text, int duration) {

        WDTipsToast result = null;
        try {
            result = new WDTipsToast(context);
            LayoutInflater inflate = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflate.inflate(R.layout.wd_toast_view_tips, null);
            TextView tv = (TextView) v.findViewById(R.id.tips_msg);
            tv.setText(text);

            if (v.getParent() == null) {
                result.setView(v);
                result.setDuration(duration);
            } else {
                if (result != null) {
                    result.cancel();
                    result = null;
                    return result;
                }
            }
        } catch (Exception ex) {
            // Any exception, including a missing message view, ends in null, so callers check the
            // result before showing it.
            result = null;
            Log.e("==TipsToast==", ex.getMessage());
        }

        return result;
    }

    @Override
    public void setText(CharSequence s) {
        // Returns quietly when no view is set or when the view has no message view, so it cannot
        // fail on a toast built some other way.
        if (getView() == null) {
            return;
        }

        TextView tv = (TextView) getView().findViewById(R.id.tips_msg);
        if (tv == null) {
            return;
        }

        try {
            tv.setText(s);
        } catch (Exception e) {
            Log.e("tipstoast setText err: ", e.getMessage());
        }
    }
}
