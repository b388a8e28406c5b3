package com.baidu.android.pay.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.android.pay.ui.BaseActivity;

/**
 * A spinner with a text, shown while a request runs. It cannot be cancelled by the user.
 */
public class ProgressDialog extends Dialog {

    private final TextView mMessage;

    public ProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and taps outside do not close it; only dismiss does.
        setCancelable(false);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(context));
        mMessage = new TextView(context);
        mMessage.setPadding(pad, 0, 0, 0);
        root.addView(mMessage);
        setContentView(root);
    }

    public void setLoadingMessage(String message) {
        mMessage.setText(message);
    }

    /**
     * The screens hand the progress text over through GlobalUtil.safeShowDialog, which keeps it
     * as the screen's mDialogMsg.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // getOwnerActivity is null unless setOwnerActivity was called or the dialog came from
        // Activity.showDialog. In that case the text from setLoadingMessage stays.
        Activity owner = getOwnerActivity();
        // An empty mDialogMsg keeps the current text. The message is read again on every show.
        if (owner instanceof BaseActivity && !TextUtils.isEmpty(((BaseActivity) owner).mDialogMsg)) {
            setLoadingMessage(((BaseActivity) owner).mDialogMsg);
        }
    }
}
