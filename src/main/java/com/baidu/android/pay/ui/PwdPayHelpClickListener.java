/*
 * Dismisses dialog 17 and opens the dialer with the "ebpay_help_phone_no" string filled in after
 * "tel:". It does the same as PwdCheckHelpListener, but for the pay screen.
 */
package com.baidu.android.pay.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.GlobalUtil;

final class PwdPayHelpClickListener implements View.OnClickListener {
    final PwdPayActivity activity;

    PwdPayHelpClickListener(PwdPayActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        GlobalUtil.safeDismissDialog(activity, 17);
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ResourceUtil.getString(activity, "ebpay_help_phone_no"))));
    }
}
