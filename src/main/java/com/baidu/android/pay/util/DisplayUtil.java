/*
 * Converts dp to pixels using the screen density, adding 0.5 before truncation so the result
 * rounds.
 */
package com.baidu.android.pay.util;

import android.content.Context;

public final class DisplayUtil {

    private DisplayUtil() {
    }

    /** Density-independent pixels to pixels, rounded. */
    public static int dip2px(Context context, float dp) {
        // For example, 9 dp at density 1.5 gives 13.5 + 0.5 = 14.0, which becomes 14.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
