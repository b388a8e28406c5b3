package com.unionpay.mobile.android.ui;

import android.view.View;

/**
 * Feeds the tip bubble's content to its popup (TipBubblePopup). The content is built here, when the bubble is made,
 * so that the text view exists before the first show.
 */
final class TipBubbleContent {

    final View content;

    TipBubbleContent(TipBubble bubble) {
        // The platform's close icon is asked for first; ic_delete is used only if this id yields
        // no drawable.
        content = TipBubble.buildContentView(bubble, android.R.drawable.ic_menu_close_clear_cancel);
    }
}
