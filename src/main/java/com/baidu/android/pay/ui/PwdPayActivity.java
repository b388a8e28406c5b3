/*
 * Shows the one-key password payment screen: amount, goods name, the bound card to pay with, and a
 * six-digit password box with a pay button that starts disabled. initData chooses the card array
 * and the starting currentCardIndex. initView then finds the views and calls setAttribute, which
 * reads bondCards and mPayinfo, so initData must have run first; initEvent attaches the click and
 * password-length listeners. The card row switches between showSingleCard and showCardList, which
 * share tipListLayout, cardListShown and currentCardIndex. startPay either sends a password check
 * or pays directly, depending on the selected card.
 */
package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.pay.SafePay;
import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.BondCard;
import com.baidu.android.pay.model.DirectPayPostInfo;
import com.baidu.android.pay.model.PayStateContent;
import com.baidu.android.pay.request.DirectPayRequest;
import com.baidu.android.pay.request.PwdCheckRequest;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.DisplayUtil;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.PasswordUtil;
import com.baidu.android.pay.util.PayStatisticsUtil;
import com.baidu.android.pay.util.StatServiceEvent;
import com.baidu.android.pay.view.CommonDialog;
import com.baidu.android.pay.view.SixNumberPwdView;

import java.math.BigDecimal;

/**
 * 支付密码支付main页面
 */
@SuppressLint("InlinedApi")
public class PwdPayActivity extends BasePayActivity {

    private TextView amountText;
    private TextView goodsNameText;
    private LinearLayout tipListLayout;
    TextView errorTipText;
    private Button closeButton;
    Button payButton;
    private RelativeLayout bankBgLayout;
    View forgetPwdView;
    SixNumberPwdView pwdInput;
    View errorArea;

    BondCard selectedCard;
    BondCard[] bondCards;
    /**
     * Created once in initData and reused by startPay for every direct payment from this screen.
     */
    DirectPayRequest payRequest;
    /**
     * Index into bondCards. After initData it is the first completed card, or the first card if no
     * card is completed.
     */
    int currentCardIndex = 0;
    /**
     * True only while showCardList's expanded list is on screen; showSingleCard sets it back to
     * false, and onBackPressed reads it to decide between collapsing the list and offering to
     * abandon the payment.
     */
    boolean cardListShown = false;

    /**
     * Created in initData and given the order number.
     */
    private PayStateContent payStateContent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without pay info there is nothing to show, so initData returns false and no card array
        // or request is set up.
        if (mPayinfo != null) {

            isOneKeyPay = true;

            payStateContent = new PayStateContent();
            payStateContent.order_no = mOrderNo;

            // Transfers take their cards from the shared PayDataManager; every other origin uses
            // the bind_card_arr of this activity's pay response.
            if (mPayinfo.getPayFrom().equals("pay_from_zhuanzhang")) {
                bondCards = PayDataManager.getInstance().getTransferBindCards();
            } else {
                bondCards = this.mPay.easypay.bind_card_arr;
            }

            // select the first completed card, else the first card
            for (BondCard bondCard : bondCards) {
                if (bondCard.isCompled()) {
                    break;
                }
                currentCardIndex++;
            }
            // A loop that found no completed card leaves the index equal to the length. For
            // example, three unfinished cards end at 3, which is reset to 0, while a completed
            // second card stops the loop at 1. An empty array also ends at 0, an index that
            // setAttribute and showSingleCard avoid by checking the length.
            if (currentCardIndex == bondCards.length) {
                currentCardIndex = 0;
            }

            payRequest = new DirectPayRequest(this);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void initView(String title) {
        // The title argument is ignored; the layout name passed up is always the one-key pay
        // screen.
        super.initView("ebpay_one_key_pay");

        setTitleText("ebpay_input_mobile_pwd");

        amountText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id",
                "pay_amount"));
        goodsNameText = (TextView) findViewById(ResourceUtil.getResourceId(this, "id",
                "goods_name"));
        tipListLayout = (LinearLayout) findViewById(ResourceUtil.getResourceId(this, "id",
                "tip_list_layout"));
        pwdInput = (SixNumberPwdView) findViewById(ResourceUtil.getResourceId(this, "id",
                "pwdInputBox"));
        forgetPwdView = findViewById(ResourceUtil.getResourceId(this, "id",
                "forget_pwd"));

