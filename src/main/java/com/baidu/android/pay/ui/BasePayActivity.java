/*
 * Adds payment-result querying to the payment screens. When a submission reply arrives,
 * queryPayResult builds a PayStateContent for the order and starts a QueryCountDownTimer with the
 * reply's order and bank numbers. The timer runs for timeoutMillis, or 20 seconds when that is not
 * positive. The static onPaySuccess and onPayFail take the activity as a parameter, dismiss dialog
 * 1, log statistics and open PayResultActivity with status 0 or 6, reusing resultExtras. payTimer,
 * payResultHandler and queryPending have package access, and onDestroy cancels the timer.
 */
package com.baidu.android.pay.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;

import com.baidu.android.pay.request.TransactionQuery;
import com.baidu.android.pay.model.FastPayResponse;
import com.baidu.android.pay.model.FastPayResult;
import com.baidu.android.pay.model.PayStateContent;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.util.PayStatisticsUtil;
import com.baidu.android.pay.util.StatServiceEvent;
import com.baidu.android.pay.view.CommonDialog;

public abstract class BasePayActivity extends BaseActivity {
    /**
     * 支付结果界面或卡密界面显示的支付结果的Key值
     */
    public static final String PAY_RESULT_CONTENT = "pay_result_content";

    /**
     * Created in queryPayResult on the first usable reply and reused after that.
     */
    BasePayHandler payResultHandler;

    /**
     * 查询支付结果的定时器
     */
    CountDownTimer payTimer;

    /**
     * 查询支付结果的Task
     */
    TransactionQuery payTask;

    /**
     * 支付响应的数据
     */
    Bundle resultExtras;

    /**
     * 查询的超时时间（毫秒），未设置时默认为20秒
     */
    long timeoutMillis = 0;

    /**
     * 支付结果界面中的支付信息
     */
    protected PayStateContent mPayContent;

    /**
     * 是否来自一键支付。
     */
    protected boolean isOneKeyPay = false;

    /**
     * True while a result query is in flight: the query timer sets it when it sends one and
     * BasePayHandler clears it on the reply.
     */
    boolean queryPending = false;

    /**
     * 初始化
     *
     * @param bundle
     */
    @Override
    protected boolean initData(Bundle bundle) {
        // The result of super.initData is ignored and this method always returns true. mPayContent
        // comes from the saved bundle when recreating, otherwise from the launch intent, and may
        // be null.
        super.initData(bundle);
        // 从bundle中取
        if (bundle != null) {
            mPayContent = (PayStateContent) bundle.getSerializable(PAY_RESULT_CONTENT);
        } else { // intent中取
            mPayContent =
                    (PayStateContent) getIntent().getSerializableExtra(PAY_RESULT_CONTENT);
        }
        return true;
    }

    /**
     * 根据判断支付方式查询支付结果
     *
     * @param msg
     */
    protected void queryPayResult(Message msg) {
        // The accept-success event is logged before the message is checked, so it is recorded even
        // when no query starts.
        if (isOneKeyPay) {
            PayStatisticsUtil.onEvent(this, StatServiceEvent.ONE_KEY_PAY_ACCEPT_SUCCESS, mSpNo);
        } else {
            PayStatisticsUtil.onEvent(this, StatServiceEvent.BIND_PAY_ACCEPT_SUCCESS, mSpNo);
        }
        // If msg, its data, the extra_pay_result response or its content is null, control ends at
        // the dismissal of dialog 1 with no timer started.
        if (msg != null) {
            // 提交成功后响应数据
            resultExtras = msg.getData();
            if (resultExtras != null) {
                FastPayResponse response =
                        (FastPayResponse) resultExtras.getSerializable("extra_pay_result");
                if (response != null) {
                    // 创建支付结果内容并开始查询支付结果
                    mPayContent = new PayStateContent();
                    mPayContent.order_no = mOrderNo;
                    if (payResultHandler == null) {
                        payResultHandler = new BasePayHandler(this);
                    }
                    FastPayResult result = response.content;
                    if (result != null) { // 使用FastPayResponse中的content
                        String orderNo = result.order_no;
                        String bankNo = result.bank_no;
                        // A non-positive timeoutMillis, including the default 0, becomes 20000 ms.
                        // For example, timeoutMillis 5000 gives a 5-second timer.
                        long timeout = timeoutMillis > 0 ? timeoutMillis : 20000;
                        // The timer gets the reply's order and bank numbers, while mPayContent
                        // keeps mOrderNo.
                        payTimer = new QueryCountDownTimer(this, timeout, orderNo, bankNo);
                        payTimer.start();
                        // Returning here skips the dismissal below, so dialog 1 is left as it is.
                        return;
                    }
                }
            }
        }
        // 无法正常跳转支付结果页面
        GlobalUtil.safeDismissDialog(this, 1);
    }

