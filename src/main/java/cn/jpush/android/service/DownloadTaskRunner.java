/*
 * Runs the whole download in its constructor, so creating one blocks the calling thread until the
 * callback has been given exactly one result. A cache hit skips the network. Otherwise download is
 * retried while it fails, and the path it wrote is stored under the URL.
 */
package cn.jpush.android.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import cn.jpush.android.message.DownloadTask;
import cn.jpush.android.util.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a task's URL over HTTP into a file in the app's external files folder, on the service's
 * worker thread, and hands the result to the callback: 0 done, 1 no network, 2 failed (after
 * MAX_ATTEMPTS tries), 3 resource missing (HTTP 404 or 410). The shared Bundle remembers the file each
 * URL went to, so a URL already downloaded is not fetched again.
 */
final class DownloadTaskRunner {

    static final int RESULT_DONE = 0;
    static final int RESULT_NO_NETWORK = 1;
    static final int RESULT_FAILED = 2;
    static final int RESULT_MISSING = 3;

    private static final int MAX_ATTEMPTS = 3;

    DownloadTaskRunner(DownloadService service, DownloadTask task, Bundle cache, ServiceCallback callback,
            int timeoutMs) {
        int result;
        String cached = cache.getString(task.url);
        // A cached path counts only while its file still exists. A deleted file is downloaded
        // again, and its new path replaces the entry.
        if (cached != null && new File(cached).exists()) {
            task.downloadPath = cached;
            result = RESULT_DONE;
        } else {
            do {
                result = download(service, task, callback, timeoutMs);
            } while (result == RESULT_FAILED && ++task.retryCount < MAX_ATTEMPTS);
            if (result == RESULT_DONE) {
                cache.putString(task.url, task.downloadPath);
            }
        }
        callback.onResult(task, result);
    }

    /** A result worth trying again later (the result notification then restarts the download). */
    static boolean isRetryable(int result) {
        return result == RESULT_NO_NETWORK || result == RESULT_FAILED;
    }

    private static int download(Context context, DownloadTask task, ServiceCallback callback, int timeoutMs) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return RESULT_NO_NETWORK;
        }
        HttpURLConnection connection = null;
        try {
            URL url = new URL(task.url);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            int code = connection.getResponseCode();
            // This is checked before the 200 test so that 404 and 410 become RESULT_MISSING, which
            // isRetryable rejects, rather than a retried failure.
            if (code == HttpURLConnection.HTTP_NOT_FOUND || code == HttpURLConnection.HTTP_GONE) {
                return RESULT_MISSING;
            }
            if (code != HttpURLConnection.HTTP_OK) {
                return RESULT_FAILED;
            }
            String name = new File(url.getPath()).getName();
            // The URL path's last segment names the file; the query is not part of getPath. An
            // empty segment, as for a bare host, falls back to the message id. Two URLs ending in
            // the same name write the same file.
            File file = new File(context.getExternalFilesDir(null), name.length() > 0 ? name : String.valueOf(task.messageId));
            long total = connection.getContentLengthLong();
            long done = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Long arithmetic keeps done * 100 from overflowing. Progress is sent only
                    // when the whole percent changes, so a download is reported about 101 times at
                    // most. With an unknown length (-1), percent stays 0 and only one call is
                    // made.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        callback.onProgress(task, done, total);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            // A body shorter than Content-Length fails and is retried; the next FileOutputStream
            // truncates the partial file.
            if (total > 0 && done != total) {
                return RESULT_FAILED;
            }
            task.downloadPath = file.getPath();
            return RESULT_DONE;
        } catch (IOException e) {
            DebugLog.logException();
            return RESULT_FAILED;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
