/*
 * Passes neither the checkbox nor its new state to checkNext, so that method has to read the box
 * itself.
 */
package com.baidu.android.pay.ui;

import android.widget.CompoundButton;

/**
 * 同意协议checkbox的监听器，勾选状态变化时重新检查下一步按钮
 */
final class ProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {
    final BindBaseActivity activity;

    ProtocolCheckListener(final BindBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        activity.checkNext();
    }
}
