/*
 * Shared base of the six-digit pay password screens. initData reads the flow source and the bind
 * card info from the launching intent. initView inflates the common password layout, finds the
 * tip, done button, forget link, error tip and input box, and registers the activity as the box's
 * listener so each subclass's changed(int) receives the entered length. Subclasses read the entry
 * with getPwd, clear it with resetPwd and report failures with showErrorMsg.
 */
package com.baidu.android.pay.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.pay.data.BindFastInfo;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.view.PasswordInputListener;
import com.baidu.android.pay.view.SixNumberPwdView;

/**
 * 支付密码页面（设置、确认、校验）的基类：六位密码输入框、提示、完成按钮与错误提示
 */
public abstract class PwdBaseActivity extends BaseActivity implements PasswordInputListener {

    TextView mTip;

    View mDoneButton;

    View mForgetPasswd;

    TextView mErrorTip;

    SixNumberPwdView mPwdView;

    /** 密码页面的来源，3为修改密码 */
    int from;

    /** 绑卡流程传递的卡信息 */
    BindFastInfo mBindInfo;

    @Override
    protected boolean initData(Bundle bundle) {
        super.initData(bundle);
        from = getIntent().getIntExtra("pwd_from", 0);
        // Null when the intent carries no card info, for example outside a bind flow.
        mBindInfo = (BindFastInfo) getIntent().getSerializableExtra("deliver_bind_info");
        return true;
    }

    @Override
    protected void initView(String layoutName) {
        // The argument is ignored, so every password screen uses this one layout, and each id
        // looked up below must exist in it.
        super.initView("ebpay_layout_pwd");
        mTip = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "pwd_tip"));
        mDoneButton = findViewById(ResourceUtil.getResourceId(this, "id", "pwd_done"));
        mForgetPasswd = findViewById(ResourceUtil.getResourceId(this, "id", "forget_pwd"));
        mErrorTip = (TextView) findViewById(ResourceUtil.getResourceId(this, "id", "error_tip"));
        mPwdView = (SixNumberPwdView) findViewById(ResourceUtil.getResourceId(this, "id", "pwd_input_box"));
        mPwdView.addSixNumberPwdChangedListenter(this);
        showKeyboard(mPwdView);
    }

    String getPwd() {
        return mPwdView.getPwd();
    }

    void resetPwd() {
        mPwdView.resetPwd();
    }

    /**
     * 显示错误提示，空信息隐藏提示
     */
    void showErrorMsg(String msg) {
        // A null or empty message hides the tip, but the text is still set, so a hidden tip holds
        // the empty text.
        mErrorTip.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
        mErrorTip.setText(msg);
    }
}
