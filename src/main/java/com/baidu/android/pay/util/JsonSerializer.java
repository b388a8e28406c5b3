/*
 * Writes a Java value into a JSONStringer by reflection and returns that same stringer, so nested
 * values append to one output. serialize dispatches on the runtime type: null and basic values
 * become JSON values, arrays and collections become JSON arrays, maps become objects keyed by the
 * text of each key, and anything else becomes an object of its fields. Each element, entry value
 * and field value recurses back into serialize, and Date fields are written as yyyy-MM-dd HH:mm:ss
 * text, the form JsonDeserializer parses. Exceptions are caught and printed only when
 * JsonUtil.DEBUG is set.
 */
package com.baidu.android.pay.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * JSON（JavaScript Object Notation） 一种轻量级的数据交换格式。
 * <p>
 * JSON序列化器，负责将java对象或者java数组序列化为JSON对象或者JSON数组。
 */

final class JsonSerializer {

    /**
     * java对象或者对象数组序列化为JSON对象
     * 
     * @param stringer
     *            Json Stringer
     * @param object
     *            java对象,可能为基本类型，数组， 集合/List/Map, or general objects, even POJO.
     * @return Json Stringer对象
     */
    public static JSONStringer serialize(JSONStringer stringer, Object object) {

        if (TypeChecks.isNull(object)) {
            try {
                stringer.value(null);
            } catch (JSONException e) {
                if (JsonUtil.DEBUG) {
                    e.printStackTrace();
                }
            }
        } else {
            Class objectType = object.getClass();
            if (TypeChecks.isBasicType(objectType)) { // 处理基本类型
                try {
                    stringer.value(object);
                } catch (JSONException e) {
                    if (JsonUtil.DEBUG) {
                        e.printStackTrace();
                    }
                }
            } else if (TypeChecks.isArray(objectType)) { // 处理java数组
                // Array.get boxes primitive elements, so int[]{1, 2} and Integer[]{1, 2} both come
                // out as [1,2].
                return serializeArray(stringer, object);

            } else if (TypeChecks.isCollection(objectType)) { // 处理集合／list
                Collection collection = (Collection) object;
                try {
                    stringer.array();
                    // Each element goes through serialize again, so collections of maps, arrays or
                    // plain objects nest inside this array.
                    for (Object obj : collection) {
                        serialize(stringer, obj);
                    }
                    stringer.endArray();
                } catch (Exception e) {
                    if (JsonUtil.DEBUG) {
                        e.printStackTrace();
                    }
                }

            } else if (TypeChecks.isMap(objectType)) { // 处理map
                Map map = (Map) object;
                try {
                    stringer.object();
                    Iterator iter = map.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        // JSON names are strings, so a key of any other type is written as its text.
                        stringer.key(String.valueOf(entry.getKey()));
                        serialize(stringer, entry.getValue());
                    }
                    stringer.endObject();
                } catch (Exception e) {
                    if (JsonUtil.DEBUG) {
                        e.printStackTrace();
                    }
                }

            } else { // 普通的java对象
                try {
                    stringer.object();
                    // Fields of the whole class chain are written into this one JSON object,
                    // starting from the topmost superclass.
                    serializeFields(stringer, object.getClass(), object);
                    stringer.endObject();
                } catch (Exception e) {
                    if (JsonUtil.DEBUG) {
                        e.printStackTrace();
                    }
                }

            }
        }
        return stringer;
    }

    private static JSONStringer serializeArray(JSONStringer stringer, Object object) {
        try {
            stringer.array();
            int len = Array.getLength(object);
            for (int i = 0; i < len; i++) {
                serialize(stringer, Array.get(object, i));
            }
            stringer.endArray();
        } catch (Exception e) {
            if (JsonUtil.DEBUG) {
                e.printStackTrace();
            }
        }
        return stringer;
    }

    private static void serializeFields(JSONStringer stringer, Class objClass, Object object) {
        if (objClass == null) {
            return;
        }
        // Recursion stops above Object, whose getSuperclass is null, so parent fields are written
        // before the class's own.
        serializeFields(stringer, objClass.getSuperclass(), object);

        // getDeclaredFields also returns static fields, so their values are written as keys too.
        Field[] fields = objClass.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true); // 标识可访问私有字段
                Object value = field.get(object); // 获取字段中的值
                // 特殊处理时间类型
                if (Date.class.isAssignableFrom(field.getType())) {
                    // 格式化成json字符串
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                    // A null Date makes format throw; because key has not been written yet, the
                    // catch below skips the whole field and the output keeps a key only when a
                    // value follows.
                    value = format.format((Date) value);
                }
                stringer.key(field.getName());
                serialize(stringer, value);
            } catch (Exception e) {
                // A field that cannot be read or formatted is skipped, and the remaining fields
                // are still written.
                continue;
            }
        }

    }

}