        errorTipText = (TextView) findViewById(ResourceUtil.getResourceId(
                this, "id", "error_tip"));
        payButton = (Button) findViewById(ResourceUtil.getResourceId(
                this, "id", "btn_pay"));
        payButton.setEnabled(false);

        closeButton = (Button) findViewById(ResourceUtil.getResourceId(
                this, "id", "btn_close"));

        bankBgLayout = (RelativeLayout) findViewById(ResourceUtil.getResourceId(this, "id",
                "bank_bg_layout"));

        errorArea = findViewById(ResourceUtil.getResourceId(this, "id",
                "error_area"));
        errorArea.setVisibility(View.GONE);

        // Reads bondCards and mPayinfo, so it depends on initData having filled them.
        setAttribute();
        setPayButtonText();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        bankBgLayout.setOnClickListener(new PwdPayCardAreaClickListener(this));
        forgetPwdView.setOnClickListener(new ForgetPwdClickListener(this));
        payButton.setOnClickListener(new PwdPaySubmitClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        pwdInput.addSixNumberPwdChangedListenter(new PwdPayLengthListener(this));
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Dialog 15 asks the user to complete the card details; 17 shows mDialogMsg with a
        // customer-service button; 18 is the abandon-payment confirmation that onBackPressed
        // opens.
        switch (id) {
            case 15:
                CommonDialog dlg = (CommonDialog) dialog;
                dlg.setMessage(ResourceUtil.getString(this, "ebpay_tip_complete"));
                dlg.setCanceledOnTouchOutside(false);
                dlg.setNegativeBtn(
                        ResourceUtil.getResourceId(this, "string", "ebpay_cancel"), new CancelDialogListener(this));
                dlg.setPositiveBtn(
                        ResourceUtil.getResourceId(this, "string", "ebpay_fill_info"), new PwdPayCompleteCardClickListener(this));

                break;
            case 17:
                CommonDialog dlg2 = (CommonDialog) dialog;
                // mDialogMsg must be set before dialog 17 is shown, because only its current value
                // is used here.
                dlg2.setMessage(mDialogMsg);
                dlg2.setCanceledOnTouchOutside(false);
                dlg2.setNegativeBtn(
                        ResourceUtil.getResourceId(this, "string", "ebpay_cancel"), new CancelCallListener(this));
                dlg2.setPositiveBtnText(ResourceUtil.getString(this,
                        "ebpay_call_kefu"), new PwdPayHelpClickListener(this));

                break;
            case 18:
                CommonDialog dlg3 = (CommonDialog) dialog;
                dlg3.setCanceledOnTouchOutside(false);
                dlg3.setMessage(ResourceUtil.getString(this, "ebpay_confirm_abandon_pay"));
                dlg3.setNegativeBtn(
                        ResourceUtil.getResourceId(this, "string", "ebpay_cancel"), new ConfirmAbandonCancelListener(this));
                dlg3.setPositiveBtn(
                        ResourceUtil.getResourceId(this, "string", "ebpay_abandon_pay"), new AbandonPayListener(this));
                break;
            default:
                super.onPrepareDialog(id, dialog);
        }
    }

    /**
     * There are two paths. Cards that need an SMS code first get their password checked, and
     * PwdPayHandler continues from there. Other cards pay directly with the six-digit password,
     * empty SMS fields and the stored post_info. Both paths index bondCards at currentCardIndex,
     * so that index must be within range.
     */
    static void startPay(PwdPayActivity activity) {
        if (activity.bondCards[activity.currentCardIndex].pay_need_sms_code()) {
            // the password is sent processed with a fresh seed, the seed itself encrypted
            String seed = PasswordUtil.getSeed();
            String handledPwd = PasswordUtil.handlePwd(activity.pwdInput.getPwd(), seed);
            String encryptedSeed = SafePay.getInstance().encrypt(seed);
            String pw = SafePay.getInstance().getpw();
            // Dialog 1 is shown as a progress message while the password check runs; PwdPayHandler
            // receives the check result.
            GlobalUtil.safeShowDialog(activity, 1, ResourceUtil.getString(activity, "ebpay_safe_handle"));
            new PwdCheckRequest(activity).checkPwd(handledPwd, pw, encryptedSeed, new PwdPayHandler(activity));
        } else {
            PayStatisticsUtil.onEvent(activity, StatServiceEvent.ONE_KEY_CLICK_PAY, activity.mSpNo);
            GlobalUtil.safeShowDialog(activity, 1, ResourceUtil.getString(activity, "ebpay_paying"));
            // The post info comes from the shared pay response, not from the selected card.
            DirectPayPostInfo postInfo = PayDataManager.getInstance().getPayResponse().easypay.post_info;
            // Ends the overall-payment timer and starts the timer for the pay request itself, so
            // the two measure back-to-back periods.
            PayStatisticsUtil.onEventEnd(activity, StatServiceEvent.TIME_ALL_PAY, activity.mSpNo);
            PayStatisticsUtil.onEventStart(activity, StatServiceEvent.TIME_PAY, activity.mSpNo);
            DirectPayRequest request = activity.payRequest;
            BondCard card = activity.bondCards[activity.currentCardIndex];
            request.pay(card.account_no,
                    String.valueOf(card.card_type),
                    card.mobile, card.true_name, activity.pwdInput.getPwd(), "", "",
                    card.account_bank_code, postInfo, new PwdPayStatusHandler(activity));
        }
    }

