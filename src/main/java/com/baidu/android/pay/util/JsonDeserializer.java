/*
 * Turns org.json values into Java objects by reflection. deserializeObject builds an instance of
 * the requested class, then either copies every key into it when it is a map type or fills its
 * declared fields by name. deserializeArray produces a typed Java array or a collection. The
 * methods recurse into each other: fillFields hands array and collection fields to
 * deserializeArray and object fields to deserializeObject, and array or collection elements come
 * back through deserializeElement. Most JSON errors are caught and printed only when
 * JsonUtil.DEBUG is set, so a missing or mistyped key leaves a field untouched instead of ending
 * the whole read.
 */
package com.baidu.android.pay.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON（JavaScript Object Notation） 一种轻量级的数据交换格式。
 * <p>
 * JSON反序列化器，负责将JSON对象或者JSON数组反序列化为java对象或者java数组。
 */

final class JsonDeserializer {

    /**
     * JSON数组反序列化为java数组或集合
     * 
     * @param jsonArray
     *            JSON数组
     * @param componentType
     *            目标类型
     *            <p>
     *            若componentType表示数组类型，则jsArray需为JSONArray类型，反序列化为对应维度的数组；
     *            若componentType表示集合类型，则jsArray需为JSONArray类型，反序列化为Collection或者子类
     *            （JSONObject无法反序列化为java数组）
     * @return java数组或者集合，无法处理返回null
     * @throws JSONException
     */
    public static Object deserializeArray(JSONArray jsonArray, Class componentType) throws JSONException {
        Object ret = null;

        // The result stays null when the type is null, when TypeChecks.isNull accepts the array,
        // or when the type is neither an array nor a collection, for example a plain class.
        if (null != componentType && !TypeChecks.isNull(jsonArray)) {

            // For an array type the element class is passed on, so a String[][] target is built as
            // an array whose String[] elements come back through deserializeArray.
            if (TypeChecks.isArray(componentType)) { // java数组
                ret = deserializeObjectArray(jsonArray, componentType.getComponentType());
            } else if (TypeChecks.isCollection(componentType)) {// 集合
                ret = deserializeCollection(jsonArray, componentType);
            }
        }

        return ret;
    }

