/*
 * Parses responses for WebsiteRequestV2. After the same one-time cookie retry, getResult turns
 * error tags, JSON error keys or a DOCUMENT.HEAD RETURNCODE other than "000000" into a
 * TransactionException whose code is prefixed with mTxcode. If isUiThreadListener is false, the
 * whole content is parsed as is. Otherwise DOCUMENT.BODY, when present, is unwrapped first. Errors
 * go to the RunUiThreadResultListener, with null returned, or are thrown.
 */
package com.symetor.framework.transaction.website;

import android.text.TextUtils;

import com.symetor.common.log.MbsLogManager;
import com.symetor.common.net.httpconnection.MbsResult;
import com.symetor.framework.transaction.GenericResponse;
import com.symetor.framework.transaction.RunUiThreadResultListener;
import com.symetor.framework.transaction.TransactionException;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import lombok.SneakyThrows;

/**
 * 网站响应父类，拥有网站响应公共的解析方法,主要返回错误的定义,增加了
 * RunUiThreadResultListener监听器的结束事件
 *
 */
public class WebsiteV2TransactionResponse extends GenericResponse {
    private static final String TAG = WebsiteRequestV1.class.getSimpleName();

    /**
     * 判断当前SESSION是否失效,并返回对应的响应实例对象
     *
     * @param iOrgResult 返回结果对象
     * @return 返回对应的响应实例对象
     */
    @Override
    @SneakyThrows
    public Object parseNormal(MbsResult iOrgResult) {
        try {
            Object tmpObj = null;


            String content = iOrgResult.getStrContent();
            WebsiteRequestV2 v2Request = (WebsiteRequestV2) mRequest;
            if (!v2Request.hasCookieRefresh() && content != null && (content.contains("0060Z1108006") || content.contains("0060Z1108912"))) {
                v2Request.refreshCookie();
                v2Request.setCookieRefresh(true);

                // The resend result is returned as this parse result; the retried response passes
                // through this method again with the flag already set.
                return v2Request.send();
            }

            // Errors are detected before the content is logged, so a failing response is not
            // logged here.
            JSONObject jsonObject = getResult(content);

            MbsLogManager.logI("response =[" + content + "]");
            // For a non-UI listener, the full content is parsed without unwrapping and without the
            // original input stream.
            if (!isUiThreadListener) {
                return parseResult(content.toString());
            }

            JSONObject toPaseJsonObj = null;// 实际主体部分
            // For {"DOCUMENT":{"HEAD":{…},"BODY":{…}}} only BODY is parsed. A missing BODY leaves
            // null, so the toString() call below throws and ends in the parse-error branch.
            if (jsonObject.has("DOCUMENT")) {
                jsonObject = jsonObject.optJSONObject("DOCUMENT");
                toPaseJsonObj = jsonObject.optJSONObject("BODY");
            } else {
                toPaseJsonObj = jsonObject;
            }

            if (toPaseJsonObj instanceof JSONObject) {
                content = NBSJSONObjectInstrumentation.toString(toPaseJsonObj);
            } else {
                content = toPaseJsonObj.toString();
            }

            tmpObj = parseResult(content, iOrgResult.getOrgInputStream());
            return tmpObj;
        } catch (Exception e) {
            // TransactionException keeps its code and message; any other exception, including JSON
            // errors from getResult, becomes a generic error coded with mTxcode.
            if (e instanceof TransactionException) {
                TransactionException te = (TransactionException) e;
                if (isUiThreadListener) {
                    ((RunUiThreadResultListener) mResultListener).handleInnerTransException(te);
                } else {
                    throw te;
                }
            } else {
                TransactionException te = new TransactionException("解析异常, 请联系95533。");
                te.setCode(mTxcode);
                if (isUiThreadListener) {
                    ((RunUiThreadResultListener) mResultListener).handleInnerParseError();
                } else {
                    throw te;
                }
            }
            return null;
        }
    }

    /**
     * 解析响应数据并检查错误码
     */
    @SneakyThrows
    private JSONObject getResult(String content) {


        if (content == null) {
            throw new TransactionException("服务或网络繁忙，请稍后再试。如有疑问，请拨打95533咨询客服。");
        }

        String errCode = retrieveTagValue(content, "ErrCode");
        String errMsg = retrieveTagValue(content, "ErrMsg");
        // The RETURNCODE/RETURNMSG tags are checked only when both Err tags are absent or empty.
        if (TextUtils.isEmpty(errCode) && TextUtils.isEmpty(errMsg)) {
            String returnCode = retrieveTagValue(content, "RETURNCODE");
            String returnMsg = retrieveTagValue(content, "RETURNMSG");
            errCode = returnCode;
            errMsg = returnMsg;
        }
        if (errCode != null || errMsg != null) {
            // Example: mTxcode "T1" with ErrCode "E9" gives code "T1.E9"; if only ErrMsg is found,
            // the code is "T1.null".
            String tempCode = String.format("%s.%s", mTxcode, errCode);
            throw new TransactionException(tempCode, errMsg, null);
        }


        // Content that is not JSON throws here and is reported by parseNormal as a parse error.
        JSONObject jsonObject = NBSJSONObjectInstrumentation.init(content);

        if (jsonObject.has("ErrCode") || jsonObject.has("ErrMsg")) {
            errCode = jsonObject.optString("ErrCode");
            errMsg = jsonObject.optString("ErrMsg");
            String tempCode = String.format("%s.%s", mTxcode, errCode);
            throw new TransactionException(tempCode, errMsg, null);
        }
        if (jsonObject.has("DOCUMENT")) {
            // A DOCUMENT without a HEAD object throws from getJSONObject and is also treated as a
            // parse error.
            JSONObject documentObj = jsonObject.getJSONObject("DOCUMENT");
            JSONObject headObj = documentObj.getJSONObject("HEAD");
            if (headObj != null && headObj.has("RETURNCODE")) {
                String returnCode = headObj.optString("RETURNCODE");
                // Any RETURNCODE other than the literal "000000", including an empty one, is
                // raised as an error.
                if (!"000000".equals(returnCode)) {
                    String returnMsg = headObj.optString("RETURNMSG");
                    String tempCode = String.format("%s.%s", mTxcode, returnCode);
                    throw new TransactionException(tempCode, returnMsg, null);
                }
            }
        }
        return jsonObject;
    }

    /**
     * 获取返回错误信息
     */
    private String retrieveTagValue(String response, String tag) {
        if (response == null || response.length() == 0) {
            return null;
        }
        if (tag == null || tag.length() == 0) {
            return null;
        }
        // The same greedy single-line match as in the V1 parser: the text between the first
        // opening tag and the last closing tag on one line.
        String pattern = String.format("<%1$s>(.+)</%1$s>", tag);
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(response);
        if (!m.find())
            return null;
        return m.group().replaceAll(pattern, "$1");
    }
}
