/*
 * Continues the flow after the pay password has been set; the password itself is not passed on to
 * the bind calls.
 */
package com.baidu.android.pay.ui;

import com.baidu.android.pay.util.PasswordUtil;

/**
 * 设置支付密码的结果：密码设好后按绑卡来源绑卡、绑卡并支付或补全并支付；找回密码到此结束
 */
final class BindThirdSetPwdCallback implements PasswordUtil.PwdListener {
    final BindThirdActivity activity;

    BindThirdSetPwdCallback(final BindThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSucceed() {
        // Empty pwd and seed go out for every source; source 3 (the forget-password path) and any
        // unknown source end in bindSuccess.
        switch (activity.mBindInfo.getmBindFrom()) {
        case 0:
            activity.bindCardPay("", "");
            break;
        case 1:
            activity.bindCard("", "");
            break;
        case 2:
            activity.completeCardPay("", "");
            break;
        default:
            activity.bindSuccess();
            break;
        }
    }

    /**
     * A failed set leaves the screen as it is.
     */
    @Override
    public final void onFail() {
    }
}
