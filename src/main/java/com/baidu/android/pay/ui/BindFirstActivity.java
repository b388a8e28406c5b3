/*
 * Runs the first step of card binding, where the user types a card number or confirms an already
 * bound card and the page sends it with BindCardRequest. initData reads the bind flow from the
 * intent: 0 is the normal flow, 1 the account entry, 2 an existing bound card and 3 a forgotten
 * password. It stores the flow in mBindInfo, and for flows 2 and 3 it also fills hasBindedCard.
 * initView, doPay, the supported-card link and back handling all branch on that stored flow.
 * isFormValid fills mCardNoText, which doPay then sends, and the reply goes to
 * BindFirstResultCallback.
 */
package com.baidu.android.pay.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.android.pay.request.BindCardRequest;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.data.BindFastInfo;
import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.BondCard;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.util.PayStatisticsUtil;
import com.baidu.android.pay.util.StatServiceEvent;
import com.baidu.android.pay.view.CommonDialog;
import com.baidu.android.pay.view.DivisionEditText;

/**
 * 银行卡签约入口页面
 */
public class BindFirstActivity extends BindBaseActivity {
	/**
	 * Card number handed to the request in doPay. It is set only by isFormValid, either from the
	 * bound card's account_no when the input is disabled or from the input's unformatted text.
	 */
	protected String mCardNoText;
	/**
	 * Bound card for flows 2 and 3, taken from the intent extra "has_binded_card" or, on
	 * recreation, from mBindInfo. Flow 2 cannot open without it, while flow 3 may leave it null.
	 */
	BondCard hasBindedCard;

