package com.baidu.android.pay.util;

import com.baidu.android.pay.cache.exception.CacheException;

/**
 * Checks of the user's input and of server errors.
 */
public final class CheckUtils {

    /**
     * One weight for each of the first 17 digits, by position.
     */
    private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
    /**
     * Indexed by the weighted sum mod 11.
     */
    private static final String ID_CHECK_CHARS = "10X98765432";

    private CheckUtils() {
    }

    /**
     * Server codes 5000-5999 end the payment (5003, not logged in, is handled before this check).
     */
    public static boolean isShowExitDialog(CacheException e) {
        int code = e.getErrorCode();
        // Both ends are inclusive.
        return code >= 5000 && code <= 5999;
    }

    /**
     * A holder name: 2 to 20 letters of any script, with '·', '.' or spaces between them.
     */
    public static boolean isUserNameAvailable(String name) {
        // Separators can neither start nor end the name, but several may follow each other in the
        // middle.
        return name != null && name.matches("\\p{L}[\\p{L}·. ]{0,18}\\p{L}");
    }

    /**
     * A resident ID number: 15 digits, or 17 digits and a matching check character (digit or X).
     */
    public static boolean isIDcardAvailable(String id) {
        if (id == null) {
            return false;
        }
        // A 15-digit number is accepted without any check character test.
        if (id.matches("\\d{15}")) {
            return true;
        }
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // Example: a weighted sum of 189 gives 189 % 11 = 2, so the last character must be X.
        // Lowercase x is also accepted.
        return Character.toUpperCase(id.charAt(17)) == ID_CHECK_CHARS.charAt(sum % 11);
    }

    /**
     * A mobile number: 11 digits starting with 1.
     */
    public static boolean isMobileAvailable(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /**
     * The CVV2 on the back of a credit card: 3 digits.
     */
    public static boolean isBandCardEndAvailable(String cvv2) {
        return cvv2 != null && cvv2.matches("\\d{3}");
    }

    /**
     * An SMS verification code: 6 digits.
     */
    public static boolean isVodeAvailable(String code) {
        return code != null && code.matches("\\d{6}");
    }
}
