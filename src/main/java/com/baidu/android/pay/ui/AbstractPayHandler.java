/*
 * Routes the reply to a card-binding request back to AbstractPayActivity on the handler's thread.
 * Every message first ends the SMS send state and dismisses dialog 1. Codes -57352, -57350 and
 * -57344 map to verifySmsError, passError and bindSuccess; any other code goes to the base
 * handler.
 */
package com.baidu.android.pay.ui;

import android.os.Message;

import com.baidu.android.pay.util.GlobalUtil;

final class AbstractPayHandler extends BaseActivityHandler {
    final AbstractPayActivity activity;

    AbstractPayHandler(AbstractPayActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // A non-String payload leaves the text empty, so the activity callbacks never receive
        // null.
        String data = "";
        if (msg.obj instanceof String) {
            data = (String) msg.obj;
        }
        activity.endSmsSend();
        GlobalUtil.safeDismissDialog(activity, 1);
        switch (msg.what) {
            case -57352:
                activity.verifySmsError(data);
                break;
            case -57350:
                activity.passError(data);
                break;
            case -57344:
                activity.bindSuccess();
                break;
            default:
                activity.endSmsSend();
                super.handleMessage(msg);
                break;
        }
    }
}