    /**
     * Shows the tip when it has text and hides the view when it is null or empty. It does nothing
     * if error_tip was not found in the layout.
     */
    static void showErrorTip(PwdPayActivity activity, String tip) {
        if (activity.errorTipText != null) {
            activity.errorTipText.setVisibility(!TextUtils.isEmpty(tip) ? View.VISIBLE : View.GONE);
            activity.errorTipText.setText(tip);
        }
    }

    /**
     * Uses the default wrong-password text when the server gave no message, null included.
     */
    protected void passError(String errorMsg) {
        showToast(TextUtils.isEmpty(errorMsg) ? getString(ResourceUtil.getResourceId(this, "string", "ebpya_password_wrong"))
                : errorMsg);
    }

    /**
     * Same fallback as passError, using the verification-code error string.
     */
    protected void verifySmsError(String errorMsg) {
        showToast(TextUtils.isEmpty(errorMsg) ? getString(ResourceUtil.getResourceId(this,
                "string", "ebpay_error_cer_")) : errorMsg);
    }

    public void setAttribute() {

        // The amount is shown as the decimal from priceToBigDecimal followed by the yuan
        // character.
        BigDecimal price = priceToBigDecimal(mPayinfo.mPrice);
        amountText.setText(price.toString() + "元");
        // The constant is the receiver of equals, so a null pay origin falls through to the goods
        // name here. Transfers and phone top-ups get fixed labels instead of the goods name.
        if ("pay_from_zhuanzhang"
                .equals(mPayinfo.getPayFrom())) {
            goodsNameText.setText("转账");
        } else if ("pay_from_huafei"
                .equals(mPayinfo.getPayFrom())) {
            goodsNameText.setText("话费充值");
        } else {
            goodsNameText.setText(mPayinfo.mGoodName);
        }

        // An empty card array skips the card row entirely.
        if (bondCards.length > 0) {
            showSingleCard();
        }

    }

    /**
     * Keeps only the last four characters behind four asterisks: "6222021234567890" becomes
     * "****7890". Shorter inputs are kept whole, so "123" becomes "****123". Null or empty gives
     * "".
     */
    private static String maskAccountNo(String account) {
        if (TextUtils.isEmpty(account)) return "";
        int length = account.length();
        StringBuilder result = new StringBuilder(20);
        result.append("****");
        if (length > 3) {
            result.append(account.substring(length - 4));
        } else {
            result.append(account);
        }

        return result.toString();
    }

    /**
     * card_type 1 is labelled with the credit string and every other value with the debit string;
     * the result is the bank name, a space, then that label.
     */
    private String cardTitle(BondCard card) {
        return card.card_type == 1
                ? (card.bank_name + " " + getString(ResourceUtil
                .getResourceId(this, "string", "ebpay_pay_mode_credit"))) : (card.bank_name + " "
                + getString(ResourceUtil
                .getResourceId(this, "string", "ebpay_pay_mode_debit")));
    }

