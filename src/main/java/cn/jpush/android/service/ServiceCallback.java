package cn.jpush.android.service;

import cn.jpush.android.message.DownloadTask;

/**
 * Hands a download's progress and result back to the service. A quiet download (web content, an APK
 * already installed, a plain file) shows no progress notification.
 */
final class ServiceCallback {

    private final DownloadService service;
    private final boolean quiet;
    private final int notificationId;

    ServiceCallback(DownloadService service, boolean quiet, int notificationId) {
        this.service = service;
        this.quiet = quiet;
        this.notificationId = notificationId;
    }

    void onProgress(DownloadTask task, long done, long total) {
        // Called from the download loop at most once per whole-percent change. A quiet download
        // never touches the notification.
        if (!quiet) {
            service.updateProgressNotification(task, notificationId, done, total);
        }
    }

    /** Done: the file is handled and the queue flushed; otherwise the result's notification shows. */
    void onResult(DownloadTask task, int result) {
        // On any failure the task is not marked finished and the queue is not flushed.
        if (result != DownloadTaskRunner.RESULT_DONE) {
            DownloadService.showResultNotification(service, notificationId, task, result);
            return;
        }
        if (!quiet) {
            // The progress notification is removed before the task is handled.
            service.notificationManager.cancel(notificationId);
        }
        task.downloadFinished = true;
        DownloadService.handleDownloadedTask(service, task);
        // The flush is posted to the main thread and runs after handleDownloadedTask has returned.
        service.messageHandler.sendEmptyMessage(0);
    }
}
