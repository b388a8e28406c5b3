package cn.jpush.android;

import android.content.Context;

/** What the push SDK draws with and looks its resources up in. */
public final class AppResources {

    /** The icon of the push notifications: the platform's default app icon (the app has none of its own). */
    public static int iconResId = android.R.drawable.sym_def_app_icon;

    /** The application the SDK was started in (JPushInterface.init); its resources are looked up by name. */
    public static Context context;

    /**
     * Static state only. context stays null until JPushInterface.init runs, and resource look-ups
     * find nothing before then.
     */
    private AppResources() {
    }
}