    @SuppressWarnings("deprecation")
    public void showCardList(int currentSelectedIndex) {
        // Draws the expanded list: the card at currentSelectedIndex first in blue with an up
        // arrow, then every other card in black, then a row for adding a new card.
        // currentSelectedIndex must be a valid index into bondCards.
        if (null != tipListLayout) {
            cardListShown = true;

            tipListLayout.removeAllViews();
            // showSingleCard later clears this list background by setting the layout to
            // transparent.
            tipListLayout.setBackgroundDrawable(ResourceUtil.getDrawable(this, "ebpay_pwdpay_banklist_bg"));
            tipListLayout.setPadding(2, 2, 2, 2);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    DisplayUtil.dip2px(this, 46));
            LinearLayout contentView = (LinearLayout) LayoutInflater
                    .from(this).inflate(
                            ResourceUtil.getResourceId(this, "layout", "ebpay_one_key_tip_layout"),
                            null
                    );
            contentView.setBackgroundDrawable(ResourceUtil.getDrawable(this, "ebpay_pwdpay_up_selector"));
            contentView.setPadding(DisplayUtil.dip2px(this, 18), 0,
                    DisplayUtil.dip2px(this, 18), 0);

            TextView textValue = (TextView) contentView
                    .findViewById(ResourceUtil.getResourceId(
                            this, "id", "tip_content"));
            TextView textAccountType = (TextView) contentView
                    .findViewById(ResourceUtil.getResourceId(
                            this, "id", "tip_type"));

            BondCard card = bondCards[currentSelectedIndex];
            textAccountType.setText(cardTitle(card));
            textAccountType.setTextColor(
                    ResourceUtil.getColor(this, "ebpay_text_blue2"));

            CharSequence value = maskAccountNo(card.account_no);
            textValue.setText(value);
            textValue.setTextColor(
                    ResourceUtil.getColor(this, "ebpay_text_blue2"));
            Drawable drawable = ResourceUtil.getDrawable(this, "bd_wallet_arrow_up");
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            textValue.setCompoundDrawables(null, null, drawable, null);
            textValue.setGravity(Gravity.LEFT);

            // Each card row carries its card index as its tag, so the click listeners can tell
            // which card was tapped.
            contentView.setTag(currentSelectedIndex);
            contentView.setOnClickListener(new PwdPayListHeadClickListener(this));

            contentView.setLayoutParams(params);
            tipListLayout.addView(contentView);

            View dividerView = new View(this);
            dividerView.setBackgroundColor(
                    ResourceUtil.getColor(this, "ebpay_gray_divider_line_color"));
            dividerView.setLayoutParams(new LinearLayout.LayoutParams(
                    android.widget.LinearLayout.LayoutParams.FILL_PARENT, 2));
            tipListLayout.addView(dividerView);

            // the other cards, then an entry for a new card
            for (int i = 0; i <= bondCards.length; i++) {
                if (i == currentSelectedIndex) {
                    continue;
                } else {
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT,
                            DisplayUtil.dip2px(this, 46));
                    if (i == bondCards.length) {
                        TextView tvLast = new TextView(this);
                        tvLast.setTextColor(
                                ResourceUtil.getColor(this, "ebpay_text_blue2"));
                        tvLast.setTextSize(15.0f);
                        tvLast.setBackgroundDrawable(ResourceUtil.getDrawable(this, "ebpay_pwdpay_down_selector"));
                        tvLast.setText(ResourceUtil
                                .getString(this, "ebpay_use_new_bankcard"));
                        tvLast.setGravity(Gravity.CENTER);
                        tvLast.setLayoutParams(params2);
                        tvLast.setOnClickListener(new PwdPayNewCardClickListener(this));
                        tipListLayout.addView(tvLast);
                        break;
                    }
                    LinearLayout contentViewTemp = (LinearLayout) LayoutInflater
                            .from(this).inflate(
                                    ResourceUtil.getResourceId(this, "layout", "ebpay_one_key_tip_layout"),
                                    null
                            );
                    contentViewTemp.setBackgroundDrawable(ResourceUtil.getDrawable(this, "ebpay_pwdpay_middle_selector"));
                    contentViewTemp.setPadding(DisplayUtil.dip2px(this, 18),
                            0, DisplayUtil.dip2px(this, 18), 0);

                    TextView textValueTemp = (TextView) contentViewTemp
                            .findViewById(ResourceUtil.getResourceId(
                                    this, "id", "tip_content"));
                    TextView textAccountTypeTemp = (TextView) contentViewTemp
                            .findViewById(ResourceUtil.getResourceId(
                                    this, "id", "tip_type"));
                    contentViewTemp.setTag(i);
                    card = bondCards[i];
                    textAccountTypeTemp.setText(cardTitle(card));
                    textAccountTypeTemp.setTextColor(
                            ResourceUtil.getColor(this, "ebpay_black"));

                    value = maskAccountNo(card.account_no);
                    textValueTemp.setText(value);
                    textValueTemp.setTextColor(
                            ResourceUtil.getColor(this, "ebpay_black"));
                    contentViewTemp
                            .setOnClickListener(new PwdPayCardClickListener(this));
                    contentViewTemp.setLayoutParams(params2);
                    tipListLayout.addView(contentViewTemp);

                    View dividerView2 = new View(this);
                    dividerView2
                            .setBackgroundColor(ResourceUtil
                                    .getColor(this, "ebpay_gray_divider_line_color"));
                    dividerView2
                            .setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.FILL_PARENT, 2));
                    tipListLayout.addView(dividerView2);
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    final void showSingleCard() {
        if (null != tipListLayout && bondCards.length > 0) {
            cardListShown = false;

            tipListLayout.removeAllViews();
            // Clears the list background that showCardList put on this layout.
            tipListLayout.setBackgroundColor(Color.TRANSPARENT);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    DisplayUtil.dip2px(this, 46));
            LinearLayout contentView = (LinearLayout) LayoutInflater
                    .from(this).inflate(
                            ResourceUtil.getResourceId(this, "layout", "ebpay_one_key_tip_layout"),
                            null
                    );
            contentView.setPadding(DisplayUtil.dip2px(this, 18), 0,
                    DisplayUtil.dip2px(this, 18), 0);

            TextView textValue = (TextView) contentView
                    .findViewById(ResourceUtil.getResourceId(
                            this, "id", "tip_content"));
            TextView textAccountType = (TextView) contentView
                    .findViewById(ResourceUtil.getResourceId(
                            this, "id", "tip_type"));

            BondCard bondCard = bondCards[currentCardIndex];

            textAccountType.setText(
                    cardTitle(bondCard));
            textAccountType.setTextColor(
                    ResourceUtil.getColor(this, "ebpay_text_blue2"));

            CharSequence value = maskAccountNo(bondCard.account_no);
            textValue.setText(value);
            textValue.setTextColor(
                    ResourceUtil.getColor(this, "ebpay_text_blue2"));
            Drawable drawable = ResourceUtil.getDrawable(this, "bd_wallet_arrow_down");
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            textValue.setCompoundDrawables(null, null, drawable, null);
            textValue.setGravity(Gravity.LEFT);

            contentView.setLayoutParams(params);
            // Unlike the list header, the collapsed row has no selector background.
            contentView.setBackgroundDrawable(null);
            contentView.setOnClickListener(new PwdPaySingleCardClickListener(this));
            tipListLayout.addView(contentView);
        }
    }

    final void setPayButtonText() {
        payButton.setText(ResourceUtil.getString(this, "ebpay_submit_pay"));
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open card list; only with the list closed does it open dialog 18 to
        // confirm abandoning the payment.
        if (cardListShown) {
            showSingleCard();
        } else {
            GlobalUtil.safeShowDialog(this, 18, "");
        }
    }

    /**
     * Marks the extras with bind_base_from 0, then opens BindFirstActivity with the activity's own
     * intent extras.
     */
    static void bindNewCard(PwdPayActivity activity) {
        Bundle extras = activity.getIntent().getExtras();
        extras.putInt("bind_base_from", 0);
        activity.startBindFirst(extras);
    }

    /**
     * Lets callers that hold the activity reach the private startBindFirst with a bundle of their
     * own.
     */
    static void launchBindFirst(PwdPayActivity activity, Bundle bundle) {
        activity.startBindFirst(bundle);
    }

    private void startBindFirst(Bundle bundle) {
        startActivityWithExtras(bundle, BindFirstActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing here means the card area always comes back collapsed when the screen resumes,
        // showing the current card.
        showSingleCard();

        PayStatisticsUtil.onResume(this, "PwdPayAct");
    }

    @Override
    protected void onPause() {
        super.onPause();

        PayStatisticsUtil.onPause(this, "PwdPayAct");
    }

}
