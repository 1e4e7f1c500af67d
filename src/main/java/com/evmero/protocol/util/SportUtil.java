/*
 * Rounding helper for sport values.
 */
package com.evmero.protocol.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number helpers for sport data.
 */
public class SportUtil {

    /** Rounds half up to the given number of decimal places: (1.23456, 3) gives 1.235. */
    public static double getPositionDouble(double value, int places) {
        // BigDecimal.valueOf reads the double's shortest decimal form, so 2.675 at two places
        // gives 2.68, not 2.67.
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}
