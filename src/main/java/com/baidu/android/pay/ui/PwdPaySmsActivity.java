/*
 * Runs an SMS verification step for a password payment. It takes the pay password and a bound card
 * from intent extras, asks for an SMS code as soon as it is created, and pays with the password,
 * the typed code and smsToken. requestSmsCode restarts a countdown timer and sends a bind-submit
 * request handled by PwdPaySmsHandler. When mValid is set, a content observer fills the code box
 * from incoming SMS; onDestroy unregisters that observer and cancels the timer. A RESULT_FLOW_DONE
 * returned for request 0 is passed back to the caller and closes this screen.
 */
package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.BondCard;
import com.baidu.android.pay.request.BindSubmitRequest;
import com.baidu.android.pay.request.DirectPayRequest;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.CheckUtils;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.util.PayStatisticsUtil;
import com.baidu.android.pay.util.SmsContent;
import com.baidu.android.pay.util.StatServiceEvent;
import com.baidu.android.pay.view.CommonDialog;

import java.io.Serializable;

/**
 * 异常短信验证
 */
public class PwdPaySmsActivity extends BasePayActivity {

    private Button nextButton;
    TextView tipTopLeftText;
    TextView smsCodeButton;
    private EditText smsCodeInput;

    private String payPassword;
    BondCard selectedCard;
    CountDownTimer countDownTimer;
    String smsToken;

    private SmsContent smsContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResourceId(this, "layout", "ebpay_layout_abc_sms"));

        Intent intent = getIntent();

        payPassword = intent.getStringExtra(
                "extra_pay_pass");
        Serializable bondCard = intent.getSerializableExtra(
                "extra_bond_card");
        // A missing or wrong-typed card, or an empty password, closes the screen at once, before
        // any views are found or a code is requested.
        if (null != bondCard && bondCard instanceof BondCard &&
                !TextUtils.isEmpty(payPassword)) {
            selectedCard = (BondCard) bondCard;
        } else {
            finish();
            return;
        }

        smsCodeInput = (EditText) findViewById(
                ResourceUtil.getResourceId(
                        this, "id", "ebpay_message_vcode_id"));

        if (mValid) {
            // fills the code in from incoming SMS
            smsContent = new SmsContent(this, new Handler(), smsCodeInput);
            getContentResolver()
                    .registerContentObserver(Uri.parse("content://sms/"), true, smsContent);
        }

        nextButton = (Button) findViewById(
                ResourceUtil.getResourceId(
                        this, "id", "next_btn"));

        nextButton.setOnClickListener(new SmsNextClickListener(this));

        tipTopLeftText = (TextView) findViewById(
                ResourceUtil.getResourceId(
                        this, "id", "tip_top_left"));
        smsCodeButton = (TextView) findViewById(
                ResourceUtil.getResourceId(
                        this, "id", "ebpay_get_vcode_id"));

        smsCodeButton.setOnClickListener(new GetSmsClickListener(this));

        findViewById(ResourceUtil.getResourceId(
                this, "id", "title_back")
        ).setOnClickListener(new SmsTitleBackListener(this));
        ((TextView) findViewById(
                ResourceUtil.getResourceId(
                        this, "id", "ebpay_title_text")
        )).setText(ResourceUtil.getString(this, "ebpay_input_sms_vcode"));
        findViewById(ResourceUtil.getResourceId(
                this, "id", "tip_bottom_right")
        ).setOnClickListener(new TipBottomRightClickListener(this));
        // The first code is requested right away, so the user does not have to tap the button.
        requestSmsCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both can be null: the observer when mValid was false, and both when onCreate finished
        // early.
        if (smsContent != null) {
            getContentResolver().unregisterContentObserver(smsContent);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected boolean initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        return true;
    }

    @Override
    protected void initView(String title) {
        super.initView(title);
        setTitleText("ebpay_sms_verify");
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 3:
                // Dialog 3 shows only mDialogMsg, with no cancel button.
                CommonDialog dlg = (CommonDialog) dialog;
                dlg.setMessage(mDialogMsg);
                dlg.hideNegativeBtn();
                break;
            default:
                super.onPrepareDialog(id, dialog);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        LogUtil.logd("onActivityResult requestCode="
                + requestCode + "#resultCode=" + resultCode);
        // Passes the flow-done result up so that every screen in the chain closes.
        if (requestCode == 0
                && resultCode == PayDataManager.RESULT_FLOW_DONE) {
            setResult(resultCode);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * On an invalid code it shows an error toast, moves focus to the code box and returns false;
     * it returns true otherwise.
     */
    protected boolean isFormValid() {
        if (!CheckUtils.isVodeAvailable(
                smsCodeInput.getText().toString())) {
            showToast(ResourceUtil.getResourceId(this,
                    "string", "ebpay_error_cer"));
            smsCodeInput.requestFocus();
            return false;
        }
        return true;
    }

    protected void doPay() {

        PayStatisticsUtil.onEvent(this, StatServiceEvent
                .ONE_KEY_CLICK_PAY, mSpNo);
        PayStatisticsUtil.onEventEnd(this, StatServiceEvent.TIME_ALL_PAY,
                mSpNo);
        PayStatisticsUtil.onEventStart(this, StatServiceEvent.TIME_PAY,
                mSpNo);

        GlobalUtil.safeShowDialog(this, 1,
                ResourceUtil.getString(this, "ebpay_paying"));
        DirectPayRequest dRequest = new DirectPayRequest(
                this);
        String price = mPayinfo.mPrice;
        // Uses the same argument order as the direct pay in PwdPayActivity.startPay, but with the
        // typed SMS code and smsToken instead of empty strings.
        dRequest.pay(selectedCard.account_no,
                String.valueOf(selectedCard.card_type),
                selectedCard.mobile, selectedCard.true_name,
                payPassword, smsCodeInput.getText().toString(),
                smsToken, selectedCard.account_bank_code,
                PayDataManager.getInstance().getPayResponse().easypay.post_info,
                new PwdPaySmsStatusHandler(this));
    }

    @SuppressLint("HandlerLeak")
    final void requestSmsCode() {

        // Cancels any running countdown first, so repeated requests never leave two timers
        // updating the button.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new SmsCountDownTimer(this);
        countDownTimer.start();

        // The code button stays unclickable from here on; this method does not enable it again.
        smsCodeButton.setClickable(false);

        BindSubmitRequest request = new BindSubmitRequest(
                this);

        request.submit(selectedCard.account_no,
                String.valueOf(selectedCard.card_type),
                selectedCard.verify_code, selectedCard.valid_date,
                selectedCard.true_name, selectedCard.mobile,
                selectedCard.certificate_code, "", "0", "1",
                mOrderNo, mSpNo, mPrice,
                new PwdPaySmsHandler(
                        this));

    }

    /**
     * Dialog 23 is prepared by the base class.
     */
    public void onTipBottomRightClick() {
        GlobalUtil.safeShowDialog(this,
                23, "");
    }

    @Override
    protected void onResume() {
        super.onResume();

        PayStatisticsUtil.onResume(this, "PwdPaySmsAct");
    }

    @Override
    protected void onPause() {
        super.onPause();

        PayStatisticsUtil.onPause(this, "PwdPaySmsAct");
    }

}
