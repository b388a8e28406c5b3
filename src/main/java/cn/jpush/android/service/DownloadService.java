/*
 * Runs queued download tasks one at a time on the IntentService worker thread and keeps the user
 * informed through notifications. onHandleIntent reads a task from the intent, checks storage,
 * adds it to the static pendingDownloads queue and hands it to a DownloadTaskRunner with a
 * ServiceCallback. updateProgressNotification draws progress, and notifyTaskState,
 * showResultNotification and handleDownloadedTask report the outcome. The static pendingDownloads
 * queue and cachedBundle are shared by every instance. flushQueue lets other code drain finished
 * tasks from the queue.
 */
package cn.jpush.android.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.RemoteViews;

import cn.jpush.android.AppResources;
import cn.jpush.android.api.PushNotifications;
import cn.jpush.android.message.ApkDownloadTask;
import cn.jpush.android.message.InstalledVersionChecker;
import cn.jpush.android.message.TaskRecorder;
import cn.jpush.android.message.DownloadTask;
import cn.jpush.android.util.DebugLog;
import cn.jpush.android.util.DownloadUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DownloadService extends IntentService {

	/**
	 * Created once in onCreate and then passed to every DownloadTaskRunner, so all instances share
	 * the same Bundle.
	 */
	private static Bundle cachedBundle;

	/**
	 * Progress notification, built on the first update and then reused so later updates replace it
	 * under the same id.
	 */
	private Notification notification;
	/**
	 * Thread-safe queue shared by the service and callers of flushQueue and hasPendingDownloads;
	 * it is created in the static initializer.
	 */
	public static ConcurrentLinkedQueue<DownloadTask> pendingDownloads;

	NotificationManager notificationManager;
	Handler messageHandler;
	DownloadTask currentTask;

	/**
	 * Resource ids start at 0 and are filled in by onCreate. A missing map key leaves null, which
	 * is why updateProgressNotification tests layoutId for null.
	 */
	private Integer titleViewId = 0;
	private Integer progressViewId = 0;
	private Integer iconViewId = 0;
	private Integer speedViewId = 0;
	private Integer layoutId = 0;
	private RemoteViews remoteViews;
	private DownloadTipHandler tipHandler;

	/**
	 * Drains the whole queue, hands each finished task to ServiceInterface.handleFinished and puts
	 * unfinished ones back. They are re-offered only after the loop, because offering inside it
	 * would make poll return them again and never end.
	 */
	public static void flushQueue(Context context) {
		int sizeOfPendingDownloads = pendingDownloads.size();
		new StringBuilder(strings[5]).append(sizeOfPendingDownloads).toString();
		DebugLog.logDebug();

		ArrayList<DownloadTask> unfinished = new ArrayList<DownloadTask>();
		DownloadTask task;
		while ((task = pendingDownloads.poll()) != null) {
			if (task.downloadFinished) {
				new StringBuilder(strings[4]).append(task.messageId).toString();
				DebugLog.logDebug();
				ServiceInterface.handleFinished(context, task);
			} else {
				DebugLog.logVerbose();
				unfinished.add(task);
			}
		}

		for (int i = 0; i < unfinished.size(); i++) {
			pendingDownloads.offer(unfinished.get(i));
		}
	}

	public DownloadService() {
		// IntentService uses this name for its worker thread.
		super(strings[21]);
		messageHandler = new MessageHandler(this);
	}

	/**
	 * When total is 0 the float division gives NaN (0/0) or infinity, so percent casts to 0 or
	 * Integer.MAX_VALUE. The percentage is only appended to the text when total is positive. For
	 * example, done=512 and total=2048 gives 25.
	 */
	final void updateProgressNotification(DownloadTask task, int notificationId, long done, long total) {
		if (notification == null) {
			notification = new Notification();
			notification.icon = android.R.drawable.stat_sys_download;
			notification.when = System.currentTimeMillis();
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			notification.defaults = Notification.DEFAULT_LIGHTS;

			Intent intent = new Intent();
			PendingIntent pendingintent = PendingIntent.getActivity(getApplicationContext(), notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = pendingintent;
		}

		String title = task.title;
		String text = strings[20];
		int percent = (int) (((float) done / total) * 100F);
		if (total > 0L) {
			text = (new StringBuilder()).append(text).append(percent).append("").toString();
		}

		// The custom layout is used only when onCreate resolved a positive layout id. Title and
		// icon are set once, when the RemoteViews is first created, and each later call updates
		// only the percentage text and the bar.
		if (layoutId != null && layoutId.intValue() > 0) {
			if (remoteViews == null) {
				remoteViews = new RemoteViews(getPackageName(), layoutId.intValue());
				remoteViews.setTextViewText(titleViewId, title);
				remoteViews.setImageViewResource(iconViewId, AppResources.iconResId);
			}

			remoteViews.setTextViewText(speedViewId, (new StringBuilder()).append(percent).append("").toString());
			remoteViews.setProgressBar(progressViewId, 100, percent, false);
			notification.contentView = remoteViews;
		} else {
			Intent intent1 = new Intent();
			PendingIntent pendingintent1 = PendingIntent.getActivity(getApplicationContext(), notificationId, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(this, title, text, pendingintent1);
		}

		notificationManager.notify(notificationId, notification);
	}

	/**
	 * An APK that is not yet installed gets an intent aimed at PushReceiver that carries the task,
	 * plus replacement content text and keep=true. Every other case uses DownloadUtil's intent
	 * with keep=false. The id comes from getNotificationId with 0, unlike the progress id, which
	 * uses 1.
	 */
	final void notifyTaskState(DownloadTask task, boolean installed) {
		boolean silent = task.isSilent();
		boolean keep = false;
		Intent intent;
		if (task.isApk() && !installed) {
			intent = new Intent();
			intent.putExtra(strings[0], task);
			intent.setClass(getApplicationContext(), PushReceiver.class);
			intent.setAction(strings[19]);
			if (task.isSilent()) {
				task.contentText = strings[18];
				keep = true;
			} else {
				task.contentText = strings[17];
				keep = true;
			}
		} else {
			intent = DownloadUtil.buildIntent(getApplicationContext(), task, false);
		}

		int notificationId = PushNotifications.getNotificationId(task, 0);
		Notification notification = PushNotifications.build(getApplicationContext(), notificationId, intent, task, silent, keep);
		if (notification != null) {
			notificationManager.notify(notificationId, notification);
			return;
		} else {
			DebugLog.logError();
			return;
		}
	}

	// Shows the final notification for a download result; results 1 to 3 have their own text.
	static void showResultNotification(DownloadService service, int notificationId, DownloadTask task, int result) {
		// A web-content task, or any result not handled below, shows nothing. Failed and missing
		// results use FLAG_INSISTENT, while no-network results use FLAG_ONGOING_EVENT.
		if (result != DownloadTaskRunner.RESULT_DONE && !task.isWebContent()) {
			int flags = Notification.FLAG_INSISTENT;
			String text;
			if (DownloadTaskRunner.RESULT_FAILED == result) {
				text = strings[2];
			} else if (DownloadTaskRunner.RESULT_MISSING == result) {
				text = strings[3];
			} else {
				if (DownloadTaskRunner.RESULT_NO_NETWORK != result) {
					return;
				}
				text = strings[1];
				flags = Notification.FLAG_ONGOING_EVENT;
			}

			String title = task.title;
			Intent intent = new Intent();
			// For a retryable result, tapping the notification starts this service again with the
			// task, with retryCount reset to -1. Otherwise the PendingIntent wraps an empty
			// intent.
			if (DownloadTaskRunner.isRetryable(result)) {
				intent.setClass(service.getApplicationContext(), DownloadService.class);
				task.retryCount = -1;
				intent.putExtra(strings[0], task);
			}

			Notification resultNotification = new Notification();
			resultNotification.icon = android.R.drawable.stat_sys_download_done;
			resultNotification.when = System.currentTimeMillis();
			resultNotification.flags = flags;
			PendingIntent pendingintent = PendingIntent.getService(service, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			resultNotification.setLatestEventInfo(service.getApplicationContext(), title, text, pendingintent);
			service.notificationManager.notify(notificationId, resultNotification);
		}
	}

	/**
	 * Web content is opened directly. An APK with a path has its package name read from the
	 * archive and falls back to the task's packageName when that read gives an empty name. The
	 * download is then recorded, and if the target version is already installed the result
	 * notification is sent with installed=true. Otherwise notifyOnComplete and autoInstall each
	 * decide one action, independently of each other.
	 */
	static void handleDownloadedTask(DownloadService service, DownloadTask task) {
		if (task.isWebContent()) {
			DownloadUtil.openContent(service.getApplicationContext(), task);
		} else {
			String path = task.getDownloadPath();
			if (task.isApk() && !TextUtils.isEmpty(path)) {
				ApkDownloadTask apkTask = (ApkDownloadTask) task;
				String label = apkTask.hasCustomLabel ? apkTask.customLabel : strings[16];
				PackageInfo info = null;
				try {
					// Failures while parsing the archive are only logged, and a null info becomes
					// an empty package name.
					info = service.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_CONFIGURATIONS);
				} catch (Exception exception) {
					DebugLog.logException();
				}

				String packageName;
				if (info != null) {
					packageName = info.packageName;
				} else {
					packageName = "";
				}

				TaskRecorder.record(service, task,
						TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(apkTask.packageName) ? apkTask.packageName : packageName, label);
				if (InstalledVersionChecker.check(apkTask.targetPackage, apkTask.targetVersion, service.getApplicationContext())) {
					service.notifyTaskState(task, true);
				} else {
					if (apkTask.notifyOnComplete) {
						service.notifyTaskState(task, false);
					}
					if (apkTask.autoInstall) {
						DownloadUtil.installApk(service.getApplicationContext(), path);
					}
					if (!apkTask.notifyOnComplete && !apkTask.autoInstall) {
						DebugLog.logDebug();
					}
				}
			} else if (task.isFileDownload() && !TextUtils.isEmpty(path)) {
				service.notifyTaskState(task, false);
			} else {
				new StringBuilder(strings[15]).append(path).toString();
				DebugLog.logDebug();
			}
		}
	}

	public static boolean hasPendingDownloads() {
		return pendingDownloads.size() > 0;
	}

	public void onCreate() {
		DebugLog.logDebug();
		super.onCreate();

		// Creates the Handler for storage tips on the main thread, where onCreate runs.
		tipHandler = new DownloadTipHandler(this, getApplicationContext());

		notificationManager = (NotificationManager) getSystemService(strings[7]);
		if (cachedBundle == null) {
			cachedBundle = new Bundle();
		}

		try {
			// A new instance always starts at 0, so each created service looks up its ids once.
			// Any exception leaves the defaults, and progress then falls back to the standard
			// notification.
			if (layoutId.intValue() == 0) {
				HashMap<String, Integer> layoutIds = PushNotifications.getResourceIds(strings[12], (new String[] {
					strings[9]
				}));
				if (layoutIds.size() > 0) {
					layoutId = layoutIds.get(strings[9]);
				}

				HashMap<String, Integer> viewIds = PushNotifications.getResourceIds(strings[13], (new String[] {
						strings[8], strings[10], strings[14], strings[11]
				}));
				if (viewIds.size() > 0) {
					titleViewId = viewIds.get(strings[8]);
					progressViewId = viewIds.get(strings[10]);
					iconViewId = viewIds.get(strings[14]);
					speedViewId = viewIds.get(strings[11]);
				}
			}
		} catch (Exception exception) {
			DebugLog.logException();
		}
	}

	public void onDestroy() {
		DebugLog.logDebug();
		super.onDestroy();
	}

	/**
	 * Runs on the worker thread, one intent at a time. A missing task, unusable external storage
	 * (which sends message 0 to tipHandler) or skipDownload ends the call before the task is
	 * queued.
	 */
	protected void onHandleIntent(Intent intent) {
		DebugLog.logDebug();
		currentTask = (DownloadTask) intent.getSerializableExtra(strings[0]);
		if (currentTask == null) {
			DebugLog.logWarning();
			return;
		}

		if (!Environment.getExternalStorageState().equals(strings[6])) {
			DebugLog.logWarning();
			tipHandler.sendEmptyMessage(0);
			return;
		}

		if (currentTask.skipDownload) {
			DebugLog.logDebug();
			return;
		}

		if (currentTask.reportOnStart) {
			ServiceInterface.reportStatus(currentTask.messageId, 1012, this);
		}

		// contains uses DownloadTask equality, so a task already waiting is not queued twice.
		if (!pendingDownloads.contains(currentTask)) {
			pendingDownloads.offer(currentTask);
		}

		boolean quiet;
		int notificationId = PushNotifications.getNotificationId(currentTask, 1);
		DownloadTask task = currentTask;
		// Quiet mode is chosen for web content, for an APK whose target version is already
		// installed, and for file downloads. Only an APK that still has to be installed shows the
		// initial 0% progress notification here.
		if (task.isWebContent()) {
			quiet = true;
		} else {
			boolean installed;
			if (task.isApk()) {
				ApkDownloadTask apkTask = (ApkDownloadTask) task;
				if (!InstalledVersionChecker.check(apkTask.targetPackage, apkTask.targetVersion, this)) {
					updateProgressNotification(task, notificationId, 0L, 0L);
					installed = false;
				} else {
					installed = true;
				}
			} else {
				installed = false;
			}
			quiet = installed || task.isFileDownload();
		}
		// Lowers the worker thread's priority before the transfer is handed to the runner.
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		new DownloadTaskRunner(this, currentTask, cachedBundle, new ServiceCallback(this, quiet, notificationId), 3000);
		return;
	}

	static final String strings[];

	static {
		String data[] = {
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", ""
		};
		strings = new String[data.length];
		for (int n = 0; n < data.length; n++) {
			strings[n] = decode(data[n]);
		}
		pendingDownloads = new ConcurrentLinkedQueue<DownloadTask>();
	}

	// XORs each character with a key that cycles over five values.
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			switch (n % 5) {
				case 0:
					key = 36;
					break;
				case 1:
					key = 2;
					break;
				case 2:
					key = 11;
					break;
				case 3:
					key = 65;
					break;
				default:
					key = 90;
					break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}
}
