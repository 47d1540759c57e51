/*
 * Builds styled text for TextViews by putting an absolute-size span, a foreground-colour span or a
 * click span over part of a string. Each method first finds the part to style: by position at the
 * start or end, by placeholder markers in a string resource, or by an "@" in a formatted resource.
 * It then applies SPAN_EXCLUSIVE_EXCLUSIVE spans over that range. Passing -1 for textSize or
 * textColor skips that span; otherwise textSize goes through WDDensityUtil's sp2px and textColor
 * is a colour resource id resolved with ContextCompat.getColor.
 */
package com.calvolio.andr.corelib.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * SpannableUtils
 */
public class WDSpannableUtils {
    /**
     * Used for string and colour resources, and also read by the inner Clickable class.
     */
    private Context mContext;

    public WDSpannableUtils(Context context) {
        mContext = context;
    }

    /**
     * 部分改变字体大小和颜色
     *
     * @param changeText 要改变的文字
     * @param resId      res String
     */
    public void setText(TextView textView, int resId, String changeText, int textSize, int textColor) {
        // Null or empty changeText leaves the TextView untouched, keeping whatever text it had.
        if (TextUtils.isEmpty(changeText)) {
            return;
        }

        // changeText fills the resource's format argument, and styling covers characters 0 to
        // changeText.length() of the result. It lines up with changeText only when the formatted
        // text starts with it: "%1$s items" with "12" gives "12 items", styled 0..2.
        final String result = mContext.getString(resId, changeText);
        final SpannableString ss = new SpannableString(result);

        if (textSize != -1) {
            final AbsoluteSizeSpan span = new AbsoluteSizeSpan(WDDensityUtil.getInstance(mContext.getApplicationContext()).sp2px(textSize));
            // EXCLUSIVE_EXCLUSIVE means the span does not grow if text is later inserted at either
            // edge.
            ss.setSpan(span, 0, changeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textColor != -1) {
            final ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, textColor));
            ss.setSpan(colorSpan, 0, changeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(ss);
    }

    /**
     * 部分改变字体大小和颜色
     *
     * @param changeText 要改变的文字内容
     */
    public void setEndText(TextView textView, String allText, String changeText, int textSize, int textColor) {
        // Either string being null or empty returns without touching the TextView.
        if (TextUtils.isEmpty(allText)) {
            return;
        }
        if (TextUtils.isEmpty(changeText)) {
            return;
        }

        final SpannableString ss = new SpannableString(allText);

        if (textSize != -1) {
            final AbsoluteSizeSpan span = new AbsoluteSizeSpan(WDDensityUtil.getInstance(mContext.getApplicationContext()).sp2px(textSize));
            // The range is the last changeText.length() characters of allText, chosen by length
            // only; the content is not compared. For allText "Total 30" and changeText "30", 8 - 2
            // = 6, so characters 6..8 are styled.
            ss.setSpan(span, allText.length() - changeText.length(), allText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textColor != -1) {
            final ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, textColor));
            ss.setSpan(colorSpan, allText.length() - changeText.length(), allText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(ss);
    }

    /**
     * 部分改变字体大小和颜色
     *
     * @param changeText 要改变的文字内容
     */
    public void setStartText(TextView textView, String allText, String changeText, int textSize, int textColor) {
        if (TextUtils.isEmpty(allText)) {
            return;
        }
        if (TextUtils.isEmpty(changeText)) {
            return;
        }

        // Same as setEndText, but the range is the first changeText.length() characters, from 0 to
        // changeText.length().
        final SpannableString ss = new SpannableString(allText);

        if (textSize != -1) {
            final AbsoluteSizeSpan span = new AbsoluteSizeSpan(WDDensityUtil.getInstance(mContext.getApplicationContext()).sp2px(textSize));
            ss.setSpan(span, 0, changeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (textColor != -1) {
            final ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, textColor));
            ss.setSpan(colorSpan, 0, changeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        textView.setText(ss);
    }

    /**
     * Every "#" in the resource is replaced with changeText, but only the first one's position is
     * styled. "Earn # points" with "20" gives index 5, text "Earn 20 points" and style 5..7. A
     * resource without "#" comes back unstyled, and empty changeText returns "" rather than null.
     */
    public CharSequence setTextByPlaceholder(int resId, String changeText, int textSize, int textColor) {
        if (TextUtils.isEmpty(changeText)) {
            return "";
        }

        String allText = mContext.getString(resId);
        int index = -1;
        // The index is taken before replacing; text before the first "#" is unchanged by the
        // replace, so the index still points at changeText in the final string.
        if (allText.contains("#")) {
            index = allText.indexOf("#");
        }
        allText = allText.replace("#", changeText);

        final SpannableString ss = new SpannableString(allText);
        if (index != -1) {
            if (textSize != -1) {
                final AbsoluteSizeSpan span = new AbsoluteSizeSpan(WDDensityUtil.getInstance(mContext.getApplicationContext()).sp2px(textSize));
                ss.setSpan(span, index, index + changeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (textColor != -1) {
                final ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, textColor));
                ss.setSpan(colorSpan, index, index + changeText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return ss;
    }

    /**
     * Two-placeholder version: "#1" gets changeText1 and "#2" gets changeText2, both styled with
     * the same size and colour. Either text being empty returns "".
     */
    public CharSequence setTextByPlaceholder(int resId, String changeText1, String changeText2, int textSize, int textColor) {
        if (TextUtils.isEmpty(changeText1) || TextUtils.isEmpty(changeText2)) {
            return "";
        }

        String allText = mContext.getString(resId);
        int index1 = -1;
        int index2 = -1;
        // index2 is taken after "#1" is replaced, so with "#1" before "#2" both indexes point into
        // the final text whatever the length of changeText1.
        if (allText.contains("#1")) {
            index1 = allText.indexOf("#1");
        }
        allText = allText.replace("#1", changeText1);
        if (allText.contains("#2")) {
            index2 = allText.indexOf("#2");
        }
        allText = allText.replace("#2", changeText2);

        final SpannableString ss = new SpannableString(allText);
        // Spans for both texts are applied only when "#1" was found. Each range gets its own span
        // object because one span instance can be attached at only one range.
        if (index1 != -1) {
            if (textSize != -1) {
                final AbsoluteSizeSpan span1 = new AbsoluteSizeSpan(WDDensityUtil.getInstance(mContext.getApplicationContext()).sp2px(textSize));
                ss.setSpan(span1, index1, index1 + changeText1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                final AbsoluteSizeSpan span2 = new AbsoluteSizeSpan(WDDensityUtil.getInstance(mContext.getApplicationContext()).sp2px(textSize));
                ss.setSpan(span2, index2, index2 + changeText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (textColor != -1) {
                final ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(ContextCompat.getColor(mContext, textColor));
                ss.setSpan(colorSpan1, index1, index1 + changeText1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                final ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(ContextCompat.getColor(mContext, textColor));
                ss.setSpan(colorSpan2, index2, index2 + changeText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return ss;
    }

    /**
     * 部分改变字体大小和颜色
     */
    public CharSequence setCommentReply(int resId, String reply, String content, int textSize, int textColor) {
        // Returns null, not "" as the placeholder methods do, when reply is empty.
        if (TextUtils.isEmpty(reply)) {
            return null;
        }

        String allText = mContext.getString(resId, reply, content);
        // Uses the first "@" in the whole formatted text, and the styled range covers that "@"
        // plus reply's length: "Reply @Tom: hi" gives index 6 and range 6..10 (6 + 1 + 3).
        int index = allText.indexOf("@");

        final SpannableString ss = new SpannableString(allText);

        if (index != -1) {
            if (textSize != -1) {
                final AbsoluteSizeSpan span = new AbsoluteSizeSpan(WDDensityUtil.getInstance(mContext.getApplicationContext()).sp2px(textSize));
                ss.setSpan(span, index, index + 1 + reply.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (textColor != -1) {
                final ForegroundColorSpan colorSpan = new ForegroundColorSpan(ContextCompat.getColor(mContext, textColor));
                ss.setSpan(colorSpan, index, index + 1 + reply.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return ss;
    }

    /**
     * 部分改变字体大小和颜色
     */
    public void setTextClick(TextView textView, int resId, int textSize, int textColor, final View.OnClickListener... onClickListener) {
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpans, so the
        // listeners would never fire.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        String allText = mContext.getString(resId);
        int index1 = -1;
        int index2 = -1;
        int index3 = -1;
        int index4 = -1;
        // Markers are found in the raw resource string, and then all four are stripped from the
        // text.
        if (allText.contains("#1")) {
            index1 = allText.indexOf("#1");
        }
        if (allText.contains("#2")) {
            index2 = allText.indexOf("#2");
        }
        if (allText.contains("#3")) {
            index3 = allText.indexOf("#3");
        }
        if (allText.contains("#4")) {
            index4 = allText.indexOf("#4");
        }
        allText = allText.replace("#1", "");
        allText = allText.replace("#2", "");
        allText = allText.replace("#3", "");
        allText = allText.replace("#4", "");
        final SpannableString ss = new SpannableString(allText);
        if (index1 != -1 && index2 != -1) {
            if (textSize != -1) {
                final AbsoluteSizeSpan span = new AbsoluteSizeSpan(WDDensityUtil.getInstance(mContext.getApplicationContext()).sp2px(textSize));
                // Positions in the stripped text are the marker positions minus the two-character
                // width of each earlier marker, assuming the order #1, #2, #3, #4. For "Read
                // #1terms#2 and #3policy#4", the markers sit at 5, 12, 19 and 27; the stripped
                // "Read terms and policy" gets 5..10 ("terms") and 15..21 ("policy").
                ss.setSpan(span, index1, index2 - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Listener 0 goes with the #1..#2 range and listener 1 with #3..#4; the colour of
            // these ranges comes only from Clickable, with no separate colour span.
            if (onClickListener != null && onClickListener.length > 0) {
                Clickable cc = new Clickable(textColor, onClickListener[0]);
                ss.setSpan(cc, index1, index2 - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (index3 != -1 && index4 != -1) {
            if (textSize != -1) {
                final AbsoluteSizeSpan span = new AbsoluteSizeSpan(WDDensityUtil.getInstance(mContext.getApplicationContext()).sp2px(textSize));
                ss.setSpan(span, index3 - 4, index4 - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (onClickListener != null && onClickListener.length > 1) {
                Clickable cc = new Clickable(textColor, onClickListener[1]);
                ss.setSpan(cc, index3 - 4, index4 - 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        textView.setText(ss);
    }

    /**
     * Inner, not static, so it can read the outer mContext to resolve its colour.
     */
    class Clickable extends ClickableSpan {
        private View.OnClickListener mListener;
        private int mTextColor;

        public Clickable(int textColor, View.OnClickListener l) {
            mTextColor = textColor;
            mListener = l;
        }

        @Override
        public void updateDrawState(TextPaint ds) {// 不显示下划线，使用指定的文字颜色
            // super applies the default link colour and underline first; the two calls after it
            // override both.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            // mTextColor is a colour resource id, resolved again on every redraw.
            ds.setColor(ContextCompat.getColor(mContext.getApplicationContext(), mTextColor));
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // With a null listener the click is still reported to tracking below.
            if (mListener != null) {
                mListener.onClick(v);
            }
            // Reports the click to the SensorsData tracking SDK after the listener has run.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }
}
