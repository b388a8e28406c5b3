/*
 * Starts the SDK's pay-center activity for one purchase described by ActionScript arguments and
 * relays the payment result as a "PayCallBack" status event. Arguments are read, packed into a
 * Bundle under the pay-center's expected keys, attached to an intent, and launched through the
 * SDK; any exception becomes a failed outcome under the same event name.
 */
package com.valtaren.dksdk.ane;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.IDKSDKCallBack;
import com.bridetra.platform.ui.DKPaycenterActivity;

public class DKUnitPayFunction implements FREFunction {

	@Override
	public FREObject call(final FREContext freContext, FREObject[] args) {
		Activity context = freContext.getActivity();
		// Declared outside the try but only set and used inside it.
		Intent intent;
		Bundle bundle;
		try {
			// Expects args as amount, exchange ratio, currency name, order id, description; all
			// must be present.
			int cpAmount = args[0].getAsInt();
			int exchangeRatio = args[1].getAsInt();
			String strGamebiName = args[2].getAsString();
			String strOrderId = args[3].getAsString();
			String strPayDesc = args[4].getAsString();

			bundle = new Bundle();
			// The function_code extra selects the pay flow inside the pay-center activity.
			bundle.putInt("function_code", DKPaycenterActivity.FUNCTION_PAY);
			// Integer arguments are stored as strings, e.g. amount 6 and ratio 10 become "6" and
			// "10".
			bundle.putString("cp_amount", String.valueOf(cpAmount));
			bundle.putString("cp_exchange_ratio", String.valueOf(exchangeRatio));
			bundle.putString("cp_order_id", strOrderId);
			bundle.putString("cp_pay_desc", strPayDesc);
			bundle.putString("cp_gamebi_name", strGamebiName);
			intent = new Intent(context, DKPaycenterActivity.class);
			intent.putExtras(bundle);
			DkPlatform.invokeActivity(context, intent,
					new IDKSDKCallBack() {
						public void onResponse(String result) {
							// The SDK's result string is passed through unchanged.
							freContext.dispatchStatusEventAsync("PayCallBack", result);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			// A missing or wrong-typed argument ends up here, so ActionScript still gets a
			// PayCallBack carrying a failure code.
			freContext.dispatchStatusEventAsync("PayCallBack", DkPlatform.outcome(DkPlatform.CODE_FAILED, "message", String.valueOf(e)));
		}
		return null;
	}

}
