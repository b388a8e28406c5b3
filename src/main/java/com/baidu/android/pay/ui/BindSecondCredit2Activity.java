/*
 * Second step of binding a credit card. It hides the holder's name and ID when known, checks the
 * visible inputs and phone, and submits card type "1" with CVV and expiry from mBindInfo through
 * BindSubmitRequest. initData reads isFromFirst from the saved bundle or the IS_BIND_FROM_FIRST
 * intent extra, and fails when boundCardMissing reports true. isFormValid stores nothing; doPay
 * writes name, ID and phone into mBindInfo and then passes those stored values to submit. A
 * RESULT_FLOW_DONE reply to request 0 closes the page.
 */
package com.baidu.android.pay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.baidu.android.pay.request.BindSubmitRequest;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.BondCard;
import com.baidu.android.pay.model.GetCardInfo;
import com.baidu.android.pay.util.CheckUtils;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.util.PayStatisticsUtil;
import com.baidu.android.pay.util.StatServiceEvent;

/**
 * 银行卡签约界面2（信用卡）<br>
 * 需要补全持卡人姓名、证件号和手机号
 */
public class BindSecondCredit2Activity extends BindBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records this step's statistics event on every creation.
		tongji(StatServiceEvent.NEXT_SECOND_CREDIT2);
	}

	/**
	 * Key used both for the intent extra and for the saved-instance bundle.
	 */
	public static final String IS_BIND_FROM_FIRST = "is_bind_from_first";

	public boolean isFromFirst = false;

	@Override
	protected boolean initData(Bundle savedInstanceState) {
		// (1) 调用基类初始化, 恢复基类私有的数据
		// (2) 从Intent或缓存中得到传递过来的数据
		if (!super.initData(savedInstanceState)) {
			return false;
		}
		// 是否从签约入口进入
		if (savedInstanceState != null) {
            // A recreated activity reads the bundle rather than the intent.
            isFromFirst = savedInstanceState.getBoolean(IS_BIND_FROM_FIRST);
        } else {
            isFromFirst = getIntent().getBooleanExtra(IS_BIND_FROM_FIRST, false);
        }
		// As on the debit page, flow 2 cannot open without its bound card.
		return !boundCardMissing();
	}

	@Override
	protected void initView(String topText) {
		super.initView(topText);
		setTitleText("ebpay_add_bankcard");
		setSubTitle(ResourceUtil.getStringValue(this, "ebpay_choose_credit_type"));
		setTipTopLeft(ResourceUtil.getStringValue(this, "ebpay_safe_encrypt"));
		hideCardsArea(); // 藏信用卡/借记卡

		// Flow 3 only changes the title. Flows 0 to 2 prefill the known name and ID only when fast
		// pay is supported; the bound card is the source for flow 2 and PayDataManager for the
		// others.
		switch (mBindInfo.getmBindFrom()) {
			case 3 :
				setTitleText("ebpay_title_find_pwd"); // 找回密码
				break;
			case 2 :
			case 1 :
			case 0 :
				if (PayDataManager.getInstance().isSupportBind()) { // 支持快捷支付
					if (mBindInfo.getmBindFrom() == 2) { // 如果有已绑卡
						BondCard oldCard = mBindInfo.getmHasBindedCard();
						// initData has made sure flow 2 holds a bound card.
						nameKnown = oldCard.hasName();
						idKnown = oldCard.hasId();
						knownName = oldCard.true_name;
						knownId = oldCard.certificate_code;
					} else {
						knownName = PayDataManager.getInstance().getTrueName();
						nameKnown = !TextUtils.isEmpty(knownName);
						knownId = PayDataManager.getInstance().getCertificateCode();
						idKnown = !TextUtils.isEmpty(knownId);
					}
					if (nameKnown) { // 如果有名字
						hideNameArea();
						hideLineIdArea();
					}
					if (idKnown) { // 如果有证件号
						hideIdArea();
						hideLineIdArea();
					}

					// 如果里边没有属性了，去掉用户信息部分
					if (nameKnown && idKnown) {
						// With both values known, the user section is hidden and isFormValid skips
						// its checks.
						hideUserArea();
					}
				}
				break;
		}

		// 隐藏短信验证码
		hideSmsCodeArea();
		hideLineSmsCodeIdArea();
		setTipCenterLeft(null);
		setTipBottomRight(null);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
	}

	@Override
	protected boolean isFormValid() {
		// Valid inputs are only checked here; doPay reads them again from the inputs.
		if (mUserArea.getVisibility() == View.VISIBLE) {
			if (mNameArea.getVisibility() == View.VISIBLE && mTrueName.getVisibility() == View.VISIBLE) {
				if (!CheckUtils.isUserNameAvailable(mTrueName.getText().toString().trim())) {
					mTrueName.requestFocus();
					showToast(ResourceUtil.getStringValue(this, "ebpay_error_name"));
					return false;
				}
			}
			if (mIdArea.getVisibility() == View.VISIBLE && mIdCard.getVisibility() == View.VISIBLE) {
				if (!CheckUtils.isIDcardAvailable(mIdCard.getText().toString().trim())) {
					mIdCard.requestFocus();
					showToast(ResourceUtil.getStringValue(this, "ebpay_error_id"));
					return false;
				}
			}
		}

		// 手机号格式验证
		if (!CheckUtils.isMobileAvailable(mMobilePhone.getRealText().toString())) {
			// The phone is always checked, since this page never hides it.
			showToast(ResourceUtil.getResourceId(this, "string", "ebpay_error_phone"));
			mMobilePhone.requestFocus();
			return false;
		}

		return true;
	}

	@Override
	protected void doPay() {
		// Shows progress dialog 1 before submitting; BindCredit2ResultCallback receives the reply.
		GlobalUtil.safeShowDialog(this, 1, ResourceUtil.getStringValue(this, "ebpay_safe_handle"));
		BindSubmitRequest bindPaySubmitRequest = new BindSubmitRequest(this);

		String channelNo = "";
		GetCardInfo cardInfo = mBindInfo.getmBankInfo();
		if (cardInfo != null) {
			channelNo = cardInfo.channel_info.channel_no;
		}

		String userName;
		// Known values replace the inputs that initView hid.
		if (nameKnown) {
			userName = knownName;
		} else {
			userName = mTrueName.getText().toString();
		}

		String id;
		if (idKnown) {
			id = knownId;
		} else {
			id = mIdCard.getText().toString();
		}

		// These values must be stored before submit, because the call below reads name, phone and
		// ID back from mBindInfo.
		mBindInfo.setmName(userName);
		mBindInfo.setmIdCard(id);
		mBindInfo.setmPhone(mMobilePhone.getRealText().toString());

		// debitOnly is "1" only for flow 2 when fast pay is supported.
		String debitOnly = "0";
		if (mBindInfo.getmBindFrom() == 2
				&& PayDataManager.getInstance().isSupportBind()) {
			debitOnly = "1";
		}

		// bindType follows the same rules as the debit page: "0" for flow 2, "1" for flow 1,
		// fast-pay support for flow 0, and the presence of a bound card for flow 3.
		String bindType = "0";
		switch (mBindInfo.getmBindFrom()) {
			case 2 :
				bindType = "0";
				break;
			case 1 : // 直接进入绑卡
				bindType = "1";
				break;
			case 0 : // 普通流程
				if (PayDataManager.getInstance().isSupportBind()) { // 支持快捷支付
                    bindType = "0";
                } else {
                    bindType = "1";
                }
				break;
			case 3 : // 忘记密码
			    BondCard hasBindedCard = mBindInfo.getmHasBindedCard();
			    if (hasBindedCard != null) {
                    bindType = "0";
                } else {
                    bindType = "1";
                }
				break;
		}

		String spNo = "";
		String orderNo = "";
		String price = "";
		// Order number, merchant number and price are sent only for flows 0 and 2, and are empty
		// otherwise.
		if(mBindInfo.getmBindFrom() == 0 || mBindInfo.getmBindFrom() == 2){
			orderNo = mOrderNo;
			spNo = mSpNo;
			price = mPrice;
		}
		// CVV and expiry are read from mBindInfo, not from any input on this page.
		bindPaySubmitRequest.submit(mBindInfo.getmBankCard(), "1",
				mBindInfo.getmCvv(), mBindInfo.getmValidDate(), mBindInfo.getmName(),
				mBindInfo.getmPhone(), mBindInfo.getmIdCard(), channelNo, bindType,
				debitOnly,orderNo,spNo,price,
				new BindCredit2ResultCallback(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(IS_BIND_FROM_FIRST, false);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Statistics page name for this step; onPause reports the same name.
		PayStatisticsUtil.onResume(this, "BindSecondCredit2");
	}

	@Override
	protected void onPause() {
		super.onPause();
		PayStatisticsUtil.onPause(this, "BindSecondCredit2");
	}

	/**
	 * 结果回传
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.logd("onActivityResult requestCode=" + requestCode + "#resultCode=" + resultCode);

		if (requestCode == 0
				&& resultCode == PayDataManager.RESULT_FLOW_DONE) {
			// 返回成功码，则关闭页面
			setResult(resultCode);
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

}
