/*
 * Opens the transaction records screen from a pay result and then reports the outcome to the
 * client. It acts only when the activity's status is 0 and the pay came from "pay_from_huafei" or
 * "pay_from_zhuanzhang". The report follows the same notify rule as PayResultClickListener.
 */
package com.baidu.android.pay.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

final class PayResultRecordsListener
    implements View.OnClickListener{
    final PayResultActivity activity;

    PayResultRecordsListener(PayResultActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.status != 0) {
            return;
        }
        if ("pay_from_huafei".equals(activity.mPayinfo.getPayFrom()) || "pay_from_zhuanzhang".equals(activity.mPayinfo.getPayFrom())) {
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            // Addresses the records activity by class name inside this app's own package.
            intent.setClassName(activity.getPackageName(), "com.baidu.wallet.ui.TransRecordsActivity");
            activity.startActivity(intent);
            if (activity.mPayContent == null || TextUtils.isEmpty(activity.mPayContent.notify)) {
                activity.callBackClientError(1, activity.mPayContent);
                return;
            } else {
                activity.callBackClientSuccess(activity.mPayContent);
                return;
            }
        }
        return;
    }
}
