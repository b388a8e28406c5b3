package com.example.anenativelib;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Helpers for the push extension.
 */
public class ExampleUtil {

    /** The app's version name, for the toast InitJPushFunction shows; "" when it cannot be read. */
    public static String GetVersion(Context context) {
        try {
            // Flag 0 asks for no extra package details; versionName itself may still be null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
