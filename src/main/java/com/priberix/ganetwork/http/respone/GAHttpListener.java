/*
 * OkHttp callback that turns a response body into a T and reports it through the abstract
 * onSuccess or onError. onResponse checks status and body, then picks a parser by constructor:
 * with a Class, parseResponse reads code, message and data from the JSON tree and accepts any
 * non-empty code; without one, T is taken from the subclass's type argument and
 * parseResponseObject maps the body onto HttpModel, accepting only code "0000". Errors raised here
 * carry code "-1", except a server code other than "0000", which is forwarded.
 */
package com.priberix.ganetwork.http.respone;

import android.text.TextUtils;

import com.priberix.gadns.model.HttpModel;
import com.priberix.ganetwork.http.Adapter.DoubleDefault0Adapter;
import com.priberix.ganetwork.http.Adapter.IntegerDefault0Adapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 自定义的http请求回调
 *
 * @param <T> model Class
 */

public abstract class GAHttpListener<T> implements Callback {
    private static final String CHARSET_UTF_8 = "UTF-8";
    private Class<T> mCls = null;
    Gson mGson = new Gson();
    protected Type genericityType;

    /**
     * Resolves T from the anonymous or concrete subclass, e.g. new GAHttpListener<User>() {...}
     * yields User; a subclass that does not parameterize its superclass gets Object, and mCls
     * stays null so parseResponseObject is used.
     */
    public GAHttpListener() {
        Type superclassType = getClass().getGenericSuperclass();
        if (superclassType instanceof ParameterizedType) {
            genericityType = ((ParameterizedType) superclassType).getActualTypeArguments()[0];
        } else {
            genericityType = Object.class;
        }
    }


    /**
     * Leaves genericityType null; a non-null cls sends responses to parseResponse, which never
     * reads genericityType.
     */
    public GAHttpListener(Class<T> cls) {
        mCls = cls;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        onError("-1", e.getMessage());
    }

    /**
     * Called when the HTTP response was successfully returned by the remote server. The callback may proceed to read the response entity.
     * The request may be regarded as failed if the response status code is not successful (i.e. not 2xx) or if an I/O
     * error occurs while reading the response body.
     */
    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        if (response != null && response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
                // The body is decoded as UTF-8 regardless of any charset in its Content-Type.
                String resultStr = new String(body.bytes(), CHARSET_UTF_8);
                if (!TextUtils.isEmpty(resultStr)) {
                    if (mCls != null) {
                        parseResponse(resultStr);
                    } else {
                        parseResponseObject(resultStr);
                    }
                } else {
                    onError("-1", "response data is empty");
                }
            } else {
                onError("-1", "response data is null");
            }
        } else {
            // Non-2xx responses are closed here since their body is never read.
            if (response != null) {
                response.close();
            }
            onError("-1", "bad data");
        }
    }

    private String parseResponseCode(JsonObject object) {
        return getStringOrNull(object, "code");
    }

    private String getStringOrNull(JsonObject object, String key) {
        JsonElement value = object.get(key);
        // Missing keys and JSON null both become null; a number such as 200 comes back as "200".
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private String parseResponseResult(JsonObject object) {
        // Checks result, then msg, then message, keyed on presence: a present but null result
        // returns null even if msg is set.
        return object.has("result") ? getStringOrNull(object, "result") : object.has("msg") ? getStringOrNull(object, "msg") : object.has("message") ? getStringOrNull(object, "message") : null;

    }

    private T parseResponseData(JsonObject object) {
        T data = null;
        // Lenient number adapters cover double, Double and int fields of T; other types use Gson
        // defaults, and a new Gson is built on each call.
        Gson gson = new GsonBuilder().registerTypeAdapter(double.class, new DoubleDefault0Adapter())
                .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
                .registerTypeAdapter(int.class, new IntegerDefault0Adapter())
                .create();
        if (object.has("data")) {
            JsonElement dataElement = object.get("data");
            data = gson.fromJson(dataElement, mCls);

        }
        return data;
    }

    private void parseResponse(String resultStr) {
        try {
            JsonParser parser = new JsonParser();
            JsonElement element = parser.parse(resultStr);
            if (element.isJsonObject()) {
                JsonObject obj = element.getAsJsonObject();
                String code = parseResponseCode(obj);
                String msg = parseResponseResult(obj);
                T data = parseResponseData(obj);
                // Data must also be non-null, so a payload with a code but no data, such as an
                // error reply, is reported as malformed.
                if (!TextUtils.isEmpty(code) && data != null) {
                    HttpModel wrapper = new HttpModel(code, msg, null, null, data);
                    onSuccess((T) wrapper.getData());
                } else {
                    onError("-1", "Malformed Data:" + resultStr);
                }
            } else {
                onError("-1", "Malformed Data:" + resultStr);
            }
        } catch (JsonSyntaxException e) {
            onError("-1", "Json Syntax Error");
        }
    }

    private void parseResponseObject(String resultStr) {
        try {
            HttpModel wrapper = mGson.fromJson(resultStr, HttpModel.class);
            if (wrapper.getCode().equals("0000")) {
                // The data is serialized back to JSON and read again as genericityType so it takes
                // the listener's concrete type.
                String dataString = mGson.toJson(wrapper.getData());
                T resultData = mGson.fromJson(dataString, genericityType);
                onSuccess(resultData);
            } else {
                String msg = null;
                // The first non-empty of result, msg and message becomes the error text, decided
                // by emptiness rather than presence as in parseResponseResult; if all are empty it
                // stays null.
                if (!TextUtils.isEmpty(wrapper.getResult())) {
                    msg = wrapper.getResult();
                } else if (!TextUtils.isEmpty(wrapper.getMsg())) {
                    msg = wrapper.getMsg();
                } else if (!TextUtils.isEmpty(wrapper.getMessage())) {
                    msg = wrapper.getMessage();
                }
                onError(wrapper.getCode(), msg);
            }
        } catch (JsonSyntaxException e) {
            onError("-1", "Json Syntax Error");
        }
    }

    /**
     * @param t 数据
     */
    public abstract void onSuccess(T t);

    /**
     * @param errorCode 错误code
     * @param errorMsg  错误描述
     */
    public abstract void onError(String errorCode, String errorMsg);

    /**
     * 请求交互之前的接口 在该方法中准备好需要Loading dialog 就可以了
     */
    public abstract void onLoading();
}
