/*
 * First step of setting the six-digit pay password. When the sixth digit is entered, it sends the
 * password, the bind info and the origin to PwdConfirmActivity with request code 0. A returned
 * RESULT_CODE_FINISH closes this screen and RESULT_CODE_RESET clears the entry. RESULT_FLOW_DONE
 * is passed back to the caller.
 */
package com.baidu.android.pay.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.PayStatisticsUtil;
import com.baidu.android.pay.view.SixNumberPwdView;

/**
 * 支付控件的设置密码页面
 */
public class PwdSetActivity extends PwdBaseActivity {

    /**
     * Result codes this screen reads from PwdConfirmActivity under request code 0.
     */
    public static final int RESULT_CODE_FINISH = 1;
    public static final int RESULT_CODE_RESET = 2;

    @Override
    protected void initView(String title) {
        super.initView(title);
        setTitleText("ebpay_set_phone_paycode");
        mTip.setText(ResourceUtil.getResourceId(this, "string", "ebpay_pwd_set_tip"));

        // Not needed, because reaching six digits moves on by itself in changed.
        mDoneButton.setVisibility(View.GONE);
    }

    @Override
    public void changed(int pwdSize) {
        if (pwdSize == SixNumberPwdView.PWD_LENGTH) {
            Bundle bundle = getIntent().getExtras();
            // Starts from an empty bundle when the intent had no extras, so the put calls below
            // always have a bundle to write into.
            if (null == bundle) {
                bundle = new Bundle();
            }
            bundle.putSerializable(
                    "deliver_bind_info",
                    mBindInfo);
            bundle.putInt("pwd_from", from);
            bundle.putString("password", getPwd());
            startActivityForResultWithExtras(bundle, PwdConfirmActivity.class, 0);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 0) {
            if (resultCode == RESULT_CODE_FINISH) {
                finish();
            } else if (resultCode == RESULT_CODE_RESET) {
                resetPwd();
            } else if (resultCode == PayDataManager.RESULT_FLOW_DONE) {
                setResult(resultCode);
                finish();
                return;
            }
        }
        // Reached for every result except RESULT_FLOW_DONE, including after finish or reset.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();

        PayStatisticsUtil.onResume(this, "PwdSetAct");
    }

    @Override
    protected void onPause() {
        super.onPause();

        PayStatisticsUtil.onPause(this, "PwdSetAct");
    }

}
