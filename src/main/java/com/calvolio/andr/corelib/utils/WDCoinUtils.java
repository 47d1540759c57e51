/*
 * Does decimal arithmetic on numbers given as text through BigDecimal, so values like "0.1" stay
 * exact until the final conversion to double or int. It also formats doubles without a trailing
 * ".0". Text that is not a number makes the BigDecimal constructor throw NumberFormatException,
 * and only doubleTrans(String) catches it.
 */
package com.calvolio.andr.corelib.utils;

import java.math.BigDecimal;

/**
 * 金额/时长计算(BigDecimal, 四舍五入)
 */
public class WDCoinUtils {

    /**
     * a / b, rounded half up to scale places
     */
    public static double getDoubleAfterDivide(String a, String b, int scale) {
        // "10" / "3" with scale 2 gives 3.33; a zero divisor throws ArithmeticException.
        return new BigDecimal(a).divide(new BigDecimal(b), scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * a * b
     */
    public static double getDoubleAfterMultiply(String a, String b) {
        return new BigDecimal(a).multiply(new BigDecimal(b)).doubleValue();
    }

    /**
     * a * b, as an int (fraction dropped)
     */
    public static int getIntAfterMultiply(String a, String b) {
        // intValue drops the fraction toward zero: "2.5" * "3" = 7.5 gives 7.
        return new BigDecimal(a).multiply(new BigDecimal(b)).intValue();
    }

    /**
     * value rounded half up to scale places
     */
    public static double getDoubleTwoPlacesOfDecimals(String value, int scale) {
        // "2.345" with scale 2 gives 2.35; ties round away from zero.
        return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Drops a zero fraction: 2.0 gives "2", 1.5 gives "1.5".
     */
    public static String doubleTrans(double d) {
        // rint equals d only for whole numbers. Infinities also pass that test, so they are
        // excluded and print as "Infinity". NaN never equals itself and prints "NaN".
        if (d == Math.rint(d) && !Double.isInfinite(d)) {
            return String.valueOf((long) d);
        }
        return String.valueOf(d);
    }

    /**
     * doubleTrans for a number held as text; text that is not a number is returned unchanged.
     */
    public static String doubleTrans(String d) {
        try {
            return doubleTrans(Double.parseDouble(d));
        } catch (NumberFormatException | NullPointerException e) {
            return d;
        }
    }
}
