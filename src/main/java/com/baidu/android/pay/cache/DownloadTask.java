package com.baidu.android.pay.cache;

import android.content.Context;
import android.net.Uri;

import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.util.LogUtil;
import com.baidu.android.pay.util.NetworkUtil;

import java.io.File;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * 具体的下载任务
 */
public final class DownloadTask implements Runnable {

	final ResourceRequest request;
	private final Context context;
	private final CacheManager manager;
	private final DownloadRunnable task;

	/**
	 * 创建一个下载任务
	 * @param context 上下文对象
	 * @param manager 当前的管理类
	 * @param resreq 一个下载请求的ResourceRequest对象
	 */
	protected DownloadTask(Context context, CacheManager manager,
			ResourceRequest resreq) {
		// All three are required; a null throws right away, not later on a worker thread.
		if (context == null || manager == null || resreq == null)
			throw new IllegalArgumentException();
		this.context = context;
		this.manager = manager;
		this.request = resreq;
		this.task = new DownloadRunnable(this);
	}

	final void cancel() {
		task.cancel(true);
	}

	public final void run() {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			CacheException e = new CacheException(-8, "network is not available", null);
			manager.onDownloadError(request, e);
		} else {
			Context context1 = context;
			CacheManager manager1 = manager;
			ResourceRequest request1 = request;
			// getObserver() returns null if setObserver was never called; the request then goes
			// out as it is.
			if (manager1.getObserver() != null) {
				manager1.getObserver().onRequest(context1, request1);
			}
			String url = request1.url;
			if (request1.method == ResMethod.get
					&& request1.params != null
					&& request1.params.size() > 0) {
				// Unless the GBK mode (1) is used, parameters are added through Uri.Builder, which
				// encodes them as UTF-8.
				if (request1.encodeMode != 1) {
					Uri.Builder builder = Uri.parse(url).buildUpon();
					Iterator iterator = request1.params.iterator();
					do {
						if (!iterator.hasNext()) {
							break;
						}
						NameValuePair nameValuePair = (NameValuePair) iterator
								.next();
						builder.appendQueryParameter(nameValuePair.getName(),
								nameValuePair.getValue());
					} while (true);
					url = builder.toString();
					LogUtil.errord("url222=" + url);
				} else {
					// Assumes the URL already has a query string, since the parameters are joined
					// with "&".
					url = url
							+ "&" + URLEncodedUtils.format(request1.params, "gbk");
					LogUtil.errord("url gbk =" + url);
					String utf8 = URLEncodedUtils.format(request1.params, "utf-8");
					LogUtil.errord("url utf-8=" + request1.url + "&" + utf8);
				}
			}
			DownloadResult downloadresult = (new Downloader(context1)).download(request1, url, request1.params);
			File file = downloadresult.file;
			// An empty (zero-length) file counts the same as no file.
			if (file != null && file.exists() && file.length() > 0L) {
				manager1.onDownloadSuccess(request1, file);
			} else {
				if (downloadresult.notModified) {
					manager1.onNotModified(request1);
				} else {
					LogUtil.d("cachefile doesn't exists");
					manager1.onCacheMiss(request1);
				}
			}
		}
	}

	protected final void execute() {
		CacheExecutor.submit(task);
	}
}
