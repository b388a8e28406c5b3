/*
 * Finishes its activity only for the action com.baidu.android.pay.EXIT; any other action reaching
 * it is ignored, and no result is set before finishing.
 */
package com.baidu.android.pay.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 接收客户端通知退出的广播，关闭所属界面
 */
final class ExitReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    ExitReceiver(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if ("com.baidu.android.pay.EXIT".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