    /**
     * JSON对象反序列化为java对象
     * 
     * @param jsonObject
     *            JSON对象
     * @param objectType
     *            java对象类型
     * @return java对象，无法处理返回null
     * @throws JSONException
     */
    public static Object deserializeObject(JSONObject jsonObject, Class objectType) throws JSONException {
        Object ret = null;

        // The result is null when the class is null or TypeChecks.isNull accepts the object.
        if (objectType != null && !TypeChecks.isNull(jsonObject)) {
            // newInstance uses HashMap, ArrayList or HashSet for the Map, List and Set interfaces
            // and the no-argument constructor otherwise; any other interface or a failing
            // constructor throws JSONException out of this method.
            ret = newInstance(objectType);
            if (ret != null) {

                // Map targets receive each value exactly as org.json holds it, so nested objects
                // stay JSONObject or JSONArray instead of being converted.
                if (TypeChecks.isMap(objectType)) { // map类型需要特殊处理
                    Map map = (Map) ret;
                    // A JSONException ends the copy early; keys already put stay in the map, and
                    // the partly filled map is still returned.
                    try {
                        Iterator iter = jsonObject.keys();
                        while (iter.hasNext()) {
                            String key = (String) iter.next();
                            map.put(key, jsonObject.get(key));
                        }
                    } catch (JSONException e) {
                        if (JsonUtil.DEBUG) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    // Any other class is filled field by field, reading the JSON key that equals
                    // each Java field name.
                    fillFields(jsonObject, objectType, ret);
                }
            }
        }

        return ret;
    }

    /*
     * 按字段类型从jsonObject中取值并填充对象，先处理父类的字段
     */
    private static void fillFields(JSONObject jsonObject, Class objectType, Object obj) {
        // Recursion ends above Object, whose getSuperclass is null, so superclass fields are
        // filled before those of the class itself.
        if (objectType == null) {
            return;
        }
        fillFields(jsonObject, objectType.getSuperclass(), obj);

        // getDeclaredFields covers this class's own fields, private and static ones included, but
        // not inherited ones; inherited fields come from the recursive call above.
        Field[] fields = objectType.getDeclaredFields();
        for (Field field : fields) {
            Class fieldType = field.getType();
            String fieldName = field.getName();
            try {
                Object item = null;

                // 处理单个字段
                if (TypeChecks.isBasicType(fieldType)) { // java的基本类型
                    // Each getter has its own try, so a missing or unconvertible key leaves item
                    // null and the field keeps the value the constructor gave it.
                    if (int.class.isAssignableFrom(fieldType)) {
                        try {
                            item = jsonObject.getInt(fieldName);
                        } catch (JSONException e) {
                            if (JsonUtil.DEBUG) {
                                e.printStackTrace();
                            }
                        }

                    } else if (long.class.isAssignableFrom(fieldType)) {
                        try {
                            item = jsonObject.getLong(fieldName);
                        } catch (JSONException e) {
                            if (JsonUtil.DEBUG) {
                                e.printStackTrace();
                            }
                        }

                    } else if (float.class.isAssignableFrom(fieldType) || double.class.isAssignableFrom(fieldType)) {
                        try {
                            // A float field needs a Float: Field.set does not narrow a Double.
                            double value = jsonObject.getDouble(fieldName);
                            if (float.class.isAssignableFrom(fieldType)) {
                                item = (float) value;
                            } else {
                                item = value;
                            }
                        } catch (JSONException e) {
                            if (JsonUtil.DEBUG) {
                                e.printStackTrace();
                            }
                        }

                    } else if (TypeChecks.isBoolean(fieldType)) {
                        try {
                            item = jsonObject.getBoolean(fieldName);
                        } catch (JSONException e) {
                            if (JsonUtil.DEBUG) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        // Other basic types get the raw value from opt, which is null when the key
                        // is absent; if that value's runtime type does not suit the field,
                        // Field.set fails and the inner catch drops it.
                        item = jsonObject.opt(fieldName);
                    }

                } else if (TypeChecks.isArray(fieldType) || TypeChecks.isCollection(fieldType)) {
                    // optJSONArray gives null when the key is missing or holds no array, and
                    // deserializeArray then returns null, so the field is left alone.
                    item = deserializeArray(jsonObject.optJSONArray(fieldName), fieldType);
                } else {  // 其他对象类型
                    if (fieldType == null || TypeChecks.isBasicType(fieldType) || TypeChecks.isArray(fieldType)
                            || TypeChecks.isCollection(fieldType)) {
                        throw new Exception("unknow type!");
                    }
                    // A nested object is built recursively; a JSONException from newInstance, for
                    // example for an interface field other than Map, List or Set, reaches the
                    // outer catch and skips only this field.
                    item = deserializeObject(jsonObject.optJSONObject(fieldName), fieldType);
                }

                // 填充对象的字段
                if (obj != null && field != null && item != null && !("").equals(item)) {
                    try {
                        Class fieldsType = field.getType(); // 获取属性的类型
                        field.setAccessible(true); // 标识可访问
                        // Date fields expect text in yyyy-MM-dd HH:mm:ss form, the pattern
                        // JsonSerializer writes; text that does not parse throws ParseException,
                        // caught below, and the field stays unset.
                        if (Date.class.isAssignableFrom(fieldsType)) {
                            // 处理时间类型
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                            field.set(obj, format.parse(item.toString()));
                        } else {
                            // Field.set unboxes wrapper values into primitive fields; a type
                            // mismatch raises IllegalArgumentException, which the catch below
                            // absorbs.
                            field.set(obj, item);
                        }

                    } catch (Exception e) {
                        if (JsonUtil.DEBUG) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                if (JsonUtil.DEBUG) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * 反序列化为java数组，当componentType为数组对象/集合/java类型等
     * <p>
     */
    @SuppressWarnings("unchecked")
    private static Object[] deserializeObjectArray(JSONArray jsonArray, Class componentType) {
        Object[] arr = null;
        boolean arrayType = false;

        if (TypeChecks.isNull(jsonArray) || (null == componentType)) {
            return arr;
        }

        int length = jsonArray.length();
        // Elements that are themselves arrays or collections are read as nested JSON arrays; every
        // other element is read with getJSONObject.
        if (TypeChecks.isArray(componentType) || TypeChecks.isCollection(componentType)) {
            arrayType = true;
        }
        // Array.newInstance creates an array of the exact element class; for a JSON array of
        // length 3 and element class User it gives User[3] with every slot null.
        arr = (Object[]) Array.newInstance(componentType, length);
        // A JSONException here ends the loop: slots before the failing element keep their values,
        // later ones stay null, and the array is still returned.
        try {
            for (int index = 0; index < length; index++) {
                arr[index] = deserializeElement(jsonArray, index, componentType, arrayType);
            }
        } catch (JSONException e) {
            if (JsonUtil.DEBUG) {
                e.printStackTrace();
            }
        }

        return arr;
    }

    /**
     * 反序列化为集合，元素类型取自集合类的泛型父类参数
     * <p>
     */
    @SuppressWarnings("unchecked")
    private static Object deserializeCollection(JSONArray jsonArray, Class collectionType) throws JSONException {
        Object ret = null;
        Class componentType = null;

        if (TypeChecks.isNull(jsonArray)) {
            return ret;
        }

        if (!(TypeChecks.isCollection(collectionType))) {
            return ret;
        }

        // 获取集合中的元素的类型
        Type type = collectionType.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            if (types != null && types.length > 0) {
                componentType = (Class) types[0];
            }
        }
        if (componentType == null) {
            return ret;
        }

        // newInstance may throw JSONException here, which leaves this method before any element is
        // read.
        ret = newInstance(collectionType);
        boolean isArrayType = false;
        if (TypeChecks.isArray(componentType) || TypeChecks.isCollection(componentType)) {
            isArrayType = true;
        }
        try {
            // A failing element ends the loop; elements added before it stay in the collection
            // that is returned.
            for (int i = 0; i < jsonArray.length(); i++) {
                Object obj = deserializeElement(jsonArray, i, componentType, isArrayType);
                ((Collection) ret).add(obj);
            }
        } catch (JSONException e) {
            if (JsonUtil.DEBUG) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * arrayType chooses whether slot index is read as a nested JSON array or as a JSON object;
     * getJSONArray and getJSONObject throw JSONException when the slot holds another kind of
     * value, and callers catch it.
     */
    private static Object deserializeElement(JSONArray jsonArray, int index, Class elementType, boolean arrayType)
            throws JSONException {
        Object ret = null;

        if (arrayType) {
            ret = deserializeArray(jsonArray.getJSONArray(index), elementType);
        } else {
            ret = deserializeObject(jsonArray.getJSONObject(index), elementType);
        }
        return ret;
    }

    /*
     * 创建实例，对于接口类型，采用可扩式创建 缺省情况使用默认构造函数
     */
    private static Object newInstance(Class objectType) throws JSONException {
        Object ret = null;
        if (objectType == null) {
            return ret;
        }
        // Interfaces map to one default implementation each; for classes, newInstance fails on
        // abstract classes or those without an accessible no-argument constructor, and the failure
        // is reported as JSONException without its cause.
        if (objectType.isInterface()) {
            if (objectType.equals(Map.class)) {
                ret = new HashMap();
            } else if (objectType.equals(List.class)) {
                ret = new ArrayList();
            } else if (objectType.equals(Set.class)) {
                ret = new HashSet();
            } else {
                throw new JSONException("unknown interface: " + objectType);
            }

        } else {
            try {
                ret = objectType.newInstance();
            } catch (Exception e) {
                throw new JSONException("unknown class type: " + objectType);
            }
        }

        return ret;
    }
}
