package com.unionpay.mobile.android.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/** The tip bubble's images. */
public final class c {

    private final Context context;

    private c(Context context) {
        this.context = context;
    }

    public static c a(Context context) {
        return new c(context);
    }

    /** The drawable with this id, or null when there is none. */
    public final Drawable a(int id) {
        try {
            return context.getResources().getDrawable(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
