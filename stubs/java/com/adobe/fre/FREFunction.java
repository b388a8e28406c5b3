/*
 * Stand-in for the native-extension host API (com.adobe.fre): a function the script side calls by name.
 */
package com.adobe.fre;

public interface FREFunction {
    FREObject call(FREContext ctx, FREObject[] args);
}
