/*
 * Opens the SDK's container activity in login mode and relays its result to ActionScript as a
 * "LoginCallBack" status event, answering with a failed outcome under the same event name if
 * starting it throws.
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
import com.bridetra.platform.ui.DKContainerActivity;

public class DKLoginFunction implements FREFunction {
    /**
     * Overwritten on every call; it keeps only the most recent login intent.
     */
    private Intent intent;
		@Override
	    public FREObject call(final FREContext freContext, FREObject[] args) {
	        Activity context=freContext.getActivity();
	        try{
	       	 Bundle bundle = new Bundle();
					// The function_code extra tells the container activity which flow to run.
					bundle.putInt("function_code", DKContainerActivity.FUNCTION_LOGIN);
					intent = new Intent(context,
							DKContainerActivity.class);
					intent.putExtras(bundle);
					DkPlatform.invokeActivity(context, intent,
							new IDKSDKCallBack() {
								public void onResponse(String result) {
									freContext.dispatchStatusEventAsync("LoginCallBack", result);	
								}
							});
	        }catch(Exception e){
	        	// A failure is packed into the SDK's outcome format so listeners parse success and
	        	// error replies the same way.
	        	freContext.dispatchStatusEventAsync("LoginCallBack", DkPlatform.outcome(DkPlatform.CODE_FAILED, "message", String.valueOf(e)));
	        }
	        return null;
	    }
}
