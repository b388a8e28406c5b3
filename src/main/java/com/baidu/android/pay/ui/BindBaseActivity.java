/*
 * Base screen for the card-binding flow: it inflates one shared form layout, looks up every field
 * and area view, and registers itself as the text and focus listener of each input. Every edit or
 * focus gain runs checkNext, which enables the next button only when each visible required field
 * is filled. Subclasses shape the form by hiding areas and setting tip texts, and that visibility
 * decides which fields checkNext requires. The bind source from mBindInfo (0 to 3) picks the
 * title, the statistics label and whether order data goes with the SMS request. The activity
 * registers with PayDataManager in onCreate and unregisters in onDestroy.
 */
package com.baidu.android.pay.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.GetCardInfo;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.util.PayStatisticsUtil;
import com.baidu.android.pay.util.StatServiceEvent;
import com.baidu.android.pay.view.DivisionEditText;
import com.baidu.android.pay.view.SafeEditText;
import com.baidu.android.pay.view.TipDialog;

/**
 * 绑卡主界面
 */
public class BindBaseActivity extends AbstractPayActivity implements
		TextWatcher, View.OnFocusChangeListener {

	/**
	 * Holds the last date text this class wrote into mDate, so checkNext can tell its own MM/YY
	 * rewrite apart from a user edit.
	 */
	private StringBuilder dateBuilder = new StringBuilder();

	boolean nameKnown = false;

	boolean idKnown = false;

	String knownName = "";

	String knownId = "";

	protected TextView mTipTopLeft;

	/**
	 * tip区域中间文字
	 */
	protected TextView mTipCenterLeft;

	/**
	 * tip区域右下角文字
	 */
	protected TextView mTipBottomRight;

	/**
	 * 下一步按钮
	 */
	protected Button mNext;

	/**
	 * 信用卡引入手机号状态文字
	 */
	protected TextView mSubTitle;
	/**
	 * 卡区域
	 */
	protected View mCardsArea;
	/**
	 * 卡名称区域
	 */
	protected View mCardNameArea;

	/**
	 * 卡名称
	 */
	protected TextView mCardName;
	/**
	 * 卡号区域
	 */
	protected View mCardArea;
	/**
	 * Separator under the card number row; hideLineCardArea hides it, and the other line views
	 * below play the same role for their rows.
	 */
	protected View mCardAreaLine;
	/**
	 * 卡号输入框
	 */
	protected DivisionEditText mCardNo;

	/**
	 * 清除卡号按钮
	 */
	protected View mCardClear;

	/**
	 * 发卡行名称
	 */
	protected TextView mBankName;

	/**
	 * 发卡行区域
	 */
	protected View mBankArea;
	protected View mBankAreaLine;

	protected TextView mBankTip;

	/**
	 * 有效日期区域
	 */
	protected View mDateArea;
	protected View mDateAreaLine;

	/**
	 * 有效日期输入框
	 */
	protected EditText mDate;

	/**
	 * cvv2区域
	 */
	protected View mCvvArea;
	protected View mCvvAreaLine;
	/**
	 * cvv2输入框
	 */
	protected SafeEditText mCvv2;

	/**
	 * 用户信息区域
	 */
	protected View mUserArea;

	/**
	 * 持卡人姓名区域
	 */
	protected View mNameArea;

	/**
	 * 持卡人姓名输入框
	 */
	protected EditText mTrueName;

	/**
	 * 清除持卡人姓名按钮
	 */
	protected View mNameClear;

	/**
	 * 身份证号码区域
	 */
	protected View mIdArea;
	protected View mIdAreaLine;

	/**
	 * 身份证号码输入框
	 */
	protected EditText mIdCard;

	/**
	 * 清除身份证号码按钮
	 */
	protected View mIdCardClear;

	/**
	 * 联系方式区域
	 */
	protected View mContactArea;

	/**
	 * 手机号码区域
	 */
	protected View mPhoneArea;

	/**
	 * 手机号码输入框
	 */
	protected DivisionEditText mMobilePhone;

	/**
	 * 短信验证码区域
	 */
	protected View mSmsCodeArea;
	protected View mSmsCodeLine;
	/**
	 * 短信验证码按钮
	 */
	protected TextView mGetVcode;
	/**
	 * 短信验证码输入框
	 */
	protected EditText mMessageNcode;

	/**
	 * 同意协议checkbox
	 */
	protected CheckBox mProtocol;
	/**
	 * 服务协议显示
	 */
	protected TextView mPortocolText;

	/**
	 * 协议区域
	 */
	protected View mProtocolArea;

	/**
	 * 错误提示
	 */
	protected TextView mErrorTip;

	/**
	 * 初始化绑卡必要信息
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// checkNext reads views and fields prepared earlier, so it runs only when mValid is true,
		// and the PayDataManager registration made here is undone in onDestroy.
		super.onCreate(savedInstanceState);
		if (mValid) {
			// 设置下一步按钮可用情况
			checkNext();
			PayDataManager.getInstance().register(this);
		}
	}

	@Override
	protected boolean initData(Bundle savedInstanceState) {
		// The result depends only on whether both mBindInfo and mUser are present; returning false
		// when either is null reports the bind data as unusable.
		super.initData(savedInstanceState);
		if (mBindInfo == null) {
			return false;
		}
		if (mUser == null) {
			return false;
		}
		return true;
	}

	/**
	 * Flow 2 (completing a bound card) reads the bound card's name and ID, so its second pages
	 * cannot open without it.
	 */
	protected final boolean boundCardMissing() {
		// True only when the source is 2 and mBindInfo holds no bound card; every other source
		// returns false.
		return mBindInfo.getmBindFrom() == 2 && mBindInfo.getmHasBindedCard() == null;
	}

	@Override
	protected void initView(String title) {
		// The title argument is not passed on, because the real title is chosen further down from
		// the bind source.
		super.initView("");
		mPayBtn.setVisibility(View.GONE);

		// Every lookup below depends on this layout being added first; any id missing from it
		// would leave its field null and fail later in initEvent or checkNext.
		addContentView(ResourceUtil.getResId(this, "layout", "ebpay_layout_bind"));
		mSubTitle = (TextView) findViewById(ResourceUtil.getResId(this, "id",
				"sub_title"));
		mTipTopLeft = (TextView) findViewById(ResourceUtil.getResId(this, "id",
				"tip_top_left"));
		mCardsArea = findViewById(ResourceUtil.getResId(this, "id", "cards_area"));
		mCardNameArea = findViewById(ResourceUtil.getResId(this, "id",
				"card_name_area"));
		mCardName = (TextView) findViewById(ResourceUtil.getResId(this, "id",
				"card_name"));
		mCardAreaLine = findViewById(ResourceUtil.getResId(this, "id",
				"card_area_line"));
		mCardArea = findViewById(ResourceUtil.getResId(this, "id", "card_area"));
		mCardNo = (DivisionEditText) findViewById(ResourceUtil.getResId(this, "id",
				"ebpay_card_no_id"));
		mCardClear = findViewById(ResourceUtil.getResId(this, "id", "card_clear"));
		mBankAreaLine = findViewById(ResourceUtil.getResId(this, "id",
				"ebpay_bank_area_line"));
		mBankArea = findViewById(ResourceUtil.getResId(this, "id", "ebpay_bank_area"));
		mBankTip = (TextView) findViewById(ResourceUtil.getResId(this, "id",
				"ebpay_bank_tip"));
		mBankName = (TextView) findViewById(ResourceUtil.getResId(this, "id",
				"ebpay_bank_name"));
		mDateAreaLine = findViewById(ResourceUtil.getResId(this, "id",
				"data_area_line"));
		mDateArea = findViewById(ResourceUtil.getResId(this, "id", "valid_date_area"));
		mDate = (EditText) findViewById(ResourceUtil.getResId(this, "id", "valid_data"));

		mCvvAreaLine = findViewById(ResourceUtil.getResId(this, "id",
				"cvv2_area_line"));
		mCvvArea = findViewById(ResourceUtil.getResId(this, "id", "cvv2_area"));
		mCvv2 = (SafeEditText) findViewById(ResourceUtil.getResId(this, "id",
				"ebpay_cvv2_id"));
		mUserArea = findViewById(ResourceUtil.getResId(this, "id", "user_area"));
		mNameArea = findViewById(ResourceUtil.getResId(this, "id", "true_name_area"));
		mTrueName = (EditText) findViewById(ResourceUtil.getResId(this, "id",
				"ebpay_true_name_id"));
		mNameClear = findViewById(ResourceUtil.getResId(this, "id", "name_clear"));
		mIdAreaLine = findViewById(ResourceUtil.getResId(this, "id", "id_card_line"));
		mIdArea = findViewById(ResourceUtil.getResId(this, "id", "id_card_area"));
		mIdCard = (EditText) findViewById(ResourceUtil.getResId(this, "id", "id_card"));
		mIdCardClear = findViewById(ResourceUtil.getResId(this, "id", "id_card_clear"));
		mContactArea = findViewById(ResourceUtil.getResId(this, "id", "contact_area"));
		mPhoneArea = findViewById(ResourceUtil
				.getResId(this, "id", "mobile_phone_area"));
		mMobilePhone = (DivisionEditText) findViewById(ResourceUtil.getResId(this,
				"id", "ebpay_mobile_phone_id"));
		// Marks the phone box as a phone field; checkNext reads its value through getRealText
		// instead of getText.
		mMobilePhone.setViewType(DivisionEditText.VIEW_TYPE_PHONE);
		mSmsCodeLine = findViewById(ResourceUtil.getResId(this, "id", "sms_code_line"));
		mSmsCodeArea = findViewById(ResourceUtil.getResId(this, "id",
				"message_vcode_area"));
		mGetVcode = (TextView) findViewById(ResourceUtil.getResId(this, "id",
				"ebpay_get_vcode_id"));
		mMessageNcode = (EditText) findViewById(ResourceUtil.getResId(this, "id",
				"ebpay_message_vcode_id"));
		mErrorTip = (TextView) findViewById(ResourceUtil.getResId(this, "id",
				"error_tip"));
		mProtocolArea = findViewById(ResourceUtil
				.getResId(this, "id", "protocol_area"));
		mProtocol = (CheckBox) findViewById(ResourceUtil.getResId(this, "id",
				"ebpay_protocol"));
		mPortocolText = (TextView) findViewById(ResourceUtil.getResId(this, "id",
				"ebpay_protocol_text"));
		mTipCenterLeft = (TextView) findViewById(ResourceUtil.getResId(this, "id",
				"tip_center_left"));
		mNext = (Button) findViewById(ResourceUtil.getResId(this, "id", "next_btn"));
		mTipBottomRight = (TextView) findViewById(ResourceUtil.getResId(this, "id",
				"tip_bottom_right"));

		// 按绑卡来源设置标题
		if (mBindInfo != null) {
			// Sources 0 and 1 share one title. Any value outside 0 to 3 cancels back to the client
			// and returns before the protocol text is set up.
			int from = mBindInfo.getmBindFrom();
			switch (from) {
			case 0:
			case 1:
				setTitleText("ebpay_add_bankcard");
				break;
			case 2:
				setTitleText("ebpay_title_complete_info");
				break;
			case 3:
				setTitleText("ebpay_title_find_pwd");
				break;
			default:
				callBackClientCancel();
				return;
			}
		}

		// Colors characters 0 to 6 of the protocol string gray and makes its last 8 characters a
		// clickable span. For example, a 20-character string gets the click span on 12 to 20. Both
		// ranges assume the resource string is long enough.
		SpannableString spannableString = new SpannableString(
				ResourceUtil.getString(this, "ebpay_protocol"));
		spannableString.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(this, "ebpay_fp_text_gray")), 0, 7,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ProtocolClickSpan(this),
				spannableString.length() - 8, spannableString.length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		mPortocolText.setEnabled(true);
		// LinkMovementMethod is what lets the click span receive taps; without it the text would
		// only be styled.
		mPortocolText.setMovementMethod(LinkMovementMethod.getInstance());
		mPortocolText.setText(spannableString);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		mCardClear.setOnClickListener(new ClearCardNoClickListener(this));
		mNameClear.setOnClickListener(new NameClearListener(this));
		mIdCardClear.setOnClickListener(new IdCardClearListener(this));
		// The activity itself is the text and focus listener of all seven inputs, so any typing or
		// focus gain ends up in checkNext.
		mCardNo.addTextChangedListener(this);
		mCardNo.setOnFocusChangeListener(this);
		mDate.addTextChangedListener(this);
		mDate.setOnFocusChangeListener(this);
		mCvv2.addTextChangedListener(this);
		mCvv2.setOnFocusChangeListener(this);
		mTrueName.addTextChangedListener(this);
		mTrueName.setOnFocusChangeListener(this);
		mIdCard.addTextChangedListener(this);
		mIdCard.setOnFocusChangeListener(this);
		mMobilePhone.addTextChangedListener(this);
		mMobilePhone.setOnFocusChangeListener(this);
		mMessageNcode.addTextChangedListener(this);
		mMessageNcode.setOnFocusChangeListener(this);
		mGetVcode.setOnClickListener(new GetVcodeListener(this));
		mProtocol.setOnCheckedChangeListener(new ProtocolCheckListener(this));
		mTipCenterLeft.setOnClickListener(new TipCenterLeftListener(this));
		mTipBottomRight.setOnClickListener(new TipBottomRightListener(this));
		mNext.setOnClickListener(new NextClickListener(this));
	}

	/**
	 * 检查所有可见输入项，全部填写时启用下一步按钮
	 */
	protected void checkNext() {
		// Starts from a disabled button and hidden clear buttons; later steps turn on only what
		// the current state earns, so stale states never carry over between calls.
		mNext.setEnabled(false);
		mCardClear.setVisibility(View.GONE);
		mNameClear.setVisibility(View.GONE);
		mIdCardClear.setVisibility(View.GONE);
		View view = getWindow().getCurrentFocus();
		String cardNo = mCardNo.getText().toString();
		String date = mDate.getText().toString();
		// 有效日期自动格式化为 MM/YY
		if (!dateBuilder.toString().equals(date)) {
			dateBuilder.delete(0, dateBuilder.length());
			dateBuilder.append(date.replace("/", ""));
			if (dateBuilder.length() > 2) {
				dateBuilder.insert(2, "/");
			}
			mDate.setText(dateBuilder);
			// Moves the cursor to the end, since setText would otherwise leave it at the start.
			mDate.setSelection(dateBuilder.length());
		}
		String cvv = mCvv2.getText().toString();
		String trueName = mTrueName.getText().toString();
		String idCard = mIdCard.getText().toString();
		String mobile = mMobilePhone.getRealText().toString();
		String msgCode = mMessageNcode.getText().toString();
		// Only the focused, enabled field can show its clear button, and only when it holds text;
		// date, cvv and phone have no clear button, so their branches do nothing.
		if (view != null) {
			int viewId = view.getId();
			if (viewId == mCardNo.getId() && mCardNo.isEnabled()) {
				if (!TextUtils.isEmpty(cardNo)) {
					mCardClear.setVisibility(View.VISIBLE);
				}
			} else if ((viewId == mDate.getId() && mDate.isEnabled())
					|| (viewId == mCvv2.getId() && mCvv2.isEnabled())) {
			} else if (viewId == mTrueName.getId() && mTrueName.isEnabled()) {
				if (!TextUtils.isEmpty(trueName)) {
					mNameClear.setVisibility(View.VISIBLE);
				}
			} else if (viewId == mIdCard.getId() && mIdCard.isEnabled()) {
				if (!TextUtils.isEmpty(idCard)) {
					mIdCardClear.setVisibility(View.VISIBLE);
				}
			} else if (viewId == mMobilePhone.getId()
					&& mMobilePhone.isEnabled()) {
			}
		}
		boolean correct = true;
		if (mCardsArea.getVisibility() == View.VISIBLE) {
			// The card number counts as valid when its row or input is hidden, or when it has at
			// least 10 characters once spaces are removed. For example, "6222 0212 34" becomes
			// "6222021234", 10 characters, which passes.
			if (!(mCardArea.getVisibility() == View.VISIBLE && mCardNo
					.getVisibility() == View.VISIBLE)
					|| ((!TextUtils.isEmpty(cardNo.replace(" ", "").trim())) && cardNo
							.replace(" ", "").trim().length() >= 10)) {
			} else {
				correct = false;
			}
			if (mDateArea.getVisibility() == View.VISIBLE
					&& mDate.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(date)) {
					correct = false;
				}
			}
			if (mCvvArea.getVisibility() == View.VISIBLE
					&& mCvv2.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(cvv)) {
					correct = false;
				}
			}
		}

		// Each group is checked only when its outer area and the specific row and input are all
		// visible, so hiding any of them drops that field from the requirement.
		if (mUserArea.getVisibility() == View.VISIBLE) {
			if (mNameArea.getVisibility() == View.VISIBLE
					&& mTrueName.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(trueName)) {
					correct = false;
				}
			}
			if (mIdArea.getVisibility() == View.VISIBLE
					&& mIdCard.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(idCard)) {
					correct = false;
				}
			}
		}
		if (mContactArea.getVisibility() == View.VISIBLE) {
			if (mPhoneArea.getVisibility() == View.VISIBLE
					&& mMobilePhone.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(mobile)) {
					correct = false;
				}
			}
			if (mSmsCodeArea.getVisibility() == View.VISIBLE
					&& mMessageNcode.getVisibility() == View.VISIBLE) {
				if (TextUtils.isEmpty(msgCode)) {
					correct = false;
				}
			}
		}
		// A visible protocol checkbox must be ticked. Ticking it reaches checkNext only through
		// ProtocolCheckListener, since the checkbox has no text watcher.
		if (mProtocolArea.getVisibility() == View.VISIBLE
				&& mProtocol.getVisibility() == View.VISIBLE) {
			if (!mProtocol.isChecked()) {
				correct = false;
			}
		}
		// A full pass also clears any shown error tip, so an old error disappears once the form
		// becomes complete.
		if (correct) {
			setErrorTip("");
			mNext.setEnabled(true);
		}
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		// 帮助提示对话框
		case 2:
			((TipDialog) dialog).setMessage(mDialogMsg);
			if (tipType == 0) {
				((TipDialog) dialog).setTitleMessage(ResourceUtil.getString(this, "ebpay_cvv2_tip_title"));
				((TipDialog) dialog).setImage(ResourceUtil.getResId(this,
						"drawable", "ebpay_help_cvv"));
			} else {
				((TipDialog) dialog).setTitleMessage(ResourceUtil.getString(this, "ebpay_date_tip_title"));
				((TipDialog) dialog).setImage(ResourceUtil.getResId(this,
						"drawable", "ebpay_help_date"));
			}
			break;
		default:
			super.onPrepareDialog(id, dialog);
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs for every watched field; the date rewrite inside checkNext reaches this method once
		// more.
		checkNext();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus matters, which moves the clear button to the newly focused field;
		// losing focus triggers nothing.
		if (hasFocus) {
			checkNext();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 设置副标题，即信用卡引入手机号状态文字
	 * 
	 * @param text
	 */
	protected void setSubTitle(String text) {
		// The setters below share one rule: null or empty text hides the view, and anything else
		// shows it with the text.
		if (TextUtils.isEmpty(text)) {
			mSubTitle.setVisibility(View.GONE);
		} else {
			mSubTitle.setVisibility(View.VISIBLE);
			mSubTitle.setText(text);
		}
	}

	/**
	 * 设置头部提示文字
	 * 
	 * @param text
	 */
	protected void setTipTopLeft(String text) {
		if (TextUtils.isEmpty(text)) {
			mTipTopLeft.setVisibility(View.GONE);
		} else {
			mTipTopLeft.setVisibility(View.VISIBLE);
			// Only when the text equals the ebpay_account_safe resource are its last 6 characters
			// colored blue and made clickable through SafeTipSpan; any other text is set plainly.
			// The range assumes that resource has at least 6 characters.
			if(text!= null && text.equals(ResourceUtil.getString(this,"ebpay_account_safe"))){
				SpannableStringBuilder builder = new SpannableStringBuilder(text);
				builder.setSpan(new ForegroundColorSpan(Color.BLUE),  text.length() - 6, text.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				builder.setSpan(new SafeTipSpan(this),  text.length() - 6, text.length(),Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				mTipTopLeft.setEnabled(true);
				mTipTopLeft.setText(builder);
				mTipTopLeft.setMovementMethod(LinkMovementMethod.getInstance());
			}else{
				mTipTopLeft.setText(text); 
			}
			
		}
	}

	/**
	 * 设置左中间提示文字
	 * 
	 * @param text
	 */
	protected void setTipCenterLeft(String text) {
		if (TextUtils.isEmpty(text)) {
			mTipCenterLeft.setVisibility(View.GONE);
		} else {
			mTipCenterLeft.setVisibility(View.VISIBLE);
			mTipCenterLeft.setText(text);
		}
	}

	/**
	 * 设置右下提示文字
	 * 
	 * @param text
	 */
	protected void setTipBottomRight(String text) {
		if (TextUtils.isEmpty(text)) {
			mTipBottomRight.setVisibility(View.GONE);
		} else {
			mTipBottomRight.setVisibility(View.VISIBLE);
			mTipBottomRight.setText(text);
		}
	}

	/**
	 * 设置下一步按钮文字
	 * 
	 * @param text
	 */
	protected void setNextBotton(String text) {
		mNext.setText(text);
	}

	/**
	 * 隐藏卡名称
	 */
	protected void hideCardNameArea() {
		mCardNameArea.setVisibility(View.GONE);
	}

	/**
	 * 设置卡名称
	 * 
	 * @param text
	 */
	protected void setCardName(String text) {
		if (TextUtils.isEmpty(text)) {
			mCardName.setVisibility(View.GONE);
		} else {
			mCardName.setVisibility(View.VISIBLE);
			mCardName.setText(text);
		}
	}

	/**
	 * 隐藏卡区域
	 */
	protected void hideCardsArea() {
		mCardsArea.setVisibility(View.GONE);
	}

	/**
	 * 隐藏卡号区域
	 */
	protected void hideCardArea() {
		mCardArea.setVisibility(View.GONE);
	}

	/**
	 * 隐藏发卡行区域
	 */
	protected void hideBankArea() {
		mBankArea.setVisibility(View.GONE);
	}

	/**
	 * 隐藏有效日期区域
	 */
	protected void hideDateArea() {
		mDateArea.setVisibility(View.GONE);
	}

	/**
	 * 隐藏cvv2区域
	 */
	protected void hideCvvArea() {
		mCvvArea.setVisibility(View.GONE);
	}

	/**
	 * 隐藏用户信息区域
	 */
	protected void hideUserArea() {
		mUserArea.setVisibility(View.GONE);
	}

	/**
	 * 隐藏联系方式区域
	 */
	protected void hideContactArea() {
		mContactArea.setVisibility(View.GONE);
	}

	protected void hideProtocolArea() {
		mProtocolArea.setVisibility(View.GONE);
	}

	/**
	 * 隐藏卡号下面等分线
	 */
	protected void hideLineCardArea() {
		mCardAreaLine.setVisibility(View.GONE);
	}

	/**
	 * 隐藏发卡行下面等分线
	 */
	protected void hideLineBankArea() {
		mBankAreaLine.setVisibility(View.GONE);
	}

	/**
	 * 隐藏有效日期下面等分线
	 */
	protected void hideLineDateArea() {
		mDateAreaLine.setVisibility(View.GONE);
	}

	/**
	 * 隐藏cvv2下面等分线
	 */
	protected void hideLineCvvArea() {
		mCvvAreaLine.setVisibility(View.GONE);
	}

	/**
	 * 隐藏身份证下面等分线
	 */
	protected void hideLineIdArea() {
		mIdAreaLine.setVisibility(View.GONE);
	}

	/**
	 * 隐藏短信验证码下面等分线
	 */
	protected void hideLineSmsCodeIdArea() {
		mSmsCodeLine.setVisibility(View.GONE);
	}

	/**
	 * 隐藏持卡人姓名区域
	 */
	protected void hideNameArea() {
		mNameArea.setVisibility(View.GONE);
	}

	/**
	 * 隐藏身份证号码区域
	 */
	protected void hideIdArea() {
		mIdArea.setVisibility(View.GONE);
	}

	/**
	 * 隐藏手机号码区域
	 */
	protected void hidePhoneAreaArea() {
		mPhoneArea.setVisibility(View.GONE);
	}

	/**
	 * 隐藏短信验证码区域
	 */
	protected void hideSmsCodeArea() {
		mSmsCodeArea.setVisibility(View.GONE);
	}

	/**
	 * 显示文字错误
	 * 
	 * @param errorMsg
	 */
	protected void setErrorTip(String errorMsg) {
		// Null or empty hides the tip instead of showing a blank line, which is how checkNext
		// clears it.
		if (!TextUtils.isEmpty(errorMsg)) {
			mErrorTip.setVisibility(View.VISIBLE);
			mErrorTip.setText(errorMsg);
		} else {
			mErrorTip.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取短信验证码
	 */
	protected void getMessageCode() {
		// The request is built only when canSend allows it. Each of phone, card number, name and
		// ID is taken from mBindInfo and falls back to the already bound card's field when empty,
		// staying empty when there is no bound card.
		if (canSend()) {
			String cardPhone = mBindInfo.getmPhone();
			if (TextUtils.isEmpty(cardPhone)) {
				if (mBindInfo.getmHasBindedCard() != null) {
					cardPhone = mBindInfo.getmHasBindedCard().mobile;
				}
			}
			String bankCardNo = mBindInfo.getmBankCard();
			if (TextUtils.isEmpty(bankCardNo)) {
				if (mBindInfo.getmHasBindedCard() != null) {
					bankCardNo = mBindInfo.getmHasBindedCard().account_no;
				}
			}
			String trueName = mBindInfo.getmName();
			if (TextUtils.isEmpty(trueName)) {
				if (mBindInfo.getmHasBindedCard() != null) {
					trueName = mBindInfo.getmHasBindedCard().true_name;
				}
			}
			String idCard = mBindInfo.getmIdCard();
			if (TextUtils.isEmpty(idCard)) {
				if (mBindInfo.getmHasBindedCard() != null) {
					idCard = mBindInfo.getmHasBindedCard().certificate_code;
				}
			}
			int bankType = mBindInfo.getBankType();
			GetCardInfo info = mBindInfo.getmBankInfo();
			// Stays empty when no bank info was fetched. When bank info exists, its channel_info
			// is read directly.
			String channelType = "";
			if (info != null) {
				channelType = info.channel_info.channel_no;
			}
			String bindFlag = mBindInfo.getBindFlag();
			String withoutPay = mBindInfo.getWithoutPay();
			// For sources other than 0 and 2 the three order values go out as empty strings.
			String orderNo = "", spNo = "", price = "";
			// 支付和补全信息时带上订单信息
			if (mBindInfo.getmBindFrom() == 0
					|| mBindInfo.getmBindFrom() == 2) {
				orderNo = mOrderNo;
				spNo = mSpNo;
				price = mPrice;
			}
			super.getMessageCode(
					bankCardNo,
					String.valueOf(bankType),
					mBindInfo.getmCvv(),
					mBindInfo.getmValidDate(),
					trueName,
					cardPhone,
					idCard,
					channelType,
					withoutPay,
					bindFlag,
					orderNo,
					spNo,
					price
					);
		}
	}

	@Override
	public void sendSmsStart() {
		LogUtil.logd("sendSmsStart");
		// Disables the button so only one request runs at a time, moves focus to the code box,
		// counts a GET_SMS_CODE event and starts the TIME_SMS timer.
		mGetVcode.setEnabled(false);
		mMessageNcode.requestFocus();
		PayStatisticsUtil.onEvent(this,StatServiceEvent.GET_SMS_CODE,"");
		PayStatisticsUtil.onEventStart(this,StatServiceEvent.TIME_SMS);
	}

	@Override
	public void changeSmsText(String text) {
		mGetVcode.setText(text);
	}

	@Override
	public void sendSmsEnd(boolean success,boolean voice) {
		LogUtil.logd("sendSmsEnd");
		// Restores the default label and re-enables the button whether or not sending succeeded.
		mGetVcode.setText(ResourceUtil.getString(this, "ebpay_get_sms_code"));
		mGetVcode.setEnabled(true);
	}

	@Override
	protected void verifySmsError(String errorMsg) {
		// Clearing the code box fires checkNext, which disables the next button when the code row
		// is visible. The error is set after that, so a passing checkNext inside setText cannot
		// clear the new message.
		mMessageNcode.setText("");
		mMessageNcode.requestFocus();
		setErrorTip(errorMsg);
	}

	/**
	 * Empty by default; subclasses override it to react to the center tip, which initEvent wires
	 * to a click listener.
	 */
	protected void onTipCenterLeftClick() {

	}

	protected void onTipBottomRightClick() {
		// Shows dialog 23; onPrepareDialog does not handle that id and passes it to the parent.
		GlobalUtil.safeShowDialog(this,23, "");
	}

	// 帮助对话框类型：0 为cvv2提示，1 为有效日期提示
	private int tipType = 0;

	/**
	 * Matches the tapped view against three tip image ids. The date and cvv tips set tipType and
	 * the message, then show dialog 2. The phone tip uses dialog 13 and leaves tipType unchanged.
	 * Any other view does nothing.
	 */
	public void onTipClick(View view) {
		int viewId = view.getId();
		if (viewId == ResourceUtil.getResId(this, "id", "date_tip_img")) {
			tipType = 1;
			mDialogMsg = ResourceUtil.getString(this, "ebpay_date_tip");
			GlobalUtil.safeShowDialog(this,2, "");
		} else if (viewId == ResourceUtil.getResId(this, "id", "cvv_tip_img")) {
			tipType = 0;
			mDialogMsg = ResourceUtil.getString(this, "ebpay_cvv2_tip");
			GlobalUtil.safeShowDialog(this,2, "");
		} else if (viewId == ResourceUtil.getResId(this, "id", "phone_tip_img")) {
			mDialogMsg = ResourceUtil.getString(this, "ebpay_mobile_tip");
			GlobalUtil.safeShowDialog(this,13, "");
		}
	}

	@Override
	protected void onDestroy() {
		// Unregisters before the parent teardown, pairing the registration made in onCreate.
		PayDataManager.getInstance().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.logd("onActivityResult requestCode=" + requestCode + "#resultCode="
				+ resultCode);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 按绑卡来源上报统计事件
	 * @param statId
	 */
	protected void tongji(String statId) {
		// Reports the event with a label for the bind source: 0 pay, 1 bind, 2 completion, 3
		// foggetPwd. Any other source cancels back to the client instead, and a null mBindInfo
		// reports nothing.
		if (mBindInfo != null) {
			switch (mBindInfo.getmBindFrom()) {
			case 0:
				PayStatisticsUtil.onEvent(this, statId, "pay");
				break;
			case 1:
				PayStatisticsUtil.onEvent(this, statId, "bind");
				break;
			case 2:
				PayStatisticsUtil.onEvent(this, statId, "completion");
				break;
			case 3:
				PayStatisticsUtil.onEvent(this, statId, "foggetPwd");
				break;
			default:
				callBackClientCancel();
				break;
			}
		}
	}
}
