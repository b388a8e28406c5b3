/*
 * Final screen of a payment, showing success or failure from a status code; only status 0 counts
 * as success. initData reads the status and error text from the saved state or the launching
 * intent. initView fills the tips and shows either the success button or the choose-again and
 * cancel buttons. initEvent wires these to report success, return to choose another payment, or
 * cancel. The back key is ignored, so the user leaves through one of the buttons or the tip.
 */
package com.baidu.android.pay.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.pay.BaiduPay;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.PayStatisticsUtil;

import java.math.BigDecimal;

/**
 * 支付结果页
 */
public class PayResultActivity extends BasePayActivity {

    // pay result
    public static final String PAY_STATUS = "pay_result_status";

    public static final String PAY_ERROR_STR = "pay_result_error";

    /**
     * Any value other than 0 is shown as a failure. 6 is only the starting value before initData
     * reads the real one.
     */
    int status = 6;

    private TextView resultTip;

    private TextView otherTip;

    private Button paySuccessButton;

    private Button selectPayTypeButton;

    private Button cancelButton;

    private String errorMessage = "";

    /**
     * The order's create time. Nothing in the flow reports one, so it stays null.
     */
    String mGmtCreate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText("ebpay_bd_my_wallet");
    }

    @Override
    protected boolean initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Without pay content initData reports false. Saved state takes precedence over the
        // intent, and a missing intent extra gives status 2, which is a failure.
        if (mPayContent == null) {
            return false;
        }
        if (savedInstanceState != null) {
            status = savedInstanceState.getInt(PAY_STATUS);
            errorMessage = savedInstanceState.getString(PAY_ERROR_STR);
        } else {
            status = getIntent().getIntExtra(PAY_STATUS,
                    2);
            errorMessage = getIntent().getStringExtra(PAY_ERROR_STR);
        }
        return true;
    }

    @Override
    protected void initView(String text) {
        // The base class is given this screen's own result layout name.
        super.initView("ebpay_layout_pay_result");

        resultTip = (TextView) findViewById(ResourceUtil.getResourceId(this, "id",
                "ebpay_result_tip"));
        otherTip = (TextView) findViewById(ResourceUtil.getResourceId(this, "id",
                "ebpay_other_tip"));

        selectPayTypeButton = (Button) findViewById(ResourceUtil.getResourceId(this, "id",
                "select_paytype_bt"));
        cancelButton = (Button) findViewById(ResourceUtil.getResourceId(this, "id",
                "pay_cancel"));
        paySuccessButton = (Button) findViewById(ResourceUtil.getResourceId(this, "id",
                "pay_success_bt"));

        if (status == 0) {
            // The amount is mPrice times DELTA_BIG_FEN2YUAN, rounded half-even to two places, so
            // an exact 12.345 shows as 12.34 and 12.355 as 12.36. With no price the tip keeps its
            // layout text.
            if (!TextUtils.isEmpty(mPrice)) {
                BigDecimal yuanPrice = new BigDecimal(mPrice).multiply(BigDecimal
                        .valueOf(DELTA_BIG_FEN2YUAN));
                String txt = String.format(getString(ResourceUtil.getResourceId(this, "string",
                                        "ebpay_pay_success")),
                        yuanPrice.setScale(2, BigDecimal.ROUND_HALF_EVEN)
                                .toString());
                resultTip.setText(txt);
            }


            String content;
            SpannableString tipText = null;
            // For pay_from_huafei and pay_from_zhuanzhang the tip colours its last four characters
            // blue and characters 2 to 4 red. Other payments show the goods name uncoloured.
            if ("pay_from_huafei".equals(mPayinfo.getPayFrom())) {
                content = ResourceUtil.getString(this, "ebpay_payresult_huifei");
                tipText = new SpannableString(content);
                tipText.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(this, "ebpay_text_blue")), tipText.length() - 4, tipText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tipText.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(this, "ebpay_text_red")), 2, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if ("pay_from_zhuanzhang".equals(mPayinfo.getPayFrom())) {
                content = ResourceUtil.getString(this, "ebpay_payresult_transfer");
                tipText = new SpannableString(content);
                tipText.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(this, "ebpay_text_blue")), tipText.length() - 4, tipText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tipText.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(this, "ebpay_text_red")), 2, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                tipText = new SpannableString(mGoodsName);
            }

            otherTip.setText(tipText);

            paySuccessButton.setVisibility(View.VISIBLE);
            selectPayTypeButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);

        } else {
            ((ImageView) findViewById(ResourceUtil.getResourceId(this, "id",
                    "ebpay_result_icon"))).setImageResource(ResourceUtil.getResourceId(
                    this, "drawable", "ebpay_result_fail"));
            String str;
            if ("pay_from_huafei".equals(mPayinfo.getPayFrom())) {
                str = ResourceUtil.getString(this, "ebpay_pay_error_huafei");
            } else if ("pay_from_zhuanzhang".equals(mPayinfo.getPayFrom())) {
                str = ResourceUtil.getString(this, "ebpay_pay_error_zhuanzhuang");
            } else {
                str = ResourceUtil.getString(this, "ebpay_pay_error");
            }
            resultTip.setText(str);

            // An empty or missing error message hides the second tip line rather than leaving it
            // blank.
            if (!TextUtils.isEmpty(errorMessage)) {
                otherTip.setText(errorMessage);
            } else {
                otherTip.setVisibility(View.GONE);
            }

            paySuccessButton.setVisibility(View.GONE);
            selectPayTypeButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        }
        // 隐藏返回按钮
        hideBackView();
    }

    @Override
    protected void initEvent() {
        paySuccessButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The button is disabled before reporting, so a second tap cannot report success
                // again.
                paySuccessButton.setEnabled(false);
                PayResultActivity.this.finishAndPaySuccess(mOrderNo, mSpNo,
                        mGmtCreate);
            }
        }));

        selectPayTypeButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // BaiduPay.isNewPayinfo picks the selectPayNew route; both routes end in
                // selectPay, which closes this screen.
                if (BaiduPay.isNewPayinfo(PayResultActivity.this)) {
                    PayResultActivity.this.selectPayNew(mOrderNo, mPrice, mSpNo,
                            "", null);
                } else {
                    PayResultActivity.this.selectPay();
                }
            }
        }));

        cancelButton.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PayResultActivity.this.finishAndCancel();
            }
        }));

        otherTip.setOnClickListener((new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the tip reports success for a paid ordinary payment. Otherwise, and for
                // phone top-up and transfer, it follows the actual status.
                if (status == 0 && !PayResultActivity.this.mPayinfo.getPayFrom().equals("pay_from_huafei")
                        && !PayResultActivity.this.mPayinfo.getPayFrom().equals("pay_from_zhuanzhang")) {
                    PayResultActivity.this.finishAndPaySuccess(mOrderNo,
                            mSpNo, mGmtCreate);
                } else {
                    // Whatever the pay source, status 0 reports success and any other status
                    // cancels.
                    if (status == 0) {
                        PayResultActivity.this.finishAndPaySuccess(mOrderNo,
                                mSpNo, mGmtCreate);
                    } else {
                        PayResultActivity.this.finishAndCancel();
                    }
                }
            }
        }));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both keys are always written, so the bundle initData restores from holds them.
        outState.putInt(PAY_STATUS, status);
        outState.putString(PAY_ERROR_STR, errorMessage);
        super.onSaveInstanceState(outState);
    }

    /**
     * Reports the result to the host (PayResultClickListener); the exit broadcast then closes the
     * flow.
     */
    void finishAndPaySuccess(String orderNo, String spNo, String gmtCreate) {
        // PayResultClickListener is run as though the success button had been tapped.
        new PayResultClickListener(this).onClick(paySuccessButton);
    }

    void finishAndCancel() {
        callBackClientCancel();
    }

    /**
     * Goes back to the pay screen below, where another card or a new card can be chosen.
     */
    void selectPay() {
        finish();
    }

    void selectPayNew(String orderNo, String price, String spNo, String payType, Object extra) {
        selectPay();
    }

    @Override
    public void onBackPressed() {
        // 结果页屏蔽返回键
    }

    @Override
    protected void onResume() {
        super.onResume();
        PayStatisticsUtil.onResume(this, "PayResult");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PayStatisticsUtil.onPause(this, "PayResult");
    }
}
