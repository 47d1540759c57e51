/*
 * Formats times for display. Raw timestamps are first normalized to milliseconds by
 * getTimestampToMsec. Each call then formats with a fresh SimpleDateFormat in the device locale
 * and default time zone, except the helper that fixes a +8 offset. Other helpers compare dates and
 * build relative chat or post labels from string resources. The rest split second counts into
 * clock-style text or a TimeCountInfo.
 */
package com.calvolio.andr.corelib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calvolio.andr.corelib.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间格式化
 */
public class WDDateFormatUtils {

    /**
     * 倒计时各单位(天/时/分/秒), with two-digit strings
     */
    public static class TimeCountInfo {
        public int day;
        public int hour;
        public int minute;
        public int second;
        public String dayStr;
        public String hourStr;
        public String minuteStr;
        public String secondStr;
        /**
         * all hours, days included, as at least two digits
         */
        public String hourSSSStr;
    }

    private static String twoDigits(long value) {
        // Pads single digits only: 5 gives "05", and 123 stays "123".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * A 10-digit (second) timestamp becomes milliseconds; a millisecond one is kept.
     */
    public static long getTimestampToMsec(long timestamp) {
        // Any positive value under 1e11 is taken as seconds, so 1700000000 becomes 1700000000000;
        // zero and negative values pass through unchanged.
        if (timestamp > 0 && timestamp < 100000000000L) {
            return timestamp * 1000;
        }
        return timestamp;
    }

    public static String getCustomFormatDate(String format, long time) {
        // A new SimpleDateFormat is made on every call because the class keeps mutable state and
        // is not thread safe.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(getTimestampToMsec(time)));
    }

    /**
     * Unlike getCustomFormatDate, this does not normalize, so the time must already be in
     * milliseconds.
     */
    public static String getTimeByFormat(long time, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }

    public static String getSystemCurrentTime(String format) {
        return getTimeByFormat(System.currentTimeMillis(), format);
    }

    /**
     * The pattern prints a four-digit year.
     */
    public static String getFormat_yyMMddHHmm(long time) {
        return getCustomFormatDate("yyyy-MM-dd HH:mm", time);
    }

    /**
     * Re-formats a date string; the input is returned unchanged when it does not parse.
     */
    public static String getFormat_yyMMdd(String inFormat, String date, String outFormat) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        try {
            // Parsing is lenient by default, so out-of-range fields such as month 13 roll over
            // instead of failing, and trailing text after a match is ignored.
            Date d = new SimpleDateFormat(inFormat, Locale.getDefault()).parse(date);
            return new SimpleDateFormat(outFormat, Locale.getDefault()).format(d);
        } catch (ParseException e) {
            return date;
        }
    }

    /**
     * 当前北京时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getGMT08Date() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Uses a fixed +8 offset whatever the device's zone is.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        return sdf.format(new Date());
    }

    /**
     * 时区偏移(秒), e.g. "28800" for GMT+8
     */
    public static String getTimeZoneWithSecond() {
        // The offset includes any daylight-saving shift in effect now; zones west of UTC give
        // negative values.
        return String.valueOf(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000);
    }

    /**
     * Whether a yyyy-MM-dd date is before today.
     */
    public static boolean isLessThanToday(String date) {
        if (TextUtils.isEmpty(date)) {
            return false;
        }
        // The input must be zero-padded yyyy-MM-dd, because the comparison is by characters, which
        // matches date order only in that form. Today itself is not less than today.
        return date.compareTo(getSystemCurrentTime("yyyy-MM-dd")) < 0;
    }

    /**
     * 聊天时间是否相差5分钟以上
     */
    public static boolean isShowMin5(long oldTime, long newTime) {
        // Both sides are normalized first, so seconds and milliseconds can be mixed. The argument
        // order does not matter, and exactly 5 minutes counts.
        return Math.abs(getTimestampToMsec(newTime) - getTimestampToMsec(oldTime)) >= 5 * 60 * 1000L;
    }

    /**
     * 聊天时间: today HH:mm, yesterday "Yesterday HH:mm", this year MM-dd HH:mm, else yyyy-MM-dd HH:mm
     */
    public static String getChatTime(Context context, long time) {
        time = getTimestampToMsec(time);
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        String hm = getTimeByFormat(time, "HH:mm");
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            // Days are compared by day of year only within the same year, so Dec 31 against Jan 1
            // shows the full date. A future time gives a negative count and falls through to MM-dd
            // HH:mm.
            int days = now.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return hm;
            } else if (days == 1) {
                return context.getString(R.string.wd_yesterday) + " " + hm;
            }
            return getTimeByFormat(time, "MM-dd HH:mm");
        }
        return getTimeByFormat(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * 发布时间: just now, x minutes ago, x hours ago, yesterday, else the date
     */
    public static String getSpecificFormateDate(Context context, long time) {
        time = getTimestampToMsec(time);
        // A future time gives a negative diff, which is under a minute and shows the just-now
        // text.
        long diff = System.currentTimeMillis() - time;
        if (diff < 60 * 1000L) {
            return context.getString(R.string.wd_just_now);
        } else if (diff < 60 * 60 * 1000L) {
            // Division truncates: 119 s shows 1 minute.
            return context.getString(R.string.wd_x_minutes_ago, diff / (60 * 1000L));
        } else if (diff < 24 * 60 * 60 * 1000L) {
            return context.getString(R.string.wd_x_hours_ago, diff / (60 * 60 * 1000L));
        } else if (diff < 2 * 24 * 60 * 60 * 1000L) {
            // Covers 24 to 48 hours before now, counted in elapsed time rather than calendar days.
            return context.getString(R.string.wd_yesterday);
        }
        return getTimeByFormat(time, "yyyy-MM-dd");
    }

    /**
     * seconds as HH:mm:ss, or mm:ss under an hour
     */
    public static String showTimeCount(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hour = seconds / 3600;
        // 3725 s gives hour 1, minute 2, second 5, shown as 01:02:05; 125 s gives 02:05.
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        if (hour > 0) {
            return twoDigits(hour) + ":" + twoDigits(minute) + ":" + twoDigits(second);
        }
        return twoDigits(minute) + ":" + twoDigits(second);
    }

    /**
     * seconds as mm:ss (minutes may pass 59)
     */
    public static String showTimeCountMMSS(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        // 3725 s gives 62:05.
        return twoDigits(seconds / 60) + ":" + twoDigits(seconds % 60);
    }

    /**
     * seconds split into days, hours, minutes and seconds
     */
    public static TimeCountInfo showTimeCountDDHHMMSS(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        TimeCountInfo info = new TimeCountInfo();
        // 90061 s gives day 1, hour 1, minute 1, second 1. dayStr is "1" without padding, and
        // hourSSSStr is "25".
        info.day = (int) (seconds / (24 * 3600));
        info.hour = (int) (seconds % (24 * 3600) / 3600);
        info.minute = (int) (seconds % 3600 / 60);
        info.second = (int) (seconds % 60);
        info.dayStr = String.valueOf(info.day);
        info.hourStr = twoDigits(info.hour);
        info.minuteStr = twoDigits(info.minute);
        info.secondStr = twoDigits(info.second);
        info.hourSSSStr = twoDigits(seconds / 3600);
        return info;
    }
}
