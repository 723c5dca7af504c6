/*
 * Sends the same security-server transaction to the TXRoute endpoint. It reads the result from
 * Res_Rtn_Code and Res_Rtn_Msg, with "000000" as success, and adds TXCODE and BRANCHID as plain
 * request parameters. Unlike the parent, it parses the reply body directly, with no decryption
 * step.
 */
package com.symetor.framework.transaction.securityserver;

import android.text.TextUtils;

import com.symetor.common.log.MbsLogManager;
import com.symetor.common.net.httpconnection.MbsResult;
import com.symetor.framework.transaction.CcbBaseTransactionResponse;
import com.symetor.framework.transaction.TransactionException;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityServerTxRouteRequest extends SecurityServerRequest {
	public SecurityServerTxRouteRequest(Class classJsonBean) {
		super(classJsonBean);
		// Set on the parent, so assembleRequestParameter picks it up through getUrl.
		super.setUrl(getCCBCommonTXRouteUrl());
		// Replacing these inherited fields redirects handleTransSuccessOrError and isTransSuccess
		// to this endpoint's field names and success value.
		KEY_TRANS_RESULT_CODE = "Res_Rtn_Code";
		VALUE_TRANS_RESULT_CODE_SUCCESS = "000000";
		KEY_TRANS_RESULT_INFO = "Res_Rtn_Msg";
	}

	@Override
	protected HashMap assembleRequestParam(String ccbParam) {
		HashMap params = super.assembleRequestParam(ccbParam);
		// mTxCode is already set here, because the business JSON is assembled before this method
		// runs.
		params.put(SecurityServerRequest.KEY_TXCODE, mTxCode);
		params.put(SecurityServerRequest.KEY_BRANCHID, SecurityServerRequest.DEFAULT_BRANCHID);
		return params;

	}
	@Override
	protected CcbBaseTransactionResponse handleSuccessResponse(MbsResult result) throws TransactionException {
		MbsLogManager.logI("handleSuccessResponse()");
		int responseCode = result.getResponseCode();
		String resultContent = result.getStrContent();
		if (resultContent != null) {
			resultContent = resultContent.replace("\n", "").replace("\r", "").replace("\t","");
		}
		MbsLogManager.logI(" responseCode = " + responseCode + ", resultStrContent = " + resultContent + ".");
		MbsLogManager.logD("返回报文 = " + resultContent + ".");
		JSONObject resultJson = null;
		try {
			resultJson = NBSJSONObjectInstrumentation.init(resultContent);
		} catch (JSONException e) {
			// ignore
		}

		try {
			// An empty body takes the else branch. handleTransSuccessOrError(null) then throws
			// NullPointerException, which the catch turns into handleParseError.
			if (resultJson == null && !TextUtils.isEmpty(resultContent)) {
				return (CcbBaseTransactionResponse) ((CcbBaseTransactionResponse) responseClass.newInstance()).parseResult(resultContent);
			} else {
				return handleTransSuccessOrError(resultJson);
			}
		} catch (Throwable e) {
			if (e instanceof TransactionException) {
				throw (TransactionException) e;
			}
			e.printStackTrace() ;
			return handleParseError();
		}
	}

}
