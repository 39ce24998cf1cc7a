/*
 * Shares one Gson instance across all calls; Gson instances are thread-safe, so the static field
 * serves every thread.
 */
package com.cytavel.common.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON through Gson. Null or unparsable input gives null instead of an exception.
 */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return json == null ? null : GSON.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> List<T> fromJsonList(String json, Class<T> cls) {
        try {
            // Generics are erased at runtime, so the List<cls> type is built with TypeToken;
            // without it the elements would come back as maps instead of cls.
            return json == null ? null : GSON.<List<T>>fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }
}
