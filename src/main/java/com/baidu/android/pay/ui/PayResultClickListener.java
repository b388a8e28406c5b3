/*
 * Reports the pay result to the client when its button is pressed. It reports success if the
 * activity holds pay content with a non-empty notify field. Otherwise it reports error code 1 with
 * that same content, which may be null.
 */
package com.baidu.android.pay.ui;

import android.text.TextUtils;
import android.view.View;

final class PayResultClickListener
    implements View.OnClickListener {
    final PayResultActivity activity;

    PayResultClickListener(PayResultActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.mPayContent == null || TextUtils.isEmpty(activity.mPayContent.notify)) {
            activity.callBackClientError(1, activity.mPayContent);
            return;
        } else {
            activity.callBackClientSuccess(activity.mPayContent);
            return;
        }
    }
}
