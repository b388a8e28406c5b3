/*
 * Provides the shared base for the payment screens. onCreate locks the screen to portrait,
 * registers a receiver for an exit broadcast, and then calls initData; only when initData returns
 * true does it call initView and initEvent, so subclasses override those three hooks in that
 * order. initData fills the pay, user, merchant and pay-tool fields in one of two ways: from a
 * saved-instance bundle, copying each into the PayDataManager singleton where that slot is still
 * empty, or from the singleton on a fresh start. onSaveInstanceState writes the same four objects
 * under the same keys. Numbered dialogs are built in onCreateDialog and filled in onPrepareDialog,
 * and the callBackClient methods report results through PayCallbacks.
 */
package com.baidu.android.pay.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pay.Constants;
import com.baidu.android.pay.PayCallbacks;
import com.baidu.android.pay.PayType;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.CashdeskResponse;
import com.baidu.android.pay.model.DirectPayPay;
import com.baidu.android.pay.model.PayInfo;
import com.baidu.android.pay.model.PayStateContent;
import com.baidu.android.pay.model.UserModel;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.IdentifyCodeGetFailDialog;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.view.CommonDialog;
import com.baidu.android.pay.view.ErrorDialog;
import com.baidu.android.pay.view.AcceptDialog;
import com.baidu.android.pay.view.ProgressDialog;
import com.baidu.android.pay.view.TipDialog;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * onCreate calls initView with an empty name, so by itself this class sets no content view. A
 * layout and the title_back button are loaded only when initView receives a non-empty name.
 */
@SuppressLint("HandlerLeak")
public abstract class BaseActivity extends Activity implements Constants {

    /** 百度钱包SDK支付单的原始数据 */
    protected String mParams;

    /** 商户订单号 */
    protected String mOrderNo;

    /** 支付金额 */
    protected String mPrice;

    /**
     * This field and the order fields below it are copied from mPayinfo in initData. They stay
     * null when no PayInfo is available.
     */
    protected PayType mCustomPayType;

    protected String mGoodsName;

    protected String mSpNo;

    /**
     * Set from mSp.sp_company, and only when both mPayinfo and mSp are non-null.
     */
    protected String mCompany;

    protected String mPhone;

    protected String mPayFrom;

    /**
     * Looked up by setTitleText on its first call and cached after that.
     */
    protected TextView mTitleText;

    /** 界面的 返回 按钮 */
    protected View mTitleBack;

    /** 上层传递下来的支付信息 */
    protected PayInfo mPayinfo;

    /**
     * Static, so every instance of every subclass shares it. onSaveInstanceState stores it under
     * the key pids, but initData does not read that key back.
     */
    private static ArrayList pids = new ArrayList();

    /** 上层传递下来的用户信息 */
    public UserModel mUser;

    /** 上层传递下来的商户信息 */
    public CashdeskResponse.SP mSp;

    /** 上层传递下来的支付工具信息 */
    public DirectPayPay mPay;

    /** APP名称 */
    protected String mAppName = "";

    /** 屏幕方向 */
    protected int mOrition = -1;

    /** 判断上层传递下来的界面数据是否有效 */
    protected boolean mValid = true;

    /** 异步消息Handler */
    public BaseActivityHandler mHandler = new BaseActivityHandler(this);

    /** Dialog的显示信息 */
    public String mDialogMsg;

    /** 是否属于支付SDK */
    protected boolean mBelongPaySdk = true;

    protected static final double DELTA_BIG_FEN2YUAN = 0.01;

