/*
 * Forwards a user name, password and display flag to the SDK's login-support call together with a
 * login-mode intent for the container activity. The SDK's result, or a failed outcome built from
 * any exception, is sent back to ActionScript as a "LogSupCallBack" status event.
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

/**
 * Expects args as userName, passWord, display flag; any missing or wrong-typed argument throws and
 * is answered as a failed "LogSupCallBack".
 */
public class DKLoginSupportFunction implements FREFunction {

	@Override
    public FREObject call(final FREContext freContext, FREObject[] args) {
        Activity context=freContext.getActivity();
        try{
        	String userName = args[0].getAsString();
        	String passWord = args[1].getAsString();
    		// The boolean is boxed into a Boolean before being passed on.
    		Boolean isdisplay= args[2].getAsBool();
    		
    		Bundle bundle = new Bundle();			
            // Uses the same login function code as DKLoginFunction, so the container activity
            // opens its login flow.
            bundle.putInt("function_code", DKContainerActivity.FUNCTION_LOGIN);
            Intent intent = new Intent(context, DKContainerActivity.class);
            intent.putExtras(bundle);
       
            DkPlatform.dkLoginSupportPreApi(context,
            		intent,
					new IDKSDKCallBack() {
						public void onResponse(String result) {				
							// String.valueOf turns a null result into the text "null", so a status
							// event is still dispatched.
							freContext.dispatchStatusEventAsync("LogSupCallBack", String.valueOf(result));
						}
					},userName,passWord,isdisplay);

        }catch(Exception e){
        	 e.printStackTrace();
        	 // Unlike DKInitFunction, errors are both printed and reported back, so ActionScript
        	 // always receives one reply.
        	 freContext.dispatchStatusEventAsync("LogSupCallBack", DkPlatform.outcome(DkPlatform.CODE_FAILED, "message", String.valueOf(e)));

        }
        return null;
    }
}
