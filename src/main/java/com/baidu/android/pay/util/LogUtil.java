package com.baidu.android.pay.util;

import android.util.Log;

/**
 * Debug logging of the pay SDK. Every method only logs and never throws, whatever it is passed.
 */
public final class LogUtil {

    private static final String TAG = "PaySdk";

    private LogUtil() {
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        try {
            // String.valueOf turns a null tag or message into "null" rather than passing null on
            // to Log.
            Log.d(String.valueOf(tag), String.valueOf(msg));
        } catch (Throwable t) {
            // logging must never break the caller
        }
    }

    public static void d(String msg, Throwable tr) {
        try {
            Log.d(TAG, String.valueOf(msg), tr);
        } catch (Throwable t) {
            // logging must never break the caller
        }
    }

    public static void logd(String msg) {
        d(TAG, msg);
    }

    public static void logd(String tag, String msg) {
        d(tag, msg);
    }

    public static void w(String tag, String msg) {
        try {
            Log.w(String.valueOf(tag), String.valueOf(msg));
        } catch (Throwable t) {
            // logging must never break the caller
        }
    }

    public static void errord(String msg) {
        // The Throwable is null here, so Log.e writes the message alone.
        e(TAG, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        try {
            Log.e(String.valueOf(tag), String.valueOf(msg), tr);
        } catch (Throwable t) {
            // logging must never break the caller
        }
    }

    /**
     * Logs the method that called it.
     */
    public static void mark() {
        // trace[0] is mark itself, so trace[1] is its caller; "?" stands in when the trace is
        // shorter than two frames.
        StackTraceElement[] trace = new Throwable().getStackTrace();
        d(TAG, "mark: " + (trace.length > 1 ? trace[1] : "?"));
    }

    /**
     * Logs the call stack that led here.
     */
    public static void traces() {
        // The Throwable is never thrown; it only carries the current stack for Log.d to print.
        d("traces", new Throwable("traces"));
    }
}
