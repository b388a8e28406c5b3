/*
 * Start screen of a payment. initView shows progress dialog 1 and asks the server for user info
 * with the order number, price, goods name and sp number, and WelcomeHandler receives the answer.
 * setUserInfoData stores the user, sp and pay data in PayDataManager, closes the dialog, opens the
 * next screen and finishes. Cancelling the progress dialog goes to WelcomeCancelListener.
 */
package com.baidu.android.pay.ui;

import android.app.Dialog;
import android.os.Bundle;

import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.CashdeskResponse;
import com.baidu.android.pay.request.UserInfoRequest;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.GlobalUtil;

/**
 * 支付入口界面：显示进度，向钱包服务器获取用户信息，然后打开支付界面（有已绑卡时为密码支付，否则绑新卡支付）
 */
public class WelcomeActivity extends BaseActivity {

    @Override
    protected void initView(String layoutName) {
        super.initView(layoutName);
        GlobalUtil.safeShowDialog(this, 1, ResourceUtil.getString(this, "ebpay_passport_loading"));
        new UserInfoRequest(this).getUserInfo(mOrderNo, mPrice, mGoodsName, mSpNo,
                new WelcomeHandler(this));
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Only the progress dialog is changed, and every id still goes through the base
        // preparation afterwards.
        if (id == 1) {
            // 取消进度即取消支付
            dialog.setCancelable(true);
            dialog.setOnCancelListener(new WelcomeCancelListener(this));
        }
        super.onPrepareDialog(id, dialog);
    }

    /**
     * 保存用户信息并打开支付界面；没有用户信息时返回false
     */
    boolean setUserInfoData(Bundle data) {
        // 支付已取消时不再打开支付界面
        if (isFinishing()) {
            // Here true means the answer was handled, even though nothing is stored and no screen
            // opens.
            return true;
        }
        CashdeskResponse info =
                data == null ? null : (CashdeskResponse) data.getSerializable("extra_pay_result");
        if (info == null) {
            return false;
        }
        PayDataManager.getInstance().setUser(info.user);
        PayDataManager.getInstance().setSp(info.sp);
        PayDataManager.getInstance().setPay(info.pay);
        GlobalUtil.safeDismissDialog(this, 1);
        Bundle extras = new Bundle();
        int from = getIntent().getIntExtra("bind_base_from", 0);
        // Password payment needs from 0 and at least one bound card; for example, from 0 with an
        // empty card array goes to BindFirstActivity with bind_is_first true.
        if (from == 0 && info.pay != null && info.pay.easypay != null && info.pay.easypay.bind_card_arr != null
                && info.pay.easypay.bind_card_arr.length > 0) {
            startActivityWithExtras(extras, PwdPayActivity.class);
        } else {
            extras.putInt("bind_base_from", from);
            // Only the default source counts as a first bind.
            extras.putBoolean("bind_is_first", from == 0);
            startActivityWithExtras(extras, BindFirstActivity.class);
        }
        finish();
        return true;
    }
}
