package com.baidu.android.pay.ui;

import android.os.Message;

import com.baidu.android.pay.util.GlobalUtil;

/**
 * Handles replies during card binding. SMS sending is stopped before any outcome is shown.
 */
final class AbstractPayHandler extends BaseActivityHandler {
    final AbstractPayActivity activity;

    private AbstractPayHandler(AbstractPayActivity abstractpayactivity) {
        super(abstractpayactivity);
        activity = abstractpayactivity;
    }

    AbstractPayHandler(AbstractPayActivity abstractpayactivity, byte byte0) {
        this(abstractpayactivity);
    }

    @Override
    public final void handleMessage(Message message) {
        String s = "";
        if (message.obj instanceof String) {
            s = (String) message.obj;
        }
        activity.endSmsSend();
        GlobalUtil.safeDismissDialog(activity, 1);
        // Error codes are routed to SMS, password or bind-success handling. Anything else goes to
        // the base handler.
        switch (message.what) {
            case -57352:
                activity.verifySmsError(s);
                break;
            case -57350:
                activity.passError(s);
                break;
            case -57344:
                activity.bindSuccess();
                break;
            default:
                activity.endSmsSend();
                super.handleMessage(message);
                break;
        }
    }
}
