package com.baidu.android.pay.cache;

/*
 * 请求方式： get post
 */
public enum ResMethod {
	/**
	 * Downloader sends anything other than get as a POST.
	 */
	get,
	post
}
