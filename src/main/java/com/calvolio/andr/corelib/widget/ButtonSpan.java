/*
 * A ClickableSpan whose text colour comes from a colour resource and whose click is passed on to
 * an optional View listener.
 */
package com.calvolio.andr.corelib.widget;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A clickable text span drawn in a colour, without underline, that hands the click to a listener.
 */
public class ButtonSpan extends ClickableSpan {

    private View.OnClickListener onClickListener;
    private Context context;
    private int colorId;

    public ButtonSpan(Context context, View.OnClickListener onClickListener, @ColorRes int colorId) {
        this.onClickListener = onClickListener;
        this.context = context;
        this.colorId = colorId;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // The resource is resolved on every draw. super is not called, so the default link colour
        // and underline are never applied.
        ds.setColor(ContextCompat.getColor(context, colorId));
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(@NonNull View widget) {
        // With no listener the click is ignored.
        if (onClickListener != null) {
            onClickListener.onClick(widget);
        }
    }
}
