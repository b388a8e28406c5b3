package com.baidu.android.pay.util;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * Type tests of JsonSerializer and JsonDeserializer.
 */
final class TypeChecks {

    private TypeChecks() {
    }

    static boolean isNull(Object obj) {
        // org.json gives JSONObject.NULL, not Java null, for a JSON null, so both count as
        // missing.
        return obj == null || obj == JSONObject.NULL;
    }

    /**
     * Primitives, their wrappers, String and Date are written and read as single JSON values.
     */
    static boolean isBasicType(Class c) {
        // A Date counts as one value, not as its fields. Number also covers types like BigDecimal.
        return c.isPrimitive() || c == String.class || c == Boolean.class || c == Character.class
                || Number.class.isAssignableFrom(c) || Date.class.isAssignableFrom(c);
    }

    static boolean isArray(Class c) {
        return c.isArray();
    }

    static boolean isCollection(Class c) {
        return Collection.class.isAssignableFrom(c);
    }

    static boolean isMap(Class c) {
        return Map.class.isAssignableFrom(c);
    }

    static boolean isBoolean(Class c) {
        // This covers both the primitive and the wrapper.
        return c == boolean.class || c == Boolean.class;
    }
}
