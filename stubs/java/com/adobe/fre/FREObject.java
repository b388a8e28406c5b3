/*
 * Stand-in for the native-extension host API (com.adobe.fre): a script value handed to a function.
 * The host makes one from a String, an int or a boolean; reading it as another type throws.
 */
package com.adobe.fre;

public class FREObject {
    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) {
        return new FREObject(Integer.valueOf(value));
    }

    public static FREObject newObject(boolean value) {
        return new FREObject(Boolean.valueOf(value));
    }

    public String getAsString() {
        return (String) as(String.class);
    }

    public int getAsInt() {
        return ((Integer) as(Integer.class)).intValue();
    }

    public boolean getAsBool() {
        return ((Boolean) as(Boolean.class)).booleanValue();
    }

    private Object as(Class<?> type) {
        // AIR throws FRETypeMismatchException here; this stub throws IllegalStateException.
        if (!type.isInstance(value)) {
            throw new IllegalStateException("type mismatch: " + value + " is not a " + type.getSimpleName());
        }
        return value;
    }
}
