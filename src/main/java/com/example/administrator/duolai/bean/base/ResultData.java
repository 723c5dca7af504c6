/*
 * Wraps a server reply of the form {errorCode, value, errorMsg}, parsed once in the constructor
 * into three string fields. isSuccess compares the code with CODE_SUCCESS, getResult hands back
 * the raw value string, and getMsg substitutes an empty string for a missing message.
 */
package com.example.administrator.duolai.bean.base;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultData implements Serializable {
    public static final String CODE_SUCCESS = "0";		//成功
    public static final String CODE_FAILS = "1";		//失败
    public static final String CODE_NO_BANKCARD = "53";		//未绑定银行卡

    private String code;
    private String data;
    private String message;

    public ResultData(String json){
        try {
            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(json);

            // Each key is read only when it is present and non-null, so an absent key leaves its
            // field null. If the text fails to parse, the JSONException is printed and every field
            // stays null, which makes isSuccess false.
            if (!jsonObject.isNull("errorCode")){
                this.code = jsonObject.getString("errorCode");
            }
            if (!jsonObject.isNull("value")){
                this.data = jsonObject.getString("value");
            }
            if (!jsonObject.isNull("errorMsg")){
                this.message = jsonObject.getString("errorMsg");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    public boolean isSuccess(){
        if (CODE_SUCCESS.equals(getCode())){
            return true;
        }

        return false;
    }

    public String getMsg(){
        if (getMessage()!= null ){
            return getMessage();
        }
        return "";
    }

    public String getResult(){
        return data;
    }
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
