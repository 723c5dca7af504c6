/*
 * Parses responses for WebsiteRequestV1. On either listed error code, if no refresh has happened
 * yet, it refreshes the cookie once and resends. An ErrCode/ErrMsg tag or an
 * ErrCode/ErrMsg/ERRORCODE/ERRORMSG JSON key becomes a TransactionException. Otherwise the content
 * is passed to parseResult.
 */
package com.symetor.framework.transaction.website;

import android.text.TextUtils;

import com.symetor.common.log.MbsLogManager;
import com.symetor.common.net.httpconnection.MbsResult;
import com.symetor.framework.transaction.GenericResponse;
import com.symetor.framework.transaction.TransactionException;
import com.symetor.framework.util.CcbLogger;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.SneakyThrows;

/**
 * 网站响应父类，拥有网站响应公共的解析方法,并判断当前SESSION是否失效
 *
 */
public class WebsiteV1TransactionResponse extends GenericResponse {
    private static final String TAG = WebsiteRequestV1.class.getSimpleName();

    private String retrieveTagValue(String response, String tag) {
        if (response == null || response.length() == 0) {
            return null;
        }
        if (tag == null || tag.length() == 0) {
            return null;
        }
        // Greedy (.+) without DOTALL matches from the first opening tag to the last closing tag on
        // one line; "<ErrCode>A</ErrCode>" yields "A", and a tag split over lines yields null.
        String pattern = String.format("<%1$s>(.+)</%1$s>", tag);
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(response);
        if (!m.find())
            return null;
        return m.group().replaceAll(pattern, "$1");
    }

    /**
     * 判断当前SESSION是否失效,并返回对应的响应实例对象
     *
     * @param iOrgResult 返回结果对象
     * @return 返回对应的响应实例对象
     */
    @Override
    @SneakyThrows
    public Object parseNormal(MbsResult iOrgResult) {
        Object tmpObj = null;
        String strTxcode = "";

        // Assumes the request is a WebsiteRequestV1; any other type throws ClassCastException.
        WebsiteRequestV1 webRequest = (WebsiteRequestV1) mRequest;
        String content = iOrgResult.getStrContent();

        MbsLogManager.logI("response =[" + content + "]");
        iOrgResult.getStrContent();
        //如果暂时没有刷新,并且报文中有cookie失效的错误信息,类似<ErrCode>0060Z1108006</ErrCode>
        if (!webRequest.hasCookieRefresh() && content != null && (content.contains("0060Z1108006")
                || content.contains("0060Z1108912"))) {
            webRequest.refreshCookie();
            // Setting the flag before resending means a second cookie error in the retried
            // response is parsed normally instead of looping.
            webRequest.setCookieRefresh(true);
            return webRequest.send();
        }
        String errCode = retrieveTagValue(content, "ErrCode");
        String errMsg = retrieveTagValue(content, "ErrMsg");
        // Either tag on its own is enough; the missing one is passed as null.
        if (errCode != null || errMsg != null) {
            throw new TransactionException(errCode, errMsg, null);
        }

        JSONObject jsonObject;
        try {
            jsonObject = NBSJSONObjectInstrumentation.init(content);
            if (jsonObject.has("ErrCode") || jsonObject.has("ErrMsg")) {
                errCode = jsonObject.optString("ErrCode");
                errMsg = jsonObject.optString("ErrMsg");
                throw new TransactionException(errCode, errMsg, null);
            }
            if (jsonObject.has("ERRORCODE") || jsonObject.has("ERRORMSG")) {
                errCode = jsonObject.optString("ERRORCODE");
                errMsg = jsonObject.optString("ERRORMSG");
                throw new TransactionException(errCode, errMsg, null);
            }
        } catch (JSONException e1) {
            // Non-JSON content is only logged and still reaches parseResult; a
            // TransactionException thrown above is not caught here.
            CcbLogger.error(TAG, "Can't convert to JSON", e1);
        }

        try {

            tmpObj = parseResult(content, iOrgResult.getOrgInputStream());
        } catch (Throwable e) {
            // Any parsing failure is replaced by this message; strTxcode is always empty, so
            // mTxcode is used when it is set.
            throw new TransactionException(
                    String.format("交易%s无法创建Response对象", TextUtils.isEmpty(mTxcode) ? (strTxcode) : mTxcode));
        }
        return tmpObj;
    }

}
