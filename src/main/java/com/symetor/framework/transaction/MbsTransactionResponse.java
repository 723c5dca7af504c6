/*
 * Turns an HTTP result into a parsed response object or a transaction error. parseNormal records
 * the server's Date header and, for status 200, passes the body to handle200. handle200 sorts the
 * top-level JSON with getTopCase into security, re-login, channel or top error, marketing and
 * business cases, and sends business bodies through handle200Normal to parseResult. Each failure
 * is either thrown or, when isUiThreadListener is set, passed to a RunUiThreadResultListener
 * handler, after which null is returned. getErrorMsg leaves its "txcode.errCode" string in
 * mErrCode, and the error branches that follow read it from there.
 */
package com.symetor.framework.transaction;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.symetor.common.log.MbsLogManager;
import com.symetor.common.net.httpconnection.MbsResult;
import com.symetor.framework.app.CcbActivityManager;
import com.symetor.framework.transaction.mbsChannel.FileAccessUtil;
import com.google.gson.JsonSyntaxException;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MbsTransactionResponse extends GenericResponse {

    /**
     * Expected value of response[0].status; handle200Normal treats any other value as a business
     * error.
     */
    private final String RESPONSE_CODE_SUCCESS = "01";

    /**
     * Holds the result of the last getErrorMsg call: mTxcode "T9" with errCode "X1" gives "T9.X1",
     * and a missing error node gives "T9.".
     */
    private String mErrCode;
    /**
     * The order of checks decides the case: a body holding safeCode and safeData counts as
     * SECURITY even if it also has an error node. That first test is a substring search over the
     * whole serialized body, so nested keys or values match too.
     */
    private TopCase200 getTopCase(JSONObject object) throws JSONException{
        if(object.toString().contains("safeCode") && object.toString().contains("safeData")){
            //安全节点
            return TopCase200.SECURITY;
        }else if(object.has("0760I3000002")){
            //未登录状态
            return TopCase200.FLUSH;
        }else if(object.has("error")){
            // getJSONObject and getString throw JSONException when error is not an object or
            // errCode is absent; parseNormal catches that and falls back to parseResult on the raw
            // body.
            JSONObject error = object.getJSONObject("error");
            String errorCode = error.getString("errCode");
            if("0760I3000002".equals(errorCode)){
                return TopCase200.FLUSH;
            }else if("XHWP1MBS0001".equals(errorCode)){
                return TopCase200.CHANNEL;
            }else {
                //顶层交易错误
                return TopCase200.TOP_COMMON_ERROR;
            }
        }else if(object.has("marketing")){
            //营销节点
            return TopCase200.MARKETING;
        }
        //其他正常交易处理
        return TopCase200.BUSINESS;
    }

    /**
     * Returns errMessage, or "" when there is no error node, and as a side effect rewrites
     * mErrCode for the callers that read it next.
     */
    private String getErrorMsg(JSONObject response){
        JSONObject error = response.optJSONObject("error");
        String code = error == null ? "" : error.optString("errCode");
        mErrCode = code;
        mErrCode = String.format("%s.%s", mTxcode, mErrCode);
        String msg = error == null ? "" : error.optString("errMessage");
        return String.format("%s", msg);
    }

    /**
     * SneakyThrows lets the checked JSONException from parsing leave this method undeclared;
     * parseNormal's catch handles it.
     */
    @SneakyThrows
    private Object handle200(MbsResult result, String content) {
        JSONObject response_200;
        response_200 = new JSONObject(content);
        //判断顶层头多情形
        switch (getTopCase(response_200)){
            case SECURITY:
                // Security bodies can only be given to a UI-thread listener; otherwise they are
                // thrown as errors.
                if(!isUiThreadListener){
                    throw new TransactionException("safe not handle");
                }else{
                    JSONObject singleObject = null;
                    // Sends the whole body when it has a top-level safe key; otherwise sends the
                    // first response entry's result, or the whole body when there is no response
                    // array.
                    if(!response_200.has("safe")){
                        JSONArray array = response_200.optJSONArray("response");
                        singleObject = array == null ? response_200 : array.optJSONObject(0).optJSONObject("result");
                    }else{
                        singleObject = response_200;
                    }
                    ((RunUiThreadResultListener)mResultListener).handleInnerTopSecurity(mRequest,singleObject,false);
                }
                break;
            case FLUSH:
                final String msg = getErrorMsg(response_200);
                // The dialog is posted to the topmost activity whatever the listener type, and
                // runOnUiThread returns at once. So the code below may throw or notify before the
                // dialog appears.
                final Activity top = CcbActivityManager.getInstance().getTopActivity();
                if(top != null){
                    top.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PromptDialog.DialogBuilder db = new PromptDialog.DialogBuilder()
                                    .setTitle(top.getString(R.string.title_mbs_tip))
                                    .setLeftButton(top.getString(R.string.negative_tip), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The left button closes the activity under the
                                            // dialog, and the right one starts login with that
                                            // activity's class.
                                            top.finish();
                                        }
                                    })
                                    .setRightButton(top.getString(R.string.positive_login_tip_repeat), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            UserMgr.getInstance().toLogin(top.getClass());
                                        }
                                    })
                                    .setContentMessage(msg);
                            PromptDialog d = db.create(top);
                            // Showing the dialog is skipped once the activity is finishing, so the
                            // dialog is not attached to a dead window.
                            if(!LifecycleUtils.isFinished(top)){
                                db.show();
                            }
                        }
                    });
                }
                if(!isUiThreadListener){
                    throw new SecurityException(mErrCode,"请重新登陆",null);
                }else{
                    ((RunUiThreadResultListener)mResultListener).handleInner701(mRequest);
                }
                break;
            // There is no break, so after clearing the current rules CHANNEL runs the
            // TOP_COMMON_ERROR code and produces the same error.
            case CHANNEL:
                FileAccessUtil.getInstance().clearCurrRules();
            case TOP_COMMON_ERROR:
                String error = getErrorMsg(response_200);
                TransactionException e = new TransactionException(error);
                if(!TextUtils.isEmpty(mErrCode)){
                    e.setCode(mErrCode);
                }
                if(!isUiThreadListener){
                    throw e;
                }else{
                    ((RunUiThreadResultListener)mResultListener).handleInnerTopError(e);
                }
                break;
            // There is no break here either: after the listener is told or the node is logged, the
            // body still falls through to normal business parsing.
            case MARKETING:
                if(isUiThreadListener){
                    //交由调用方处理营销业务
                    ((RunUiThreadResultListener)mResultListener).handleInnerTopMarket(response_200);
                }else{
                    MbsLogManager.logI("营销节点需要处理");
                }
            case BUSINESS:
            default:
                //交给子类response进行业务解析
                JSONObject singleObject = handle200Normal(response_200);
                //如果出现业务级异常，则不交给子类处理，防止其对异常报文进行解析
                if(singleObject == null) return null;
                if(!(singleObject instanceof JSONObject)) {
                    return parseResult(singleObject.toString(), result.getOrgInputStream());
                } else {
                    return parseResult(NBSJSONObjectInstrumentation.toString(singleObject), result.getOrgInputStream());
                }
        }
        // Reached only after the security, re-login and error cases have been handed to the
        // listener, so null means the listener now handles it.
        return null;
    }

    @SneakyThrows
    private JSONObject handle200Normal(JSONObject originalObj){
        JSONArray response = originalObj.optJSONArray("response");
        // Plain substring search, so a field name or value containing "errCode" or "errMessage"
        // anywhere sends the body down the error path, where a status of 01 still succeeds.
        if(originalObj.toString().contains("errCode") || originalObj.toString().contains("errMessage")){//如果出现异常，要根据异常的种类分别抛出不同的异常
            StringBuilder error = new StringBuilder();
            String code = "";
            // With a non-empty response array, the error comes from the first entry's result, but
            // only when status is not 01. Example: status "02" with result
            // {errCode:"X1",errMessage:"bad"} and mTxcode "T9" gives code "T9.X1" and message
            // "bad".
            if(null != response && response.length() != 0){
                JSONObject data = response.optJSONObject(0);
                JSONObject result = data == null ? null : data.optJSONObject("result");
                //状态不为01，表示存在异常
                if(data == null || !RESPONSE_CODE_SUCCESS.equals(data.optString("status"))){
                    if(result != null){
                        code = result.optString("errCode");
                        error.append(String.format("%s",result.optString("errMessage")));
                    }
                } else {
                    // Status 01 is a success even when the body names errCode or errMessage.
                    return result;
                }
            }else{
                // Without a response array the top-level error node is used; if that is missing
                // too, the code becomes "T9." and the message is empty.
                JSONObject error_500 = originalObj.optJSONObject("error");
                if(error_500 != null){
                    code = error_500.optString("errCode");
                    error.append(String.format("%s",error_500.optString("errMessage")));
                }
            }
            //重新拼装网关错误码
            String errorCode = String.format("%s.%s",mTxcode,code);
            TransactionException e = new TransactionException(errorCode,error.toString(),null);
            if (!isUiThreadListener) {
                MbsLogManager.logE("==================交易级异常处理 抛出自行处理=================\n" +
                        e.toString());
                throw e;
            } else {
                MbsLogManager.logE("==================交易级异常处理 交给RunUiThreadResultListener=================\n" +
                        e.toString());
                ((RunUiThreadResultListener)mResultListener).handleInnerTransException(e);
                // Returning null tells handle200 to skip parseResult, because the listener already
                // owns this error.
                return null;
            }
        } else {
            // With no error text, the result is the first entry's result node. A missing array or
            // entry raises an exception that is rethrown as JSONException, so parseNormal retries
            // with parseResult on the raw body.
            try{
                return response.optJSONObject(0).optJSONObject("result");
            } catch(Exception e){
                throw new JSONException("报文解析异常");
            }

        }
    }

    /**
     * The branches handle200 chooses between; getTopCase picks exactly one per body.
     */
    private enum TopCase200{
        SECURITY,FLUSH,TOP_COMMON_ERROR,BUSINESS,MARKETING,CHANNEL
    }

    /**
     * Every non-200 status returns null without parsing the body or telling the listener.
     */
    @SneakyThrows
    @Override
    public Object parseNormal(MbsResult result) {
        // The Date header list is stored before the status check, so every response, errors
        // included, updates the server time.
        List<String> list = result.getHeader().get("Date");
        ServerCacheManager.getInstance().setServerTime(list);
        if (result.getResponseCode() == 200) {
            String str = result.getStrContent();

            //交易级异常处理
            try {
                return handle200(result, str);
            } catch (Exception e) {
                //报文解析异常，交由子类自行处理
                if (e instanceof JSONException || e instanceof JsonSyntaxException) {
                    MbsLogManager.logE("===================报文JSON解析异常 交由子类自行处理=================\n" +
                            e.toString());
                    try{
                        return parseResult(str, result.getOrgInputStream());
                    }catch (Exception e1){
                        if (!isUiThreadListener) {
                            MbsLogManager.logE("===================实例化子类出错 抛出给父类处理=================\n" +
                                    e1.toString());
                            throw new TransactionException(String.format("交易%s无法创建Response对象", TextUtils.isEmpty(mTxcode) ? "" : mTxcode));
                        } else {
                            MbsLogManager.logE("===================实例化子类出错 以默认异常抛出=================\n" +
                                    e1.toString());
                            ((RunUiThreadResultListener) mResultListener).handleInnerParseError();
                            return null;
                        }
                    }
                } else if (e instanceof TransactionException) {
                    // TransactionExceptions built by the error branches above pass through
                    // unchanged, keeping their "txcode.errCode" codes.
                    throw (TransactionException) e;
                } else {
                    // Any other exception is logged and replaced by a generic busy message, or
                    // reported through handleInnerDefaultException for UI-thread listeners.
                    MbsLogManager.logE("===================未处理的异常=================\n" +
                            e.toString());
                    if (!isUiThreadListener) {
                        throw new TransactionException("服务或网络繁忙，请稍后再试。如有疑问，请拨打95533咨询客服。");
                    } else {
                        ((RunUiThreadResultListener) mResultListener).handleInnerDefaultException();
                        return null;
                    }
                }
            }
        }
        return null;
    }

}
