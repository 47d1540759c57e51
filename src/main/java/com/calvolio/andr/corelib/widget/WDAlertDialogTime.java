/*
 * A bottom-anchored dialog that lets the user pick a date on three vertical wheels for year, month
 * and day, and writes the choice back into the bean it was given. The constructor places the
 * window and takes the current year as the upper year bound. onCreate builds the wheels, seeds
 * them from the bean through setTime1 and wires the two buttons. Each wheel index is an offset:
 * the year index is added to yearFrom, and the month and day indexes are each one less than their
 * values.
 */
package com.calvolio.andr.corelib.widget;

import android.app.AlertDialog;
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
import com.calvolio.andr.corelib.R;
import com.calvolio.andr.corelib.entity.appself.WDAlertDialogTimeBean;
import com.calvolio.andr.corelib.widget.adapter.NumericWheelAdapter;
import com.calvolio.andr.corelib.widget.wheelview.AbstractWheel;
import com.calvolio.andr.corelib.widget.wheelview.OnWheelChangedListener;
import com.calvolio.andr.corelib.widget.wheelview.WheelVerticalView;

import java.util.Calendar;

public class WDAlertDialogTime extends AlertDialog {
    private Context context;
    private WheelVerticalView monthWheelView1;
    private WheelVerticalView dayWheelView1;
    private WheelVerticalView yearWheelView1;
    private TextView close;
    private TextView complete;

    /**
     * Lowest year on the year wheel; index 0 maps to it, so set it before the dialog is created.
     */
    public int yearFrom = 1900;
    /**
     * Highest year on the year wheel, defaulting to the current year from the constructor.
     */
    public int yearNor;

    private WDAlertDialogTimeBean shareTime;

    private ShareCompleteListener completeListener;

    public WDAlertDialogTime(Context context, WDAlertDialogTimeBean shareTime) {
        super(context);
        this.context = context;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.WDActionSheetDialogAnimation);
        this.shareTime = shareTime;
        Calendar calendar = Calendar.getInstance();
        yearNor = calendar.get(Calendar.YEAR);
    }

    public int getYearFrom() {
        return yearFrom;
    }

    public void setYearFrom(int yearFrom) {
        this.yearFrom = yearFrom;
    }

    public int getYearNor() {
        return yearNor;
    }

    public void setYearNor(int yearNor) {
        this.yearNor = yearNor;
    }

    public void setCompleteListener(ShareCompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    /**
     * Integer.parseInt throws on null or non-numeric text, so either falls back to defaultValue,
     * e.g. toInt("abc", 1980) gives 1980.
     */
    public int toInt(String num, int defaultValue) {
        int result = 0;
        try {
            result = Integer.parseInt(num);
        } catch (Exception e) {
            result = defaultValue;
        }
        return result;
    }

    /**
     * Needs the wheels found in onCreate; with yearFrom 1900, a bean year of "1995" selects index
     * 95.
     */
    public void setTime1() {
        yearWheelView1.setVisibleItems(3);
        monthWheelView1.setVisibleItems(3);
        dayWheelView1.setVisibleItems(3);

        int year = toInt(shareTime.getYear(), 1980);
        yearWheelView1.setCurrentItem(year - yearFrom);

        int month = toInt(shareTime.getMon(), 1);
        monthWheelView1.setCurrentItem(month - 1);

        // Runs after year and month are placed because getDay reads their current items, and
        // before the day is placed so the day wheel already has the right length.
        initDay();

        int day = toInt(shareTime.getDay(), 1);
        dayWheelView1.setCurrentItem(day - 1);
    }

    private void initDay() {
        // Days run from 1 to the month length and show two digits, e.g. "01".
        dayWheelView1.setViewAdapter(new NumericWheelAdapter(getContext(), 1, getDay(), "%02d"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wd_dialog_time);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Widens the dialog to the full display width.
        lp.width = d.getWidth();
        close = (TextView) findViewById(R.id.share_time_close);
        complete = (TextView) findViewById(R.id.share_time_complete);
        yearWheelView1 = (WheelVerticalView) findViewById(R.id.wheelyear);
        monthWheelView1 = (WheelVerticalView) findViewById(R.id.wheelmonth);
        dayWheelView1 = (WheelVerticalView) findViewById(R.id.wheelday);

        yearWheelView1.setViewAdapter(new NumericWheelAdapter(getContext(), yearFrom, yearNor));

        monthWheelView1.setViewAdapter(new NumericWheelAdapter(getContext(), 1, 12, "%02d"));

        yearWheelView1.setCyclic(false);
        monthWheelView1.setCyclic(false);
        dayWheelView1.setCyclic(false);
        yearWheelView1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // The day resets to the first entry because the old index may not exist in the new
                // month, e.g. day 31 when moving to April.
                initDay();
                dayWheelView1.setCurrentItem(0);
            }
        });
        monthWheelView1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                initDay();
                dayWheelView1.setCurrentItem(0);
            }
        });

        // Runs only after the adapters are set, since it positions the wheels on them.
        setTime1();

        close.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        complete.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Without a listener the bean is left unchanged; this button never dismisses the
                // dialog.
                if (WDAlertDialogTime.this.completeListener != null) {
                    // Turns indexes back into values, e.g. index 95 plus 1900 gives 1995; values
                    // are stored without zero padding.
                    int year = Integer.parseInt(String.valueOf(yearWheelView1.getCurrentItem()))
                            + yearFrom;
                    shareTime.setYear(String.valueOf(year));
                    int month = Integer.parseInt(String.valueOf(monthWheelView1.getCurrentItem())) + 1;
                    shareTime.setMon(String.valueOf(month));
                    int day = Integer.parseInt(String.valueOf(dayWheelView1.getCurrentItem())) + 1;
                    shareTime.setDay(String.valueOf(day));
                    completeListener.timeComplete(shareTime);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Leap years are divisible by 4 but not by 100, unless also divisible by 400: 1900 gives
     * February 28 days, 2000 gives 29.
     */
    private int getDay() {
        int year = Integer.parseInt(String.valueOf(yearWheelView1.getCurrentItem())) + yearFrom;
        int month = Integer.parseInt(String.valueOf(monthWheelView1.getCurrentItem())) + 1;
        boolean isLeapYear = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;//判断是否是瑞年
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 2:
                return isLeapYear ? 29 : 28;
            default:
                return 30;
        }
    }

    /**
     * Receives the same bean passed to the constructor, with year, month and day already
     * overwritten.
     */
    public interface ShareCompleteListener {
        void timeComplete(WDAlertDialogTimeBean shareTime);
    }
}
