/*
 * Delegates straight to the bind screen's no-argument getMessageCode; it makes no countdown check
 * of its own.
 */
package com.baidu.android.pay.ui;

import android.view.View;

/**
 * 获取（重发）短信验证码按钮的监听器
 */
final class GetVcodeListener implements View.OnClickListener {
    final BindBaseActivity activity;

    GetVcodeListener(final BindBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.getMessageCode();
    }
}