    /**
     * 支付成功，显示支付结果页面
     */
    static void onPaySuccess(BasePayActivity activity) {
        // Ends the pay timing event, dismisses dialog 1, stores mPayContent with status 0 and
        // opens PayResultActivity with request code 0. The timer is cancelled only after that
        // start call.
        PayStatisticsUtil.onEventEnd(activity, StatServiceEvent.TIME_PAY, activity.mSpNo);
        LogUtil.mark();
        GlobalUtil.safeDismissDialog(activity, 1);
        if (activity.isOneKeyPay) {
            PayStatisticsUtil.onEvent(activity, StatServiceEvent.ONE_KEY_PAY_SUCCESS, activity.mSpNo);
        } else {
            PayStatisticsUtil.onEvent(activity, StatServiceEvent.BIND_PAY_SUCCESS, activity.mSpNo);
        }
        // resultExtras is null when no reply bundle was stored, and a fresh bundle is used.
        // Otherwise the reply bundle is reused and still holds its extra_pay_result.
        if (activity.resultExtras == null) {
            activity.resultExtras = new Bundle();
        }
        activity.resultExtras.putSerializable(PAY_RESULT_CONTENT, activity.mPayContent);
        activity.resultExtras.putInt(PayResultActivity.PAY_STATUS, 0);
        activity.startActivityForResultWithExtras(activity.resultExtras, PayResultActivity.class, 0);
        // payTimer is null when no query was started.
        if (activity.payTimer != null) {
            activity.payTimer.cancel();
        }
    }

    /**
     * 支付失败，显示带错误信息的支付结果页面
     */
    static void onPayFail(BasePayActivity activity, String errorMsg, String statValue) {
        // Logs statValue rather than mSpNo, and sends status 6 with errorMsg to PayResultActivity.
        PayStatisticsUtil.onEventEnd(activity, StatServiceEvent.TIME_PAY, activity.mSpNo);
        GlobalUtil.safeDismissDialog(activity, 1);
        if (activity.isOneKeyPay) {
            PayStatisticsUtil.onEvent(activity, StatServiceEvent.ONE_KEY_PAY_FAIL, statValue);
        } else {
            PayStatisticsUtil.onEvent(activity, StatServiceEvent.BIND_PAY_FAIL, statValue);
        }
        LogUtil.logd("errorStr");
        if (activity.resultExtras == null) {
            activity.resultExtras = new Bundle();
        }
        activity.resultExtras.putSerializable(PAY_RESULT_CONTENT, activity.mPayContent);
        activity.resultExtras.putInt(PayResultActivity.PAY_STATUS, 6);
        activity.resultExtras.putString(PayResultActivity.PAY_ERROR_STR, errorMsg);
        activity.startActivityForResultWithExtras(activity.resultExtras, PayResultActivity.class, 0);
    }

    /**
     * 已受理时弹出的提示框
     *
     * @param id
     * @param dialog
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Fills id 22 with a single confirm button and then always calls super. BaseActivity does
        // not list 22, so it reaches that class's default branch; for every other id only super
        // does the work.
        switch (id) {
        //已受理
        case 22:
            CommonDialog acceptDialog = (CommonDialog) dialog;
            acceptDialog.setMessage(ResourceUtil.getStringByName(this, "ebpay_accept"));
            acceptDialog.setCanceledOnTouchOutside(false);
            acceptDialog.setPositiveButton(
                    ResourceUtil.getResId(this, "string", "ebpay_confirm"),
                    new AcceptConfirmListener(this));
            acceptDialog.hideNegativeButton();
            break;
        default:
            break;
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved only when non-null, before BaseActivity adds its own keys.
        if (mPayContent != null) {
            outState.putSerializable(PAY_RESULT_CONTENT, mPayContent);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Cancels a running query timer so its callbacks stop along with the activity.
        if (payTimer != null) {
            payTimer.cancel();
        }
        super.onDestroy();
    }
}
