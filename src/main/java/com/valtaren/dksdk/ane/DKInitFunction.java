/*
 * Starts the platform SDK from ActionScript arguments and registers a floating-window callback
 * whose results go back to ActionScript as "SusWinCallBack" status events. Settings are filled
 * into a DkPlatformSettings as an online game, init runs on the current activity, and only then is
 * the callback set.
 */
package com.valtaren.dksdk.ane;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.bridetra.platform.DkPlatform;
import com.bridetra.platform.DkPlatformSettings;
import com.bridetra.platform.IDKSDKCallBack;

/**
 * Expects args in the order appId, appKey, orientation flag, versionName; a shorter array throws
 * and is only logged.
 */
public class DKInitFunction implements FREFunction {

	public FREObject call(final FREContext freContext, FREObject[] args) {
		Activity activity=freContext.getActivity();
		try{ 
			String appId = args[0].getAsString();
			String appKey = args[1].getAsString();
			String versionName = args[3].getAsString();
			DkPlatformSettings appInfo = new DkPlatformSettings();
			appInfo.setGameCategory(DkPlatformSettings.GameCategory.ONLINE_Game);
			appInfo.setAppid(appId);
			appInfo.setAppkey(appKey);
			appInfo.setmVersionName(versionName);
			// Flag 0 selects landscape; any other value, such as 1 or -1, selects portrait.
			int orientationFlag=args[2].getAsInt();

			if (orientationFlag == 0) {
				appInfo.setOrient(DkPlatformSettings.SCREEN_ORIENTATION_LANDSCAPE);
			}else {
				appInfo.setOrient(DkPlatformSettings.SCREEN_ORIENTATION_PORTRAIT);
			}		
			
				Log.e("init","初始化开始AppIdAppKey"+appId+">>>>>>>>>>"+"******");
				Log.e("init","初始化contextS"+activity.toString());
				Log.e("init","初始化appInfo"+appInfo.toString());
				// Runs after every setting, including orientation, has been filled in, since init
				// receives the completed settings object.
				DkPlatform.init(activity, appInfo);

				Log.e("init","初始化结束");
				Log.e("SusWinCallBack","SusWinCallBack 开始设置悬浮窗设置悬浮窗回调");
				DkPlatform.setDKSuspendWindowCallBack(new IDKSDKCallBack() {
					@Override
					public void onResponse(String outcome) {
						Log.e("SusWinCallBack","SusWinCallBack 设置悬浮窗回调中"+outcome);
						// Each SDK outcome string is forwarded unchanged, asynchronously, to
						// ActionScript listeners.
						freContext.dispatchStatusEventAsync("SusWinCallBack", outcome);	
					}
				});	
				Log.e("SusWinCallBack","SusWinCallBack 设置悬浮窗回调接收");
		
    }catch(Exception e){
        // Failures are only printed; no status event is sent, so ActionScript gets no reply from a
        // failed init.
        e.printStackTrace();
    }
    	return null;
    }
}
