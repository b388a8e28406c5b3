/*
 * Serves as the native-extension entry point the AIR runtime instantiates, handing out one shared
 * DKAneContext.
 */
package com.example.dkane;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class DKAneExtension  implements FREExtension{

    private FREContext context;

    public DKAneExtension() {
    }


    /**
     * Lazily creates the context on first call and returns that same instance afterwards, whatever
     * contextType is passed.
     */
    public FREContext createContext(String contextType) {
        if(context == null) {
            context = new DKAneContext();
        }
        return context;
    }
    public void dispose() {    		
    }
    public void initialize() {    		
    }    
}
