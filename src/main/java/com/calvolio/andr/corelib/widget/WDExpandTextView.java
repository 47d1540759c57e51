/*
 * Renders text cut to a line limit, ending in an ellipsis and a tappable expand label; tapping the
 * label switches to the full text with a collapse label. setCloseText measures candidate strings
 * with StaticLayout at the view's width minus padding and trims characters until text, ellipsis
 * and label fit the limit. setExpandText shows the whole text plus the collapse label. Both rely
 * on originText and initWidth, and onSizeChanged refits text that was set before the width was
 * known. The expand span is built in the constructors and the collapse span on first expand, and
 * their click handlers call each other's method.
 */
package com.calvolio.andr.corelib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.calvolio.andr.corelib.R;

/**
 * 可以展开和收起的TextView
 */
@SuppressLint("AppCompatCustomView")
public class WDExpandTextView extends TextView {

    /**
     * The view's width, 0 until its first layout sets it in onSizeChanged. Every working layout is
     * measured against this width minus padding.
     */
    private int initWidth = 0;
    // 最大行数
    private int mMaxLines = 3;
    private Context mContext;

    /**
     * SPAN_CLOSE carries the expand label shown in the collapsed state, while SPAN_EXPAND carries
     * the collapse label shown when expanded.
     */
    private SpannableString SPAN_CLOSE = null;
    private SpannableString SPAN_EXPAND = null;

    private String TEXT_EXPAND = "";
    /**
     * The "collapse" label, set when the collapse link is first built.
     */
    private String TEXT_CLOSE = "";

    /**
     * The full, untrimmed text last given to setCloseText; both click handlers redisplay from it.
     */
    private String originText;

    public WDExpandTextView(Context context) {
        super(context);
        initCloseEnd(context);
    }

