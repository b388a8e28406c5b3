package com.baidu.android.pay.ui;

import android.view.View;

/**
 * Next button handler. It toggles between the list of bound cards and the single selected card.
 */
final class PwdPayNextClickListener
    implements android.view.View.OnClickListener {
    final PwdPayActivity activity;

    PwdPayNextClickListener(PwdPayActivity pwdpayactivity) {
        super();
        activity = pwdpayactivity;
    }

    @Override
    public final void onClick(View view) {
        // While only a single card is shown, a click expands the list and marks the current card.
        if (!activity.cardListShown) {
            activity.setBindingCards(activity.currentCardIndex);
            return;
        } else {
            activity.showSingleCard();
            return;
        }
    }
}
