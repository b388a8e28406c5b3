/*
 * Finishes a password change on PwdConfirmActivity. After dialog 1 is dismissed, a -57344 reply
 * tells the password utility the edit succeeded, shows a toast, sets RESULT_CODE_FINISH for the
 * caller and closes. Every other code reports the failure to the utility and then goes to the base
 * handler.
 */
package com.baidu.android.pay.ui;

import android.os.Message;

import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.PasswordUtil;

final class PwdEditHandler extends BaseActivityHandler {
    final PwdConfirmActivity activity;

    PwdEditHandler(PwdConfirmActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        GlobalUtil.safeDismissDialog(activity, 1);
        switch (message.what) {
            case -57344:
                PasswordUtil.getPassWordInstance().editPwdSucceed();
                activity.toast(ResourceUtil.getString(activity, "ebpay_modify_success"));
                activity.setResult(PwdSetActivity.RESULT_CODE_FINISH);
                activity.finish();
                break;
            default:
                PasswordUtil.getPassWordInstance().editPwdFail();
                super.handleMessage(message);
                break;
        }
    }
}
