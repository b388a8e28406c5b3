package com.baidu.android.pay;

import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * A screen's Handler as the requests see it: keeps every message it gets.
 */
public final class ReplyHandler extends Handler {
    private final List<Message> messages = new ArrayList<>();

    public ReplyHandler() {
        // Bound to the main looper, so messages arrive only while the test idles it, as runUntil
        // does.
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        // Copied because the looper recycles msg after handleMessage returns; keeping the original
        // would leave cleared fields.
        messages.add(Message.obtain(msg));
    }

    /** Runs the main looper until the next message arrives. */
    public Message await() {
        runUntil(() -> !messages.isEmpty());
        // Oldest first, in arrival order.
        return messages.remove(0);
    }

    /** Runs the main looper while the download threads work, until the condition holds (10 s at most). */
    public static void runUntil(BooleanSupplier condition) {
        // 1000 rounds of a 10 ms sleep give the 10 s bound. Background threads post their replies
        // between idles.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set; the loop still ends at the final check.
                Thread.currentThread().interrupt();
            }
        }
        // Fails the test instead of returning with the condition still false.
        assertTrue("no reply in time", condition.getAsBoolean());
    }
}
