package cn.jpush.android.api;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.AppResources;
import cn.jpush.android.message.DownloadTask;
import cn.jpush.android.service.PushReceiver;

import java.util.HashMap;

/** The notifications of the push tasks. */
public final class PushNotifications {

    private PushNotifications() {
    }

    /** kind 0: the task's own notification; kind 1: its download progress and result. */
    public static int getNotificationId(DownloadTask task, int kind) {
        // Two ids per task: kind 0 is always even and kind 1 the odd one after it, even if the
        // multiplication overflows, so they never collide. E.g. hash 5 gives 10 and 11.
        return String.valueOf(task.messageId).hashCode() * 2 + kind;
    }

    /**
     * The notification that opens intent (sent to PushReceiver, or an Activity started); null when
     * there is nothing to open. A silent one makes no sound, light or vibration; a kept one is not
     * cleared with the others.
     */
    public static Notification build(Context context, int notificationId, Intent intent, DownloadTask task,
            boolean silent, boolean keep) {
        if (intent == null) {
            return null;
        }
        ComponentName component = intent.getComponent();
        PendingIntent pendingIntent;
        // Only a PushReceiver target is sent as a broadcast. Every other intent, including one
        // with no component, starts an Activity.
        if (component != null && component.getClassName().equals(PushReceiver.class.getName())) {
            // The notification id doubles as the request code, so each notification keeps its own
            // PendingIntent. FLAG_UPDATE_CURRENT refreshes the extras of one that already exists.
            pendingIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Notification notification = new Notification();
        notification.icon = AppResources.iconResId;
        notification.when = System.currentTimeMillis();
        // Auto-cancel: a tap removes the notification. With keep, "clear all" leaves it.
        notification.flags = Notification.FLAG_AUTO_CANCEL | (keep ? Notification.FLAG_NO_CLEAR : 0);
        notification.defaults = silent ? 0 : Notification.DEFAULT_ALL;
        notification.setLatestEventInfo(context, task.title, task.contentText, pendingIntent);
        return notification;
    }

    /** The ids of the app's resources of one type (e.g. "layout", "id") by name; names not found are left out. */
    public static HashMap<String, Integer> getResourceIds(String type, String[] names) {
        HashMap<String, Integer> ids = new HashMap<String, Integer>();
        Context context = AppResources.context;
        // Before JPushInterface.init no context exists, so every name is left out.
        if (context == null) {
            return ids;
        }
        for (String name : names) {
            int id = context.getResources().getIdentifier(name, type, context.getPackageName());
            // getIdentifier returns 0 for a name the app does not have.
            if (id != 0) {
                ids.put(name, Integer.valueOf(id));
            }
        }
        return ids;
    }
}
