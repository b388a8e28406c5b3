package com.baidu.android.pay.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.android.pay.cache.exception.CacheError;
import com.baidu.android.pay.cache.exception.CacheException;

import java.io.File;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * 管理缓存的主控类。
 * 不支持多线程下载同一个Url的资源
 * 这里需要保留2种类型的回调：下载层面的回调（保证不论分发到多少个线程，只回调一次），数据使用层面的回调（数据使用者的回调a）
 * 还需要保留每个线程所对应的url
 */
public class CacheManager {

	/**
	 * Created once by getInstance and reused by every later call; the Context passed on later
	 * calls is ignored.
	 */
	private static CacheManager instance = null;
	/**
	 * Holds both load and cancel tasks, ordered by RequestComparator so lower resource-type
	 * priority values are taken first.
	 */
	final PriorityBlockingQueue taskQueue;
	
	/**
	 * Maps each ResourceRequest to the set of callbacks waiting on it, so one download can answer
	 * several listeners.
	 */
	final ConcurrentHashMap pendingCallbacks;
	/**
	 * At most one DownloadTask per ResourceRequest; addCallback reuses an entry instead of
	 * starting a second download.
	 */
	private final ConcurrentHashMap downloadTasks;
	final Context context;
	private ResourceFetcher fetcher;
	Thread thread;
	private CacheObserver observer;
	/**
	 * Shared by all callers and bound to the looper of the first thread that had one when
	 * loadResource ran.
	 */
	private static CacheHandler handler = null;
	private static final Comparator taskComparator = new RequestComparator();

	// 需要通过下载队列处理的scheme
	private final static HashSet schemes = new HashSet();
	static {
		schemes.add("http");
		schemes.add("ftp");
		schemes.add("https");
	}
	

	static HashMap priorities = CacheExecutor.priorities;

	private CacheManager(Context context) {
		if (context == null) {
			throw new IllegalArgumentException(
					"Context is null,to get the CacheManager,Context is necessary");
		}
		this.context = context;
		// The initial capacity of 10 is only a sizing hint; PriorityBlockingQueue grows without
		// bound.
		taskQueue = new PriorityBlockingQueue(10, taskComparator);
		downloadTasks = new ConcurrentHashMap();
		pendingCallbacks = new ConcurrentHashMap();
	}

	private void startThread() {
		synchronized (this) {
			// The null check runs under the lock, so concurrent callers start only one
			// CacheThread.
			if (thread == null) {
				thread = new CacheThread(this);
				thread.start();
			}
		}
	}

	/**
	 * Load resource by request
	 * 
	 * @param requestId            The id of the request for loading
	 * @param request        The request to load; non-http resources are resolved through {@link ResourceFetcher#fetch(Context, ResourceRequest, Uri)}
	 * @param listener    The result call back
	 */
	public final void loadResource(int requestId, ResourceRequest request,
			CacheListener listener) {
		if (TextUtils.isEmpty(request.url)) {
			throw new IllegalArgumentException("The download url is empty.");
		}

		// A URL with no scheme is rejected here, before any task is queued.
		Uri uri = Uri.parse(request.url);
		String scheme = uri.getScheme();
		if (TextUtils.isEmpty(scheme)) {
			throw new IllegalArgumentException(
					"The download url scheme is empty.");
		}

		boolean postToHandler = false;
		// Only a thread with a looper can receive a posted result; without one, the listener is
		// called on whatever thread produces the result.
		if (Looper.myLooper() != null) {
			postToHandler = true;
		}

		if (handler == null && postToHandler) {
			handler = new CacheHandler(this);
		}
		CacheCallback reference = new CacheCallback(request, requestId,
				listener, postToHandler);
        // Only http, https and ftp go through the queue and download thread; any other scheme is
        // fetched synchronously on the caller's thread.
        if (schemes.contains(scheme.toLowerCase())) {//如果是http请求，加入队列
        	CacheTask task = new CacheTask(this,true);
        	task.callback = reference;
        	taskQueue.add(task);
        	startThread();
        } else {
        	fetchFromSource(reference,uri);
        }
	}
	
