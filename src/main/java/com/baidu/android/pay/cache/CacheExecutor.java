/*
 * Runs download runnables on a shared pool whose work queue is ordered by resource type. The
 * priorities map gives api 0, raw 1, image 2 and unknow 3, and the queue releases the lowest value
 * first. So a waiting api download starts before an image download. A null type maps to 0, which
 * keeps the comparators' unboxing from failing.
 */
package com.baidu.android.pay.cache;

import java.util.Comparator;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class CacheExecutor{
	
	static final HashMap priorities = new HashMap();
	private static final Comparator queueComparator;
	private static final BlockingQueue queue;
	private static final ThreadFactory threadFactory;
	private static final ThreadPoolExecutor executor;

	static {
	    priorities.put(ResType.api, 0);
	    priorities.put(ResType.raw, 1);
	    priorities.put(ResType.image, 2);
	    priorities.put(ResType.unknow, 3);
	    priorities.put(null, 0);
	    queueComparator = new RunnableComparator();
	    queue = new PriorityBlockingQueue(10, queueComparator);
	    threadFactory = new DownloadThreadFactory();
	    executor = new ThreadPoolExecutor(5, 128, 10L, TimeUnit.SECONDS, queue, threadFactory);
	}

	static void submit(DownloadRunnable runnable) {
		executor.execute(runnable);
	}
    
}
