/*
 * Second step of adding a credit card. The screen collects the expiry date and CVV, and in some
 * cases a phone number. initView works out from the bind source and the account data whether the
 * holder's name and ID are already known. It records that in phoneRequired and hides form areas to
 * match. After isFormValid passes, doPay either submits the bind request at once with the known
 * name and ID, or hands the bind info to BindSecondCredit2Activity. onActivityResult closes this
 * screen when that next screen reports the flow is done.
 */
package com.baidu.android.pay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.BondCard;
import com.baidu.android.pay.model.GetCardInfo;
import com.baidu.android.pay.request.BindSubmitRequest;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.CheckUtils;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.util.PayStatisticsUtil;
import com.baidu.android.pay.util.StatServiceEvent;

/**
 * 添加信用卡，第二步，输入卡片信息
 *
 */
public class BindSecondCreditAcitvity extends BindBaseActivity {

    // 是否已经获取到持卡人姓名和身份证号
    private boolean phoneRequired = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tongji(StatServiceEvent.NEXT_SECOND_CREDIT1);
    }

    @Override
    protected boolean initData(Bundle savedInstanceState) {
        // As on the debit page, flow 2 cannot open without its bound card.
        return super.initData(savedInstanceState) && !boundCardMissing();
    }

    @Override
    protected void initView(String text) {
        super.initView(text);
        setTitleText("ebpay_add_bankcard");
        // The label comes from the card-info lookup when present, else from the bound card. If
        // both are absent it stays empty and the bank name view is left as it is. For a bank named
        // X the view shows X, a space, and the credit-card label.
        String bankName = "";
        GetCardInfo card = this.mBindInfo.getmBankInfo();
        if (card != null) {
            bankName = card.card_info.bank_name;
        } else {
            BondCard boundcard = this.mBindInfo.getmHasBindedCard();
            if (boundcard != null) {
                bankName = boundcard.bank_name;
            }
        }
        setSubTitle(ResourceUtil.getString(this, "ebpay_choose_credit_type"));
        setTipTopLeft(ResourceUtil.getString(this, "ebpay_safe_encrypt"));
        hideCardNameArea();
        hideCardArea();
        hideLineBankArea();
        if (!TextUtils.isEmpty(bankName)) {
            this.mBankName.setText(bankName + " "
                    + ResourceUtil.getString(this, "ebpay_pay_mode_credit"));
        }

        // Only sources 0 to 2 with a pay password can set phoneRequired to true. Without a
        // password they fall through to the same layout as the incomplete case. Source 3 and any
        // other value leave it false, so doPay forwards to the next screen.
        switch (mBindInfo.getmBindFrom()) {
            case 0:
            case 1:
            case 2:
                if (PayDataManager.getInstance().hasPayPassword()) {
                    // For source 2 the name and certificate code come from the bound card.
                    // Otherwise they come from the stored account data, and an empty string counts
                    // as missing. Source 2 reads the bound card, which initData requires.
                    if (this.mBindInfo.getmBindFrom() == 2) {
                        BondCard bondCard = this.mBindInfo.getmHasBindedCard();
                        this.nameKnown = bondCard.hasName();
                        this.idKnown = bondCard.hasId();
                        this.knownName = bondCard.true_name;
                        this.knownId = bondCard.certificate_code;
                    } else {
                        this.knownName = PayDataManager.getInstance().getTrueName();
                        this.nameKnown = !TextUtils.isEmpty(this.knownName);
                        this.knownId = PayDataManager.getInstance().getCertificateCode();
                        this.idKnown = !TextUtils.isEmpty(this.knownId);
                    }
                    // With both values known, only the phone is asked for and doPay submits at
                    // once. Otherwise the user, contact and protocol areas are hidden and doPay
                    // forwards to the next screen.
                    if (this.nameKnown && this.idKnown) {
                        phoneRequired = true;
                        hideSmsCodeArea();
                        hideLineSmsCodeIdArea();
                        hideUserArea();
                        break;
                    } else {
                        phoneRequired = false;
                        hideUserArea();
                        hideContactArea();
                        hideProtocolArea();
                        break;
                    }
                }
                hideUserArea();
                hideContactArea();
                hideProtocolArea();
                break;
            case 3:
                setTitleText("ebpay_title_find_pwd");
                hideUserArea();
                hideContactArea();
                hideProtocolArea();
                break;
        }

        setTipCenterLeft(null);
        setTipBottomRight(null);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
    }

    @Override
    protected boolean isFormValid() {

        // Checks run in a fixed order (date, then CVV, then phone) and stop at the first failure,
        // which shows a toast and focuses that field. The date must be five characters in the
        // MM/YY form: 07/25 passes, while 00/25 and 13/25 fail on the month range.
        String date = this.mDate.getText().toString();

        if (TextUtils.isEmpty(date)) {
            this.showToast(ResourceUtil.getResourceId(this, "string", "ebpay_error_date"));
            this.mDate.requestFocus();
            return false;
        } else if (date.length() != 5) {
            this.showToast(ResourceUtil.getResourceId(this, "string", "ebpay_format_date"));
            this.mDate.requestFocus();
            return false;
        } else {
            // A non-numeric month such as "ab/12" throws here and is refused like a month out of
            // range.
            try {
                String month = date.substring(0, 2);
                LogUtil.logd("month=" + month);
                int monthNumber = Integer.parseInt(month);
                if (monthNumber <= 0 || monthNumber > 12) {
                    this.showToast(ResourceUtil
                            .getResourceId(this, "string", "ebpay_format_date"));
                    this.mDate.requestFocus();
                    return false;
                }
            } catch (Exception e) {
                this.showToast(ResourceUtil.getResourceId(this, "string", "ebpay_format_date"));
                this.mDate.requestFocus();
                return false;
            }

        }
        // The CVV rule lives in CheckUtils.isBandCardEndAvailable. The phone is checked only when
        // phoneRequired is set, using the field's getRealText.
        if (!CheckUtils
                .isBandCardEndAvailable(this.mCvv2.getText().toString())) {
            this.showToast(ResourceUtil.getResourceId(this, "string", "ebpay_error_cvv"));
            this.mCvv2.requestFocus();
            return false;
        }
        if (phoneRequired
                && !CheckUtils.isMobileAvailable(this.mMobilePhone
                .getRealText().toString())) {
            this.showToast(ResourceUtil.getString(this, "ebpay_error_phone"));
            this.mMobilePhone.requestFocus();
            return false;
        }

        return true;
    }

    @Override
    protected void doPay() {
        // The CVV and expiry date go into mBindInfo first, on both paths, so the next screen
        // receives them too. Removing the slash turns 07/25 into 0725.
        this.mBindInfo.setmCvv(this.mCvv2.getText().toString());
        String date = this.mDate.getText().toString().replace("/", "");
        this.mBindInfo.setmValidDate(date);
        // Direct submit path: name and ID reuse the values loaded in initView (held in knownName
        // and knownId).
        if (this.phoneRequired) {
            GlobalUtil.safeShowDialog(this, 1,
                    ResourceUtil.getString(this, "ebpay_safe_handle"));
            this.mBindInfo.setmPhone(this.mMobilePhone.getRealText().toString());
            this.mBindInfo.setmName(knownName);
            this.mBindInfo.setmIdCard(knownId);
            // Without card info the channel number is sent empty.
            GetCardInfo cardInfo = this.mBindInfo.getmBankInfo();
            String channelNo = cardInfo != null ? cardInfo.channel_info.channel_no
                    : "";
            String bindType;
            // Bind type per bind source. Source 0 depends on whether a pay password exists,
            // and source 3 depends on whether a card is already bound; unknown sources default to
            // "0".
            switch (this.mBindInfo.getmBindFrom()) {
                case 0:
                    bindType = PayDataManager.getInstance().hasPayPassword() ? "0" : "1";
                    break;
                case 1:
                    bindType = "1";
                    break;
                case 2:
                    bindType = "0";
                    break;
                case 3:
                    if (mBindInfo.getmHasBindedCard() != null) {
                        bindType = "0";
                    } else {
                        bindType = "1";
                    }
                    break;
                default:
                    bindType = "0";
            }
            // debitOnly is 1 only for source 2 with a pay password. mOrderNo, mSpNo and mPrice are
            // sent only for sources 0 and 2, and as empty strings otherwise.
            String debitOnly = "0";
            if (mBindInfo.getmBindFrom() == 2 && PayDataManager.getInstance().hasPayPassword()) {
                debitOnly = "1";
            }
            String tmpOrder = "";
            String tmpSpNo = "";
            String tmpPrice = "";
            if (mBindInfo.getmBindFrom() == 0 || mBindInfo.getmBindFrom() == 2) {
                tmpOrder = mOrderNo;
                tmpSpNo = mSpNo;
                tmpPrice = mPrice;
            }

            // BindSecondCreditSubmitCallback receives the outcome of this request.
            BindSubmitRequest request = new BindSubmitRequest(this);
            request.submit(this.mBindInfo.getmBankCard(), "1",
                    this.mBindInfo.getmCvv(), this.mBindInfo.getmValidDate(),
                    this.mBindInfo.getmName(), this.mBindInfo.getmPhone(),
                    this.mBindInfo.getmIdCard(), channelNo, bindType, debitOnly, tmpOrder, tmpSpNo, tmpPrice,
                    new BindSecondCreditSubmitCallback(this));

        } else {
            // The screen's own intent extras are passed on with the bind info under
            // deliver_bind_info. Request code 0 is the one onActivityResult matches.
            Bundle extras = getIntent().getExtras();
            extras.putSerializable("deliver_bind_info", mBindInfo);
            startActivityForResultWithExtras(extras,
                    BindSecondCredit2Activity.class, 0);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        PayStatisticsUtil.onResume(this, "BindSecondCredit");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PayStatisticsUtil.onPause(this, "BindSecondCredit");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logd("onActivityResult requestCode="
                + requestCode + "#resultCode=" + resultCode);
        // When the next screen ends with RESULT_FLOW_DONE, that code is passed to this screen's
        // caller and the screen closes, so the flow unwinds one screen at a time. Any other result
        // goes to the base class.
        if (requestCode == 0
                && resultCode == PayDataManager.RESULT_FLOW_DONE) {
            setResult(resultCode);
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
