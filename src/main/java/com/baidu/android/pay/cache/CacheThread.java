/*
 * Runs one background loop that drains the manager's task queue and sleeps 100 ms whenever the
 * queue is empty. If a load has keepFile set and its cached file exists, the file is fetched
 * synchronously on this thread; other loads go to addCallback, which joins or starts a download. A
 * cancel removes matching callbacks under the manager lock, for one request or, when its request
 * is null, across all pending requests. A download is dropped once its callback set is empty.
 */
package com.baidu.android.pay.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Process;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class CacheThread extends Thread {

	final CacheManager cacheManager;

	public final void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);//进程优先，照顾ui主线程
		do {
			synchronized(cacheManager) {
				// Guards against a second loop on the same manager; startThread creates a thread
				// only while the field is null.
				if (cacheManager.thread != this) {
					throw new IllegalStateException(
							"multiple MainThreads in CacheManager");
				}
			}
			//如果是http请求，优先从本地取对象，如果本地对象对不存在，那么开启下载
			if (cacheManager.taskQueue.isEmpty()) {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
				}
			} else {
				CacheTask task = (CacheTask)cacheManager.taskQueue.poll();
				if (task.isLoad) {//执行加载任务
					ResourceRequest request = task.callback.request;
					// Only requests with keepFile set look for an existing cached file; all other
					// loads take the download path.
					if (request.keepFile) {
						Context context = cacheManager.context;
						File file = CacheFiles.getCacheFile(context, request);
						if (file != null && file.exists()) {
							// Serving from the cached file skips addCallback, so no download or
							// pending entry is created.
							cacheManager.fetchFromSource(task.callback, Uri.fromFile(file));
							continue;
						} else {
							cacheManager.addCallback(task.callback);
							continue;
						}
					} else {
						cacheManager.addCallback(task.callback);
						continue;
					}
				} else if (task.request == null){//取消所有下载
					if (task.listener == null) {
						throw new IllegalArgumentException();
					}
					synchronized (cacheManager) {
						Set entries = cacheManager.pendingCallbacks.entrySet();
						Iterator entryIterator = entries.iterator();
						while (entryIterator.hasNext()) {
							java.util.Map.Entry entry = (java.util.Map.Entry) entryIterator.next();
							ResourceRequest resReq = (ResourceRequest)entry.getKey();
							HashSet callbacks = (HashSet)cacheManager.pendingCallbacks.get(resReq);
							if (callbacks != null && callbacks.size() > 0) {
								Iterator callbackIterator = callbacks.iterator();
								while (callbackIterator.hasNext()) {
									CacheCallback cacheCallback = (CacheCallback) callbackIterator.next();
									// -55536 is the value cancelLoad sets to match any request id;
									// listeners are compared with equals.
									if ((task.requestId == -55536 || cacheCallback.requestId == task.requestId)
											&& cacheCallback.listener.equals(task.listener)) {
										callbackIterator.remove();
										// The download is dropped only once no other listener waits on it.
										if (callbacks.isEmpty()) {
											// cancelDownload removes the whole pending entry and,
											// with clearCache set, also cancels the running task.
											cacheManager.cancelDownload(resReq, task.clearCache);
										}
									}
								}
							}
						}
						continue;
					}
				} else {
					if (task.request == null
							|| task.listener == null) {
						throw new IllegalArgumentException();
					}
					synchronized (cacheManager) {
						HashSet callbacks = (HashSet)cacheManager.pendingCallbacks.get(task.request);
						if (callbacks != null && callbacks.size() > 0) {
							Iterator callbackIterator = callbacks.iterator();
							while (callbackIterator.hasNext()) {
								CacheCallback callback = (CacheCallback) callbackIterator.next();
								if ((task.requestId == -55536 || callback.requestId == task.requestId)
										&& callback.listener.equals(task.listener)) {
									callbackIterator.remove();
								}
							}
						}
						// The download and the callback set are dropped only once no other
						// listener waits on the request.
						if (callbacks == null || callbacks.isEmpty()) {
							// A request with no pending set also goes through cancelDownload,
							// which then only clears any download entry left for it.
							cacheManager.cancelDownload(task.request, task.clearCache);
						}
						continue;
					}
				}
			}
		} while (true);
	}

	CacheThread(CacheManager cacheManager) {
		super();
		this.cacheManager = cacheManager;
	}
}
