package com.example.anenativelib;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/** The push extension's context: the script calls InitJPushFunction by this name. */
public class PushAneContext extends FREContext {

    @Override
    public Map<String, FREFunction> getFunctions() {
        Map<String, FREFunction> funcs = new HashMap<String, FREFunction>();
        // The key is the name the script calls, so renaming it breaks the script side. Each call
        // builds a new map.
        funcs.put("InitJPushFunction", new InitJPushFunction());
        return funcs;
    }

    @Override
    public void dispose() {
    }
}
