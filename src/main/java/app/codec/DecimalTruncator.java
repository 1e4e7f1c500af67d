package app.codec;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Cuts a decimal number written as text to a number of decimal places (no rounding up).
 */
public class DecimalTruncator {
    public static float parseFloatTruncated(String value, int scale) {
        return new BigDecimal(value).setScale(scale, RoundingMode.DOWN).floatValue();
    }

    public static double parseDoubleTruncated(String value, int scale) {
        return new BigDecimal(value).setScale(scale, RoundingMode.DOWN).doubleValue();
    }
}
