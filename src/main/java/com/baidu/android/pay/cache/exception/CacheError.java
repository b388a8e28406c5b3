package com.baidu.android.pay.cache.exception;

/**
 * An error read from a server answer: its code and message.
 */
public class CacheError {
	/**
	 * Package-private so CacheException can read the code and message without getters.
	 */
	final int errorCode;
	final String message;

	/**
	 * @param orgResponse the answer the error was read from; it is not kept
	 */
	public CacheError(int errorCode, String message, String orgResponse) {
		this.errorCode = errorCode;
		this.message = message;
	}
}
