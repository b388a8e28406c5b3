/*
 * Cancel listener that tells its WelcomeActivity to report cancellation to the calling client when
 * the dialog is cancelled.
 */
package com.baidu.android.pay.ui;

import android.content.DialogInterface;

/**
 * 入口activity欢迎界面的cancel监听器
 */
final class WelcomeCancelListener implements DialogInterface.OnCancelListener {
    final WelcomeActivity activity;

    WelcomeCancelListener(final WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        activity.callBackClientCancel();  
    }
}
