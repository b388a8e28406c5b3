package com.bridetra.platform.ui.util;

/**
 * Tells a numeric discount such as "9" or "8.5" from discount text.
 */
public class DiscountUtil {

    public static boolean isNumber(String text) {
        // The whole string must match, so "9.5" counts as numeric while ".5", "9." and "送10%" do
        // not; null throws.
        return text.matches("\\d+(\\.\\d+)?");
    }
}
