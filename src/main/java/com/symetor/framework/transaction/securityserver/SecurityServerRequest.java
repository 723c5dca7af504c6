/*
 * Sends a transaction to the security server and turns the reply into a
 * CcbBaseTransactionResponse. Outbound, the request's own parameters plus SYSTEM_TIME become a
 * JSON body, and a "txcode" entry is lifted out into mTxCode. The body is Base64-encoded, joined
 * into an &-separated CCB string, encrypted and posted with fixed headers. Inbound, the reply
 * comes from the network, or from an asset file when isCache is set. A 200 reply is decrypted,
 * parsed and checked for its result code; connection and HTTP errors become TransactionExceptions.
 * send(listener) must run first: it sets the listener fields that every error handler relies on,
 * and each handler throws or reports to that listener accordingly.
 */
package com.symetor.framework.transaction.securityserver;

import android.app.Activity;
import android.text.TextUtils;

import com.symetor.common.log.MbsLogManager;
import com.symetor.common.net.httpconnection.MbsRequest;
import com.symetor.common.net.httpconnection.MbsResult;
import com.symetor.common.safe.EbsSafeManager;
import com.symetor.framework.app.CcbActivityManager;
import com.symetor.framework.app.CcbApplication;
import com.symetor.framework.async.ResultListener;
import com.symetor.framework.config.CcbAddress;
import com.symetor.framework.transaction.CcbBaseTransactionResponse;
import com.symetor.framework.transaction.CcbRequestController;
import com.symetor.framework.transaction.RunUiThreadResultListener;
import com.symetor.framework.transaction.TransactionException;
import com.symetor.framework.transaction.TransactionRequest;
import com.symetor.framework.util.Base64;
import com.symetor.framework.util.CcbUtils;
import com.symetor.framework.util.PublicRequestParamterUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class SecurityServerRequest extends TransactionRequest {
	/**
	 * Sent as the BRANCHID value in the CCB parameter string, and by SecurityServerTxRouteRequest
	 * as a plain request parameter.
	 */
	protected static final String DEFAULT_BRANCHID = "110000000";
	private static final String CONNECTION = "Keep_Alive";
	private static final String ACCEPT = "image/jpeg, application/x-ms-application, image/gif, application/xaml+xml, image/pjpeg, application/x-ms-xbap, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, **/*//*";
	private static final String USER_AGENT = "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; InfoPath.2)";
	private static final String REFERER = "http://www.bank.example/cn";
	private static final String ACCEPT_LANGUAGE = "zh-cn,zh;q=0.5";
	private static final String ACCEPT_ENCODING = "gzip, deflate";
	private static final int RESPONSECODE_SUCCESS = 200;
	/**
	 * Shared by every instance; the static block fills it once, and assembleRequestParameter
	 * attaches it to each request.
	 */
	private static final HashMap HEADER = new HashMap(6);
	private static final boolean IS_SHOULD_PRINT_TXCODE_ON_ERROR = true;//是否在报错时，显示交易码,包括联网报错和传输失败报错。
	private static final String DEFAULT_USERID = "999999999";

	public static final String KEY_COMMPKG = "COMMPKG";
	public static final String KEY_TXCODE = "TXCODE";
	public static final String KEY_BRANCHID = "BRANCHID";
	public static final String KEY_USERID = "USERID";

	/**通过字段名获取交易返回码*/
	protected String KEY_TRANS_RESULT_CODE = "Ret_Trgt_Cd";
	/**交易成功的返回码*/
	protected String VALUE_TRANS_RESULT_CODE_SUCCESS = "0";

	/**交易结果码对应字段名称*/
	protected String KEY_TRANS_RESULT_INFO = "Rslt_Ret_Inf";//Res_Rtn_Msg

	/**
	 * Resolved per instance, so a subclass's TAG carries the subclass's simple name.
	 */
	protected String TAG = getClass().getSimpleName();
	
	/**
	 * Fetches the device identifier from the PublicRequestParamterUtil singleton on each call.
	 */
	protected static String getHARDWARESN() {
		return PublicRequestParamterUtil.getInstance().getDeviceId();
	}

	public SecurityServerRequest(Class classJsonBean) {
		super(classJsonBean);
	}

	/**
	 * Null until assembleBusinessJson finds a "txcode" parameter. It prefixes every error code and
	 * names the cache file.
	 */
	protected String mTxCode;// 交易标识
	private ResultListener mResultListener;// 回调监听
	private boolean mIsUiThreadListener;// 是否是主线程回调，线程框架的满足条件的交易会默认转为主线程回调

	static {
		HEADER.put("user-agent", USER_AGENT);
		HEADER.put("accept", ACCEPT);
		HEADER.put("Proxy-Connection", CONNECTION);
		HEADER.put("Accept-Language", ACCEPT_LANGUAGE);
		HEADER.put("Accept-Encoding", ACCEPT_ENCODING);
		HEADER.put("Referer", REFERER);
	}

	/**
	 * Used only as the fallback when getUrl() returns an empty value. The host is read when the
	 * instance is created.
	 */
	public String url = String.format("%s/NCCB/CCBCommonProxy",
			CcbAddress.getHostSecurity());
	public String requestMethod = "POST";
	public String responesChartset = "UTF-8";

	protected String getCCBCommonProxyUrl() {
		return String.format("%s/NCCB/CCBCommonProxy",
				CcbAddress.getHostSecurity());
	}

	/**
	 * The TXRoute endpoint on the same host; the SecurityServerTxRouteRequest constructor installs
	 * it as its URL.
	 */
	protected String getCCBCommonTXRouteUrl() {
		return String.format("%s/NCCB/CCBCommonTXRoute",
				CcbAddress.getHostSecurity());
	}

	/**
	 * When true, http4Result reads a bundled asset instead of calling the network.
	 */
	private boolean isCache = false;//是否为本地请求

	/**
	 * 设置请求是否要从本地读取返回数据
	 * 
	 * @param isCache
	 */
	public void setCache(boolean isCache) {
		this.isCache = isCache;
	}

	public boolean isCache() {
		return isCache;
	}

	/**
	 * 获取Ccb平台参数
	 * 
	 * @param commPkg
	 * @return
	 */
	private String assembleCcbParam(String commPkg) {
		// LinkedHashMap keeps insertion order, so the string always lists TXCODE, BRANCHID,
		// USERID, COMMPKG in that order.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put(KEY_TXCODE, this.mTxCode);
		map.put(KEY_BRANCHID, DEFAULT_BRANCHID);
		map.put(KEY_USERID, DEFAULT_USERID);
		map.put(KEY_COMMPKG, commPkg);
		return formatCcbParam(map);
	}

	/**
	 * Values are appended as they are, and each pair gets a leading &. For example {TXCODE=A1,
	 * COMMPKG=xyz} gives "&TXCODE=A1&COMMPKG=xyz", and an empty map gives "".
	 */
	private String formatCcbParam(Map<String, String> params) {
		StringBuffer stringBuffer = new StringBuffer();
		Set<Map.Entry<String, String>> entrySet = params.entrySet();
		for (Map.Entry<String, String> entry : entrySet) {
			stringBuffer.append("&");
			stringBuffer.append(entry.getKey());
			stringBuffer.append("=");
			stringBuffer.append(entry.getValue());
		}
		return stringBuffer.toString();
	}

	/**
	 * 
	 * @return 返回业务报文的json传
	 */
	private String assembleBusinessJson() {
		Map assembleBusinessMap = assembleBusinessMap();
		JSONObject busJn = new JSONObject();
		Set<Map.Entry<String, String>> entrySet = assembleBusinessMap.entrySet();
		for (Map.Entry<String, String> entry : entrySet) {
			// The match ignores case, so "TXCODE" or "txCode" also sets mTxCode, and that entry is
			// left out of the JSON body.
			if ("txcode".equalsIgnoreCase(entry.getKey())) {
				mTxCode = entry.getValue();
				continue;
			}
			try {
				// A failed put is logged and only that entry is dropped; the remaining entries are
				// still added.
				busJn.put(entry.getKey(), entry.getValue());
			} catch (JSONException e) {
				MbsLogManager.logE(e.getMessage());
			}
		}
		return busJn.toString();
	}

	/**
	 * 获取业务报文
	 * 
	 * @return
	 */
	private Map assembleBusinessMap() {
		Map map = ParameterExactUtils.getRequestParams(this, getClass());
		// Added after the request parameters are extracted, so it replaces any parameter already
		// named SYSTEM_TIME.
		map.put("SYSTEM_TIME", getSystemTime());
		return map;
	}

	protected static String getSystemTime() {
		// A new formatter on each call, because SimpleDateFormat is not thread-safe. The output is
		// 14 digits, from year to second, in the device time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		Date date = new Date();
		return sdf.format(date);
	}

	/**
	 * Only ccbParam is encrypted; the other four values come in plain form from the safe library.
	 * Subclasses extend this map.
	 */
	protected HashMap assembleRequestParam(String ccbParam) {
		MbsLogManager.logD("e路护航加密前报文： " + ccbParam + ".");
		// 最终的MbsRequest的Params,由以下几部分组成
		HashMap params = new HashMap();

		//正式参数
		params.put("APP_NAME",EbsSafeManager.getSafeLib().getAPP_NAME());
		params.put("MP_CODE",EbsSafeManager.getSafeLib().getMP_CODE());
		params.put("SEC_VERSION",EbsSafeManager.getSafeLib().getVersion());
		params.put("SYS_CODE", EbsSafeManager.getSafeLib().getSYS_CODE());
		params.put("ccbParam", EbsSafeManager.getEncryptString(ccbParam));
		return params;
	}

	/**
	 * 组装请求数据
	 * 
	 * @return MbsRequest
	 */
	private MbsRequest assembleRequestParameter() {
		MbsLogManager.logD("------------- pre request --------------");
		// Must run before assembleCcbParam, because this step sets mTxCode, and assembleCcbParam
		// writes it as TXCODE.
		String businessJson = assembleBusinessJson();
		String base64Format = base64(businessJson);
		String ccbParam = assembleCcbParam(base64Format);
		HashMap params = assembleRequestParam(ccbParam);

		MbsRequest request = new MbsRequest(true, CcbApplication.getInstance());
		String url2 = getUrl();
		// getUrl comes from the parent; an empty value falls back to the url field built at
		// construction.
		url2 = TextUtils.isEmpty(url2) ? url : url2;
		request.setUrl(url2);
		request.setMethod(requestMethod);
		request.setCharsetName(responesChartset);
		request.setParams(params);
		request.setHeader(HEADER);
		return request;
	}

	/**
	 * 进行base64编码
	 * 
	 * @param original
	 * @return
	 */
	private String base64(String original) {
		MbsLogManager.logD("base64前请求参数： " + original + ".");
		// String.getBytes uses the platform default charset, which on Android is UTF-8.
		return Base64.Encode(original.getBytes());
	}

	/**
	 * 获取缓存数据
	 * 
	 * @param request
	 * @return MbsResult
	 */
	private MbsResult getCacheResult(MbsRequest request) {
		// Marked as HTTP 200, so handleResponse sends a cached reply down the success path,
		// including decryption.
		MbsResult result = new MbsResult(true);
		result.setResponseCode(RESPONSECODE_SUCCESS);
		// Empty mTxCode means no cache file name can be formed; http4Result catches this and
		// reports a default error.
		if (TextUtils.isEmpty(mTxCode)) {
			throw new IllegalArgumentException("txCode" + mTxCode + "为空");
		}
		// For example, mTxCode "A1" reads asset "txcode/txcode_A1.simu.json"; subclasses can
		// change the name part through getCacheTxCodeName.
		String fileName = "txcode/txcode_" + getCacheTxCodeName() + ".simu.json";
		MbsLogManager.logV("模拟数据=asset/" + fileName);
		InputStream stream = CcbUtils.asset_getFile(fileName);
		if (stream == null) {
			throw new RuntimeException("模拟数据 " + fileName + " 不存在");
		}
		try {
			result.setString(CcbUtils.stream_2String(stream,null));
			MbsLogManager.logD(request.toString().replace("\r\n", "\n"));
			MbsLogManager.logD(result.toString().replace("\r\n", "\n"));
		} catch (IOException e) {
			// A read failure is only printed, and the result is returned with no content set.
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 获取缓存交易码名字，用于获取缓存数据
	 * @return
	 */
	protected String getCacheTxCodeName(){
		return mTxCode;
	}
	/***
	 * 发送数据包并返回Response
	 * 
	 * @throws TransactionException
	 */
	@Override
	protected CcbBaseTransactionResponse send() throws TransactionException {
		MbsRequest request = null;
		try {
			request = assembleRequestParameter();
			// A nonzero offset replaces the request's socket timeout; zero keeps the request's own
			// value.
			if (mRequestTimeOutOffset != 0) {
				request.soTimeOut = mRequestTimeOutOffset;
			}
		} catch (Exception e) {
			MbsLogManager.logE("================报文组装出错=========\n" + e.toString());
			// Any failure while building the request goes through the default-error path, so the
			// caller gets the same exception or listener callback as for an HTTP failure.
			return handleDefaultError(null);
		}
		MbsResult result = http4Result(request);
		// Null only after a cache failure was reported to a UI-thread listener; otherwise
		// handleDefaultError has already thrown.
		if (result == null) {
			return null;
		}
		return handleResponse(result);
	}

	/***
	 * 将请求发给服务器并将MbsResult返回 需要区別是否是缓存 isCache
	 * 
	 * @param request
	 * @return
	 * @throws TransactionException
	 */
	private MbsResult http4Result(MbsRequest request) throws TransactionException {
		MbsResult result = null;
		if (!isCache()) {
			result = request.http4Result();
		} else {
			try {
				result = getCacheResult(request);
			} catch (Exception e) {
				handleDefaultError(null);
			}
		}
		return result;
	}

	/***
	 * 根据MbsResult 进行不同的处理并返回具体的CcbBaseTransactionResponse
	 * 
	 * @param result
	 * @return CcbBaseTransactionResponse对象
	 * @throws TransactionException
	 */
	private CcbBaseTransactionResponse handleResponse(MbsResult result)
			throws TransactionException {
		// Status 200 is checked first. A connection exception is looked at only for other codes,
		// and any remaining code becomes a suffix, for example 500 gives "A1.500".
		int responseCode = result.getResponseCode();
		// 如果HTTP请求正常并且包括自定义的错误等
		if (RESPONSECODE_SUCCESS == responseCode) {
			return handleSuccessResponse(result);
		} else if (result.getConnExp() != null) {
			return handleConnExp(result);
		} else {
			return handleDefaultError(responseCode + "");
		}
	}

	/**
	 * 默认错误分支，也就是HTTP的请求结果码非200的时候
	 * 
	 * @param errorTxcode
	 * @throws TransactionException
	 */
	protected CcbBaseTransactionResponse handleDefaultError(String errorTxcode)
			throws TransactionException {
		String currentTxCode = null;
		// No suffix keeps the bare mTxCode; errorTxcode "404" with mTxCode "A1" gives "A1.404".
		if (TextUtils.isEmpty(errorTxcode)) {
			currentTxCode = mTxCode;
		} else {
			currentTxCode = String.format("%s.%s", mTxCode, errorTxcode);
		}

		// A plain listener gets a thrown exception. A RunUiThreadResultListener is notified
		// instead and null is returned; the cast is valid because send(listener) set this flag
		// from an instanceof check.
		if (!mIsUiThreadListener) {
			throw new TransactionException(currentTxCode,"服务或网络繁忙，请稍后再试。如有疑问，请拨打00000咨询客服。",null);
		} else {
			((RunUiThreadResultListener) mResultListener).handleInnerDefaultException(currentTxCode);
			return null;
		}
	}

	/***
	 * 处理请求成功
	 * 
	 * @param result
	 * @return CcbBaseTransactionResponse
	 * @throws TransactionException
	 */
	protected CcbBaseTransactionResponse handleSuccessResponse(MbsResult result)
			throws TransactionException {
		int responseCode = result.getResponseCode();
		String resultContent = result.getStrContent();
		if (resultContent != null) {
			// Line breaks and tabs are stripped before decryption.
			resultContent = resultContent.replace("\n", "").replace("\r", "").replace("\t","");
		}
		MbsLogManager.logD(" responseCode = " + responseCode + ", resultStrContent = " + resultContent + ".");
		// ePass护航解密
		String decodeContent =  EbsSafeManager.getDecryptString(resultContent);
		// A null from decryption is treated as a default error with no code suffix.
		if (decodeContent == null) {
			return handleDefaultError(null);
		}

		MbsLogManager.logD("返回明文 = " + decodeContent + ".");
		JSONObject resultJson = null;
		// Plaintext that is not a JSON object is not an error here: resultJson stays null and the
		// raw text goes to the response class's parseResult.
		try {
			resultJson = NBSJSONObjectInstrumentation.init(decodeContent);
		} catch (JSONException e) {
		}

		try {
			if (resultJson == null) {
				// responseClass.newInstance needs a public no-argument constructor; failing that,
				// the exception ends in handleParseError.
				return (CcbBaseTransactionResponse) ((CcbBaseTransactionResponse) responseClass.newInstance()).parseResult(decodeContent);
			}
			return handleTransSuccessOrError(resultJson);
		} catch (Throwable e) {
			if (e instanceof TransactionException) {
				throw (TransactionException) e;
			}
			// Any other Throwable from building or parsing the response, including a missing result
			// field, ends as a parse error.
			return handleParseError();
		}

	}

	/**
	 * 交易请求成功后对返回的json数据的解析
	 * 
	 * @param resultJson
	 * @return CcbBaseTransactionResponse
	 * @throws IllegalAccessException 
	 * @throws InstantiationException 
	 * @throws JSONException 
	 */
	protected CcbBaseTransactionResponse handleTransSuccessOrError(
			JSONObject resultJson) throws IllegalAccessException,
			InstantiationException, JSONException {
		// getString throws JSONException when either key is absent, and handleSuccessResponse
		// turns that into a parse error.
		String resultCodeStr = resultJson.getString(KEY_TRANS_RESULT_CODE);
		String resultMessage = resultJson.getString(KEY_TRANS_RESULT_INFO);
		if (isTransSuccess(resultCodeStr, resultMessage)) {
			// The JSON is serialised again and parsed by a new instance of responseClass.
			return (CcbBaseTransactionResponse) ((CcbBaseTransactionResponse) responseClass.newInstance()).parseResult(!(resultJson instanceof JSONObject)?resultJson.toString():NBSJSONObjectInstrumentation.toString(resultJson));
		} else {
			return handleTransError(resultCodeStr, resultMessage, resultJson);
		}
	}

	/***
	 * 当交易返回码是交易错误的时候处理
	 * 
	 * @param resultCodeStr
	 * @param resultMessage
	 * @param resultJson
	 * @return CcbBaseTransactionResponse
	 */
	@SneakyThrows
	protected CcbBaseTransactionResponse handleTransError(String resultCodeStr,
			String resultMessage, JSONObject resultJson) {
		// Combines the transaction code and the server code, for example "A1" and "E01" give
		// "A1.E01", and keeps the server's message.
		String errorStr = String.format("%s.%s", mTxCode, resultCodeStr);
		TransactionException transactionException = new TransactionException(
				errorStr, resultMessage, null);
		if (!mIsUiThreadListener) {
			throw transactionException;
		} else {
			((RunUiThreadResultListener) mResultListener).handleInnerTransException(transactionException);
			return null;
		}
	}

	/**
	 * 处理Parse错误
	 * @return
	 */
	@SneakyThrows
	protected CcbBaseTransactionResponse handleParseError() {
		if (!mIsUiThreadListener) {
			// The message shows mTxCode, or nothing when it is empty.
			throw new TransactionException(String.format("交易%s无法创建Response对象", TextUtils
					.isEmpty(mTxCode) ? "" : mTxCode));
		} else {
			((RunUiThreadResultListener) mResultListener).handleInnerParseError();
			return null;
		}
	}

	/***
	 * 处理请求错误
	 * 
	 * @param result
	 * @return CcbBaseTransactionResponse
	 */
	@SneakyThrows
	private CcbBaseTransactionResponse handleConnExp(MbsResult result) {
		String exceptionToast;

		// The message depends on whether the top activity reports a mobile or Wi-Fi connection.
		Activity topActivity = CcbActivityManager.getInstance().getTopActivity();
		boolean isMobile = CcbUtils.isMobile(topActivity );
		boolean isWIFI = CcbUtils.isWIFI(topActivity);
		if (isMobile || isWIFI) {
			exceptionToast = "服务或网络繁忙，请稍后再试。如有疑问，请拨打00000咨询客服。";
		} else {
			exceptionToast = "您的手机未连接网络，请检查网络设置。";
		}

		// A non-empty sub-code is appended to the mTxCode field itself, for example "A1" becomes
		// "A1.S2"; the exception's code is then set to that value.
		String subTxcode = CcbRequestController.getInstance().getConnErrorCode(this.mTxCode);
		TransactionException transactionException = new TransactionException(subTxcode, exceptionToast, null );
		if(TextUtils.isEmpty(subTxcode) || !IS_SHOULD_PRINT_TXCODE_ON_ERROR){
			mTxCode = mTxCode;
		}
		else {
			mTxCode =String.format("%s.%s", this.mTxCode,subTxcode);
		}
		transactionException.setCode(mTxCode);

		if (!mIsUiThreadListener) {
			throw transactionException;
		} else {
			((RunUiThreadResultListener) mResultListener).handleInnerConnException(transactionException);
			return null;
		}
	}

	/**
	 * 是否成功
	 * 
	 * @param code
	 *            交易码
	 * @param msg
	 *            交易信息
	 * @return
	 */
	protected boolean isTransSuccess(String code, String msg) {
		// Only the code is compared; msg is ignored. A null code counts as failure.
		return VALUE_TRANS_RESULT_CODE_SUCCESS.equals(code);
	}

	@Override
	public void send(ResultListener listener) {
		// The listener and its type must be recorded before super.send, because every error
		// handler branches on mIsUiThreadListener. overrideParams then runs before the request is
		// built.
		mResultListener = listener;
		mIsUiThreadListener = mResultListener instanceof RunUiThreadResultListener;
		overrideParams();
		super.send(listener);
	}

	/**
	 * Empty hook that subclasses can override to adjust fields just before sending.
	 */
	protected void overrideParams() {
	}

}
