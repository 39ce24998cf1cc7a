/*
 * Thin wrappers around a Jackson 1.x ObjectMapper that convert between JSON strings and Java
 * objects, with a new mapper built on each call.
 */
package com.dalbelio.hybrid;

import org.codehaus.jackson.type.TypeReference;
import org.codehaus.jackson.map.ObjectMapper;

public class JsonUtil {

    /**
     * 将json字符串转换成javabean，解析失败返回 null
     */
    public static <T> T fromJson(String jsonStr, Class<T> cls) {
        ObjectMapper objectMapper = new ObjectMapper();
        T t = null;
        // Every exception is swallowed here, so malformed JSON and a mapping failure both return
        // null. That result cannot be told apart from a JSON null literal.
        try {
            t = objectMapper.readValue(jsonStr, cls);
        } catch (Exception e) {
        }
        return t;
    }

    /**
     * 将json字符串转换成javabean，解析失败返回 null
     */
    public static <T> T fromJson(String jsonStr, TypeReference typeRef) {
        ObjectMapper objectMapper = new ObjectMapper();
        T t = null;
        try {
            t = objectMapper.readValue(jsonStr, typeRef);
        } catch (Exception e) {
        }
        return t;
    }

    /**
     * 将javabean转换成json字符串
     */
    public static String toJson(Object obj) {
        ObjectMapper objectMapper = new ObjectMapper();
        String jsonStr = null;
        try {
            // On failure the stack trace is printed and null is returned to the caller.
            jsonStr = objectMapper.writeValueAsString(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonStr;
    }
}
