/*
 * Click handler that routes a title bar back tap into the activity's onBackPressed, the same as
 * the system back key.
 */
package com.baidu.android.pay.ui;

import android.view.View;

/**
 * 标题栏返回按钮监听器
 */
final class TitleBackListener implements View.OnClickListener {
    final BaseActivity activity;

    TitleBackListener(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.onBackPressed();
    }
}
