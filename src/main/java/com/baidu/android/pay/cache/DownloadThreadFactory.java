package com.baidu.android.pay.cache;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the download pool's threads. They are daemon threads, so the pool, which keeps its core
 * threads for good, never keeps the process alive.
 */
final class DownloadThreadFactory implements ThreadFactory {
	/**
	 * Starts at 1, so the first thread is "PayDownload #1"; atomic because threads may be made
	 * concurrently.
	 */
	private final AtomicInteger count = new AtomicInteger(1);

	public Thread newThread(Runnable r) {
		Thread thread = new Thread(r, "PayDownload #" + count.getAndIncrement());
		thread.setDaemon(true);
		return thread;
	}
}
