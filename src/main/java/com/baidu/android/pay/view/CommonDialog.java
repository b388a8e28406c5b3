/*
 * Builds its layout in code: a vertical root with the message above a horizontal row holding the
 * negative button and then the positive one. Every button change goes through setButton, which
 * makes the button visible again and installs a dismiss listener when no listener is given.
 * Because of that, calling setNegativeButton after hideNegativeButton brings the button back. The
 * *Btn methods only forward to their longer-named counterparts.
 */
package com.baidu.android.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with up to two buttons. A button with no listener of its own dismisses the dialog.
 */
public class CommonDialog extends Dialog {

    private final TextView mMessage;
    private final Button mNegative;
    private final Button mPositive;

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels. For example, density 2.0 gives 32 px of padding on every side.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        mMessage = new TextView(context);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setPadding(0, 0, 0, pad);
        root.addView(mMessage);
        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons);
        // Added first, so the negative button comes before the positive one in the row.
        mNegative = addButton(buttons, context.getString(android.R.string.cancel));
        mPositive = addButton(buttons, context.getString(android.R.string.ok));
        setContentView(root);
    }

    private Button addButton(LinearLayout row, String text) {
        Button button = new Button(getContext());
        // Width 0 with weight 1 splits the row equally between the visible buttons. A GONE button
        // takes no share, so the other one fills the row.
        row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        setButton(button, text, null);
        return button;
    }

    private void setButton(Button button, CharSequence text, View.OnClickListener listener) {
        button.setText(text);
        // Resets visibility, which undoes an earlier hideNegativeButton.
        button.setVisibility(View.VISIBLE);
        // A given listener replaces the dismiss default, so it has to dismiss the dialog itself if
        // the dialog should close.
        button.setOnClickListener(listener != null ? listener : new DismissClickListener(this));
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setMessage(int resId) {
        mMessage.setText(resId);
    }

    public void setNegativeButton(int textResId, View.OnClickListener listener) {
        setButton(mNegative, getContext().getString(textResId), listener);
    }

    public void setPositiveButton(int textResId, View.OnClickListener listener) {
        setButton(mPositive, getContext().getString(textResId), listener);
    }

    public void setPositiveBtnText(String text, View.OnClickListener listener) {
        setButton(mPositive, text, listener);
    }

    /**
     * Lasts only until the negative button is set again.
     */
    public void hideNegativeButton() {
        mNegative.setVisibility(View.GONE);
    }

    public void setNegativeBtn(int textResId, View.OnClickListener listener) {
        setNegativeButton(textResId, listener);
    }

    public void setPositiveBtn(int textResId, View.OnClickListener listener) {
        setPositiveButton(textResId, listener);
    }

    public void hideNegativeBtn() {
        hideNegativeButton();
    }
}
