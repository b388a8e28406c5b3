/*
 * Runs one download for a request on the executor and reports the outcome through one of four
 * manager callbacks. With no network it reports error -8. Otherwise the observer can adjust the
 * request, GET parameters are appended to the URL, and the result decides between success,
 * not-modified and miss.
 */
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
	private final DownloadRunnable runnable;

	/**
	 * 创建一个下载任务
	 * @param context 上下文对象
	 * @param manager 当前的管理类
	 * @param request 一个下载请求的ResourceRequest对象
	 */
	protected DownloadTask(Context context, CacheManager manager,
			ResourceRequest request) {
		if (context == null || manager == null || request == null)
			throw new IllegalArgumentException();
		this.context = context;
		this.manager = manager;
		this.request = request;
		this.runnable = new DownloadRunnable(this);
	}

	final void cancel() {
		runnable.cancel(true);
	}

	public final void run() {
		if (!NetworkUtil.isNetworkAvailable(context)) {
			CacheException e = new CacheException(-8, "network is not available", null);
			manager.onDownloadError(request, e);
		} else {
			// getObserver() returns null if setObserver was never called; the request then goes
			// out as it is.
			if (manager.getObserver() != null) {
				// The observer runs before url and params are read, so changes it makes to them
				// are used below.
				manager.getObserver().onRequest(context, request);
			}
			String url = request.url;
			if (request.method == ResMethod.get
					&& request.params != null
					&& request.params.size() > 0) {
				// encodeMode 1 joins the GBK-encoded parameters to the raw URL with "&". Any other
				// mode appends each pair through Uri.Builder, which percent-encodes it as UTF-8.
				// The UTF-8 string in the GBK branch is only logged.
				if (request.encodeMode != 1) {
					Uri.Builder builder = Uri.parse(url).buildUpon();
					Iterator iterator = request.params.iterator();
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
					url = url
							+ "&" + URLEncodedUtils.format(request.params, "gbk");
					LogUtil.errord("url gbk =" + url);
					String utf8 = URLEncodedUtils.format(request.params, "utf-8");
					LogUtil.errord("url utf-8=" + request.url + "&" + utf8);
				}
			}
			DownloadResult result = new Downloader(context).download(request, url, request.params);
			File file = result.file;
			// A zero-length or missing file is not a success; it falls through to the notModified
			// check and then to a cache miss.
			if (file != null && file.exists() && file.length() > 0L) {
				manager.onDownloadSuccess(request, file);
			} else {
				if (result.notModified) {
					manager.onNotModified(request);
				} else {
					LogUtil.d("cachefile doesn't exists");
					manager.onCacheMiss(request);
				}
			}
		}
	}

	protected final void execute() {
		CacheExecutor.submit(runnable);
	}
}
