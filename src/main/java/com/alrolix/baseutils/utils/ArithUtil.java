package com.alrolix.baseutils.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic without binary floating point error: 0.1 + 0.2 gives 0.3. Numbers enter
 * through their decimal string, so a Float 7.5f counts as 7.5. Strings must be numbers.
 */
public class ArithUtil {

    /** Digits kept after the point when a division does not say. */
    private static final int DEF_DIV_SCALE = 10;

    private static BigDecimal decimal(Object value) {
        return new BigDecimal(String.valueOf(value));
    }

    public static double add(Number v1, Number v2) {
        return decimal(v1).add(decimal(v2)).doubleValue();
    }

    public static double add(String v1, String v2) {
        return decimal(v1).add(decimal(v2)).doubleValue();
    }

    public static double mul(Number v1, Number v2) {
        return decimal(v1).multiply(decimal(v2)).doubleValue();
    }

    public static double div(Number v1, Number v2) {
        return div(v1, v2, DEF_DIV_SCALE);
    }

    /**
     * Rounds half up to scale digits, e.g. div(95, 60, 0) = 2. A zero divisor throws
     * ArithmeticException.
     */
    public static double div(Number v1, Number v2, int scale) {
        return decimal(v1).divide(decimal(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
