package cn.jpush.android.util;

public final class StringUtils {

    private StringUtils() {
    }

    /** True for null and for "". */
    public static boolean isEmpty(String s) {
        // Checks null first, so length() is never called on null.
        return s == null || s.length() == 0;
    }
}
