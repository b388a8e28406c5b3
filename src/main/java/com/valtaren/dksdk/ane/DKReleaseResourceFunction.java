/*
 * Releases SDK resources for the current activity when ActionScript asks, returning null.
 */
package com.valtaren.dksdk.ane;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.bridetra.platform.DkPlatform;

public class DKReleaseResourceFunction implements FREFunction {

	@Override
	public FREObject call(FREContext freContext, FREObject[] args) {
        Activity context=freContext.getActivity();
        try {
        	// Exceptions are ignored, so ActionScript is never told whether the release succeeded.
        	DkPlatform.destroy(context);
        }catch(Exception e){
        }
        return null;
	}

}
