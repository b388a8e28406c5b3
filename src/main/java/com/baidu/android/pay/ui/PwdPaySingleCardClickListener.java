package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * Handler for the single card row. The first click opens the card list. A later click either
 * asks to complete the current card or collapses the list.
 */
final class PwdPaySingleCardClickListener implements View.OnClickListener {
    final PwdPayActivity activity;

    PwdPaySingleCardClickListener(PwdPayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // These branches match PwdPayListHeadClickListener one for one, so a change in one needs
        // the same change in the other.
        if (!activity.cardListShown) {
            activity.showCardList(activity.currentCardIndex);
            return;
        } else {
            // An incomplete current card opens completion dialog 15 instead of collapsing the
            // list. The button text stays unchanged in that case.
            if (!activity.bondCards[activity.currentCardIndex].isCompled()) {
                // Recorded before dialog 15 opens, so completion uses this card.
                activity.selectedCard = activity.bondCards[activity.currentCardIndex];
                GlobalUtil.safeShowDialog(activity, 15, "");
                return;
            } else {
                activity.showSingleCard();
                activity.setPayButtonText();
                return;
            }
        }
    }
}
