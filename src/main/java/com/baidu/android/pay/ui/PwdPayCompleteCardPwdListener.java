/*
 * Resumes card completion after a password check passes. It reads selectedCard from the activity
 * through the click listener at that moment, not at the time of the click. onFail is empty, so a
 * failed check never starts binding.
 */
package com.baidu.android.pay.ui;

import android.os.Bundle;

import com.baidu.android.pay.util.PasswordUtil;

final class PwdPayCompleteCardPwdListener
    implements PasswordUtil.PwdListener {
    final PwdPayCompleteCardClickListener listener;

    PwdPayCompleteCardPwdListener(PwdPayCompleteCardClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void onSucceed() {
        Bundle bundle = listener.activity.getIntent().getExtras();
        bundle.putInt("bind_base_from", 2);
        bundle.putSerializable("has_binded_card", listener.activity.selectedCard);
        PwdPayActivity.launchBindFirst(listener.activity, bundle);
    }

    @Override
    public final void onFail() {
    }
}