    public WDExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCloseEnd(context);
    }

    public WDExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCloseEnd(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setMaxLines(int maxLines) {
        // Kept separately because expanding raises the framework limit to Integer.MAX_VALUE
        // through super, which leaves this field holding the limit to restore on collapse.
        mMaxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    /**
     * Text set before the first layout is shown whole; it is fitted here once the width is known.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        initWidth = w;
        // Only the first change from zero width refits the text; later width changes keep the
        // current trimming.
        if (oldw == 0 && originText != null) {
            setCloseText(originText);
        }
    }

    /**
     * init expand end
     */
    private void initCloseEnd(Context context) {
        // When called from a constructor the view is not yet measured, so this stays 0 until
        // onSizeChanged.
        initWidth = getMeasuredWidth();
        mContext = context;
        //展开
        TEXT_EXPAND += context.getString(R.string.wd_expand);
        SPAN_CLOSE = new SpannableString(TEXT_EXPAND);
        ButtonSpan buttonSpan = new ButtonSpan(getContext(), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Calling super bypasses the override, so mMaxLines keeps the collapsed limit.
                WDExpandTextView.super.setMaxLines(Integer.MAX_VALUE);
                setExpandText(originText);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }, R.color.clr_main);
        SPAN_CLOSE.setSpan(buttonSpan, 0, TEXT_EXPAND.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }


    /**
     * init expand end
     */
    private void initExpandEnd() {
        //收起
        TEXT_CLOSE = getContext().getString(R.string.po_lbl_img_packup);
        SPAN_EXPAND = new SpannableString(TEXT_CLOSE);
        ButtonSpan buttonSpan = new ButtonSpan(getContext(), new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // The limit is restored before re-trimming because setCloseText reads it back
                // through getMaxLines.
                WDExpandTextView.super.setMaxLines(mMaxLines);
                setCloseText(originText);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }, R.color.clr_main);
        SPAN_EXPAND.setSpan(buttonSpan, 0, TEXT_CLOSE.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    public void setCloseText(CharSequence text) {
        //为null时，重新初始化
        if (null == SPAN_CLOSE) {
            initCloseEnd(mContext);
        }
        //获取原始数据
        originText = text.toString();
        // text must not be null, since toString above would throw. Before the first layout the
        // width is unknown, so the full text is shown and onSizeChanged calls back here later.
        if (initWidth <= 0) {
            setText(originText);
            return;
        }
        boolean selfEnd = false;

        int maxLines = -1;
        // getMaxLines returns -1 when no line-count limit is set, which skips trimming entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            maxLines = getMaxLines();
        } else {
            maxLines = mMaxLines;
        }
        //取原始值
        String tempS = new StringBuilder(originText).toString();
        // Worked case with a limit of 3 and text that lays out in 5 lines: the text is cut at
        // getLineEnd(2), the end of the third line. Text plus "..." plus the label is then
        // measured, and one trailing character is dropped per pass until it fits in 3 lines or
        // nothing is left.
        if (maxLines != -1) {
            //创建一个工具，来测定多行文本的高度等信息
            Layout layout = createWorkingLayout(tempS);
            //若长度超过最大行数
            if (layout.getLineCount() > maxLines) {
                //获取原文本提取一部分子字符串，取到maxLines-1行的place
                tempS = originText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
                //重新测定长度，这里加上了展开文字
                layout = createWorkingLayout(tempS + "..." + SPAN_CLOSE);

                //无法容下结束点，就一直减少字符数
                while (layout.getLineCount() > maxLines) {
                    // Index of the last character; each pass drops one character, and -1 means the
                    // string is already empty.
                    int lastSpace = tempS.length() - 1;
                    //字符已减完时退出
                    if (lastSpace == -1) {
                        break;
                    }
                    tempS = tempS.substring(0, lastSpace);
                    // Concatenation contributes only the span's characters, which is all the width
                    // measurement needs.
                    layout = createWorkingLayout(tempS + "..." + SPAN_CLOSE);
                }
                // 当前宽度下减少字符直到可以显示完指定的最大行 把...附在后面
                tempS = tempS + "...";
                selfEnd = true;
            } else {
                //长度没超，不需要增加任何内容
                selfEnd = false;
            }
        }
        //都没超，不用改变text
        if (!selfEnd) {
            setText(tempS);
        } else {
            //否则都要追加一个”展开“上去
            setText(tempS);
            // append keeps the span, so the label stays tappable after the plain trimmed text.
            append(SPAN_CLOSE);
            // LinkMovementMethod dispatches taps to clickable spans in the text.
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }


    public void setExpandText(String textcontent) {
        //为null时，重新初始化
        if (null == SPAN_EXPAND) {
            initExpandEnd();
        }
        // If the collapse label would add a line, a newline goes before it so the whole label
        // starts on its own line instead of wrapping midway. For example, text of 4 lines that
        // takes 5 with the label is shown as text, newline, label.
        Layout expandableLayout = createWorkingLayout(textcontent);
        //检测展开之后的长度
        Layout workingLayout = createWorkingLayout(textcontent + TEXT_CLOSE);
        if (workingLayout.getLineCount() > expandableLayout.getLineCount()) {
            setText(originText + "\n");
        } else {
            setText(originText);
        }
        append(SPAN_EXPAND);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The width is initWidth minus horizontal padding, with includepad false. If padding exceeds
     * the view's width, the width is negative and StaticLayout throws IllegalArgumentException.
     * Below API 16 the spacing getters are unavailable, so the defaults 1.0 and 0 are used.
     */
    private Layout createWorkingLayout(String workingText) {
        Layout workingLayout;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            workingLayout = new StaticLayout(workingText, getPaint(),
                    initWidth - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL,
                    getLineSpacingMultiplier(), getLineSpacingExtra(), false);
        } else {
            workingLayout = new StaticLayout(workingText, getPaint(),
                    initWidth - getPaddingLeft() - getPaddingRight(), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
        }
        return workingLayout;
    }
}
