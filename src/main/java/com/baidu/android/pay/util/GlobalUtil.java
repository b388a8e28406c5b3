package com.baidu.android.pay.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.baidu.android.pay.ui.BaseActivity;

/**
 * Dialog, toast and keyboard helpers of the pay screens.
 */
public final class GlobalUtil {

    private GlobalUtil() {
    }

    /**
     * Shows the activity's managed dialog unless the activity is closing. A non-empty message
     * becomes the screen's dialog text (mDialogMsg); an empty one keeps the text already set.
     */
    @SuppressWarnings("deprecation")
    public static void safeShowDialog(Activity activity, int id, String msg) {
        // A finishing activity gets no dialog, so nothing is attached to a closing window.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only a BaseActivity has mDialogMsg. Any other activity ignores msg.
        if (!TextUtils.isEmpty(msg) && activity instanceof BaseActivity) {
            ((BaseActivity) activity).mDialogMsg = msg;
        }
        activity.showDialog(id);
    }

    /**
     * Dismisses the activity's managed dialog; one that was never shown is ignored.
     */
    @SuppressWarnings("deprecation")
    public static void safeDismissDialog(Activity activity, int id) {
        if (activity == null) {
            return;
        }
        try {
            // dismissDialog throws IllegalArgumentException for an id that was never shown. It is
            // logged and swallowed.
            activity.dismissDialog(id);
        } catch (IllegalArgumentException e) {
            LogUtil.d("GlobalUtil", "dismissDialog " + id + ": not shown");
        }
    }

    public static void toast(Context context, String msg) {
        // A null context or an empty message shows nothing.
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no window token, so nothing is hidden.
        if (focus != null) {
            InputMethodManager imm =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
