/*
 * Third step of binding a card, where the user enters the SMS code sent to the phone. When the
 * screen is valid and the code field exists, onCreate registers an SmsContent observer on the SMS
 * content provider, and onDestroy unregisters it. doPay picks the next action from the bind source
 * and whether a pay password exists. It either binds or pays directly through the base class, or
 * calls payAfterSmsCheck. payAfterSmsCheck sends the code in an SmsCheckRequest or goes straight
 * to password setup.
 */
package com.baidu.android.pay.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.request.SmsCheckRequest;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.CheckUtils;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.util.PasswordUtil;
import com.baidu.android.pay.util.PayStatisticsUtil;
import com.baidu.android.pay.util.SmsContent;
import com.baidu.android.pay.util.StatServiceEvent;

public class BindThirdActivity extends BindBaseActivity {

    SmsContent smsObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Observer setup and startMessageCode run only when the base class has marked the screen
        // valid.
        if (mValid) {
            if (mMessageNcode != null) {
                smsObserver = new SmsContent(this, new Handler(), mMessageNcode);
                getContentResolver().registerContentObserver(
                        Uri.parse("content://sms/"), true, smsObserver);
            }

            startMessageCode();

        }
        tongji(StatServiceEvent.NEXT_THIRD);
    }

    @Override
    protected boolean initData(Bundle savedInstanceState) {
        return super.initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check covers screens where onCreate registered no observer.
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    @Override
    protected void initView(String text) {
        super.initView(text);
        setTitleText("ebpay_sms_verify");
        setSubTitle(ResourceUtil.getString(this, "ebpay_check_phone"));
        String phone = this.mBindInfo.getmPhone();
        String desc;
        // Numbers longer than seven characters are masked from index 3 to 7, so 12345678901
        // becomes 123****8901. Shorter or missing numbers get the generic sent message.
        if (phone != null && phone.length() > 7) {
            phone = phone.substring(0, 3) + "****" + phone.substring(7);
            desc = String.format(
                    ResourceUtil.getString(this, "ebpay_valid_code_sent"), phone);
        } else {
            desc = ResourceUtil.getString(this, "ebpay_sms_sent");
        }
        setTipTopLeft(desc);
        hideCardsArea();
        hideUserArea();
        hidePhoneAreaArea();
        hideLineSmsCodeIdArea();
        hideProtocolArea();

        // With a pay password, sources 0 and 2 label the button for transfer or payment depending
        // on the pay source, and source 1 labels it as done. In every other case the button keeps
        // the label set by the base class.
        switch (this.mBindInfo.getmBindFrom()) {
            case 0:
            case 2:
                if (PayDataManager.getInstance().hasPayPassword()) {
                    if (this.mPayinfo.getPayFrom().equals("pay_from_zhuanzhang")) {
                        setNextBotton(ResourceUtil.getString(this, "ebpay_zhuanzhuang"));
                    } else {
                        setNextBotton(ResourceUtil.getString(this,
                                "ebpay_submit_pay"));
                    }
                }
                break;
            case 1:
                if (PayDataManager.getInstance().hasPayPassword()) {
                    setNextBotton(ResourceUtil.getString(this,
                            "ebpay_pwd_done"));
                }
                break;
        }

        setTipCenterLeft(null);
        setTipBottomRight(ResourceUtil.getString(this, "ebpay_get_sms_error"));
    }

    @Override
    protected boolean isFormValid() {
        if (!CheckUtils
                .isVodeAvailable(this.mMessageNcode.getText().toString())) {
            this.showToast(getString(ResourceUtil.getResourceId(this, "string",
                    "ebpay_error_cer")));
            this.mMessageNcode.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected void doPay() {

        // This ends the statistics timer for the SMS step. The code is stored in mBindInfo before
        // branching because payAfterSmsCheck reads it from there.
        PayStatisticsUtil.onEventEnd(this, StatServiceEvent.TIME_SMS);

        this.mBindInfo.mSmsVCode = this.mMessageNcode.getText().toString();

        // Source 3 always goes through payAfterSmsCheck, as does any of sources 0 to 2 when the
        // account has no pay password.
        switch (mBindInfo.getmBindFrom()) {
            case 0:
                if (PayDataManager.getInstance().hasPayPassword()) {
                    PayStatisticsUtil.onEvent(this, StatServiceEvent.BIND_CLICK_PAY, mSpNo);
                    bindCardPay("", "");
                } else {
                    payAfterSmsCheck();
                }
                break;
            case 1:
                if (PayDataManager.getInstance().hasPayPassword()) {
                    bindCard("", "");
                } else {
                    payAfterSmsCheck();
                }
                break;
            case 2:
                if (PayDataManager.getInstance().hasPayPassword()) {
                    PayStatisticsUtil.onEvent(this, StatServiceEvent.BIND_CLICK_PAY, mSpNo);
                    completeCardPay("", "");
                } else {
                    payAfterSmsCheck();
                }
                break;
            case 3:
                payAfterSmsCheck();
                break;
        }
    }

    private void payAfterSmsCheck() {
        // When an SMS check is needed, the order number, mSpNo and price are sent only for a real
        // payment (mRealPay), and as empty strings otherwise. BindThirdSmsCheckCallback handles
        // the reply.
        if (mBindInfo.isNeedCheckSms()) {
            GlobalUtil.safeShowDialog(this,
                    1, ResourceUtil.getString(this,
                            "ebpay_safe_handle"));
            LogUtil.logd(mBindInfo.getmBindFrom() + "rrrrrrrrrrrr");

            String tmpOrder = "";
            String tmpSpNo = "";
            String tmpPrice = "";
            if (mRealPay) {
                tmpOrder = mOrderNo;
                tmpSpNo = mSpNo;
                tmpPrice = mPrice;
                LogUtil.logd("tmpOrder=" + tmpOrder);
            } else {
                LogUtil.logd("tmpOrder2222=" + tmpOrder);
            }

            SmsCheckRequest curRequest = new SmsCheckRequest(this);
            curRequest.submit(this.mBindInfo.getmPhone(), mBindInfo.mSmsVCode, tmpOrder, tmpSpNo, tmpPrice,
                    new BindThirdSmsCheckCallback(this));

        } else {
            // 设置密码
            setPasswordAndPay();
        }
    }

    /**
     * Adds the bind info to the intent extras under deliver_bind_info and opens password setup
     * through PasswordUtil, with BindThirdSetPwdCallback receiving the outcome. Package visibility
     * lets other classes in this package call it.
     */
    final void setPasswordAndPay() {
        Bundle extras = getIntent().getExtras();
        extras.putSerializable("deliver_bind_info", this.mBindInfo);

        PasswordUtil.getPassWordInstance().setPwd(this, extras,
                new BindThirdSetPwdCallback(this));
    }

    @Override
    protected void bindSuccess() {
        PayDataManager.getInstance().notifyBindSuccess();
    }

    @Override
    protected void onTipBottomRightClick() {
        super.onTipBottomRightClick();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logd("onActivityResult requestCode="
                + requestCode + "#resultCode=" + resultCode);
        // This follows the same unwind rule as the credit step: a done result from request 0 is
        // passed up and this screen closes.
        if (requestCode == 0
                && resultCode == PayDataManager.RESULT_FLOW_DONE) {
            setResult(resultCode);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayStatisticsUtil.onResume(this, "BindThird");
        // NEXT_THIRD is sent again on each resume, so a first launch sends it from both onCreate
        // and here.
        tongji(StatServiceEvent.NEXT_THIRD);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PayStatisticsUtil.onPause(this, "BindThird");

    }
}
