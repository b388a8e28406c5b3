package com.unionpay.mobile.android.ui;

import android.view.View;

/** The tip bubble's close button: it dismisses the bubble. */
final class c implements View.OnClickListener {

    private final TipBubble bubble;

    c(TipBubble bubble) {
        this.bubble = bubble;
    }

    @Override
    public void onClick(View v) {
        bubble.a();
    }
}
