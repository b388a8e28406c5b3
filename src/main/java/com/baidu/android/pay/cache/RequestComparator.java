/*
 * Orders manager tasks by the type of the request they carry, taken from the callback for loads. A
 * null request counts as 0. For example, api against image gives 0 - 2 = -2, so the api task comes
 * first.
 */
package com.baidu.android.pay.cache;

import java.util.Comparator;

final class RequestComparator implements Comparator {

	public final int compare(Object one, Object two) {
		CacheTask task1 = ((CacheTask)one);
		CacheTask task2 = ((CacheTask)two);
		ResourceRequest request1 = (task1.isLoad ? 
				task1.callback.request :
					task1.request);
		ResourceRequest request2 = (task2.isLoad ? 
				task2.callback.request :
					task2.request);
		int t1 = 0, t2 = 0;
		if (request1 != null) {
			ResType resType1 = request1.resType;
			t1 = (Integer)CacheManager.priorities.get(resType1);
		}
		if (request2 != null) {
			ResType resType2 = request2.resType;
			t2 = (Integer)CacheManager.priorities.get(resType2);
		}
		return t1 - t2;
	}

}
