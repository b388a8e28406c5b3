/*
 * Runs bindNewCard for the originating activity once the password check succeeds. onFail is empty,
 * so a failed check starts nothing.
 */
package com.baidu.android.pay.ui;

import com.baidu.android.pay.util.PasswordUtil;

final class PwdPayNewCardPwdListener
    implements PasswordUtil.PwdListener {
    final PwdPayNewCardClickListener listener;

    PwdPayNewCardPwdListener(PwdPayNewCardClickListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public final void onSucceed() {
        PwdPayActivity.bindNewCard(listener.activity);
    }

    @Override
    public final void onFail() {
    }
}
