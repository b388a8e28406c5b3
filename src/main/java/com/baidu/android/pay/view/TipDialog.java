/*
 * Builds a vertical, centred layout in code: title, image, message and an OK button that dismisses
 * the dialog. The title and image start GONE and take no space until setTitleMessage or setImage
 * shows them. AcceptDialog and ErrorDialog use this class unchanged.
 */
package com.baidu.android.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A tip: a title, a picture and a text, closed with its button.
 */
public class TipDialog extends Dialog {

    private final TextView mTitle;
    private final ImageView mImage;
    private final TextView mMessage;

    public TipDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in pixels. For example, density 1.5 gives 24 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        mTitle = new TextView(context);
        mTitle.setVisibility(View.GONE);
        root.addView(mTitle);
        mImage = new ImageView(context);
        mImage.setVisibility(View.GONE);
        root.addView(mImage);
        mMessage = new TextView(context);
        mMessage.setPadding(0, pad, 0, pad);
        root.addView(mMessage);
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        // The OK button always just dismisses the dialog; there is no setter for another listener.
        ok.setOnClickListener(new DismissClickListener(this));
        root.addView(ok);
        setContentView(root);
    }

    public void setMessage(String message) {
        mMessage.setText(message);
    }

    public void setTitleMessage(String title) {
        mTitle.setText(title);
        // Once shown, the title stays visible even if it is later set to empty text, since nothing
        // here hides it again.
        mTitle.setVisibility(View.VISIBLE);
    }

    public void setImage(int drawableResId) {
        mImage.setImageResource(drawableResId);
        mImage.setVisibility(View.VISIBLE);
    }
}
