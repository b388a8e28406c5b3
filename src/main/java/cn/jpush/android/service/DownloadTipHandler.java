package cn.jpush.android.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/** Tells the user, on the main thread, why a download cannot run: message 0, no external storage. */
final class DownloadTipHandler extends Handler {

    static final String NO_STORAGE = "External storage is not available: the download cannot start.";

    private final Context context;

    DownloadTipHandler(DownloadService service, Context context) {
        // Bound to the main Looper, so a Toast can be shown even when the request comes from a
        // worker thread.
        super(Looper.getMainLooper());
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored.
        if (msg.what == 0) {
            Toast.makeText(context, NO_STORAGE, Toast.LENGTH_SHORT).show();
        }
    }
}
