package com.unionpay.mobile.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/** The tip bubble's popup: as wide as the screen, shown half a text line below its anchor. */
final class TipBubblePopup {

    private final PopupWindow popup;
    private final int gap;

    TipBubblePopup(int textHeight, TipBubbleContent content) {
        popup = new PopupWindow(content.content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Integer half of the text height: 15 gives 7, and a height of 0 gives no gap.
        gap = textHeight / 2;
    }

    final PopupWindow getPopupWindow() {
        return popup;
    }

    final void showBelow(View anchor) {
        // No horizontal shift, so the popup's left edge lines up with the anchor's.
        popup.showAsDropDown(anchor, 0, gap);
    }
}
