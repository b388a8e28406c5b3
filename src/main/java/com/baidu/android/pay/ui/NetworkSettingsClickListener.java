/*
 * Click listener that dismisses dialog 11 on its BaseActivity and then opens the system settings
 * screen with request code 0.
 */
package com.baidu.android.pay.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.baidu.android.pay.util.GlobalUtil;
import com.baidu.android.pay.util.LogUtil;

/**
 * 网络设置（对话框）点击监听器
 */
final class NetworkSettingsClickListener implements View.OnClickListener {
    final BaseActivity activity;

    NetworkSettingsClickListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        GlobalUtil.safeDismissDialog(activity, 11);
        try {
            activity.startActivityForResult(
                new Intent(Settings.ACTION_SETTINGS), 0);
        } catch (Exception e) {
            LogUtil.e("commonsdk",
                "onPrepareDialog. DIALOG_NO_NETWORK. onClick", e);
        }
    }
}
