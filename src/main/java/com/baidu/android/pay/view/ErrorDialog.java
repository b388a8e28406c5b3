package com.baidu.android.pay.view;

import android.content.Context;

/**
 * The tip shown for an input error (dialog 2): a TipDialog, prepared as one.
 */
public class ErrorDialog extends TipDialog {

    /**
     * This is the same as TipDialog; callers fill it in.
     */
    public ErrorDialog(Context context) {
        super(context);
    }
}
