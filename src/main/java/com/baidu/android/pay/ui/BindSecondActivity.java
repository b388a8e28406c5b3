/*
 * Second step of binding a debit card: it collects the holder's name, ID number and phone, hides
 * any of them already known, and submits everything with the card in mBindInfo through
 * BindSubmitRequest. initData fails when boundCardMissing reports true. initView sets nameKnown,
 * idKnown, knownName and knownId from the flow and fast-pay support. isFormValid checks the
 * visible inputs and stores them in mBindInfo, and doPay builds the submit arguments from those
 * values and the flow. A RESULT_FLOW_DONE reply to request 0 closes this page.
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
 * 银行卡签约界面2（储蓄卡）<br>
 * 需要补全持卡人姓名、证件号和手机号
 */
public class BindSecondActivity extends BindBaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records this step's statistics event on every creation.
		tongji(StatServiceEvent.NEXT_SECOND);
	}

	@Override
	protected boolean initData(Bundle savedInstanceState) {
		// (1) 调用基类初始化, 恢复基类私有的数据
		// (2) 从Intent或缓存中得到传递过来的数据
		if (!super.initData(savedInstanceState)) {
			return false;
		}
		// 已有绑定卡的流程必须能取到已绑卡
		// 如果此时无法获取到已绑卡，则只能关闭页面
		return !boundCardMissing();
	}

	@Override
	protected void initView(String topText) {
		super.initView(topText);
		setTitleText("ebpay_add_bankcard");

		// Stays empty when neither the card info nor a bound card exists, in which case the bank
		// label below is not set.
		String bankName = "";
		GetCardInfo cardInfo = mBindInfo.getmBankInfo();
		if (cardInfo != null) {
			bankName = cardInfo.card_info.bank_name;
		} else {
			BondCard oldCard = mBindInfo.getmHasBindedCard();
			if (oldCard != null) {
				bankName = oldCard.bank_name;
			}
		}
		setSubTitle(ResourceUtil.getStringValue(this, "ebpay_choose_debit_type"));
		setTipTopLeft(ResourceUtil.getStringValue(this, "ebpay_safe_encrypt"));
		hideCardNameArea(); // 隐藏"账户信息"
		// 藏信用卡/借记卡
		hideCardArea();
		hideLineCardArea();
		if (!TextUtils.isEmpty(bankName)) {
			// The bank label comes from the card info, else from the old card.
			mBankName.setText(bankName +" " + ResourceUtil.getStringValue(this, "ebpay_pay_mode_debit")); // 只能绑定储蓄卡
		} 

		hideDateArea();
		hideLineDateArea();
		hideCvvArea();
		hideLineCvvArea();
		// Flow 3 only changes the title. Flows 0 to 2 prefill the known name and ID only when fast
		// pay is supported, and other flow values change none of those fields.
		switch (mBindInfo.getmBindFrom()) {
			case 3 :
				setTitleText("ebpay_title_find_pwd"); // 找回密码
				break;
			case 2 :
			case 1 :
			case 0 :
				if (PayDataManager.getInstance().isSupportBind()) { // 支持快捷支付
					if (mBindInfo.getmBindFrom() == 2) { // 如果有已绑卡
						// Flow 2 reads name and ID from the bound card, which initData requires to
						// exist. Other flows read them from PayDataManager, where an empty value
						// counts as unknown.
						BondCard oldCard = mBindInfo.getmHasBindedCard();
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
						// With both values known, the whole user section is hidden and isFormValid
						// skips it.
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
	protected boolean isFormValid() {
		// Only visible inputs are validated; hidden known values are filled in later by doPay.
		if (mUserArea.getVisibility() == View.VISIBLE) {
			if (mNameArea.getVisibility() == View.VISIBLE && mTrueName.getVisibility() == View.VISIBLE) {
				if (!CheckUtils.isUserNameAvailable(mTrueName.getText().toString().trim())) {
					mTrueName.requestFocus();
					showToast(ResourceUtil.getStringValue(this, "ebpay_error_name"));
					return false;
				}
				// The trimmed text is checked but the untrimmed text is stored.
				mBindInfo.setmName(mTrueName.getText().toString());
			}
			if (mIdArea.getVisibility() == View.VISIBLE && mIdCard.getVisibility() == View.VISIBLE) {
				if (!CheckUtils.isIDcardAvailable(mIdCard.getText().toString().trim())) {
					mIdCard.requestFocus();
					showToast(ResourceUtil.getStringValue(this, "ebpay_error_id"));
					return false;
				}
				mBindInfo.setmIdCard(mIdCard.getText().toString());
			}
		}

		// 手机号格式验证
		if (!CheckUtils.isMobileAvailable(mMobilePhone.getRealText().toString())) {
			// The phone is always checked and stored, since this page never hides it.
			showToast(ResourceUtil.getResourceId(this, "string", "ebpay_error_phone"));
			mMobilePhone.requestFocus();
			return false;
		}
		mBindInfo.setmPhone(mMobilePhone.getRealText().toString());

		return true;
	}

	@Override
	protected void doPay() {
		GlobalUtil.safeShowDialog(this, 1, ResourceUtil.getStringValue(this, "ebpay_safe_handle"));
		BindSubmitRequest bindPaySubmitRequest = new BindSubmitRequest(this);

		// bindType rules: "0" for flow 2 and "1" for flow 1. Flow 0 uses "0" only with fast pay,
		// and flow 3 uses "0" only when a bound card exists. Unknown flows keep "0".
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

		// The channel number is empty unless card info was looked up.
		String channelNo = "";
		GetCardInfo cardInfo = mBindInfo.getmBankInfo();
		if (cardInfo != null) {
			channelNo = cardInfo.channel_info.channel_no;
		}

		// Known values replace the inputs, because initView hid those inputs.
		String userName;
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

		// Written again here so mBindInfo matches what is submitted, including the known values.
		mBindInfo.setmName(userName);
		mBindInfo.setmIdCard(id);
		mBindInfo.setmPhone(mMobilePhone.getRealText().toString());
		
		// debitOnly is "1" only for flow 2 when fast pay is supported.
		String debitOnly="0";
		if(mBindInfo.getmBindFrom()==2
				&&PayDataManager.getInstance().isSupportBind()){
			debitOnly="1";
		}
		String spNo = "";
		String orderNo = "";
		String price = "";
		// Order number, merchant number and price come from the base class only for flows 0 and 2;
		// flows 1 and 3 send them empty.
		if(mBindInfo.getmBindFrom() == 0 || mBindInfo.getmBindFrom() == 2){
			orderNo = mOrderNo;
			spNo = mSpNo;
			price = mPrice;
		} 
		// This debit submission passes card type "2" with empty CVV and expiry, while the credit
		// page passes "1" with both values.
		bindPaySubmitRequest.submit(mBindInfo.getmBankCard(), "2", "", "",
				userName, mBindInfo.getmPhone(), id, channelNo, bindType,
				debitOnly,
				orderNo,spNo,price,
				new BindSecondResultCallback(this));

	}


	@Override
	protected void onResume() {
		super.onResume();
		// Statistics page name for this step; onPause reports the same name.
		PayStatisticsUtil.onResume(this, "BindSecond");
	}

	@Override
	protected void onPause() {
		super.onPause();
		PayStatisticsUtil.onPause(this, "BindSecond");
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
