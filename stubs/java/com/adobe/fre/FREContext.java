/*
 * Stand-in for the native-extension host API (com.adobe.fre): the context an extension hands the host.
 * The host's part: it gives the context the game's Activity and listens for the status events that the
 * extension dispatches; events are delivered later on the main thread, as the host's event queue does.
 */
package com.adobe.fre;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

public abstract class FREContext {
    /** The host side that receives status events. */
    public interface StatusEventListener {
        void onStatusEvent(String code, String level);
    }

    private Activity activity;
    private StatusEventListener statusEventListener;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    public Activity getActivity() {
        return activity;
    }

    public void dispatchStatusEventAsync(final String code, final String level) {
        final StatusEventListener listener = statusEventListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStatusEvent(code, level);
            }
        });
    }

    /** Host side: the Activity the extension runs over. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Host side: who receives the status events. */
    public void setStatusEventListener(StatusEventListener listener) {
        this.statusEventListener = listener;
    }
}
