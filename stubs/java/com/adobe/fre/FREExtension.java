/*
 * Stand-in for the native-extension host API (com.adobe.fre), which no registry serves.
 * The host loads the extension's initializer class, calls initialize(), asks it for a context,
 * and calls dispose() when it unloads the extension.
 */
package com.adobe.fre;

public interface FREExtension {
    FREContext createContext(String contextType);

    void dispose();

    void initialize();
}
