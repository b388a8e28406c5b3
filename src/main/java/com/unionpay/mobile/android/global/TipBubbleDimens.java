package com.unionpay.mobile.android.global;

/** Layout figures of the tip bubble. */
public final class TipBubbleDimens {

    /** The bubble text's left margin, in px. */
    public static int textLeftMargin = 10;
}
