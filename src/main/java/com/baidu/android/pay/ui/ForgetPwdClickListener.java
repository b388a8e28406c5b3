/*
 * Starts the forget-password flow with bind_base_from 3 in a fresh Bundle, so none of the current
 * screen's extras go along.
 */
package com.baidu.android.pay.ui;

import android.os.Bundle;
import android.view.View;

import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.DirectPayPay;

/**
 * 忘记密码：进入找回密码的绑卡流程（来源3）。用户有已绑定的卡时先选出要验证的卡。
 */
final class ForgetPwdClickListener implements View.OnClickListener {
    final BaseActivity activity;

    ForgetPwdClickListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        Bundle extras = new Bundle();
        extras.putInt("bind_base_from", 3);
        DirectPayPay pay = PayDataManager.getInstance().getPay();
        // A null pay, easypay or card array, or an empty array, counts as no cards, and the flow
        // then starts at BindFirstActivity to bind a card from scratch.
        boolean hasCards = pay != null && pay.easypay != null && pay.easypay.bind_card_arr != null
                && pay.easypay.bind_card_arr.length > 0;
        activity.startActivityWithExtras(extras,
                hasCards ? SelectBindCardActivity.class : BindFirstActivity.class);
    }
}
