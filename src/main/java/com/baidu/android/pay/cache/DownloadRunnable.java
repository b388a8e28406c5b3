/*
 * Runs a download task as a FutureTask with a null result and keeps the task available through
 * getTask.
 */
package com.baidu.android.pay.cache;

import java.util.concurrent.FutureTask;

/**
 * FutureTask wrapping a download task.
 */
public final class DownloadRunnable extends FutureTask<DownloadResult> {
	private final DownloadTask task;

	DownloadRunnable(DownloadTask task) {
		super(task, null);
		this.task = task;
	}

	final DownloadTask getTask() {
		return task;
	}
}
