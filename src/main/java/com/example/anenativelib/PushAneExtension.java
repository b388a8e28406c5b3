package com.example.anenativelib;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/** The push extension's initializer: the host loads it by class name and asks it for the context. */
public class PushAneExtension implements FREExtension {

    /**
     * contextType is ignored; every call returns a new context.
     */
    public FREContext createContext(String contextType) {
        return new PushAneContext();
    }

    public void dispose() {
    }

    public void initialize() {
    }
}