	// 支持卡列表的卡类型，1为信用卡
	int cardType = 1;
	//是否用户绑第一张卡
	private boolean bindIsFirst = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records this step's statistics event on every creation, recreations included.
		tongji(StatServiceEvent.NEXT_FIRST);
	}

	@Override
	protected boolean initData(Bundle savedInstanceState) {
	    // 以下情况需要初始化BindInfo:
        // 1.非从缓存恢复
        if (savedInstanceState == null) {
            // Created before super.initData so the object exists while the base class runs; on
            // recreation it is left to super.initData, and the null check below guards that case.
            mBindInfo = new BindFastInfo();
        }
        // (1) 调用基类初始化, 恢复基类私有的数据
        // (2) 从Intent或缓存中得到传递过来的数据
        if (!super.initData(savedInstanceState)) {
            return false;
        }
        // 以下情况需要设置 BindInfo:
        // 1.非从缓存恢复
        if (savedInstanceState == null) {
            // 2.从Intent中得到数据
            int from = getIntent().getIntExtra("bind_base_from", 0);
            // 是否绑第一张卡
            bindIsFirst = getIntent().getBooleanExtra("bind_is_first", false);
            // The flow falls back to 0, the normal flow, when the intent has no "bind_base_from"
            // extra.
            mBindInfo.setmBindFrom(from);

            if (from == 2) {
                hasBindedCard = (BondCard) getIntent().getExtras().getSerializable("has_binded_card");
                // 如果此时无法获取到已绑卡，则只能关闭页面
                if (hasBindedCard == null) {
                    // Flow 2 needs the bound card both to render and to submit, so setup fails
                    // without it; flow 3 below goes on with a null card.
                    return false;
                }
                // card_type is copied into mBindInfo; initView shows type 2 as debit and any other
                // value as credit.
                mBindInfo.setBankType(hasBindedCard.card_type);
                mBindInfo.setmHasBindedCard(hasBindedCard);
            } else if (from == 3) { // 找回密码
                hasBindedCard = (BondCard) getIntent().getExtras().getSerializable("has_binded_card");
                if (hasBindedCard != null) {
                    mBindInfo.setBankType(hasBindedCard.card_type);
                    mBindInfo.setmHasBindedCard(hasBindedCard);
                }
            }
        } else {
            // On recreation bindIsFirst comes from the bundle written in onSaveInstanceState, not
            // from the intent.
            bindIsFirst = savedInstanceState.getBoolean("bind_is_first", false);
            // 从缓存恢复时，需要尝试恢复已绑卡信息
            if (mBindInfo != null && mBindInfo.getmBindFrom() == 2) {
                // hasBindedCard itself is not saved, so flow 2 recovers it from mBindInfo; flow 3
                // does not, leaving it null after recreation, so no hint is set and doPay sends an
                // empty account number.
                hasBindedCard = mBindInfo.getmHasBindedCard();
                // 如果此时无法获取到已绑卡，则只能关闭页面
                if (hasBindedCard == null) {
                    return false;
                }
            }
        }
        return true;
	}

	@Override
	protected void initView(String topText) {
		super.initView(topText);
		setSubTitle(null); // 取消subtitle的高度
		mCardNo.setViewType(DivisionEditText.VIEW_TYPE_BANKCARD);
		// Each flow sets its own top tip and card-name area; the default branch cancels and
		// returns before the shared hiding of the bank, date, CVV, user, contact and protocol
		// areas at the end.
		switch (mBindInfo.getmBindFrom()) {
			case 3 : // 忘记密码
				setTipTopLeft(ResourceUtil.getStringValue(this, "ebpay_tip_find_pwd"));
				//忘记密码不显示账户信息
				hideCardNameArea();
				hideLineCardArea();
				setTipCenterLeft(null);
				if (hasBindedCard != null) {
					// The bound card's last four digits are formatted into the input hint.
					String last4Num = hasBindedCard.getLast4Num();
					mCardNo.setHint(String.format(getString(ResourceUtil.getResourceId(this, "string",
							"ebpay_hint_last4num")), last4Num));
				}
				break;
			case 1 : // 账户入口
				setTipTopLeft(ResourceUtil.getStringValue(this, "ebpay_account_safe")); // 账户中心
				loadCardName();
				break;
			case 2 : // 已有绑定卡
			    // Flows 2 and 0 need mPayinfo for the pay source, so without it the client is told
			    // of cancellation and setup stops.
			    if (mPayinfo == null) {
                    callBackClientCancel();
                    return;
                }
				if(mPayinfo.getPayFrom().equals("pay_from_zhuanzhang")){
					setTipTopLeft(ResourceUtil.getStringValue(this, "ebpay_tip_zhuanzhuang")); // 转账充值
				} else {
					setTipTopLeft(ResourceUtil.getStringValue(this, "ebpay_tip_compl"));
				}
				loadCardName();
				
				if (hasBindedCard == null) {
					this.finish();
				}
				String last4Num = hasBindedCard.getLast4Num();
				// With fast pay supported, the input shows a label instead of a number: bank name,
				// debit or credit, and the last four digits. Disabling it makes isFormValid use
				// the bound card's account_no rather than this label.
				if (PayDataManager.getInstance().isSupportBind()) { // 支持快捷支付
					mCardNo.setFormatEnable(false);
					if (hasBindedCard.card_type == 2) {
						mCardNo.setText(hasBindedCard.bank_name + " "
								+ ResourceUtil.getStringValue(this, "ebpay_pay_mode_debit") + " "
								+ ResourceUtil.getStringValue(this, "ebpay_last_nums") + last4Num);
					} else {
						mCardNo.setText(hasBindedCard.bank_name + " "
								+ ResourceUtil.getStringValue(this, "ebpay_pay_mode_credit") + " "
								+ ResourceUtil.getStringValue(this, "ebpay_last_nums") + last4Num);
					}
					mCardNo.setEnabled(false);
				} else { // 不支持快捷支付
					// Without fast pay the user must type the card number, with the last-four hint
					// as a guide.
					mCardNo.setHint(String.format(getString(ResourceUtil.getResourceId(this, "string",
							"ebpay_hint_last4num")), last4Num));
				}
				setTipCenterLeft(null);
				break;
			case 0 : // 普通流程
			    if (mPayinfo == null) {
                    callBackClientCancel();
                    return;
                }
				if(mPayinfo.getPayFrom().equals("pay_from_zhuanzhang")){
					setTipTopLeft(ResourceUtil.getStringValue(this, "ebpay_tip_zhuanzhuang")); // 转账充值
				} else {
					setTipTopLeft(ResourceUtil.getStringValue(this, "ebpay_account_safe")); // 账户中心
				}
				loadCardName();
				break;
			default : // 正常逻辑不应该走到这里
				callBackClientCancel();
				return;
		}
		hideLineBankArea();
		hideBankArea();
		hideLineDateArea();
		hideDateArea();
		hideLineCvvArea();
		hideCvvArea();
		hideUserArea();
		hideContactArea();
		hideProtocolArea();
		setTipBottomRight(null);
	}

    /**
     * Shows the card name held by PayDataManager; when it is null or empty, the area and its
     * divider line are hidden instead.
     */
    private void loadCardName() {
        String cardName = PayDataManager.getInstance().getCardName();
        if (TextUtils.isEmpty(cardName)) {
            hideCardNameArea();
            hideLineCardArea();
        } else {
            setCardName(cardName);
        }
    }
	@Override
	protected boolean isFormValid() {
		// A disabled input holds the display label, so the bound card's account_no is used; with
		// no bound card, mCardNoText keeps its previous value, null at first.
		if (!mCardNo.isEnabled()) {
			if (hasBindedCard != null) {
				mCardNoText = hasBindedCard.account_no;
			}
		} else {
			mCardNoText = mCardNo.getRealText();
		}
		// No format check is made, so even an empty number reaches doPay.
		return true;
	}

	@Override
	protected void doPay() {
		// Shows progress dialog 1 before sending; BindFirstResultCallback receives the reply.
		GlobalUtil.safeShowDialog(this, 1, ResourceUtil.getStringValue(this, "ebpay_safe_handle"));
		BindCardRequest bindRequest = new BindCardRequest(this);
		// Each flow sends its own request kind, then the typed number, then the bound account
		// number, then a flag that is "1" only for the "pay_from_zhuanzhang" source. For example,
		// flow 0 with that source sends ("2", typed number, "", "1").
		switch (mBindInfo.getmBindFrom()) {
			case 3 : // 忘记密码
				// The forgotten-password flow sends the bound account_no when a card is known,
				// else an empty string.
				if (hasBindedCard != null) {
					bindRequest.send("4",
					mCardNoText, hasBindedCard.account_no, "0",
							new BindFirstResultCallback(this));
				} else {
					bindRequest.send("4",
					mCardNoText, "", "0",
							new BindFirstResultCallback(this));
				}
				break;
			case 0 : // 普通流程
			    if (mPayinfo == null) {
                    callBackClientCancel();
                    return;
                }
				if(mPayinfo.getPayFrom().equals("pay_from_zhuanzhang")){
					bindRequest.send("2", mCardNoText, "", "1",
							new BindFirstResultCallback(this));
				} else {
					bindRequest.send("2", mCardNoText, "", "0",
							new BindFirstResultCallback(this));
				}
				break;
			case 2 : // 已有绑定卡
			    if (mPayinfo == null) {
                    callBackClientCancel();
                    return;
                }
				// With fast pay, mCardNoText already holds the bound account_no because the input
				// is disabled, so it goes in the third slot and the second is empty. Without fast
				// pay, both the typed number and the bound account_no are sent.
				if (PayDataManager.getInstance().isSupportBind()) { // 支持快捷支付
					if(mPayinfo.getPayFrom().equals("pay_from_zhuanzhang")){
						bindRequest.send("3", "", mCardNoText, "1",
								new BindFirstResultCallback(this));
					} else {
						bindRequest.send("3", "", mCardNoText, "0",
								new BindFirstResultCallback(this));
					}
				} else { // 不支持快捷支付
					if(mPayinfo.getPayFrom().equals("pay_from_zhuanzhang")){
						bindRequest.send("3", mCardNoText, hasBindedCard.account_no, "1",
								new BindFirstResultCallback(this));
					} else {
						bindRequest.send("3", mCardNoText, hasBindedCard.account_no, "0",
								new BindFirstResultCallback(this));
					}
				}
				break;
			case 1 : // 账户入口
				bindRequest.send("1", mCardNoText, "", "0",
						new BindFirstResultCallback(this));
				break;
			default : // 正常逻辑不应该走到这里
				callBackClientCancel();
				return;
		}
	}

	@Override
	protected void onTipCenterLeftClick() {
		// Opens the supported-cards web page. Flow 0 opens the bank list, with a debit-only list
		// for the transfer source; other flows open the sign list. bank_type is "credit" while
		// cardType is 1.
		Intent intent = new Intent(this, WebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("webview_title", "ebpay_supported_cards");
		if (mBindInfo.getmBindFrom() == 0) {
			if (!TextUtils.isEmpty(mPayFrom) && mPayFrom.equals("pay_from_zhuanzhang")) {
				String preJump = "https://www.wallet.example/content/mywallet/h5/bank_list.html?debit_only=1";
				bundle.putString("jump_url", preJump);
			} else { //其他界面

				if (cardType == 1) {
					bundle.putString("bank_type", "credit");
				} else {
					bundle.putString("bank_type", "debit");
				}
            	String preJump = "https://www.wallet.example/content/mywallet/h5/bank_list.html";
            	bundle.putString("jump_url", preJump);
			}
		} else {
			if (cardType == 1) {
				bundle.putString("bank_type", "credit");
			} else {
				bundle.putString("bank_type", "debit");
			}
            String preJump = "https://www.wallet.example/content/mywallet/h5/sign_list.html";
            bundle.putString("jump_url", preJump);
		}
		// cardType is set back to 1 after every click, so the next click starts again from credit.
		cardType = 1;
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Dialog 3 gets its message from mDialogMsg and its buttons each time it is prepared. The
		// negative button runs ChooseCreditTipListener and the positive one runs
		// ConfirmClickListener.
		switch (id) {
			case 3 :
				CommonDialog chooseCreditDialog = (CommonDialog) dialog;
				chooseCreditDialog.setMessage(mDialogMsg);
				// Touching outside does not dismiss the dialog, so the user must pick one of its
				// buttons.
				chooseCreditDialog.setCanceledOnTouchOutside(false);
				chooseCreditDialog.setNegativeButton(ResourceUtil.getResourceId(this, "string", "ebpay_choose_credit_tip2"),
						new ChooseCreditTipListener(this));
				chooseCreditDialog.setPositiveButton(ResourceUtil.getResourceId(this, "string", "ebpay_confirm"), new ConfirmClickListener(
						this));
				break;
			default :
				super.onPrepareDialog(id, dialog);
				break;
		}
	}

	/**
	 * 结果回传，请求码0且结果码20时不交给父类处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.logd("onActivityResult requestCode=" + requestCode + "#resultCode=" + resultCode);

		if (requestCode != 0 || resultCode != 20) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Statistics page name for this step; onResume reports the same name.
		PayStatisticsUtil.onPause(this, "BindFirst");
	}

	@Override
	protected void onResume() {
		super.onResume();
		PayStatisticsUtil.onResume(this, "BindFirst");
	}

    /**
     * Saves bindIsFirst so initData can read it back when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 绑第一张卡
        outState.putBoolean("bind_is_first", bindIsFirst );
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // The account-entry flow clears PayDataManager data and closes without the base back
        // handling. A first-card bind asks before exiting the client, and any other case uses the
        // base behavior.
        if (mBindInfo.getmBindFrom() == 1) {
            PayDataManager.getInstance().clearData();
            finish();
        } else if(bindIsFirst){
            confimExitClient();
        } else {
            super.onBackPressed();
        }
    }
}
