/*
 * Base for request handlers that report results through an Android Handler. The constructor keeps
 * the application context, gets the cache manager, sets a memory observer and a default fetcher
 * strategy on it, and gets the account. Subclasses assign the handler field. Every send helper
 * ends in sendMessageWithData, which drops the message while no handler is set. handleCacheError
 * maps a cache exception's error code to a message type and tells the caller whether any case
 * matched.
 */
package com.baidu.android.pay.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.android.pay.resource.ResourceUtil;
import com.baidu.android.pay.cache.CacheListener;
import com.baidu.android.pay.cache.CacheManager;
import com.baidu.android.pay.cache.strategy.DefaultCacheStrategy;
import com.baidu.android.pay.cache.strategy.MemoryCacheStrategy;
import com.baidu.android.pay.cache.exception.CacheException;
import com.baidu.android.pay.util.Account;
import com.baidu.android.pay.util.CheckUtils;

public abstract class BasePayHandler implements CacheListener {
	protected CacheManager cacheManager;
	protected Account account;
	protected Handler handler;
	protected Context context;
	public BasePayHandler(Context context){
		this.context = context.getApplicationContext();
		cacheManager = CacheManager.getInstance(this.context);
		cacheManager.setObserver(new MemoryCacheStrategy());
		cacheManager.setFetcher(new DefaultCacheStrategy());
		account = Account.getInstance(this.context, null);
	}
	
	protected final void sendMessage(int messageType, int requestId, Object obj){
		sendMessageWithArg(messageType, requestId, -1, obj);
	}
	
	protected final void sendBundle(int requestId, Bundle bundle) {
		// Bundles go out as message type -57344 with arg2 -1 and an empty string object; the
		// payload travels only in the message data.
		sendMessageWithData(-57344, requestId, -1, "", bundle);
	}
	
	protected final void sendMessageWithArg(int messageType, int requestId, int errorCode, Object obj) {
		sendMessageWithData(messageType, requestId, errorCode, obj, null);
	}
	
	protected final void sendMessageWithData(int messageType, int requestId, int errorCode, Object obj, Bundle data) {
		// A null object is replaced by an empty string, so msg.obj is never null for the receiver.
		if (obj == null) {
			obj = "";
		}
		if (handler != null) {
			Message msg = handler.obtainMessage(messageType, requestId, errorCode, obj);
			msg.setData(data);
			msg.sendToTarget();
		}
	}
		
	protected final boolean handleCacheError(int optionId, CacheException e)  {
		boolean isMatched = false;
		int errorCode = e.getErrorCode();
		String message = e.getLocalizedMessage();

		// Error code -8 is answered with a localized no-network string instead of the exception
		// text, and the method returns before any other code is checked.
		if (errorCode == -8) {
			sendMessage(-57346, optionId, ResourceUtil.getString(context, "ebpay_no_network"));
			return true;
		}

		// Branches are tested in order and the first match wins. For example, errorCode 38601
		// fails the earlier tests and is sent as message type -57352 with arg2 38601 and the
		// exception message.
		if (errorCode == 5003) {
			sendMessageWithArg(-57347, optionId, errorCode, message);
			isMatched = true;
		} else if (CheckUtils.isShowExitDialog(e)) {
			sendMessageWithArg(-57349, optionId, errorCode, message);
			isMatched = true;
		} else if (errorCode == 2428 || errorCode == 38513) {
			sendMessageWithArg(-57350, optionId, errorCode, message);
			isMatched = true;
		} else if (errorCode == 38509
				|| errorCode == 38510 ||
				errorCode == 38513||
				errorCode == 38601|| errorCode == 38509) {
			sendMessageWithArg(-57352, optionId, errorCode, message);
			isMatched = true;
		} else if (errorCode == 100018){
			sendMessageWithArg(100018, optionId, errorCode, message);
			isMatched = true;
		} else if (errorCode == 100015){
			sendMessageWithArg(100015, optionId, errorCode, message);
			isMatched = true;
		} else if (errorCode < -1) {
			String errorMsg = ResourceUtil.getString(context, "ebpay_resolve_error");
			sendMessageWithArg(-57353, optionId, errorCode, errorMsg);
			isMatched = true;
		}
		return isMatched;
	}
}
