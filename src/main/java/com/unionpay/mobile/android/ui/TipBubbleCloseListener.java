package com.unionpay.mobile.android.ui;

import android.view.View;

/** The tip bubble's close button: it dismisses the bubble. */
final class TipBubbleCloseListener implements View.OnClickListener {

    private final TipBubble bubble;

    TipBubbleCloseListener(TipBubble bubble) {
        this.bubble = bubble;
    }

    @Override
    public void onClick(View v) {
        // The same as calling dismiss directly; a bubble that is already closed is left as it is.
        bubble.dismiss();
    }
}
