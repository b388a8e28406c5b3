/*
 * Logs the current user out of the SDK and always returns null.
 */
package com.valtaren.dksdk.ane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.bridetra.platform.DkPlatform;

public class DKLogoutFunction implements FREFunction {

	public FREObject call(final FREContext freContext, FREObject[] args) {
        try{

			// Any exception is swallowed; no event tells ActionScript whether logout worked.
			DkPlatform.doDKUserLogout();
        }catch(Exception e){

        }
		return null;
    }
}
