package cn.jpush.android.util;

import android.util.Log;

/**
 * The push SDK's log. Callers build their message text and drop it, so a line tells where it was
 * written: the calling class, method and line. Debug and verbose lines are written only in debug mode
 * (JPushInterface.setDebugMode); warnings, errors and exceptions always.
 */
public final class DebugLog {

    private static final String TAG = "PushSDK";

    /**
     * Off by default: until setDebugMode(true), only warnings, errors and exceptions are written.
     */
    private static boolean debugMode;

    private DebugLog() {
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static void verbose() {
        if (debugMode) {
            write(Log.VERBOSE);
        }
    }

    public static void debug() {
        if (debugMode) {
            write(Log.DEBUG);
        }
    }

    public static void error() {
        write(Log.ERROR);
    }

    public static void exception() {
        write(Log.ERROR);
    }

    public static void logVerbose() {
        verbose();
    }

    public static void logDebug() {
        debug();
    }

    public static void logWarning() {
        write(Log.WARN);
    }

    public static void logError() {
        error();
    }

    public static void logException() {
        exception();
    }

    // Names the first caller outside this class.
    private static void write(int priority) {
        // Skips every DebugLog frame (e.g. logDebug, then debug, then write) to name the first
        // outside caller. Nothing is written if no such frame exists.
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (!element.getClassName().equals(DebugLog.class.getName())) {
                Log.println(priority, TAG, element.getClassName() + "." + element.getMethodName()
                        + ":" + element.getLineNumber());
                return;
            }
        }
    }
}
