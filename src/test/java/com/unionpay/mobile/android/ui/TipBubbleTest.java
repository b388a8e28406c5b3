/*
 * Checks that a TipBubble is hidden after construction and shown after show(anchor, text). The
 * text shown is the one passed to show, not the one given to the constructor. The test reads the
 * popup's content view by child index and clicks the close image.
 */
package com.unionpay.mobile.android.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TipBubbleTest {

    @Test
    public void firstShowHasTheTextAndTheCloseButtonDismisses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View anchor = new View(activity);
        activity.setContentView(anchor);
        TipBubble bubble = new TipBubble(activity, "Enter the card number");
        assertFalse(bubble.isShowing());

        bubble.show(anchor, "The card number is too short");
        assertTrue(bubble.isShowing());
        // Child 0 of the content view is the close image; child 1 is a ScrollView whose first
        // child is the text.
        ViewGroup content = (ViewGroup) bubble.popup.getPopupWindow().getContentView();
        TextView text = (TextView) ((ScrollView) content.getChildAt(1)).getChildAt(0);
        // Expects the show text, which replaces the constructor's text.
        assertEquals("The card number is too short", text.getText().toString());

        ImageView close = (ImageView) content.getChildAt(0);
        close.performClick();
        assertFalse(bubble.isShowing());
    }
}
