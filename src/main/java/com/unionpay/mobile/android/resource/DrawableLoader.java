package com.unionpay.mobile.android.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** The tip bubble's images. */
public final class DrawableLoader {

    private final Context context;

    /**
     * Private, so instances come only from from(), which makes a new loader for each call.
     */
    private DrawableLoader(Context context) {
        this.context = context;
    }

    public static DrawableLoader from(Context context) {
        return new DrawableLoader(context);
    }

    /** The drawable with this id, or null when there is none. */
    public final Drawable getDrawable(int id) {
        try {
            // An unknown id throws NotFoundException, which is turned into null here.
            return context.getResources().getDrawable(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
