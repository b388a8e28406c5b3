package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * Handler for the top row of the open card list, with the same behaviour as the single card row.
 * It opens the card list, or asks to complete an incomplete current card through dialog 15, or
 * collapses the list.
 */
final class PwdPayListHeadClickListener implements View.OnClickListener {
    final PwdPayActivity activity;

    PwdPayListHeadClickListener(PwdPayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (!activity.cardListShown) {
            activity.showCardList(activity.currentCardIndex);
            return;
        } else {
            // While the list is open, currentCardIndex must be a valid index into bondCards.
            if (!activity.bondCards[activity.currentCardIndex].isCompled()) {
                // Set before dialog 15 opens, so completion uses this card.
                activity.selectedCard = activity.bondCards[activity.currentCardIndex];
                // The empty message keeps the dialog text that is already set.
                GlobalUtil.safeShowDialog(activity, 15, "");
                return;
            } else {
                activity.showSingleCard();
                // The button text is refreshed only after collapsing onto a complete card.
                activity.setPayButtonText();
                return;
            }
        }
    }
}
