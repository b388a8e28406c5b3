package com.baidu.android.pay.ui;

import android.view.View;

/**
 * Card area (bank_bg_layout) handler. It toggles between the list of bound cards and the single
 * selected card.
 */
final class PwdPayCardAreaClickListener
    implements View.OnClickListener {
    final PwdPayActivity activity;

    PwdPayCardAreaClickListener(PwdPayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // While only a single card is shown, a click expands the list and marks the current card.
        if (!activity.cardListShown) {
            activity.showCardList(activity.currentCardIndex);
            return;
        } else {
            // With the list open, a click here always collapses it, even on an incomplete card.
            // The card row handlers open dialog 15 in that case.
            activity.showSingleCard();
            return;
        }
    }
}
