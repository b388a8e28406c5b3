/*
 * Turns resource names into ids at run time through Resources.getIdentifier, searching the calling
 * context's own package. Each public method fixes the resource type (layout, id, string or
 * drawable) and passes the name on to the single private lookup.
 */
package com.bridetra.platform.util;

import android.content.Context;

/**
 * Looks the SDK's resources up by name in the context's package; an unknown name gives 0.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
