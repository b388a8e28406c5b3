/*
 * Focuses the given view and then asks the system input method manager to show the keyboard for
 * it; SHOW_IMPLICIT makes this a request that the system may decline.
 */
package com.baidu.android.pay.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 延迟弹出输入法的任务
 */
final class KeyboardShowTask implements Runnable {
    final BaseActivity activity;
    final View view;

    KeyboardShowTask(final BaseActivity activity, final View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        // Focus comes first, because showSoftInput acts on the view that has input focus.
        view.requestFocus();
        InputMethodManager imm =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