	//同步请求
	void fetchFromSource(CacheCallback reference,Uri uri){
        Object result = null;
    	ResourceFetcher resFetcher = fetcher;
        // With no fetcher set, the result stays null, and postResult reports it as error -5.
        if (resFetcher != null && uri != null) {
            result = resFetcher.fetch(context,reference.request, uri);
        }
        postResult(reference,result);
	}

	//处理下载得到的缓存文件
	private void onDownloaded(ResourceRequest request, File file){
		if (request == null) {
			return;
		}
		Object result = null;
		// A null file (a cache miss), like a missing fetcher, skips the fetcher and is delivered as
		// null, which postResult turns into error -5.
		ResourceFetcher resFetcher = fetcher;
		if (file != null && resFetcher != null) {
			//将文件的处理转换成Object对象进行返回。返回的对象类型参考ResourceRequest的resType字段以及Fetcher的接口定义
			result = resFetcher.fetch(context, request, Uri.fromFile(file));
		}
		
		if (result != null) {
			// For api requests the fetched object is taken to be response text and is inspected
			// for a server error body.
			if (request.resType == ResType.api) {
				try {
					String body = (String)result;
					if (body != null) {
						// 去掉首尾的空白字符，包括全角空格和不换行空格
						int start = 0;
						int end = body.length() - 1;
						// The trim also strips full-width and no-break spaces, which String.trim
						// leaves in place, so a padded JSON body is still recognised.
						while (start <= end && " \r\n\t\u3000\u00a0\u2007\u202f".indexOf(body.charAt(start)) >= 0) {
							start++;
						}
						while (end >= start && " \r\n\t\u3000\u00a0\u2007\u202f".indexOf(body.charAt(end)) >= 0) {
							end--;
						}
						String trim = body.substring(start, end + 1);
						// Text in braces is parsed as an error object; if parseCacheError returns null
						// it is treated as a normal success. Any other text is always an error
						// (-2).
						if (trim.startsWith("{") && trim.endsWith("}")) {
							CacheError error = Helpers.parseCacheError(context, trim);
							if (error != null) {
								throw new CacheException(error);
							}
						} else {
							throw new CacheException(new CacheError(-2, "服务器返回错误",
									trim));
						}
					}
					if (request.keepFile) {
						CacheFiles.saveCacheFile(context, request, file);
					} else {
						file.delete();
					}
				} catch (CacheException e) {
					result = e;
					if (!request.keepFile) {
						file.delete();
					}
				}
			} else {
				if (request.keepFile) {
					CacheFiles.saveCacheFile(context, request, file);
				} else {
					file.delete();
				}
			}
		}
		
		deliverResult(request, result);
	}
	
	private void deliverResult(ResourceRequest request, Object result){//成功、失败以及未更新都是调用此方法
		// Removing the pending set and the task under this lock means a request finishing twice
		// notifies its listeners only once.
		synchronized (this) {
			HashSet callbacks = (HashSet) pendingCallbacks.get(request);
			if (callbacks != null) {
				removePending(request);
				downloadTasks.remove(request);
				Iterator iterator = callbacks.iterator();
				while (iterator.hasNext()) {
					CacheCallback reference = (CacheCallback) iterator.next();
					postResult(reference, result);
				}
			} else {
				removePending(request);
				downloadTasks.remove(request);
			}
		}
	}

	private static void postResult(CacheCallback reference, Object result){
		if(reference.listener != null){
			int handlerWhat = 0;
			// The result type picks the outcome. null becomes error -5, a Boolean (not modified)
			// becomes timeout error -8, a CacheException is passed through, and anything else is a
			// success (what 2).
			if (result == null) {
				handlerWhat = 1;
				reference.result =  new CacheException(-5, "服务器内部错误",null);
			} else if (result instanceof Boolean) {
				handlerWhat = 1;
				reference.result =  new CacheException(-8, "网络连接超时",null);
			} else if (result instanceof CacheException) {
				handlerWhat = 1;
				reference.result = result;
			} else {
				handlerWhat = 2;
				reference.result = result;
			}
			Message m = Message.obtain(handler, handlerWhat, reference);
			// If the callback was made on a looper thread but no handler exists, the listener is
			// called directly.
			if (reference.postToHandler && handler != null) {
				m.sendToTarget();
			} else {
				dispatchMessage(m);
				m.recycle();
			}
		}
	}

