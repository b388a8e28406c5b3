/*
 * Asks for the current pay password and checks it with the server once all six digits are in.
 * changed(int) shows progress dialog 1 and sends the seeded hash of the entry, the stored pw value
 * and the encrypted seed through PwdCheckRequest, and checkHandler receives the answer. The
 * forget-password link gets its own listener. Dialog 17 is prepared here as a one-button message
 * that offers a call to customer service.
 */
package com.baidu.android.pay.ui;

import android.app.Dialog;
import android.view.View;

import com.baidu.android.pay.SafePay;
import com.baidu.android.pay.request.PwdCheckRequest;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.PasswordUtil;
import com.baidu.android.pay.view.CommonDialog;
import com.baidu.android.pay.view.SixNumberPwdView;

/**
 * 校验支付密码页面：输入六位密码后提交校验，来源为3（修改密码）时校验通过后设置新密码
 */
public class PwdCheckActivity extends PwdBaseActivity {

    /**
     * One handler serves the whole screen and is built with this activity when the activity is
     * constructed.
     */
    private PwdCheckHandler checkHandler = new PwdCheckHandler(this);

    @Override
    protected void initView(String title) {
        super.initView(title);
        setTitleText("ebpay_input_mobile_pwd");
        mTip.setText(ResourceUtil.getResourceId(this, "string", "ebpay_pwd_check_tip"));
        // 输满六位即提交校验
        mDoneButton.setVisibility(View.GONE);
        mForgetPasswd.setOnClickListener(new ForgetPwdClickListener(this));
    }

    @Override
    public void changed(int pwdSize) {
        // Shorter lengths do nothing, so a request is sent only when the box reports exactly
        // PWD_LENGTH digits.
        if (pwdSize == SixNumberPwdView.PWD_LENGTH) {
            // the password is sent processed with a fresh seed, the seed itself encrypted
            String seed = PasswordUtil.getSeed();
            GlobalUtil.safeShowDialog(this, 1, ResourceUtil.getString(this, "ebpay_safe_handle"));
            new PwdCheckRequest(this).checkPwd(PasswordUtil.handlePwd(getPwd(), seed),
                    SafePay.getInstance().getpw(), SafePay.getInstance().encrypt(seed), checkHandler);
        }
    }

    /**
     * 客服电话对话框(17)
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        if (id == 17) {
            // Dialog 17 must be created as a CommonDialog, or this cast throws.
            CommonDialog dlg = (CommonDialog) dialog;
            // Shows the text last stored in mDialogMsg, for instance by GlobalUtil.safeShowDialog
            // with a non-empty message.
            dlg.setMessage(mDialogMsg);
            dlg.setCanceledOnTouchOutside(false);
            dlg.hideNegativeButton();
            dlg.setPositiveButton(ResourceUtil.getResId(this, "string", "ebpay_call_kefu"),
                    new PwdCheckHelpListener(this));
        } else {
            super.onPrepareDialog(id, dialog);
        }
    }
}
