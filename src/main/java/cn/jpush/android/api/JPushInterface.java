package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.AppResources;
import cn.jpush.android.location.LocationReporter;
import cn.jpush.android.util.DebugLog;

/** The push SDK's start: the host calls init once with its application context. */
public final class JPushInterface {

    private JPushInterface() {
    }

    /** Turns the SDK's debug and verbose log lines on or off. */
    public static void setDebugMode(boolean debug) {
        DebugLog.setDebugMode(debug);
    }

    /** Keeps the application for resource look-ups and starts the location reporter. */
    public static void init(Context context) {
        // The application context is kept, not the caller's, so the static field never holds an
        // Activity after it ends.
        AppResources.context = context.getApplicationContext();
        new LocationReporter(context.getApplicationContext()).start();
    }
}
