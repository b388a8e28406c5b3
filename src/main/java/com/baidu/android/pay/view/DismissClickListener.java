package com.baidu.android.pay.view;

import android.app.Dialog;
import android.view.View;

/**
 * The default action of a dialog button: close the dialog.
 */
final class DismissClickListener implements View.OnClickListener {
    private final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // This uses dismiss, not cancel, so an OnCancelListener on the dialog is not called.
        dialog.dismiss();
    }
}
