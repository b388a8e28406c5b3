/*
 * Shared base for the bind-card steps. initData reads the BindFastInfo from the saved state or the
 * launching intent under "deliver_bind_info" and derives mRealPay from its bind source;
 * onSaveInstanceState and startNextStep write it back under the same key, so every step and every
 * restart sees the same data. initView always loads the base layout, whose content area subclasses
 * fill through addContentView. The SMS countdown lives in smsCountdown and a delayed message 1024
 * on smsHandler; startMessageCode starts it, and endSmsSend or onDestroy stop it. The three bind
 * submits share submitBind and differ only in the service and the handler that reads the reply.
 */
package com.baidu.android.pay.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.android.pay.data.BindFastInfo;
import com.baidu.android.pay.request.BindPayRequest;
import com.baidu.android.pay.request.BindSubmitRequest;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.view.CommonDialog;
import com.baidu.android.pay.view.TipDialog;

import java.io.Serializable;

/**
 * Base of the bind-card screens: a title bar, a content area filled by addContentView and a pay
 * button; sends the card SMS with its resend countdown, and binds, binds and pays, or completes
 * a bound card and pays.
 */
public abstract class AbstractPayActivity extends BasePayActivity {

    /** 短信重发倒计时（秒） */
    static final int SMS_COUNTDOWN = 60;

    /** 绑卡过程中各步骤共用的信息 */
    protected BindFastInfo mBindInfo;

    /** 支付按钮 */
    protected View mPayBtn;

    /** 短信重发剩余秒数，0表示可以发送 */
    int smsCountdown = 0;

    /** 短信发送结果和倒计时消息（1024）的Handler */
    Handler smsHandler = new AbstractPaySmsHandler(this);

    /** 是否真实支付（带订单信息） */
    protected boolean mRealPay = false;

    private ViewGroup mContent;

    @Override
    protected boolean initData(Bundle bundle) {
        super.initData(bundle);
        // A saved bundle wins over the intent, so after a restart the state saved in
        // onSaveInstanceState is used, not the info the step was started with.
        Serializable s = bundle != null ? bundle.getSerializable("deliver_bind_info")
                : getIntent().getSerializableExtra("deliver_bind_info");
        // A screen that made its own mBindInfo keeps it when no bind info was handed over.
        if (s instanceof BindFastInfo) {
            mBindInfo = (BindFastInfo) s;
        }
        if (mBindInfo != null) {
            // Sources 0 and 2 (bind and pay, complete and pay, as BindThirdSetPwdCallback shows)
            // carry the order; any other source, or no bind info at all, leaves mRealPay false,
            // and submitBind then sends empty order fields.
            mRealPay = mBindInfo.getmBindFrom() == 0 || mBindInfo.getmBindFrom() == 2;
        }
        return true;
    }

    @Override
    protected void initView(String layoutName) {
        // The layoutName argument is not used; every subclass gets the base layout and adds its
        // own part with addContentView.
        super.initView("ebpay_layout_base_pay");
        mPayBtn = findViewById(ResourceUtil.getResId(this, "id", "ebpay_pay_btn"));
        mContent = (ViewGroup) findViewById(ResourceUtil.getResId(this, "id", "ebpay_content"));
    }

    /**
     * 把布局加到内容区域中
     */
    protected void addContentView(int layoutResId) {
        // attachToRoot true adds the inflated views straight into mContent; initView must have run
        // first, or mContent is null.
        getLayoutInflater().inflate(layoutResId, mContent, true);
    }

    /**
     * The default accepts any form; NextClickListener calls doPay only when this returns true.
     */
    protected boolean isFormValid() {
        return true;
    }

    protected void doPay() {
    }

    protected void bindSuccess() {
    }

    public abstract void sendSmsStart();

    public abstract void changeSmsText(String text);

    public abstract void sendSmsEnd(boolean success, boolean voice);

    protected abstract void verifySmsError(String errorMsg);

    /**
     * 支付密码错误
     */
    protected void passError(String errorMsg) {
        // Falls back to the "ebpya_password_wrong" string when the server sends no text; if that
        // resource is missing, ResourceUtil.getString gives "" and the toast is empty.
        showToast(TextUtils.isEmpty(errorMsg) ? ResourceUtil.getString(this, "ebpya_password_wrong")
                : errorMsg);
    }

    boolean canSend() {
        // A negative count also counts as ready, not just 0.
        return smsCountdown <= 0;
    }

