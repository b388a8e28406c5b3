/*
 * Answers the dialog 15 prompt to complete an incomplete card by dismissing the dialog and
 * starting binding for selectedCard. When the pay data manager asks for a password check, binding
 * waits for PwdPayCompleteCardPwdListener.onSucceed; otherwise it starts at once.
 */
package com.baidu.android.pay.ui;

import android.os.Bundle;
import android.view.View;

import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.PasswordUtil;

final class PwdPayCompleteCardClickListener
    implements View.OnClickListener {
    final PwdPayActivity activity;

    PwdPayCompleteCardClickListener(PwdPayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GlobalUtil.safeDismissDialog(activity, 15);
        if (PayDataManager.getInstance().needCheckPwd()) {
            PasswordUtil.getPassWordInstance().checkPwd(activity, new PwdPayCompleteCardPwdListener(this));
        } else {
            // Adds bind source 2 and the selected card to the extras, the same two values the
            // password listener adds on its path.
            Bundle bundle = activity.getIntent().getExtras();
            bundle.putInt("bind_base_from", 2);
            bundle.putSerializable("has_binded_card", activity.selectedCard);
            PwdPayActivity.launchBindFirst(activity, bundle);
        }
    }
}
