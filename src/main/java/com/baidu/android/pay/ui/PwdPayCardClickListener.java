/*
 * Handles a tap on one row of the bound card list, whose view tag must hold that card's index as
 * an Integer. An incomplete card is stored as selectedCard and dialog 15 is shown. A complete card
 * becomes the current one, the list collapses and the pay button text is updated.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;

final class PwdPayCardClickListener implements View.OnClickListener {
    final PwdPayActivity activity;

    PwdPayCardClickListener(PwdPayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int index = ((Integer) view.getTag()).intValue();
        if (!activity.bondCards[index].isCompled()) {
            activity.selectedCard = activity.bondCards[index];
            GlobalUtil.safeShowDialog(activity, 15, "");
            return;
        } else {
            activity.currentCardIndex = index;
            activity.showSingleCard();
            activity.setPayButtonText();
            return;
        }
    }
}
