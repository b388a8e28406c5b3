/*
 * Drives DownloadService and DownloadTaskRunner against a local HttpServer bound to a free port on
 * 127.0.0.1. The server counts requests per path in hits. It answers 200 with BODY under /files/,
 * 500 for /broken and 404 for anything else, so each test can tell how often the runner tried a
 * URL. setUp empties the static pendingDownloads queue and injects the notification manager. The
 * tests then read the content intent of each posted notification to see where a tap leads: to the
 * file, to a retry of the service, to nothing, or to PushReceiver for an installable package.
 */
package cn.jpush.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import cn.jpush.android.api.PushNotifications;
import cn.jpush.android.message.ApkDownloadTask;
import cn.jpush.android.message.DownloadTask;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The download chain: the service's storage check, then DownloadTaskRunner against a 127.0.0.1 server. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /**
     * The fixed payload that a downloaded file must match byte for byte.
     */
    private static final byte[] BODY = "downloaded content".getBytes();

    private HttpServer server;
    /**
     * Request counts per path. They are written on the server's dispatcher thread and read by the
     * test thread, hence the synchronized update.
     */
    private final Map<String, Integer> hits = new HashMap<String, Integer>();
    private DownloadService service;
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, and task() reads it back through getAddress so
        // every URL points at this server.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                synchronized (hits) {
                    // The first hit stores 1. A path that is never requested stays absent, which
                    // is why the offline case expects null.
                    hits.put(path, hits.containsKey(path) ? hits.get(path) + 1 : 1);
                }
                // Maps a path to a status. For example, /files/a.txt gives 200, /broken gives 500
                // and /gone.txt gives 404.
                int status = path.startsWith("/files/") ? 200 : path.equals("/broken") ? 500 : 404;
                // A length of -1 tells HttpServer that no body follows. A 200 answer sends exactly
                // BODY.length bytes.
                exchange.sendResponseHeaders(status, status == 200 ? BODY.length : -1);
                if (status == 200) {
                    OutputStream out = exchange.getResponseBody();
                    out.write(BODY);
                }
                exchange.close();
            }
        });
        server.start();
        // pendingDownloads is static and outlives each test, so it is emptied before the service
        // is built.
        DownloadService.pendingDownloads.clear();
        service = Robolectric.setupService(DownloadService.class);
        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // the service looks its manager up under a hidden (empty) name; the test gives it the one that name means
        service.notificationManager = manager;
        notifications = shadowOf(manager);
    }

    @After
    public void tearDown() {
        // Stops at once so that the next test binds a fresh server.
        server.stop(0);
    }

    @Test
    public void startedServiceStopsAtTheStorageCheckWithATip() {
        Intent intent = new Intent(service, DownloadService.class).putExtra(DownloadService.strings[0], task("1", "/files/a.txt"));
        // Calls the handler directly on the test thread. The idle that follows lets any posted
        // work run before the latest toast is read.
        service.onHandleIntent(intent);
        ShadowLooper.idleMainLooper();
        assertEquals(DownloadTipHandler.NO_STORAGE, ShadowToast.getTextOfLatestToast());
        assertTrue(DownloadService.pendingDownloads.isEmpty());
    }

    @Test
    public void runnerDownloadsTheFileAndReportsAMissingOne() throws Exception {
        DownloadTask good = task("1", "/files/a.txt");
        DownloadService.pendingDownloads.offer(good);
        // Constructing the runner is the only call made; the assertions expect the download to be
        // done after the looper idles.
        new DownloadTaskRunner(service, good, new Bundle(), new ServiceCallback(service, true, 11), 3000);
        ShadowLooper.idleMainLooper();
        assertArrayEquals(BODY, Files.readAllBytes(Paths.get(good.getDownloadPath())));
        assertTrue(good.downloadFinished);
        assertTrue(DownloadService.pendingDownloads.isEmpty()); // flushed once finished
        // its notification opens the file
        Notification opened = notifications.getNotification(PushNotifications.getNotificationId(good, 0));
        Intent view = shadowOf(opened.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(good.getDownloadPath(), view.getData().getPath());

        DownloadTask missing = task("2", "/gone.txt");
        new DownloadTaskRunner(service, missing, new Bundle(), new ServiceCallback(service, true, 12), 3000);
        assertNull(missing.getDownloadPath());
        assertEquals(1, (int) hits.get("/gone.txt")); // 3, resource missing: not tried again
        // not retryable: tapping the result notification restarts nothing
        assertNull(shadowOf(notifications.getNotification(12).contentIntent).getSavedIntent().getComponent());
    }

    @Test
    public void failedAndOfflineDownloadsGetARetryingNotification() {
        DownloadTask broken = task("3", "/broken");
        new DownloadTaskRunner(service, broken, new Bundle(), new ServiceCallback(service, true, 13), 3000);
        assertEquals(3, (int) hits.get("/broken")); // 2, failed: after three tries
        Intent retry = shadowOf(notifications.getNotification(13).contentIntent).getSavedIntent();
        // The retry tap targets DownloadService itself and carries the task back under strings[0],
        // the same extra key the service is started with.
        assertEquals(DownloadService.class.getName(), retry.getComponent().getClassName());
        assertEquals(-1, ((DownloadTask) retry.getSerializableExtra(DownloadService.strings[0])).retryCount);

        // With no active network the runner sees no connection and never contacts the server.
        shadowOf((ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DownloadTask offline = task("4", "/files/b.txt");
        new DownloadTaskRunner(service, offline, new Bundle(), new ServiceCallback(service, true, 14), 3000);
        assertNull(hits.get("/files/b.txt")); // 1, no network
        // Unlike the 404 case, the offline task's tap intent names a component, so tapping it
        // starts the service again.
        assertNotNull(shadowOf(notifications.getNotification(14).contentIntent).getSavedIntent().getComponent());
    }

    @Test
    public void downloadedApkNotificationHandsTheFileToTheInstallerThroughPushReceiver() {
        ApkDownloadTask apk = new ApkDownloadTask();
        apk.messageId = "5";
        // The APK goes through the same local server, and the /files/ prefix makes it answer 200.
        apk.url = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/game.apk";
        apk.packageName = "com.example.game";
        apk.targetPackage = "com.example.game";
        apk.notifyOnComplete = true;
        // The same Bundle is passed to both runs below and serves as the cache the second run
        // reads.
        Bundle cache = new Bundle();
        // not installed: a progress notification while it downloads, removed when done
        new DownloadTaskRunner(service, apk, cache, new ServiceCallback(service, false, 15), 3000);
        assertNull(notifications.getNotification(15));
        // The preference stored under the message id must start with the package name and a
        // newline. The rest of the value is not checked.
        assertTrue(service.getSharedPreferences("push_downloads", 0).getString("5", "").startsWith("com.example.game\n"));

        Intent tap = shadowOf(notifications.getNotification(PushNotifications.getNotificationId(apk, 0)).contentIntent)
                .getSavedIntent();
        assertEquals(PushReceiver.class.getName(), tap.getComponent().getClassName());
        // Feeds the tap intent straight into a new PushReceiver, then expects an install activity
        // for the downloaded file.
        new PushReceiver().onReceive(service, tap);
        Intent install = shadowOf(service.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getDownloadPath(), install.getData().getPath());

        // the same URL again comes from the cache
        new DownloadTaskRunner(service, apk, cache, new ServiceCallback(service, false, 15), 3000);
        assertEquals(1, (int) hits.get("/files/game.apk"));
    }

    @Test
    public void taskReadBackFromAnIntentIsTheQueuedTask() throws Exception {
        DownloadTask task = task("6", "/files/c.txt");
        DownloadService.pendingDownloads.offer(task);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(task);
        Object copy = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // Writing the task through Java serialization and reading it back gives a separate object,
        // yet contains still finds it. DownloadTask equality must therefore survive serialization.
        assertTrue(DownloadService.pendingDownloads.contains(copy));
        // Same URL but message id 7 is not found, so a matching URL alone does not make two tasks
        // equal.
        assertFalse(DownloadService.pendingDownloads.contains(task("7", "/files/c.txt")));
    }

    /**
     * Builds a plain file task pointing at the running server, so it can only be used after setUp
     * has started the server.
     */
    private DownloadTask task(String messageId, String path) {
        DownloadTask task = new DownloadTask();
        task.messageId = messageId;
        task.type = DownloadTask.TYPE_FILE;
        task.url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        return task;
    }
}
