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
	public FREObject call(final FREContext contextS, FREObject[] arg1) {
		Activity context = contextS.getActivity();
		Intent intent;
		Bundle bundle;
		try {
			// Expects arg1 as amount, exchange ratio, currency name, order id, description; all
			// must be present.
			int cpAmount = arg1[0].getAsInt();
			int exchangeRatio = arg1[1].getAsInt();
			String strGamebiName = arg1[2].getAsString();
			String strOrderId = arg1[3].getAsString();
			String strPayDesc = arg1[4].getAsString();

			bundle = new Bundle();
			// Function code 2001 selects the pay center, and amounts are passed as decimal
			// strings, e.g. 600 becomes "600".
			bundle.putInt("function_code", DKPaycenterActivity.FUNCTION_PAY);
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
							// The payment outcome reaches AS3 only as a "PayCallBack" status
							// event.
							contextS.dispatchStatusEventAsync("PayCallBack", result);
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			contextS.dispatchStatusEventAsync("PayCallBack", DkPlatform.outcome(DkPlatform.CODE_FAILED, "message", String.valueOf(e)));
		}
		return null;
	}

}