    /**
     * Registered in onCreate and unregistered in onDestroy. The ExitReceiver gets this activity as
     * its constructor argument.
     */
    private BroadcastReceiver exitReceiver = new ExitReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested before any data is read. initView may switch to landscape later,
        // once mOrition has been loaded from preferences.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 注册接收客户端通知退出的广播
        IntentFilter filter = new IntentFilter("com.baidu.android.pay.EXIT");
        // Registered before initData, so the receiver exists even when the data is invalid. This
        // keeps the unconditional unregister in onDestroy matched, since unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        registerReceiver(exitReceiver, filter);
        // 初始化数据和View
        if (initData(savedInstanceState)) {
            initView("");
            initEvent();
        } else {
            //数据无效
            mValid = false;
            // Marks the screen unusable and reports a cancel result (code 2) through PayCallbacks.
            // initView and initEvent are skipped.
            callBackClientCancel();
        }
    }

    // ========== 初始化方法 ==========

    /**
     * 初始化数据
     */
    protected boolean initData(Bundle bundle) {
        // A non-null bundle means the activity is being recreated. Each object is restored into
        // its field and written to PayDataManager only if that singleton slot is empty, so an
        // existing singleton value is kept there while the field holds the restored copy.
        if (bundle != null) {
            mDialogMsg = bundle.getString("dialogMsg");
            Serializable s = bundle.getSerializable("deliver_pay_info");
            // The instanceof test also rejects null. A value of another type leaves the field as
            // it was.
            if (s != null && s instanceof PayInfo) {
                mPayinfo = (PayInfo)s;
                if (PayDataManager.getInstance().getPayInfo() == null) {
                    PayDataManager.getInstance().setPayInfo(mPayinfo);
                }
            }
            s = bundle.getSerializable("deliver_user_info");
            if (s != null && s instanceof UserModel) {
                mUser = (UserModel)s;
                if (PayDataManager.getInstance().getUser() == null) {
                    PayDataManager.getInstance().setUser(mUser);
                }
            }
            s = bundle.getSerializable("deliver_sp_info");
            if (s != null && s instanceof CashdeskResponse.SP) {
                mSp = (CashdeskResponse.SP)s;
                if (PayDataManager.getInstance().getSp() == null) {
                    PayDataManager.getInstance().setSp(mSp);
                }
            }
            s = bundle.getSerializable("deliver_bind_cards_info");
            if (s != null && s instanceof DirectPayPay) {
                mPay = (DirectPayPay)s;
                if (PayDataManager.getInstance().getPay() == null) {
                    PayDataManager.getInstance().setPay(mPay);
                }
            }
        } else {
            // On a fresh start the objects come straight from the PayDataManager singleton, and
            // any of them may be null.
            mPayinfo = PayDataManager.getInstance().getPayInfo();
            mUser = PayDataManager.getInstance().getUser();
            mSp = PayDataManager.getInstance().getSp();
            mPay = PayDataManager.getInstance().getPay();
        }
        // With no PayInfo the order fields stay null. callBackClientCancel copes with a null
        // mOrderNo by sending an empty string.
        if (mPayinfo != null) {
            mPrice = mPayinfo.mPrice;
            mParams = mPayinfo.mParams;
            mOrderNo = mPayinfo.mOrderNo;
            mCustomPayType = mPayinfo.mPayType;
            mGoodsName = mPayinfo.mGoodName;
            mSpNo = mPayinfo.mSpNO;// 客户端传递的spNO
            mPhone = mPayinfo.mPhone;
            mPayFrom = mPayinfo.payFrom;// 客户端支付渠道
            // sp不为空取sp的sp_company
            if (mSp != null) {
                mCompany = mSp.sp_company;
            }
        }
        // 设置横竖屏：0为横屏，1为竖屏，默认竖屏
        mOrition = getSharedPreferences("orien_config", MODE_PRIVATE).getInt("isLand",
                1);
        // A missing key yields the default 1. Any stored value other than 0 or 1, for example 5,
        // is reset to 1 (portrait).
        if (mOrition != 0 && mOrition != 1) {
            mOrition = 1;
        }
        // Returns true even when every object is null, so any validity check has to live in an
        // overriding method.
        return true;
    }

    /**
     * 初始化View
     *
     * @param layoutName 布局文件的名称
     */
    protected void initView(String layoutName) {
        // 设置横竖屏
        if (mOrition == 0) {
            // mOrition 0 selects landscape. The initial -1 does not reach here after the base
            // initData has run, because initData reduces it to 0 or 1.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (mOrition == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // An empty name, as passed from onCreate, skips the layout. mTitleBack then stays null and
        // initEvent attaches no listener.
        if (!TextUtils.isEmpty(layoutName)) {
            setContentView(ResourceUtil.getResId(this, "layout", layoutName));
            mTitleBack = findViewById(ResourceUtil.getResId(this, "id", "title_back"));
        }
    }

    /**
     * 初始化Event
     */
    protected void initEvent() {
        // The null check is needed because mTitleBack is found only when a layout was set.
        if (mTitleBack != null) {
            mTitleBack.setOnClickListener(mTitleBackClickListener);
        }
    }

    @Override
    protected void onDestroy() {
        if (exitReceiver != null) {
            // Removes the receiver registered in onCreate before the superclass teardown runs.
            unregisterReceiver(exitReceiver);
        }
        super.onDestroy();
    }

    // ========== 弹出对话框相关 ==========

    /**
     * 创建对话框
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        // Maps dialog ids to classes: 1 progress, 2 error, 13 tip, 16 accept, 23 identify-code
        // failure. Every other id, including 4, 7, 8, 9, 11, 12 and 22, gets a CommonDialog.
        // Placing default in the middle of the switch does not change matching, because Java
        // checks every case label before using default.
        Dialog dialog = null;
        switch (id) {
        case 1:
            dialog = new ProgressDialog(this);
            break;
        default:
            dialog = new CommonDialog(this);
            break;
        case 2:
            dialog = new ErrorDialog(this);
            break;
        case 13:
            dialog = new TipDialog(this);
            break;
        case 16:
            dialog = new AcceptDialog(this);
            break;
        case 23:
            dialog = new IdentifyCodeGetFailDialog(this);
            break;
        }
        return dialog;
    }

    /**
     * 显示对话框时，设置对话框信息
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Each handled case casts to CommonDialog, which matches onCreateDialog because those ids
        // fall to its default. Handled ids do not call super; only unlisted ids reach the
        // superclass.
        switch (id) {
        case 8:
            CommonDialog defualtDialog = (CommonDialog) dialog;
            // Dialogs 8, 12 and 7 show whatever mDialogMsg holds when they are prepared.
            // onSaveInstanceState and onRestoreInstanceState carry that text across recreation.
            defualtDialog.setMessage(mDialogMsg);
            defualtDialog.setCanceledOnTouchOutside(false);
            defualtDialog.setNegativeButton(ResourceUtil.getResId(this, "string", "ebpay_cancel"),
                    new DialogCancelListener(this));
            defualtDialog.setPositiveButton(ResourceUtil.getResId(this, "string", "ebpay_confirm"),
                    new DialogConfirmListener(this));
            break;
        case 11:
            CommonDialog confirmDialog = (CommonDialog) dialog;
            confirmDialog.setMessage(getString(ResourceUtil.getResId(this, "string", "ebpay_no_network")));
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.setNegativeButton(ResourceUtil.getResId(this, "string", "ebpay_cancel"),
                    new NetworkCancelListener(this));
            confirmDialog.setPositiveButton(ResourceUtil.getResId(this, "string", "ebpay_setting"),
                    new NetworkSettingsClickListener(this));
            break;
        case 12:
            //正常提醒对话框
            CommonDialog normalDialog = (CommonDialog) dialog;
            normalDialog.setMessage(mDialogMsg);
            normalDialog.setCanceledOnTouchOutside(false);
            normalDialog.setPositiveButton(ResourceUtil.getResId(this, "string", "ebpay_confirm"),
                    new ConfirmListener(this));
            // A single-button notice: with the negative button hidden, confirm is the only action.
            normalDialog.hideNegativeButton();
            break;
        case 9:
            CommonDialog logoutDialog = (CommonDialog) dialog;
            logoutDialog.setMessage(ResourceUtil.getResId(this, "string", "ebpay_confirm_logout"));
            logoutDialog.setCanceledOnTouchOutside(false);
            logoutDialog.setNegativeButton(ResourceUtil.getResId(this, "string", "ebpay_cancel"),
                    new LogoutCancelListener(this));
            logoutDialog.setPositiveButton(ResourceUtil.getResId(this, "string", "ebpay_confirm"),
                    new LogoutConfirmListener(this));
            break;
        case 4:
            // Id 4 is the abandon-payment prompt that confimExitClient shows.
            CommonDialog cancelPayDialog = (CommonDialog) dialog;
            cancelPayDialog.setMessage(ResourceUtil.getStringByName(this, "ebpay_confirm_abandon_pay"));
            cancelPayDialog.setCanceledOnTouchOutside(false);
            cancelPayDialog.setNegativeButton(ResourceUtil.getResId(this, "string", "ebpay_cancel"),
                    new AbandonCancelListener(this));
            cancelPayDialog.setPositiveButton(ResourceUtil.getResId(this, "string", "ebpay_abandon_pay"),
                    new AbandonConfirmListener(this));
            break;
        case 7:
            CommonDialog homeMgrExit = (CommonDialog) dialog;
            homeMgrExit.setMessage(mDialogMsg);
            homeMgrExit.setCanceledOnTouchOutside(false);
            homeMgrExit.setNegativeButton(ResourceUtil.getResId(this, "string", "ebpay_not_exit"),
                    new NotExitListener(this));
            homeMgrExit.setPositiveButton(ResourceUtil.getResId(this, "string", "ebpay_exit"),
                    new ExitListener(this));
            break;
        default:
            super.onPrepareDialog(id, dialog);
            break;
        }
    }

    /**
     * 取消支付时cp回调
     */
    protected void callBackClientCancel() {
        // Each of the three callBackClient methods hides the keyboard before sending the result.
        GlobalUtil.hideKeyboard(this);
        PayStateContent content = new PayStateContent();
        // 订单号为null时传空字符串
        if (mOrderNo == null) {
            mOrderNo = "";
        }
        content.order_no = mOrderNo;
        content.notify = "";
        // Code 2 means cancel here and code 0 means success below. The same code goes both to
        // sendPayResult and into buildStateJson.
        PayCallbacks.sendPayResult(this, 2,
                PayCallbacks.buildStateJson(2, content));
    }

    /**
     * 支付成功时cp回调
     */
    protected void callBackClientSuccess(PayStateContent content) {
        GlobalUtil.hideKeyboard(this);
        PayCallbacks
                .sendPayResult(this, 0,
                              PayCallbacks.buildStateJson(0, content));
    }

    /**
     * 支付失败时cp回调
     */
    protected void callBackClientError(int resultCode, PayStateContent content) {
        GlobalUtil.hideKeyboard(this);
        // The caller's code is passed unchanged to both PayCallbacks calls.
        PayCallbacks.sendPayResult(this, resultCode,
                PayCallbacks.buildStateJson(resultCode, content));
    }

    /**
     * 弹出退出支付的确认框
     */
    protected void confimExitClient() {
        // Shows dialog id 4, which onPrepareDialog fills with the abandon-payment message and its
        // buttons.
        GlobalUtil.safeShowDialog(this, 4, "");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // An empty message is not saved, so after restore getString returns null for this key.
        if (!TextUtils.isEmpty(mDialogMsg)) {
            outState.putString("dialogMsg", mDialogMsg);
        }
        outState.putIntegerArrayList("pids", pids);
        // 保存调用界面传递过来的信息（万一界面被回收可以避免Crash）
        outState.putSerializable("deliver_pay_info", mPayinfo);
        outState.putSerializable("deliver_user_info", mUser);
        outState.putSerializable("deliver_sp_info", mSp);
        outState.putSerializable("deliver_bind_cards_info", mPay);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // 恢复Dialog信息
        mDialogMsg = savedInstanceState.getString("dialogMsg");
        // The dialog message is read again here, after onCreate has already taken it in initData.
        // A missing key leaves it null.
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // ========== 其他方法 ==========

    /**
     * 弹出Toast样式信息
     */
    protected void showToast(int strId) {
        showToast(getString(strId));
    }

    /**
     * 弹出Toast样式信息
     */
    protected void showToast(String msg) {
        GlobalUtil.toast(this, msg);
    }

    /**
     * Activity跳转
     *
     * @param bundle Bundle
     * @param cls Class<?>
     */
    public void startActivityWithExtras(Bundle bundle, Class<?> cls) {
        // A null bundle forwards this activity's own launch extras (if any) to the next screen.
        if (bundle == null) {
            bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        }
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Activity跳转，需要返回结果
     *
     * @param bundle Bundle
     * @param cls Class<?>
     * @param requestCode int
     */
    public void startActivityForResultWithExtras(Bundle bundle, Class<?> cls, int requestCode) {
        if (bundle == null) {
            // Uses the same extras fallback as startActivityWithExtras. The result returns to
            // onActivityResult with requestCode.
            bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        }
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 标题栏的返回按钮事件
     */
    protected View.OnClickListener mTitleBackClickListener = new TitleBackListener(this);

    /**
     * 隐藏标题栏返回按钮
     */
    public void hideBackView() {
        if (mTitleBack != null) {
            mTitleBack.setVisibility(View.GONE);
        }
    }

    /**
     * 弹出Toast样式信息
     */
    public void toast(String msg) {
        showToast(msg);
    }

    /**
     * 弹出Toast样式信息
     */
    public void toast(int strId) {
        showToast(strId);
    }

    /**
     * 以分为单位的金额字符串转化为以元为单位的BigDecimal对象，保留2位小数
     *
     * @param stringValue String
     * @return BigDecimal
     */
    public BigDecimal priceToBigDecimal(String stringValue) {
        // Null or empty input counts as 0 fen. Whole-fen input always divides to at most two
        // decimals, so "1234" gives 12.34, "5" gives 0.05 and "0" gives 0.00. A fractional input
        // such as "1.5" gives 0.015, which setScale(2) rejects with ArithmeticException because no
        // rounding mode is set. A non-numeric string throws NumberFormatException.
        String realPrice = (TextUtils.isEmpty(stringValue) ? "0" : stringValue);
        return new BigDecimal(realPrice).divide(new BigDecimal(100)).setScale(2);
    }

    /**
     * 确定按钮点击事件
     */
    protected void onDialogConfim() {
        // Both buttons of dialog 8 end by dismissing it. Subclasses can override these two methods
        // to act on the choice.
        GlobalUtil.safeDismissDialog(this, 8);
    }

    /**
     * 取消按钮点击事件
     */
    protected void onDialogCancel() {
        GlobalUtil.safeDismissDialog(this, 8);
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the default back handling finishes the activity.
        GlobalUtil.hideKeyboard(this);
        super.onBackPressed();
    }

    /**
     * 设置各个页面头部的Title
     *
     * @param titleName 界面的名称（R.string下定义的常量）
     */
    protected void setTitleText(String titleName) {
        // The title view is looked up once and cached. If the layout has no ebpay_title_text view,
        // the lookup is repeated on every call.
        if (mTitleText == null) {
            mTitleText =
                    (TextView) findViewById(ResourceUtil.getResId(this, "id", "ebpay_title_text"));
        }
        if (mTitleText != null) {
            // titleName is a string resource name, not display text. An empty lookup result leaves
            // the current title unchanged.
            String title = ResourceUtil.getStringByName(this, titleName);
            if (!TextUtils.isEmpty(title)) {
                mTitleText.setText(title);
            }
        }
    }

    /**
     * 延迟100ms后弹出输入法
     *
     * @param view View
     */
    protected void showKeyboard(View view) {
        LogUtil.logd("showKeyboard");
        if (view != null) {
            // Posted to the view so the task runs on the UI thread after the delay. A null view
            // does nothing.
            view.postDelayed(new KeyboardShowTask(this, view), 100);
        }
    }
}
