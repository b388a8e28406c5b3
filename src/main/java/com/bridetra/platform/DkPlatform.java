package com.bridetra.platform;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bridetra.platform.server.PlatformServer;
import com.bridetra.platform.util.ResourceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The platform SDK's entry: settings, the floating window over the game, the login and pay screens, logout.
 * Every outcome reaches the game's callback as one JSON string: {"code": int, "data": {...}}.
 */
public class DkPlatform {

    private static final String TAG = "DkPlatform";

    /** Signed in, order paid, floating window tapped. */
    public static final int CODE_SUCCESS = 0;
    /** Sign-in refused. */
    public static final int CODE_FAILED = 1;
    /** The screen was left without an outcome. */
    public static final int CODE_CANCEL = 2;
    /** The order is recorded but not paid. */
    public static final int CODE_UNPAID = 3;

    /** Extras that fill in the 1001 login screen. */
    public static final String EXTRA_USER_NAME = "user_name";
    public static final String EXTRA_PASS_WORD = "pass_word";
    private static final String EXTRA_CALLBACK_ID = "dk_callback_id";

    private static DkPlatformSettings settings;
    private static View suspendWindow;
    private static IDKSDKCallBack suspendWindowCallBack;
    /**
     * Callbacks are kept by id, so screens open at the same time each reach their own. An entry is
     * removed when it is delivered.
     */
    private static final Map<Integer, IDKSDKCallBack> screenCallBacks = new HashMap<Integer, IDKSDKCallBack>();
    /**
     * Ids start at 1. deliver on an intent without the extra looks up 0, which never holds a
     * callback.
     */
    private static int lastCallBackId;
    private static PlatformServer.Session session;

    /**
     * Keeps the settings and shows the floating window (悬浮窗) over the activity's own window.
     */
    public static void init(Activity activity, DkPlatformSettings dkSettings) {
        settings = dkSettings;
        // A second init removes the earlier window first, so at most one window floats.
        removeSuspendWindow();
        // This is inflated with a null parent, so the layout root's own layout params are dropped
        // and the ones given to addView apply.
        suspendWindow = LayoutInflater.from(activity).inflate(
                ResourceUtil.getLayoutId(activity, "dk_suspend_window"), null);
        suspendWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (suspendWindowCallBack != null) {
                    suspendWindowCallBack.onResponse(outcome(CODE_SUCCESS, "action", "tap"));
                }
            }
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(suspendWindow, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        Log.d(TAG, "init " + settings);
    }

    public static void setDKSuspendWindowCallBack(IDKSDKCallBack callBack) {
        suspendWindowCallBack = callBack;
    }

    /**
     * Starts the screen; its outcome goes to the callback when the screen ends.
     */
    public static void invokeActivity(Activity activity, Intent intent, IDKSDKCallBack callBack) {
        lastCallBackId++;
        screenCallBacks.put(lastCallBackId, callBack);
        // The id travels inside the intent so deliver can find this callback when the screen ends.
        intent.putExtra(EXTRA_CALLBACK_ID, lastCallBackId);
        activity.startActivity(intent);
    }

    /**
     * Signs in with the given account: shown filled in on the login screen when isdisplay is set,
     * otherwise directly.
     */
    public static void dkLoginSupportPreApi(Activity activity, Intent intent, IDKSDKCallBack callBack,
                                            String userName, String passWord, boolean isdisplay) {
        if (isdisplay) {
            intent.putExtra(EXTRA_USER_NAME, userName);
            intent.putExtra(EXTRA_PASS_WORD, passWord);
            invokeActivity(activity, intent, callBack);
        } else {
            // Without display, the sign-in runs on the calling thread and the callback is answered
            // before this method returns.
            callBack.onResponse(login(userName, passWord));
        }
    }

    public static void doDKUserLogout() {
        if (session != null) {
            PlatformServer.signOut(session.sessionId);
            session = null;
        }
    }

    /**
     * Removes the floating window and drops the callbacks.
     */
    public static void destroy(Activity activity) {
        removeSuspendWindow();
        suspendWindowCallBack = null;
        // Screens still open after destroy deliver to nothing, since their ids are gone.
        screenCallBacks.clear();
    }

    /** The login screen's sign-in; answers the outcome. */
    public static String login(String userName, String passWord) {
        PlatformServer.Session newSession = PlatformServer.signIn(userName, passWord);
        if (newSession == null) {
            return outcome(CODE_FAILED, "message", "sign-in refused");
        }
        // The old session is signed out only after the new sign-in succeeds; a refused sign-in
        // keeps the old session.
        doDKUserLogout();
        session = newSession;
        return outcome(CODE_SUCCESS, "user_id", session.userId, "user_name", userName,
                "session", session.sessionId);
    }

    /** The pay center's order for the picked channel; answers the outcome. */
    public static String pay(String orderId, int amount, int channelId) {
        // Before init or sign-in, a null app id or user id is sent.
        String state = PlatformServer.submitOrder(settings == null ? null : settings.getAppid(), orderId, amount,
                channelId, session == null ? null : session.userId);
        // Any state other than PAID, null included, gives CODE_UNPAID.
        return outcome(PlatformServer.PAID.equals(state) ? CODE_SUCCESS : CODE_UNPAID, "order_id", orderId,
                "channel_id", String.valueOf(channelId), "state", state);
    }

    /** Hands a screen's outcome to the callback given with its intent, once. */
    public static void deliver(Intent screenIntent, String outcome) {
        // remove, not get: a second deliver for the same intent finds nothing.
        IDKSDKCallBack callBack = screenCallBacks.remove(screenIntent.getIntExtra(EXTRA_CALLBACK_ID, 0));
        if (callBack != null) {
            callBack.onResponse(outcome);
        }
    }

    /** The platform's screens follow the game's orientation from the settings. */
    public static void applyOrientation(Activity activity) {
        if (settings != null) {
            activity.setRequestedOrientation(settings.getOrient());
        }
    }

    /** {"code": code, "data": {key: value, ...}} from alternating keys and values. */
    public static String outcome(int code, String... keyValues) {
        try {
            JSONObject data = new JSONObject();
            // A trailing key without a value is dropped. Example: outcome(0, "action", "tap")
            // gives {"code":0,"data":{"action":"tap"}}.
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                // org.json drops a key whose value is null, so that key is absent from data.
                data.put(keyValues[i], keyValues[i + 1]);
            }
            return new JSONObject().put("code", code).put("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void removeSuspendWindow() {
        // The parent check covers a window that was never added or was already removed.
        if (suspendWindow != null && suspendWindow.getParent() != null) {
            ((ViewGroup) suspendWindow.getParent()).removeView(suspendWindow);
        }
        // The field is cleared either way, so a later call does nothing.
        suspendWindow = null;
    }
}
