/*
 * Second entry of a new pay password. The done button is enabled only while six digits are
 * entered. submitPwd encrypts the entry and sends it either as a password change (from 3, with the
 * session key from the intent) or as a new password, and each kind has its own handler.
 * onPwdMismatch sends the user back with the reset result code, and verifySmsError shows a server
 * message below the box.
 */
package com.baidu.android.pay.ui;

import android.os.Bundle;

import com.baidu.android.pay.SafePay;
import com.baidu.android.pay.request.PwdSetRequest;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.view.SixNumberPwdView;

/**
 * 确认支付密码页面：再次输入密码，一致时提交设置（来源为3时提交修改），不一致时返回设置页重新输入
 */
public class PwdConfirmActivity extends PwdBaseActivity {

    /** 设置页输入的密码 */
    String password;

    @Override
    protected boolean initData(Bundle bundle) {
        super.initData(bundle);
        password = getIntent().getStringExtra("password");
        return true;
    }

    @Override
    protected void initView(String title) {
        super.initView(title);
        setTitleText("ebpay_set_phone_paycode");
        mTip.setText(ResourceUtil.getResourceId(this, "string", "ebpay_pwd_confirm_tip"));
        mDoneButton.setOnClickListener(new PwdConfirmClickListener(this));
    }

    @Override
    public void changed(int pwdSize) {
        // Deleting a digit disables the button again.
        mDoneButton.setEnabled(pwdSize == SixNumberPwdView.PWD_LENGTH);
    }

    void submitPwd() {
        String encryptedPwd = SafePay.getInstance().encrypt(getPwd());
        GlobalUtil.safeShowDialog(this, 1, ResourceUtil.getString(this, "ebpay_safe_handle"));
        if (from == 3) {
            // The session key comes straight from this screen's intent, so the caller must pass
            // pwd_session_key for a change.
            new PwdSetRequest(this).editPwd(getIntent().getStringExtra("pwd_session_key"),
                    encryptedPwd, new PwdEditHandler(this));
        } else {
            new PwdSetRequest(this).setPwd(encryptedPwd, new PwdSetHandler(this));
        }
    }

    /**
     * 两次输入不一致：返回设置页重新输入
     */
    void onPwdMismatch() {
        setResult(PwdSetActivity.RESULT_CODE_RESET);
        finish();
    }

    void verifySmsError(String msg) {
        showErrorMsg(msg);
    }
}
