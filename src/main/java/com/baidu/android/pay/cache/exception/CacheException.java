package com.baidu.android.pay.cache.exception;

/**
 * A failed load: an error code (negative for local failures, the server's ret otherwise) and a
 * message, returned by getLocalizedMessage.
 */
public class CacheException extends Exception {
	private static final long serialVersionUID = 1L;

	private final int errorCode;

	/**
	 * @param orgResponse the raw answer, if any; it is not kept
	 */
	public CacheException(int errorCode, String message, String orgResponse) {
		// The message goes to Throwable, so getLocalizedMessage returns it unchanged.
		super(message);
		this.errorCode = errorCode;
	}

	public CacheException(CacheError error) {
		// Takes only the code and message; no raw answer is passed on.
		this(error.errorCode, error.message, null);
	}

	public int getErrorCode() {
		return errorCode;
	}
}
