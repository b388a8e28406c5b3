/*
 * Exposed to the AIR runtime as a callable native function, it turns on push-service debug
 * logging, shows a short toast with the app version, and then starts the push service with the
 * application context; it always returns null to ActionScript.
 */
package com.example.anenativelib;

import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

public class InitJPushFunction implements FREFunction {
    /*
     * (non-Javadoc)
     * 
     * @see com.adobe.fre.FREFunction#call(com.adobe.fre.FREContext,
     * com.adobe.fre.FREObject[])
     */
    @Override
    public FREObject call(FREContext ctx, FREObject[] params) {

        JPushInterface.setDebugMode(true);// 设置开启日志,发布时请关闭日志
        // 版本号,Toast提示
      
        Toast.makeText(ctx.getActivity(), ExampleUtil.GetVersion(ctx.getActivity().getApplicationContext()), Toast.LENGTH_SHORT).show();
        // The application context is passed rather than the activity, so the push service is not
        // bound to the activity's lifetime.
        JPushInterface.init(ctx.getActivity().getApplicationContext());// 初始化JPush

        return null;
    }

}
