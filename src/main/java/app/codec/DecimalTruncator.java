/*
 * Parses decimal text exactly with BigDecimal and drops the digits past the scale toward zero, so
 * "1.239" at scale 2 gives 1.23 and "-1.239" gives -1.23.
 */
package app.codec;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Cuts a decimal number, given as text, to a number of fraction digits (the rest is dropped, not
 * rounded).
 */
public class DecimalTruncator {

    public static double parseDoubleTruncated(String value, int scale) {
        return new BigDecimal(value).setScale(scale, RoundingMode.DOWN).doubleValue();
    }

    public static float parseFloatTruncated(String value, int scale) {
        return new BigDecimal(value).setScale(scale, RoundingMode.DOWN).floatValue();
    }
}
