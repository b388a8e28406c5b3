/*
 * Starts binding a new card from the pay screen. When the pay data manager requires a password
 * check, binding is handed to PwdPayNewCardPwdListener, which runs it on success. Otherwise
 * bindNewCard is called at once.
 */
package com.baidu.android.pay.ui;

import android.view.View;

import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.util.PasswordUtil;

final class PwdPayNewCardClickListener implements View.OnClickListener {
    final PwdPayActivity activity;

    PwdPayNewCardClickListener(PwdPayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (PayDataManager.getInstance().needCheckPwd()) {
            PasswordUtil.getPassWordInstance().checkPwd(activity, new PwdPayNewCardPwdListener(this));
            return;
        } else {
            PwdPayActivity.bindNewCard(activity);
            return;
        }
    }
}
