/*
 * Holds a TXRoute reply's return code, message and encrypted payload. getSubJsonBean decrypts
 * Ret_Enc_Inf and uses Gson to map it onto the class given to setSubJsonBeanClass, keeping a
 * non-null result for later calls.
 */
package com.symetor.framework.transaction.securityserver;

import android.text.TextUtils;

import com.symetor.common.log.MbsLogManager;
import com.symetor.common.safe.EbsSafeManager;
import com.symetor.framework.transaction.GenericResponse;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

public class SecurityServerTxRouteResponse extends GenericResponse {

	/**
	 * 请求的交易代碼，判断是否成功以此字段為准
	 */
	private String Res_Rtn_Code;
	/**
	 * 请求的交易代码的交易信息提示，平台返回的提示信息，有些主动赋值的或异常抛出的会给提示，其他交易不用再特意写提示了，和交易逻辑无关，此字段为提示
	 */
	private String Res_Rtn_Msg;
	/**
	 * 返回的加密数据 (注：业务的result 内的json传)
	 */
	private String Ret_Enc_Inf;
	protected final String TAG = getClass().getSimpleName();
	public String getResultEncodeInfo() {
		return Ret_Enc_Inf;
	}

	public String getReturnCode() {
		return Res_Rtn_Code;
	}

	public String getReturnMsg() {
		return Res_Rtn_Msg;
	}
	
	/**
	 * Empty base type; getSubJsonBeanUnCheck casts Gson's result to it.
	 */
	public static class BaseEnCodeJsonBean {
	}

	/**
	 * 解析的JSON对象
	 */
	private BaseEnCodeJsonBean mSubJsonBean;
	
	/**
	 * 返回的加密报文对象Class
	 */
	private Class mSubJsonBeanClass;

	/**
	 * Must be set before the payload is read; while it is null, getSubJsonBeanUnCheck returns null
	 * and caches nothing.
	 */
	protected void setSubJsonBeanClass(Class subJsonBeanClass) {
		mSubJsonBeanClass = subJsonBeanClass;
	}

	/**
	 * 获取解包后的明文对象
	 * @return
	 */
	public BaseEnCodeJsonBean getSubJsonBean() {
		// Any exception, including a cast failure when the class does not extend
		// BaseEnCodeJsonBean, comes back as null.
		try {
			return getSubJsonBeanUnCheck();
		} catch (Exception e) {
			return null;
		}
	}
	
	
	protected BaseEnCodeJsonBean getSubJsonBeanUnCheck() {
		// Only a non-null result is cached, so an empty or undecryptable payload is tried again on
		// every call.
		if (mSubJsonBean != null) {
			return mSubJsonBean;
		}

		String resultEncodeInfo = getResultEncodeInfo();
		if (TextUtils.isEmpty(resultEncodeInfo)) {
			return null;
		}

		String decodeContent =  EbsSafeManager.getDecryptString(resultEncodeInfo);
		MbsLogManager.logD(" decodeContent = " + decodeContent + ",");

		// Gson maps the decrypted JSON onto mSubJsonBeanClass; an empty decryption result or a
		// missing class gives null.
		if (!TextUtils.isEmpty(decodeContent) && mSubJsonBeanClass != null) {
			Gson gson = new Gson();
			mSubJsonBean = (BaseEnCodeJsonBean) gson.fromJson(decodeContent, mSubJsonBeanClass);
			return mSubJsonBean;
		} else {
			return null;
		}
	}
	
	
}
