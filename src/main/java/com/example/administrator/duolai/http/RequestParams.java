/*
 * Builds JSON request bodies as strings. The transaction body carries a transaction number and
 * content, and the user body carries an optional user id, phone and card number. Both add the same
 * fixed channel and version fields and return null if building fails.
 */
package com.example.administrator.duolai.http;

import android.content.Context;

import com.example.administrator.duolai.utils.DeviceUtil;
import com.example.administrator.duolai.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

public class RequestParams {

    //创建交易类请求json
    public static String buildTransactionJson(String transNo,String content){
        try {
            JSONObject jsonObject=new JSONObject();
            // org.json's put drops a key whose value is null, so a null transNo or content yields
            // a body without that key.
            jsonObject.put("transNo",transNo);
            jsonObject.put("content",content);
            jsonObject.put("channelCode","duodian_duolai");
            jsonObject.put("versioncode","1.0");
            return jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    //创建用户类请求json
    public static String buildUserJson(Context context,String userId,String phone,String cardNO){
        try {
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("channelCode","duodian_duolai");
            jsonObject.put("versioncode","1.0");
            jsonObject.put("channelPackageName",DeviceUtil.getAppPackageName(context));
            // Optional fields are added only when non-empty, so a call with all three empty sends
            // just the channel, version and package name.
            if(!StringUtils.isEmpty(userId)){
                jsonObject.put("userid",userId);
            }
            if(!StringUtils.isEmpty(phone)){
                jsonObject.put("mobile",phone);
            }
            if(!StringUtils.isEmpty(cardNO)){
                jsonObject.put("cardno",cardNO);
            }
            return jsonObject instanceof JSONObject ? NBSJSONObjectInstrumentation.toString(jsonObject) : jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
