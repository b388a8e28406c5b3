/*
 * Handles the card-lookup reply on the first bind screen. Progress dialog 1 is dismissed for every
 * message. On success, the typed card number, the card info and its type go into the shared
 * mBindInfo and the flow moves on; a refusal shows dialog 3, and other codes go to
 * BaseActivityHandler.
 */
package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.android.pay.model.GetCardInfo;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.GlobalUtil;

/**
 * 卡号查询（BindCardRequest）的回调：按卡类型进入储蓄卡或信用卡的第二步
 */
@SuppressLint("HandlerLeak")
final class BindFirstResultCallback extends BaseActivityHandler {
    final BindFirstActivity activity;

    BindFirstResultCallback(final BindFirstActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        GlobalUtil.safeDismissDialog(activity, 1);
        switch (msg.what) {
        case -57344:
            // A success message must carry a GetCardInfo with a non-null card_info under
            // extra_pay_result.
            GetCardInfo info = (GetCardInfo) msg.getData().getSerializable("extra_pay_result");
            // 1 信用卡, 2 储蓄卡
            int kind = info.card_info.card_type;
            activity.mBindInfo.setmBankCard(activity.mCardNoText);
            activity.mBindInfo.setmBankInfo(info);
            activity.mBindInfo.setBankType(kind);
            // Only type 2 goes to the debit screen; type 1 and any other value go to the credit
            // screen.
            activity.startNextStep(kind == 2 ? BindSecondActivity.class : BindSecondCreditAcitvity.class);
            break;
        case -57345:
            // The server refuses a card this flow cannot use: the dialog offers the supported-card list.
            activity.mDialogMsg = TextUtils.isEmpty((String) msg.obj)
                    ? ResourceUtil.getString(activity, "ebpay_req_fail") : (String) msg.obj;
            GlobalUtil.safeShowDialog(activity, 3, "");
            break;
        default:
            super.handleMessage(msg);
            break;
        }
    }
}
