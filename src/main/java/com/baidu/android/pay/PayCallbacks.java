/*
 * Reports the end of a payment flow. buildStateJson wraps a state code and optional content in a
 * state model and returns its string form. sendPayResult resets the pay state, passes the result
 * to the registered callback, sends an exit broadcast and then clears the pay data.
 */
package com.baidu.android.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.android.pay.data.PayDataManager;
import com.baidu.android.pay.model.PayStateContent;
import com.baidu.android.pay.model.PayStateModle;
import com.baidu.android.pay.util.LogUtil;

/**
 * 处理支付回调
 *
 */
public final class PayCallbacks {

	/**
	 * 根据状态码构造JSON返回
	 * 
	 * @Title: buildStateJson
	 * @Description: 返回JSON对象的内容
	 * 
	 */

	public static String buildStateJson(int statecode, PayStateContent content) {

		PayStateModle stateModle = new PayStateModle();
		// Every branch, default included, sets the same code and content, so the result depends
		// only on the two arguments.
		switch (statecode) {
		case 0:
			stateModle.setStatecode(statecode);
			stateModle.setContent(content);
			break;
		case 1:
			stateModle.setStatecode(statecode);
			stateModle.setContent(content);
			break;
		case 2:
			stateModle.setStatecode(statecode);
			stateModle.setContent(content);
			break;
		default:
			stateModle.setStatecode(statecode);
			stateModle.setContent(content);
			break;
		}
		return stateModle.toString();
	}

	/**
	 * 发送支付结果，调用支付SDK的callback，并发送广播
	 */
	public static void sendPayResult(Context context, int payType, String json) {
		PayDataManager.getInstance().resetPayState();
		LogUtil.traces();
		Intent intent = new Intent("com.baidu.android.pay.EXIT");
		// A null or empty json is replaced by the state string for code 2 with no content, so the
		// callback gets a built state string instead of an empty one.
		String ret = TextUtils.isEmpty(json) ? PayCallbacks.buildStateJson(2,
				null) : json;
		PayCallBack back = BaiduPay.getInstance().getPayBack();
		if (back != null) {
			// A throwing callback is only logged, so the exit broadcast and the data clearing
			// still run afterwards.
			try {
				back.onPayResult(payType, ret);
			} catch (Exception e) {
				LogUtil.e("Pay", "call back error", e);
			}
		}
		context.sendBroadcast(intent);// 发送广播
		PayDataManager.getInstance().clearData();
	}
}
