/*
 * Records pay-screen events, timed event starts and ends, and page resume and pause as debug log
 * lines under the PayStat tag through LogUtil.d. The context arguments are never used.
 */
package com.baidu.android.pay.util;

import android.content.Context;

/**
 * Usage statistics of the pay screens. There is no statistics service here: events are logged.
 */
public final class PayStatisticsUtil {

    private static final String TAG = "PayStat";

    private PayStatisticsUtil() {
    }

    public static void onEvent(Context context, String event, String label) {
        // String concatenation writes a null event or label as the text null.
        LogUtil.d(TAG, "event " + event + " " + label);
    }

    public static void onEventStart(Context context, String event) {
        // Without a label the line ends in an empty label, so it has a trailing space, as in
        // "start pay ".
        onEventStart(context, event, "");
    }

    public static void onEventStart(Context context, String event, String label) {
        LogUtil.d(TAG, "start " + event + " " + label);
    }

    public static void onEventEnd(Context context, String event) {
        onEventEnd(context, event, "");
    }

    public static void onEventEnd(Context context, String event, String label) {
        LogUtil.d(TAG, "end " + event + " " + label);
    }

    public static void onResume(Context context, String page) {
        LogUtil.d(TAG, "resume " + page);
    }

    public static void onPause(Context context, String page) {
        LogUtil.d(TAG, "pause " + page);
    }
}
