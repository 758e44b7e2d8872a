/*
 * Maps JSON to Java objects and back by reflection, using each field name as the JSON key.
 * jsonToBean starts a stack of beans under construction. toBean pushes each new bean, fills its
 * fields through toValue and pops it again. toValue recurses into toBean for nested objects and
 * into itself for list elements. The stack lets newInstance pass the nearest enclosing bean to an
 * inner-class constructor. toJson works the other way, and skip picks the fields for both
 * directions.
 */
package com.obvefen.fenlatec.third.image;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * json与实体类互转：字段名即json的key，嵌套实体和List字段递归处理
 */
public class JsonUtils {

    /**
     * json对象转实体，转换失败返回null
     */
    public static <T> T jsonToBean(Class<T> clazz, JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        try {
            // Any failure while building, such as a constructor that cannot be invoked, is
            // swallowed and yields null.
            return toBean(clazz, jsonObject, new ArrayList<Object>());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * json数组转实体列表
     */
    public static <T> List<T> jsonToList(Class<T> clazz, JSONArray jsonArray) {
        List<T> list = new ArrayList<T>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // Elements that are not JSON objects come back as null entries, since optJSONObject
            // returns null for them.
            list.add(jsonToBean(clazz, jsonArray.optJSONObject(i)));
        }
        return list;
    }

    /**
     * 实体列表转json数组字符串
     */
    public static String array2json(List<?> list) {
        return toJson(list).toString();
    }

    private static <T> T toBean(Class<T> clazz, JSONObject jsonObject, List<Object> outers) throws Exception {
        T bean = newInstance(clazz, outers);
        // Inserted at the front, so newInstance finds the innermost bean first.
        outers.add(0, bean);
        // Walks up to Object, so fields declared in superclasses are filled too.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String key = field.getName();
                // Absent keys and JSON null leave the field at its constructor default.
                if (skip(field) || !jsonObject.has(key) || jsonObject.isNull(key)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(bean, toValue(field.getType(), field.getGenericType(), jsonObject.get(key), outers));
                } catch (Exception e) {
                    // 类型不符的字段保持默认值
                    e.printStackTrace();
                }
            }
        }
        outers.remove(0);
        return bean;
    }

    private static Object toValue(Class<?> type, Type genericType, Object value, List<Object> outers) throws Exception {
        if (type == String.class) {
            // Any JSON value becomes its text, so the number 5 is stored as "5".
            return value.toString();
        } else if (type == int.class || type == Integer.class) {
            // Accepts numbers or numeric strings: 12.9 becomes 12, and " 12 " becomes 12. Other
            // text throws, and the field keeps its default.
            return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
        } else if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
        } else if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.parseDouble(value.toString().trim());
        } else if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString().trim());
        } else if (type == boolean.class || type == Boolean.class) {
            return value instanceof Boolean ? value : Boolean.parseBoolean(value.toString().trim());
        } else if (List.class.isAssignableFrom(type)) {
            // Needs a parameterized List field, because the element type is read from the generic
            // declaration. For List<List<String>>, each element is built as a List, with
            // List<String> as its generic type.
            Type itemType = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            Class<?> itemClass = itemType instanceof ParameterizedType
                    ? (Class<?>) ((ParameterizedType) itemType).getRawType() : (Class<?>) itemType;
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(array.isNull(i) ? null : toValue(itemClass, itemType, array.get(i), outers));
            }
            return list;
        }
        // Any other type is treated as a nested bean, and the JSON value must be an object.
        return toBean(type, (JSONObject) value, outers);
    }

    /**
     * 优先用无参构造；非静态内部类传入外部类实例；没有无参构造时其余参数取默认值
     */
    private static <T> T newInstance(Class<T> clazz, List<Object> outers) throws Exception {
        // Picks the constructor with the fewest parameters; on a tie, the one found first wins.
        Constructor<?> constructor = clazz.getDeclaredConstructors()[0];
        for (Constructor<?> c : clazz.getDeclaredConstructors()) {
            if (c.getParameterTypes().length < constructor.getParameterTypes().length) {
                constructor = c;
            }
        }
        Class<?>[] types = constructor.getParameterTypes();
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // Outer beans are searched innermost first, so a parameter of an enclosing type gets
            // the nearest such bean. Other object parameters stay null.
            for (Object outer : outers) {
                if (types[i].isInstance(outer)) {
                    args[i] = outer;
                    break;
                }
            }
            if (types[i] == boolean.class) {
                args[i] = false;
            } else if (types[i] == char.class) {
                args[i] = (char) 0;
            } else if (types[i].isPrimitive()) {
                // For int, long, float and double, this converts 0 into the matching zero value.
                args[i] = toValue(types[i], types[i], 0, outers);
            }
        }
        constructor.setAccessible(true);
        return clazz.cast(constructor.newInstance(args));
    }

    private static Object toJson(Object value) {
        // Scalars and null pass through unchanged.
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        } else if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object item : (List<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        JSONObject jsonObject = new JSONObject();
        for (Class<?> c = value.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (skip(field)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    // putOpt omits a key whose value is null, so null fields do not appear in the
                    // output.
                    jsonObject.putOpt(field.getName(), toJson(field.get(value)));
                } catch (IllegalAccessException | JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return jsonObject;
    }

    private static boolean skip(Field field) {
        int modifiers = field.getModifiers();
        // Static and transient fields are not mapped. Synthetic fields, such as the hidden outer
        // reference of an inner class, are skipped, so that reference is never written or
        // overwritten.
        return field.isSynthetic() || Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers);
    }
}
