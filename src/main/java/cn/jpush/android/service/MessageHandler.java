package cn.jpush.android.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The service's main-thread handler: after a download has finished it flushes the download queue. */
final class MessageHandler extends Handler {

    private final DownloadService service;

    MessageHandler(DownloadService service) {
        // Bound to the main Looper, so the flush runs on the UI thread and not on the download's
        // worker thread.
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any message flushes the queue; its code is not looked at.
        DownloadService.flushQueue(service);
    }
}
