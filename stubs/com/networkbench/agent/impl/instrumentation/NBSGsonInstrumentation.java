/* Stand-in for the NetworkBench (tingyun) APM agent, which no registry serves: the instrumentation calls the code holds hand on to the real call and record nothing. */
package com.networkbench.agent.impl.instrumentation;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;

import java.io.Reader;
import java.lang.reflect.Type;

public class NBSGsonInstrumentation {
    public static String toJson(Gson gson, Object src) { return gson.toJson(src); }
    public static String toJson(Gson gson, JsonElement jsonElement) { return gson.toJson(jsonElement); }

    public static <T> T fromJson(Gson gson, String json, Class<T> classOfT) throws JsonSyntaxException { return gson.fromJson(json, classOfT); }
    public static <T> T fromJson(Gson gson, String json, Type typeOfT) throws JsonSyntaxException { return gson.fromJson(json, typeOfT); }
    public static <T> T fromJson(Gson gson, Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException { return gson.fromJson(json, classOfT); }
    public static <T> T fromJson(Gson gson, JsonElement json, Type typeOfT) throws JsonSyntaxException { return gson.fromJson(json, typeOfT); }
}
