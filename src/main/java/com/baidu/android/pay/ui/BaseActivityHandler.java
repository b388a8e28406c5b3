/*
 * Shared message handler for BaseActivity screens that turns a message code into a toast or a
 * numbered dialog. It reads msg.obj as text when obj is a String. Dialog text is stored in
 * activity.mDialogMsg before GlobalUtil.safeShowDialog is called. Subclasses pass codes they don't
 * handle to this class through super.handleMessage, and codes not listed here are ignored.
 */
package com.baidu.android.pay.ui;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.util.GlobalUtil;

/**
 * BaseActivity的通用消息处理Handler。
 */
public class BaseActivityHandler extends Handler {
    /**
     * The activity whose toasts, dialogs and mDialogMsg this handler drives.
     */
    final BaseActivity activity;

    protected BaseActivityHandler(final BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg) {
        String data = "";
        // A null or non-String obj leaves data empty. The -57349 and -57345 branches then replace
        // it with a default resource text.
        if ((null != msg.obj) && (msg.obj instanceof String)) {
            data = (String) msg.obj;
        }
        switch (msg.what) {
        case -57361:
            activity.showToast(data);
            break;
        // Codes -57353 and -57348 both show the resolve-error text in dialog 12.
        case -57353:
            activity.mDialogMsg = activity.getString(ResourceUtil.getResourceId(activity,
                "string", "ebpay_resolve_error"));
            GlobalUtil.safeShowDialog(activity, 12, "");
            break;
        case -57349:
            if (TextUtils.isEmpty(data)) {
                data = activity.getString(ResourceUtil.getResourceId(activity, "string",
                    "ebpay_error_exit"));
            }
            activity.mDialogMsg = data;
            GlobalUtil.safeShowDialog(activity, 7, "");
            break;
        case -57348:
            activity.mDialogMsg = activity.getString(ResourceUtil.getResourceId(activity,
                "string", "ebpay_resolve_error"));
            GlobalUtil.safeShowDialog(activity, 12, "");
            break;
        case -57347:
            activity.mDialogMsg = activity.getString(ResourceUtil.getResourceId(activity,
                "string", "ebpay_not_login"));
            GlobalUtil.safeShowDialog(activity, 12, "");
            break;
        case -57346:
            // Dialog 11 is shown without setting mDialogMsg.
            GlobalUtil.safeShowDialog(activity, 11, "");
            break;
        case -57345:
            if (TextUtils.isEmpty(data)) {
                data = activity.getString(ResourceUtil.getResourceId(activity, "string",
                    "ebpay_req_fail"));
            }
            activity.mDialogMsg = data;
            GlobalUtil.safeShowDialog(activity, 12, "");
            break;
        case 4:
            // arg1 is passed as an int, so this calls the showToast(int) overload rather than the
            // String one.
            activity.showToast(msg.arg1);
            break;
        default:
            break;
        }
    }

}
