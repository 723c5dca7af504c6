/*
 * Builds and sends GET transactions to the net-bank servlet with fixed browser-style headers.
 * Before the first transaction, requestA26001 fetches the server time into ServerCacheManager.
 * Then send() merges the request's own fields with fixed platform fields. It encrypts a
 * pipe-separated summary of the app and transaction values through EbsSafeManager into SIGN. A
 * fresh instance of responseClass parses the reply, receiving the listener stored by
 * send(ResultListener).
 */
package com.symetor.framework.transaction.ebank;

import android.content.Context;
import android.text.TextUtils;

import com.symetor.common.net.httpconnection.MbsConnectionTypeEnum;
import com.symetor.common.net.httpconnection.MbsRequest;
import com.symetor.common.net.httpconnection.MbsResult;
import com.symetor.common.safe.EbsSafeManager;
import com.symetor.framework.async.ResultListener;
import com.symetor.framework.config.CcbAddress;
import com.symetor.framework.transaction.CcbBaseTransactionResponse;
import com.symetor.framework.transaction.ServerCacheManager;
import com.symetor.framework.transaction.TransactionException;
import com.symetor.framework.transaction.TransactionRequest;
import com.symetor.framework.util.CcbContextUtils;
import com.symetor.framework.util.CcbLogger;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;

import lombok.SneakyThrows;

import org.json.JSONObject;

public class EbsP2Request extends TransactionRequest {
    private static final String TAG = EbsP2Request.class.getSimpleName();
    
    /**
     * Used by requestA26001 directly and by send() through getUrl(), because the constructor sets
     * it as the default URL.
     */
    private static final String NETBANK_URL = CcbAddress.getHOST_EBS() + "/CCBIS/CCBMobileClientPlat";
    protected static final String NETBANK_OLD_URL = CcbAddress.getHOST_EBS() + "/CCBIS/B2CMainB1L1";
    protected static final String NETBANK_FAK000_URL = CcbAddress.getHOST_EBS() + "/CCBIS/V6/STY2/CN/FAK0000.jsp";

    private static final String USER_AGENT = "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 6.1; Trident/4.0; SLCC2; .NET CLR 2.0.50727; .NET CLR 3.5.30729; .NET CLR 3.0.30729; Media Center PC 6.0; InfoPath.2)";
    private static final String ACCEPT = "image/jpeg, application/x-ms-application, image/gif, application/xaml+xml, image/pjpeg, application/x-ms-xbap, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*";
    private static final String CONNECTION = "Keep_Alive";
    private static final String ACCEPT_LANGUAGE = "zh-cn,zh;q=0.5";
    private static final String ACCEPT_ENCODING = "gzip, deflate";
    private static final String REFERER = "http://www.bank.example/cn";
    
    /**
     * One static map shared by every instance and by requestA26001, so any entry written here
     * affects all later requests; send() rewrites Referer before each call.
     */
    protected static final HashMap HEADER = new HashMap(6);  
    static {
        HEADER.put("user-agent", USER_AGENT);
        HEADER.put("accept", ACCEPT);
        HEADER.put("Proxy-Connection", CONNECTION);
        HEADER.put("Accept-Language", ACCEPT_LANGUAGE);
        HEADER.put("Accept-Encoding", ACCEPT_ENCODING);
        HEADER.put("Referer", REFERER);
    }
    
    /**
     * Stays null until send(ResultListener) stores it; send() forwards it to parseResult.
     */
    private ResultListener mResultListener;
    /**
     * Sent as the SERVLET_NAME parameter by send(); setSERVLET_NAME can replace it before sending.
     */
    private String SERVLET_NAME = "CCBMobileClientPlat";

    public String getSERVLET_NAME() {
		return SERVLET_NAME;
	}

	/**
	 * send() casts a reflectively created responseClass instance to CcbBaseTransactionResponse, so
	 * the class behind it needs an accessible no-argument constructor.
	 */
	public EbsP2Request(Class cls) {
        super(cls);
        setUrl(NETBANK_URL);
        this.setSERVLET_NAME(SERVLET_NAME);
    }

    @SneakyThrows
    protected void requestA26001() {
    	HashMap<String, String> param = new HashMap<String, String>();
    	param.put("CCB_IBSVersion", "V6");
    	param.put("SERVLET_NAME", "CCBMobileClientPlat");
    	param.put("PT_STYLE", "3");
    	param.put("VERSION_NAME", "4.00");
    	param.put("TXCODE", "A26001");
        
    	Context context = CcbContextUtils.getCcbContext().getApplicationContext();

        MbsRequest request = new MbsRequest (true, context);
        request.setHeader(HEADER);  
        request.setParams(param);
        request.setUrl(NETBANK_URL);
        request.setMethod("GET");
        
        MbsResult result = request.http4Result(MbsConnectionTypeEnum.CONNECTION_CCBNETBANK);
        if (result == null) {
            throw new TransactionException("系统错误，请联系客服！"); //$NON-NLS-1$
        }
        // Only exactly 200 is accepted, and the body is not read for any other code.
        if (result.getResponseCode() != 200) {
            throw new TransactionException("服务或网络繁忙，请稍后再试。如有疑问，请拨打95000咨询客服。");
        }
        
        final String strContent = result.getStrContent();

        try {
            JSONObject response = NBSJSONObjectInstrumentation.init(strContent);
            // A missing SUCCESS counts as failure;
            // {"SUCCESS":false,"ERRORCODE":"E1","ERRORMSG":"m"} throws with code "E1" and message
            // "E1", a line break, then "m".
            if (!response.optBoolean("SUCCESS", false)) {
                String errCode = response.optString("ERRORCODE"); 
                String errMsg = String.format("%s%n%s", errCode, response.optString("ERRORMSG"));
                throw new TransactionException(errCode, errMsg, null);
            }
            // If CUR_TIME is absent, optLong yields 0 and 0 is stored as the server time.
            ServerCacheManager.getInstance().setServerTime(response.optLong("CUR_TIME"));
        } catch (TransactionException e) {
            throw e;
        } catch (Throwable e) {
            CcbLogger.error(TAG, "Failed to parse NetBankResponse", e); //$NON-NLS-1$
            throw new TransactionException("服务响应非法！");
        }
    }
    
