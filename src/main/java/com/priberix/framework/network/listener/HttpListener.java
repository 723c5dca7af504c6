/*
 * Turns an OkHttp response into an object of class mCls and routes it to onSuccess or onError. The
 * body is read once as a JSON object. Its "action", "gatewayCache" and "act" fields trigger event
 * posts and storage writes first. The method then picks the JSON to deserialize from which of
 * "code", "result"/"msg" and "data" are present. A RequestMonitorEvent is posted before
 * processSuccessResult runs, and success requires code "0000". Transport failures report "-1", and
 * non-2xx statuses report the HTTP status code.
 */
package com.priberix.framework.network.listener;

import android.text.TextUtils;

import com.wm.priberix.business.event.GatewayActionEvent;
import com.priberix.framework.module.event.RequestMonitorEvent;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.utils.DMLog;
import com.priberix.ganetwork.http.Adapter.DoubleDefault0Adapter;
import com.priberix.ganetwork.http.Adapter.IntegerDefault0Adapter;
import com.priberix.ganetwork.http.respone.GAHttpListener;
import com.priberix.gastorage.GAStorage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import de.greenrobot.event.EventBus;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class HttpListener<T> extends GAHttpListener<T> {
    /**
     * Used when parsing throws before both code and msg have been read.
     */
    private static final String PARSE_RESPONSE_ERROR = "-2000";
    private static final String PARSE_RESPONSE_ERROR_MSG = "解析数据出错，检查数据结构";
    private static final String NETWORK_ERRO_MSG = "网络开小差了，请稍后重试";
    private static final String TAG = "VolleyRequest";
    /**
     * Target class for Gson, passed in explicitly because T is erased at runtime.
     */
    private Class<T> mCls;

    public HttpListener(Class<T> cls) {
        mCls = cls;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Every transport failure is reported with the same code and message, and the IOException
        // itself is not passed on.
        onError("-1", NETWORK_ERRO_MSG);
    }


    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()) {
            String code = null;
            String msg = null;
            boolean delivered = false;
            if (response.body() != null) {
                try {
                    JsonElement result;
                    // string() consumes the body, so the text is kept in responseString for the
                    // later branches that parse the whole response.
                    String responseString = response.body().string();
                    JsonParser parser = new JsonParser();
                    // If the top-level JSON is not an object, this throws. The catch then reports
                    // PARSE_RESPONSE_ERROR.
                    JsonObject object = parser.parse(responseString).getAsJsonObject();
                    JsonElement jsonCode = object.get("code");
                    result = object.get("result");
                    // "msg" is the fallback when "result" is absent or null. Either one becomes
                    // the msg handed to the callbacks.
                    if (result == null || result.isJsonNull()) {
                        result = object.get("msg");
                    }
                    JsonElement action = object.get("action");
                    // These side-effect parsers run before the code is checked, so they apply to
                    // error responses too.
                    parseAction(action);
                    JsonElement gatewayCache = object.get("gatewayCache");
                    parseGatewayCache(gatewayCache);
                    JsonElement act = object.get("act");
                    parseAct(act);
                    // The custom adapters cover only double, Double and int. Integer and other
                    // types keep Gson's own handling.
                    GsonBuilder gsonBuilder = new GsonBuilder()
                            .registerTypeAdapter(double.class, new DoubleDefault0Adapter())
                            .registerTypeAdapter(Double.class, new DoubleDefault0Adapter())
                            .registerTypeAdapter(int.class, new IntegerDefault0Adapter());
                    Gson gson = gsonBuilder.create();
                    DMLog.json(TAG, object.toString());
                    T result_t = null;
                    // Three cases follow: code with a message, code without a message, or no code
                    // at all.
                    if (jsonCode != null && !jsonCode.isJsonNull() && (result != null && !result.isJsonNull())) {
                        code = jsonCode.getAsString();
                        msg = result.getAsString();
                        JsonElement data = object.get("data");
                        // With no "data", the whole envelope is deserialized into mCls. gson is
                        // always a Gson here, so the instrumented call is the branch that runs.
                        if (data == null || data.isJsonNull()) {
                            if (gson instanceof Gson) {
                                result_t = NBSGsonInstrumentation.fromJson(gson, object.toString(), mCls);
                            } else {
                                result_t = gson.fromJson(object.toString(), mCls);
                            }
                        } else {
                            // An array cannot be read straight into a single mCls instance, so the
                            // full response is parsed instead.
                            if (data.isJsonArray()) {
                                if (gson instanceof Gson) {
                                    result_t = NBSGsonInstrumentation.fromJson(gson, responseString, mCls);
                                } else {
                                    result_t = gson.fromJson(responseString, mCls);
                                }
                            } else if (data.isJsonObject()) {
                                if (gson instanceof Gson) {
                                    result_t = NBSGsonInstrumentation.fromJson(gson, data.getAsJsonObject().toString(), mCls);
                                } else {
                                    result_t = gson.fromJson(data.getAsJsonObject().toString(), mCls);
                                }
                            } else {//其他情况解析responseString
                                if (gson instanceof Gson) {
                                    result_t = NBSGsonInstrumentation.fromJson(gson, responseString, mCls);
                                } else {
                                    result_t = gson.fromJson(responseString, mCls);
                                }
                            }
                        }
                    } else if (jsonCode != null && !jsonCode.isJsonNull()) {
                        // msg stays null on this path, so a BasePo result gets a null result
                        // field.
                        code = jsonCode.getAsString();
                        if (gson instanceof Gson) {
                            result_t = NBSGsonInstrumentation.fromJson(gson, object.toString(), mCls);
                        } else {
                            result_t = gson.fromJson(object.toString(), mCls);
                        }
                    } else {
                        // Without "code", the errcode/errmsg style is tried. In that case result_t
                        // stays null, and code may be null, which leads to onError.
                        JsonElement errcode = object.get("errcode");
                        JsonElement errmsg = object.get("errmsg");
                        if (errcode != null || errmsg != null) {
                            code = errcode != null ? errcode.getAsString() : null;
                            msg = errmsg != null ? errmsg.getAsString() : null;
                        } else {
                            // A body with none of these fields, such as {"id":5}, counts as
                            // success with the whole object as data.
                            code = "0000";
                            if (gson instanceof Gson) {
                                result_t = NBSGsonInstrumentation.fromJson(gson, object.toString(), mCls);
                            } else {
                                result_t = gson.fromJson(object.toString(), mCls);
                            }
                        }
                    }

                    // Code "0011" posts a monitor event of type 2 carrying msg. Every other code,
                    // including error codes, posts type 1.
                    if ("0011".equals(code)) {
                        EventBus.getDefault().post(new RequestMonitorEvent(2, msg));
                    } else {
                        EventBus.getDefault().post(new RequestMonitorEvent(1));
                    }
                    // Set before the callbacks run, so an exception thrown inside onSuccess or
                    // onError is not reported a second time through onError.
                    delivered = true;
                    processSuccessResult(code, object.get("displayCode"), msg, result_t);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (delivered) {
                        return;
                    }
                    // Code and msg already read are kept. For example, if "0000"/"ok" was read but
                    // deserializing "data" then throws, onError receives "0000" and "ok".
                    if (code == null || msg == null) {
                        code = PARSE_RESPONSE_ERROR;
                        msg = PARSE_RESPONSE_ERROR_MSG;
                    }
                    onError(code, msg);
                }
            } else {
                // A 2xx status with no body is reported as an error under the HTTP status code.
                onError(String.valueOf(response.code()), response.message());
            }
        } else {
            if (response.body() != null) {
                // On the success path string() closes the body, but here nothing else would, so it
                // is closed explicitly.
                response.body().close();
            }
            onError(String.valueOf(response.code()), response.message());
        }
    }

    /**
     * getAsString throws for an object or array. Because there is no local try, that exception
     * ends parsing in onResponse's catch.
     */
    private void parseAction(JsonElement action) {
        if (action != null && !action.isJsonNull()) {
            String msg = action.getAsString();
            if (!TextUtils.isEmpty(msg)) {
                EventBus.getDefault().post(new GatewayActionEvent(msg));
            }
        }
    }

    /**
     * A non-empty string is saved through GAStorageHelper. Non-string values throw into
     * onResponse's catch, the same as in parseAction.
     */
    private void parseGatewayCache(JsonElement gatewayCache) {
        if (gatewayCache != null && !gatewayCache.isJsonNull()) {
            String msg = gatewayCache.getAsString();
            if (!TextUtils.isEmpty(msg)) {
                GAStorageHelper.setGatewayCache(msg);
            }
        }
    }

    /**
     * Unlike the other parsers, errors are caught here, so a malformed "act" never aborts the
     * response. Only an object carrying a "storage" key is acted on, and its value is
     * re-serialized to JSON for GAStorage.
     */
    private void parseAct(JsonElement act) {
        try {
            if (act != null && act.isJsonObject() && act.getAsJsonObject() != null) {
                DMLog.d(TAG, "storage--->act=" + act.getAsJsonObject().toString());
                JsonElement storage = act.getAsJsonObject().get("storage");
                if (storage != null) {
                    Gson gson = new Gson();
                    String storageStr = "";
                    if (gson instanceof Gson) {
                        storageStr = NBSGsonInstrumentation.toJson(gson, storage);
                    } else {
                        storageStr = gson.toJson(storage);
                    }
                    if (!TextUtils.isEmpty(storageStr)) {
                        DMLog.d(TAG, "storage--->" + storageStr);
                        GAStorage.getInstance().actionJson(storageStr);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success requires exactly "0000". A BasePo result then gets code and msg copied into its
     * fields before onSuccess.
     */
    private void processSuccessResult(String code, JsonElement displayCode, String msg, T data) {
        if ("0000".equals(code)) {
            if (data instanceof BasePo) {
                BasePo basePo = (BasePo) data;
                basePo.code = code;
                basePo.result = msg;
            }
            onSuccess(data);
        } else {
            if (displayCode != null && !displayCode.isJsonNull()) {
                String displayMsg = displayCode.getAsString();
                if (!TextUtils.isEmpty(displayMsg)) {
                    // A non-empty displayCode is appended to the code. For example, code "1001"
                    // with displayCode "E12" reaches onError as "1001||E12".
                    code = code + "||" + displayMsg;
                }
            }
            onError(code, msg);
        }
    }
}
