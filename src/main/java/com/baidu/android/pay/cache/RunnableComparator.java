/*
 * Orders the executor queue by the request type of each DownloadRunnable's task, lowest priority
 * value first; if either item is another kind of Runnable, the two compare equal. For example, raw
 * (1) against unknow (3) gives -2, so the raw download runs first.
 */
package com.baidu.android.pay.cache;

import java.util.Comparator;

final class RunnableComparator implements Comparator {

	public final int compare(Object one, Object two)
    {
		Runnable r1 = ((Runnable)one);
        Runnable r2 = ((Runnable)two);
        int i = 0;
        if((r1 instanceof DownloadRunnable) && (r2 instanceof DownloadRunnable)){
        	DownloadTask rd1 = ((DownloadRunnable)r1).getTask();
        	DownloadTask rd2 = ((DownloadRunnable)r2).getTask();
            ResType resType1 = rd1.request.resType;
            int t1 = ((Integer)CacheExecutor.priorities.get(resType1)).intValue();
            ResType resType2 = rd2.request.resType;
            int t2 = ((Integer)CacheExecutor.priorities.get(resType2)).intValue();
            i = t1 - t2;
        }
        return i;
    }
}
