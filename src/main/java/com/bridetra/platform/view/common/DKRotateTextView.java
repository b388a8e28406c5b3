package com.bridetra.platform.view.common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The card's corner label: its text is drawn turned by 45 degrees about the view's centre.
 */
public class DKRotateTextView extends TextView {

    private static final float ANGLE = 45f;

    public DKRotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore bracket the rotation so it does not carry over to later drawing on this
        // canvas.
        canvas.save();
        // The pivot is the view's centre, so the text turns in place rather than swinging out.
        canvas.rotate(ANGLE, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
