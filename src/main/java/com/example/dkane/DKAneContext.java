/*
 * Supplies the AIR native-extension context that maps six ActionScript-visible names to the SDK
 * function objects in the dksdk package. The runtime reads the map from getFunctions once the
 * extension creates this context, and each name key is what ActionScript passes when it calls into
 * native code. The context holds no state besides an optional extension name and releases nothing
 * on dispose.
 */
package com.example.dkane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.valtaren.dksdk.ane.DKInitFunction;
import com.valtaren.dksdk.ane.DKLoginFunction;
import com.valtaren.dksdk.ane.DKLoginSupportFunction;
import com.valtaren.dksdk.ane.DKLogoutFunction;
import com.valtaren.dksdk.ane.DKReleaseResourceFunction;
import com.valtaren.dksdk.ane.DKUnitPayFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Each Function_ constant is both the map key and the string the ActionScript side must use
 * verbatim to call that function.
 */
public class DKAneContext extends FREContext {

    private static final String Function_DKInitFunction = "DKInitFunction";
    private static final String Function_DKLoginFunction = "DKLoginFunction";
    private static final String Function_DKLoginSupportFunction = "DKLoginSupportFunction";
    private static final String Function_DKLogoutFunction = "DKLogoutFunction";
    private static final String Function_DKReleaseResourceFunction = "DKReleaseResourceFunction";
    private static final String Function_DKUnitPayFunction = "DKUnitPayFunction";

    /**
     * Returned by getIdentifier; only the single-argument constructor changes it.
     */
    private String extName = "";

    public DKAneContext() {
    }

    public DKAneContext(String extensionName) {
        this.extName = extensionName;
    }

    /**
     * @return extName 扩展名称
     */
    public String getIdentifier() {
        // Returns whatever name the constructor was given, otherwise the initial field value.
        return extName;
    }
    /*
     *（non-Javadoc） 注销方法
     * @see com.adobe.fre.FREContext#dispose()
     */
    @Override
    public void dispose() {

    }

    /*
     *（non-Javadoc）获取需要公开给AS3端的方法列表
     * @see com.adobe.fre.FREContext#getFunctions()
     */
    @Override
    public Map<String, FREFunction> getFunctions() {
        // A new map with new function instances is built on every call, so no state carries over
        // between maps returned here.
        Map<String, FREFunction> funcs = new HashMap<String, FREFunction>();
        funcs.put(Function_DKInitFunction, new DKInitFunction());
        funcs.put(Function_DKLoginFunction, new DKLoginFunction());
        funcs.put(Function_DKLoginSupportFunction, new DKLoginSupportFunction());
        funcs.put(Function_DKLogoutFunction, new DKLogoutFunction());
        funcs.put(Function_DKReleaseResourceFunction, new DKReleaseResourceFunction());
        funcs.put(Function_DKUnitPayFunction, new DKUnitPayFunction());
        return funcs;
    }

}
