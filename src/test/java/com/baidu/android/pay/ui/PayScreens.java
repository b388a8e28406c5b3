package com.baidu.android.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.android.pay.ReplyHandler;
import com.baidu.android.pay.resource.ResourceUtil;

import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The user's hands on the pay screens: follow to the next screen, find a view, type, press a
 * dialog's button, let time pass while the pay result is polled.
 */
public final class PayScreens {

    private PayScreens() {
    }

    /** Waits until the screen starts another one, checks which, and opens it. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Peek rather than get while waiting, because getNextStartedActivity removes the intent
        // and the check below would then find nothing.
        ReplyHandler.runUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        // setup() runs create, start and resume, so the returned screen already has its views and
        // can be typed into.
        return Robolectric.buildActivity(cls, started).setup().get();
    }

    public static <T extends View> T view(Activity activity, String id) {
        return activity.findViewById(ResourceUtil.getResId(activity, "id", id));
    }

    public static void type(Activity activity, String id, String text) {
        TextView field = view(activity, id);
        field.setText(text);
    }

    public static String text(Activity activity, String id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** Presses the button of the dialog on top that reads the text of that string resource. */
    public static void press(Activity activity, String buttonText) {
        // This is the most recently shown dialog. With no dialog shown this is null and the next
        // line throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button button = find(dialog.getWindow().getDecorView(), ResourceUtil.getString(activity, buttonText));
        assertNotNull("no button " + buttonText, button);
        button.performClick();
        // Click handlers often post to the main looper, so it is drained before the caller
        // asserts.
        ShadowLooper.idleMainLooper();
    }

    private static Button find(View view, String text) {
        // isShown skips buttons that are hidden. contentEquals compares the resource String with
        // the button's CharSequence text.
        if (view instanceof Button && view.isShown() && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the screen's payment is accepted and its result is being polled. */
    public static void awaitPolling(BasePayActivity screen) {
        // A non-null payTimer is taken as the sign that polling has begun.
        ReplyHandler.runUntil(() -> screen.payTimer != null);
    }

    /** Lets the seconds pass one by one, each time waiting for the pay-result query in flight. */
    public static void pass(BasePayActivity screen, int seconds) {
        for (int i = 0; i < seconds; i++) {
            // Time moves one second per step, so each poll tick's query is answered before the
            // next tick can fire.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            ReplyHandler.runUntil(() -> !screen.queryPending);
        }
    }
}
