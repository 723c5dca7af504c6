/*
 * Turns a raw transaction reply into a response object, first screening a JSON body for a failure
 * verdict and then handing the text to parseResult. Success is decided by a run of key checks,
 * where later keys can overwrite earlier verdicts. On failure, two sets of error codes become
 * security errors "701" and "702", and any other code becomes a TransactionException prefixed with
 * the transaction code. Every error is either passed to the UI-thread listener, with null
 * returned, or thrown, depending on isUiThreadListener.
 */
package com.symetor.framework.transaction.ebank;

import android.text.TextUtils;

import com.symetor.common.log.MbsLogManager;
import com.symetor.common.net.httpconnection.MbsResult;
import com.symetor.framework.transaction.GenericResponse;
import com.symetor.framework.transaction.RunUiThreadResultListener;
import com.symetor.framework.transaction.TransactionException;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class EbsP3TransactionResponse extends GenericResponse {

    @SneakyThrows
    @Override
    public Object parseNormal(MbsResult result) {
        String tempResult = null;
        // 解析数据 返回对象
        tempResult = result.getStrContent();
        // 存隔离标识
        ((EbsP3Request) (mRequest)).saveMTTC(tempResult);
        try {
            // A body that is not a JSON object throws JSONException here, which skips every
            // failure check below and goes straight to parseResult.
            JSONObject json = NBSJSONObjectInstrumentation.init(tempResult);
            // 交易失败弹错误框
            Boolean success = false;
            if (json.has("SUCCESS")) {
                // optBoolean gives true for a JSON true or the text "true"; the string check below
                // also accepts "Y" and "U".
                success = json.optBoolean("SUCCESS", false);
                String successStr = json.optString("SUCCESS", "");
                if (!TextUtils.isEmpty(successStr)
                        && ("Y".equals(successStr) || "U".equals(successStr))) {
                    success = true;
                }
            }
            // The mere presence of SUCCESS_B marks success, whatever its value.
            if (json.has("SUCCESS_B")) {
                success = true;
            }
            if (json.has("status")) {
                // Replaces the verdict so far, so {"SUCCESS":"Y","status":false} ends as failure
                // unless STATUS below sets it back.
                success = json.optBoolean("status", false);
            }
            String statusStr = "";
            // STATUS 为 0 或 Y 时视为成功
            if (json.has("STATUS")) {
                statusStr = json.optString("STATUS", "");
                // Upper-casing makes "y" count as well; any other STATUS value leaves the earlier
                // verdict unchanged.
                if (!TextUtils.isEmpty(statusStr) && ("0".equals(statusStr) || "Y".equals(statusStr.toUpperCase()))) {
                    success = true;
                }
            }
            if (!success) {
                String errorCode = json.optString("ERRORCODE");
                String errorMsg = json.optString("ERRORMSG");
                StringBuilder sb = new StringBuilder();
                // Code and message joined by a newline; this text is used only by the two security
                // branches.
                sb.append(errorCode).append("\n").append(errorMsg);
                if ("0130Z1108006".equals(errorCode) || "0130Z1108007".equals(errorCode)) {
                    mRequest.isShowUi();
                    if (isUiThreadListener) {
                        ((RunUiThreadResultListener) mResultListener).handleInner701(mRequest);
                        return null;
                    } else {
                        throw new com.symetor.framework.transaction.SecurityException("701", sb.toString(), null);
                    }
                } else if ("0130Z1108912".equals(errorCode)) {
                    mRequest.isShowUi();
                    if (isUiThreadListener) {
                        ((RunUiThreadResultListener) mResultListener).handleInner702(mRequest);
                        return null;
                    } else {
                        throw new com.symetor.framework.transaction.SecurityException("702", sb.toString(), null);
                    }
                } else {
                    // Prefixes the transaction code, e.g. mTxcode "T1" with error "E9" gives
                    // "T1.E9".
                    errorCode = String.format("%s.%s", mTxcode, errorCode);
                    errorMsg = String.format("%s", errorMsg);
                    TransactionException e = new TransactionException(errorCode, errorMsg, null);
                    if (isUiThreadListener) {
                        ((RunUiThreadResultListener) mResultListener).handleInnerTransException(e);
                        return null;
                    } else {
                        throw e;
                    }
                }
            }
        } catch (TransactionException e) {
            if (isUiThreadListener) {
                ((RunUiThreadResultListener) mResultListener).handleInnerTransException(e);
                return null;
            } else {
                throw e;
            }
        } catch (JSONException e) {
            // Only logged; the body still goes to parseResult below.
            MbsLogManager.logD("==========JSON解析异常 ，继续后续gson解析========");
        }

        Object response = null;
        try {
            response = parseResult(tempResult, result.getOrgInputStream());
        } catch (Throwable e) {
            String errorMsg = String.format("交易%s无法创建Response对象",
                    !TextUtils.isEmpty(mTxcode) ? mTxcode : "");
            TransactionException t = new TransactionException(errorMsg);
            MbsLogManager.logE("==========创建Response对象失败========" + e.toString());
            t.setCode(mTxcode);
            if (isUiThreadListener) {
                ((RunUiThreadResultListener) mResultListener).handleInnerTransException(t);
                return null;
            } else {
                throw t;
            }
        }
        return response;
    }

}
