/*
 * Builds form fields by reflection from a parameter object. It walks the object's class and then
 * each superclass, reading every non-static, non-synthetic field. The LinkedHashMap keeps the
 * order in which they are read, subclass fields first. A second helper logs the fields as a query
 * string.
 */
package com.selreza.www.baoxuexiapp.net_okhttp;

import com.selreza.www.baoxuexiapp.util.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数工具：把参数类（IBaseParams 的子类）转成表单字段
 */
public class RequestUtis {

    private static final String TAG = "RequestUtis";

    /**
     * 参数对象的字段（含父类的字段）按字段名转为表单键值；值为 null 的字段不发送，
     * 基本类型字段（如 int codeType）总会发送。params 为 null 时返回空表。
     */
    public static Map<String, String> getParam(Object params) {
        Map<String, String> map = new LinkedHashMap<>();
        if (params == null) {
            return map;
        }
        // Stops before Object, so only the parameter classes themselves are read.
        for (Class<?> c = params.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || field.isSynthetic()) {
                    continue;
                }
                // 子类的同名字段优先
                if (map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(params);
                    if (value != null) {
                        map.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    LogUtil.e(TAG, "读取参数失败:" + field.getName());
                }
            }
        }
        return map;
    }

    public static void printRequestParams(Map<String, String> params, String url) {
        StringBuilder builder = new StringBuilder(String.valueOf(url)).append('?');
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        // Drops the trailing '&', or the '?' when there are no fields: {a=1} gives "url?a=1", and
        // {} gives just "url".
        builder.setLength(builder.length() - 1);
        LogUtil.e(TAG, "请求:" + builder);
    }
}
