package com.symetor.framework.transaction.securityserver;

import com.symetor.framework.transaction.TransactionRequest;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a request's business fields: the public fields of the given class that are marked
 * TransactionRequest.Parameter, by their parameter name, as text (a null field is left out unless
 * it is required, then it is empty).
 */
public class ParameterExactUtils {

    public static Map getRequestParams(Object request, Class cls) {
        Map<String, String> map = new HashMap<String, String>();
        for (Field field : cls.getFields()) {
            TransactionRequest.Parameter parameter = field.getAnnotation(TransactionRequest.Parameter.class);
            if (parameter == null) {
                continue;
            }
            String key = parameter.name().length() > 0 ? parameter.name() : field.getName();
            Object value;
            try {
                value = field.get(request);
            } catch (IllegalAccessException e) {
                continue;
            }
            if (value != null) {
                map.put(key, String.valueOf(value));
            } else if (parameter.required()) {
                map.put(key, "");
            }
        }
        return map;
    }
}