    @Override
    protected CcbBaseTransactionResponse send() throws TransactionException {
    	
		// Any failure of the time request aborts this transaction before its own request is built.
		if (!ServerCacheManager.getInstance().isServerTimeInitialized()) {
			requestA26001();
		}    	
    	
		// The fixed fields are put after toMap(), so they overwrite same-named keys from the
		// request.
		HashMap map = this.toMap();

		map.put("CCB_IBSVersion", "V6");
		map.put("SERVLET_NAME", this.getSERVLET_NAME());
    	map.put("PT_STYLE", "3");
    	map.put("VERSION_NAME", "4.00");
		
        // Transaction time is the cached server time plus 2000, for example 5000 becomes "7000".
        String tranTime = String.valueOf(ServerCacheManager.getInstance().getServerTime() + 2000l);
        String txcode = (String) map.get("TXCODE");
        // Placeholders are swapped with String.replace, not String.format, so TXCODE must be
        // present: a null txcode makes replace throw NullPointerException.
        String param = "APP_NAME={%1$s}|APP_TYPE={%2$s}|TXCODE={%3$s}"
                + "|TRAN_TIME={%4$s}|CUSERID={%5$s}|DEVICEID={%6$s}" + "|VERSION_NAME={%7$s}";
        Context context = CcbContextUtils.getCcbContext().getApplicationContext();
        String pakageName = context.getPackageName();// 包名
        String encryptVersion = EbsSafeManager.getVersion();// 加密版本
        String appType = "01";
        String deviceid = "357458044025533";
        String cuserid = "";
        String versionName = "4.00";
        param = param.replace("{%1$s}", pakageName);
        param = param.replace("{%2$s}", appType);
        param = param.replace("{%3$s}", txcode);
        param = param.replace("{%4$s}", tranTime);
        param = param.replace("{%5$s}", cuserid);
        param = param.replace("{%6$s}", deviceid);
        param = param.replace("{%7$s}", versionName);

        if (!TextUtils.isEmpty("")) {
            param = "CCBNETSIGNDATA=" + param;
        }
        // SIGN carries the encrypted form of the same values added in plain below, so changes to
        // one must be mirrored in the other.
        String signData = EbsSafeManager.getEncryptString(param);

        map.put("TRAN_TIME", tranTime);
        map.put("CUSERID", cuserid);
        map.put("APP_NAME", pakageName);
        map.put("APP_TYPE", appType);
        map.put("DEVICEID", deviceid);
        map.put("SEC_VERSION", encryptVersion);
        map.put("SYS_CODE", "0760");
        map.put("MP_CODE", "01");
        map.put("SIGN", signData);
		
        // 电子支付特殊头部
        HEADER.put("Referer", REFERER);
        
        MbsRequest request = new MbsRequest (true, CcbContextUtils.getCcbContext().getApplicationContext());
        // A zero offset leaves MbsRequest's own socket timeout in place.
        if (mRequestTimeOutOffset != 0) {
            request.soTimeOut = mRequestTimeOutOffset;
        }
        request.setHeader(HEADER);  
        request.setParams(map);
        request.setUrl(getUrl());
        request.setMethod("GET");
        // This request decodes the reply as GBK, unlike requestA26001, which sets no charset.
        request.setCharsetName("GBK");
        MbsResult result = request.http4Result(MbsConnectionTypeEnum.CONNECTION_CCBNETBANK);
        try {
            // 解析电子支付返回信息
            return (CcbBaseTransactionResponse) ((CcbBaseTransactionResponse) responseClass.newInstance())
                    .parseResult(result, this, txcode, mResultListener);
        } catch (Exception exception) {
            throw new TransactionException(exception.getMessage());
        }
    }

    @Override
    public void send(ResultListener resultListener) {
        // Stored before delegating so that send() can forward it to parseResult.
        this.mResultListener = resultListener;
        super.send(resultListener);
    }
    
    /**
     * Affects the SERVLET_NAME parameter of later send() calls only.
     */
    public void setSERVLET_NAME(String sERVLET_NAME) {
		SERVLET_NAME = sERVLET_NAME;
	}


}
