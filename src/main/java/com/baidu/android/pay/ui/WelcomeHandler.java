/*
 * Handles the reply to the welcome screen's user-info request. A success records a create-order
 * statistic with mSpNo and loads the user data from the message bundle. Each failure shows a toast
 * and ends the flow through an error or cancel callback to the client.
 */
package com.baidu.android.pay.ui;

import android.os.Message;
import android.text.TextUtils;

import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.Account;
import com.baidu.android.pay.util.PayStatisticsUtil;
import com.baidu.android.pay.util.StatServiceEvent;

final class WelcomeHandler extends BaseActivityHandler {
    final WelcomeActivity welcomeActivity;

    WelcomeHandler(final WelcomeActivity activity) {
        super(activity);
        welcomeActivity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        // No case calls super.handleMessage, so none of BaseActivityHandler's dialogs appear for
        // these replies.
        switch (msg.what) {
        case -57347:
            welcomeActivity.toast(ResourceUtil.getString(welcomeActivity, "ebpay_not_login"));
            Account account = Account.getInstance(welcomeActivity);
            // The account is logged out before the error callback with code 4 is reported.
            account.logout();
            welcomeActivity.callBackClientError(4, null);
            break;
        case -57346:
            welcomeActivity.toast(ResourceUtil.getString(welcomeActivity, "ebpay_no_network"));
            welcomeActivity.callBackClientCancel();
            break;
        case -57344:
            PayStatisticsUtil.onEvent(welcomeActivity, StatServiceEvent.CREATE_ORDER, welcomeActivity.mSpNo);   
            // A false result from setUserInfoData cancels the flow, while true leaves the screen
            // to continue.
            if (!welcomeActivity.setUserInfoData(msg.getData())) {
                welcomeActivity.callBackClientCancel();
            }
            break;
        default:
            String tip = "";
            if ((null != msg.obj) && (msg.obj instanceof String)) {
                tip = (String) msg.obj;
            }
            // A null, non-String or empty obj falls back to the ebpay_get_userinfo_error text
            // before the flow is cancelled.
            if (TextUtils.isEmpty(tip)) {
                tip = ResourceUtil.getString(welcomeActivity, "ebpay_get_userinfo_error");
            }
            welcomeActivity.toast(tip);
            welcomeActivity.callBackClientCancel();
            break;
        }
    }
}
