package com.baidu.android.pay.resource;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks the SDK's resources up by name; the SDK uses no generated R class.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    /**
     * The id of the resource of that type ("layout", "id", "string", ...) and name, or 0.
     */
    public static int getResId(Context context, String type, String name) {
        // Resolved in the context's own package. getIdentifier gives 0 for an unknown name.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceId(Context context, String type, String name) {
        return getResId(context, type, name);
    }

    /**
     * The text of the string resource with that name, or "" when there is none.
     */
    public static String getString(Context context, String name) {
        int id = getResId(context, "string", name);
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * Only forwards to getString, as getStringByName also does.
     */
    public static String getStringValue(Context context, String name) {
        return getString(context, name);
    }

    public static String getStringByName(Context context, String name) {
        return getString(context, name);
    }

    /**
     * The colour value of the colour resource with that name.
     */
    @SuppressWarnings("deprecation")
    public static int getColor(Context context, String name) {
        // Unlike getString, this has no fallback. An unknown name passes id 0 straight on to
        // getColor.
        return context.getResources().getColor(getResId(context, "color", name));
    }

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(Context context, String name) {
        return context.getResources().getDrawable(getResId(context, "drawable", name));
    }
}