	static void dispatchMessage(Message msg) {
		CacheCallback reference = (CacheCallback)msg.obj;
		switch(msg.what){
		case 1:
			reference.listener.onError(reference.requestId, reference.request, (CacheException)reference.result);
			break;
		case 2:
			reference.listener.onSuccess(reference.requestId, reference.request, reference.result);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 取消一个下载请求
	 * @param request 需要取消的ResourceRequest
	 * @param clearCache 是否同时取消正在执行的下载任务
	 */
	void cancelDownload(ResourceRequest request, boolean clearCache) {
		DownloadTask task = (DownloadTask) downloadTasks.get(request);
		// Without clearCache the running download goes on; only the waiting callbacks are dropped.
		if (task != null && clearCache) {
			task.cancel();
			downloadTasks.remove(request);
		}
		pendingCallbacks.remove(request);
	}

	/**
	 * 取消一个下载请求
	 * @param request 需要取消的ResourceRequest
	 * @param listener 需要取消ResourceRequest的接口对象
	 */
	public final void cancelLoad(ResourceRequest request, CacheListener listener) {
		// A cancel goes through the same queue as loads, so it is handled on CacheThread in
		// priority order. -55536 matches the listener's callbacks whatever their request id.
		CacheTask task = new CacheTask(this,false);
		task.requestId = -55536;
		task.request = request;
		task.listener = listener;
		task.clearCache = true;
		taskQueue.add(task);
		startThread();
	}

	private void removePending(ResourceRequest request) {
		pendingCallbacks.remove(request);
	}

	final void addCallback(CacheCallback reference) {
		ResourceRequest request = reference.request;
		// Locks on the manager, as deliverResult and the cancels on CacheThread do, since they all
		// use the same callback sets.
		synchronized (this) {
			HashSet callbacks = (HashSet) pendingCallbacks.get(request);
			if (callbacks == null) {
				callbacks = new HashSet();
				pendingCallbacks.put(request, callbacks);
			}
			callbacks.add(reference);
			DownloadTask task = (DownloadTask)downloadTasks.get(request);//检查当前加载的request是否已经在下载中，不重复下载
            if (task == null) {
                task = new DownloadTask(this.context, this, request);
                downloadTasks.put(request, task);
            }
            // Runs each time a callback is added, so a request that is already downloading gets
            // its runnable submitted again.
            task.execute();
		}
	}

	/**
	 * 获取缓存管理类实例
	 * @param context
	 * @return CacheManager
	 */
	public static CacheManager getInstance(Context context) {
		synchronized (CacheManager.class) {
			if (instance == null) {
				instance = new CacheManager(context);
			}
			return instance;
		}
	}

	/**
	 * 下载没有得到有效的文件
	 * @param request
	 */
	final void onCacheMiss(ResourceRequest request) {
		onDownloaded(request,null);
	}

	/**
	 * 下载结束但没有得到文件，以Boolean结果分发给回调
	 * @param request
	 */
	final void onNotModified(ResourceRequest request) {
		// The Boolean true is what postResult maps to the timeout error -8.
		deliverResult(request, true);
	}

	/**
	 * 下载出错
	 * @param request
	 * @param ce
	 */
	final void onDownloadError(ResourceRequest request, CacheException ce) {
		deliverResult(request, ce);
	}

	/**
	 * 下载完成
	 * @param request
	 * @param file
	 */
	final void onDownloadSuccess(ResourceRequest request,
			File file) {
		onDownloaded(request,file);
	}

	/**
	 * 设置具体的Fetcher，如果需要从本地文件或者使用方式动态生成对象，那么调用这个方法
	 * @param fetcher
	 */
	public final void setFetcher(ResourceFetcher fetcher) {
		this.fetcher = fetcher;
	}
	
	/**
	 * 设置Observer，同Fetcher一起使用，可以取来自不同的监听。
	 * @param observer
	 */
	public final void setObserver(CacheObserver observer) {
		this.observer = observer;
	}

	/**
	 * get the cacheObserver
	 * @return
	 */
	final CacheObserver getObserver() {
		return this.observer;
	}
}
