package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.message.DownloadTask;
import cn.jpush.android.util.DownloadUtil;

/** Receives the tap on a downloaded APK's notification: the APK goes to the installer. */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The task arrives as a Serializable extra under DownloadService.strings[0]. A missing
        // extra does nothing.
        DownloadTask task = (DownloadTask) intent.getSerializableExtra(DownloadService.strings[0]);
        if (task != null) {
            DownloadUtil.installApk(context, task.getDownloadPath());
        }
    }
}
