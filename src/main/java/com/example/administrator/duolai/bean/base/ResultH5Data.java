/*
 * Parses a JSON request of uniqueId, parameters and callback, keeping each as a string. parameters
 * is itself JSON text, and getTransNo and getH5url parse it again on every call to pull out a
 * single field.
 */
package com.example.administrator.duolai.bean.base;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultH5Data implements Serializable {
    private String uniqueId;
    private String parameters;
    private String callback;

    public ResultH5Data(String json){
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);

            // Keys that are missing or null leave their field null. A parse failure is printed and
            // leaves all three fields null.
            if (!jsonObject.isNull("uniqueId")){
                this.uniqueId = jsonObject.getString("uniqueId");
            }
            if (!jsonObject.isNull("parameters")){
                this.parameters = jsonObject.getString("parameters");
            }
            if (!jsonObject.isNull("callback")){
                this.callback = jsonObject.getString("callback");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    //获取请求标识id
    public String getUniqueId(){
        return uniqueId;
    }
    //获取参数数据
    public String getParameters(){
        return parameters;
    }
    //获取h5回调方法名称
    public String getCallBackMethod(){
        return callback;
    }
    //获取订单编号
    public String getTransNo(){
        String transNo = "";
        try {
            // If parameters is not JSON or lacks "transno", the JSONException is caught and the
            // empty string is returned.
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(parameters);
            transNo = jsonObject.getString("transno");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return transNo;
    }
    //获取H5的URL地址
    public String getH5url(){
        String h5url = "";
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(parameters);
            // Same rule as getTransNo: without a "url" key the result is "" rather than null.
            h5url = jsonObject.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return h5url;
    }


}