    /**
     * 发送绑卡短信（参数顺序同BindSubmitRequest.submit）并开始倒计时
     */
    void getMessageCode(String cardNo, String cardType, String cvv, String validDate,
            String trueName, String phone, String idCard, String channelNo, String bindType,
            String debitOnly, String orderNo, String spNo, String price) {
        // The countdown starts before the request goes out, so the resend button is locked while
        // the request is still in flight.
        startMessageCode();
        new BindSubmitRequest(this).submit(cardNo, cardType, cvv, validDate, trueName, phone,
                idCard, channelNo, bindType, debitOnly, orderNo, spNo, price, smsHandler);
    }

    /**
     * 开始短信重发倒计时。进入第三步时短信已由第二步的提交发出，所以这里只计时。
     */
    void startMessageCode() {
        sendSmsStart();
        // Example: with SMS_COUNTDOWN 60, the label is formatted with 60 and one message 1024 is
        // posted for a second later.
        smsCountdown = SMS_COUNTDOWN;
        changeSmsText(getString(ResourceUtil.getResId(this, "string", "ebpay_resend_lable"),
                smsCountdown));
        smsHandler.sendEmptyMessageDelayed(1024, 1000L);
    }

    /**
     * 结束短信倒计时
     */
    void endSmsSend() {
        // Removing the pending 1024 message stops the next tick; resetting to 0 makes canSend true
        // again.
        smsHandler.removeMessages(1024);
        smsCountdown = 0;
        sendSmsEnd(false, false);
    }

    /**
     * 进入绑卡的下一步，带上绑卡信息
     */
    final void startNextStep(Class<?> next) {
        // The extras this step was started with are reused, so they go on to the next step, with
        // the bind info replaced under the same key.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        extras.putSerializable("deliver_bind_info", mBindInfo);
        startActivityForResultWithExtras(extras, next, 0);
    }

    /**
     * 绑卡
     */
    void bindCard(String pwd, String seed) {
        // Bind-only replies go to AbstractPayHandler, while the two paying variants use
        // AbstractPayResultHandler.
        submitBind(BindPayRequest.BIND, pwd, seed, new AbstractPayHandler(this));
    }

    /**
     * 绑卡并支付
     */
    void bindCardPay(String pwd, String seed) {
        submitBind(BindPayRequest.BIND_PAY, pwd, seed, new AbstractPayResultHandler(this));
    }

    /**
     * 补全已绑卡信息并支付
     */
    void completeCardPay(String pwd, String seed) {
        submitBind(BindPayRequest.COMPLETE_PAY, pwd, seed,
                new AbstractPayResultHandler(this));
    }

    private void submitBind(String service, String pwd, String seed, Handler handler) {
        // Dialog 1 is the progress dialog that the response callbacks dismiss as their first step.
        GlobalUtil.safeShowDialog(this, 1, ResourceUtil.getString(this, "ebpay_safe_handle"));
        // Order number, merchant number and price are sent only for a real pay; otherwise each
        // goes as an empty string.
        new BindPayRequest(this).submit(service, mBindInfo, pwd, seed, mRealPay ? mOrderNo : "",
                mRealPay ? mSpNo : "", mRealPay ? mPrice : "", handler);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // The date and CVV2 help (id 2) is a tip with a title and a picture.
        if (id == 2) {
            return new TipDialog(this);
        }
        return super.onCreateDialog(id);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
        case 3:
            // Dialog 3 becomes a one-button message: the text comes from mDialogMsg, which the
            // caller sets before showing it, a touch outside does not close it, and its confirm
            // button only dismisses it.
            CommonDialog msgDialog = (CommonDialog) dialog;
            msgDialog.setMessage(mDialogMsg);
            msgDialog.setCanceledOnTouchOutside(false);
            msgDialog.setPositiveButton(ResourceUtil.getResId(this, "string", "ebpay_confirm"),
                    new ConfirmClickListener(this));
            msgDialog.hideNegativeButton();
            break;
        case 13:
            ((TipDialog) dialog).setMessage(mDialogMsg);
            break;
        default:
            super.onPrepareDialog(id, dialog);
            break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same key initData reads, so a recreated step gets its bind info back.
        outState.putSerializable("deliver_bind_info", mBindInfo);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Drops a pending tick, so no countdown message reaches a destroyed screen.
        smsHandler.removeMessages(1024);
        super.onDestroy();
    }
}
