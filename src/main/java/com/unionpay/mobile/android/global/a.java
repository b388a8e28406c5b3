package com.unionpay.mobile.android.global;

/** Layout figures of the tip bubble. */
public final class a {

    /** The bubble text's left margin, in px. */
    public static int c = 10;
}
