package com.baidu.android.pay.view;

import android.content.Context;

/**
 * The notice that the payment was accepted: a TipDialog.
 */
public class AcceptDialog extends TipDialog {

    /**
     * This adds nothing to TipDialog; callers set the title, image and message.
     */
    public AcceptDialog(Context context) {
        super(context);
    }
}
