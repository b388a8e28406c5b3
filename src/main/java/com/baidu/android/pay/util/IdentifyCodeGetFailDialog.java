package com.baidu.android.pay.util;

import android.content.Context;

import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.view.TipDialog;

/**
 * Tells the user what to do when no SMS code arrives (dialog 23).
 */
public class IdentifyCodeGetFailDialog extends TipDialog {

    public IdentifyCodeGetFailDialog(Context context) {
        super(context);
        // The title and message are fixed here from string resources, so callers only show the
        // dialog.
        setTitleMessage(ResourceUtil.getString(context, "ebpay_sms_not_received_title"));
        setMessage(ResourceUtil.getString(context, "ebpay_sms_not_received_tip"));
    }
}
