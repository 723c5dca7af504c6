/*
 * Builds and sends GET transactions to a servlet URL: the request's annotated fields are packed
 * into a plain query string, encrypted through EbsSafeManager and sent as one ccbParam argument
 * beside a clear-text header part. send() creates a RequestBuilder, whose constructor stamps a
 * request time taken either from the server clock or from the local clock. The server clock is
 * fetched once, after a cookie-refresh GET, and cached in ServerCacheManager. append() then
 * reflects the request's @Parameter fields into the inner string, and toGet() encrypts it and
 * assembles the URL. When the listener is a RunUiThreadResultListener, failures are handed to it
 * and 0 or null is returned; otherwise they are thrown as TransactionException.
 */
package com.symetor.framework.transaction.website;

import android.text.TextUtils;

import com.symetor.common.log.MbsLogManager;
import com.symetor.common.net.httpconnection.MbsConnectionTypeEnum;
import com.symetor.common.net.httpconnection.MbsRequest;
import com.symetor.common.net.httpconnection.MbsResult;
import com.symetor.common.safe.EbsSafeManager;
import com.symetor.framework.async.ResultListener;
import com.symetor.framework.config.CcbAddress;
import com.symetor.framework.config.CcbGlobal;
import com.symetor.framework.transaction.CcbBaseTransactionResponse;
import com.symetor.framework.transaction.RunUiThreadResultListener;
import com.symetor.framework.transaction.ServerCacheManager;
import com.symetor.framework.transaction.TransactionException;
import com.symetor.framework.transaction.TransactionRequest;
import com.symetor.framework.util.CcbContextUtils;
import com.symetor.framework.util.CcbLogger;
import com.symetor.framework.util.CcbUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import lombok.SneakyThrows;

/**
 * 网站请求V2.<br/>
 * V2需要安全控件
 */
public class WebsiteRequestV2 extends TransactionRequest {
    private static final String TAG = WebsiteRequestV2.class.getSimpleName();
    /**
     * Shared by all instances and merged first in every GET, so a header of the same name from
     * getHeaders() replaces the value set here.
     */
    private static final HashMap HEADER = new HashMap();

    /**
     * -------------------安全控件参数------------------
     */
    private static final String SAFE_LIB_MP_CODE = "01";
    private static final String SAFE_LIB_SYS_CODE = "0760";
    /**
     * 应用信息
     */
    private static final String SAFE_LIB_APP_NAME;
    /**
     * 安全控件版本信息
     */
    private static final String SAFE_LIB_SEC_VERSION;

    static {
        //网站的HEAD信息
        HEADER.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        HEADER.put("Accept-Language", "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
        HEADER.put("User-Agent", "Mozilla/5.0 (Windows NT 6.1; rv:14.0) Gecko/20100101 Firefox/14.0.1");
        HEADER.put("Accept-Charset", "GBK,utf-8,ZHS16GBK;q=0.7,*;q=0.3");

        //安全控件组件
        SAFE_LIB_APP_NAME = CcbContextUtils.getCcbContext().getApplicationContext().getPackageName();
        // Runs on first use of the class, so the CcbContextUtils context must already exist; an
        // exception here makes the class fail to initialize.
        SAFE_LIB_SEC_VERSION = EbsSafeManager.getVersion();
    }

    /**
     * 刷新Cookie的地址
     */
    private String REFRESHING_COOKIE_URL = CcbAddress.getHOST_CCBCOM() + "/tran/WCCMainPlatV5?CCB_IBSVersion=V5&SERVLET_NAME=WCCMainPlatV5&TXCODE=100119&USERID=&SKEY=";

    /**
     * 获取服务器时间。
     */
    private String SYNCHRONIZING_SERVER_TIME_URL = CcbAddress.getHOST_CCBCOM() + "/tran/WCCMainPlatV5?CCB_IBSVersion=V5&isAjaxRequest=true&SERVLET_NAME=WCCMainPlatV5&TXCODE=ZX2005";


    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor passes it to setUrl; RequestBuilder checks getUrl() so it does not add
     * CCB_IBSVersion or SERVLET_NAME twice.
     */
    protected String urlPrefix = CcbAddress.getHOST_CCBCOM() + "/tran/WCCMainPlatV5";
    protected boolean isUiThreadListener = false;
    private String txCode; // 中心交易代码
    private boolean isCache; //是否使用缓存数据
    private ResultListener mResultListener;
    /**
     * Set by the response parsers after one cookie refresh and resend, so that a second cookie
     * error in the retried response is parsed instead of causing another retry.
     */
    private volatile boolean hasCookieRefresh = false;
    protected String APPVERSION = CcbGlobal.CCB_MBC_VERSION;


    public WebsiteRequestV2(Class responseClass) {
        super(responseClass);
        setUrl(urlPrefix);


    }

    /**
     * 执行GET请求
     */
    private MbsResult get(String url) {
        // Every GET of this class, whether transaction, cookie refresh or time sync, goes through
        // here with the static headers plus getHeaders() and the CONNECTION_CCBWEBSITE connection
        // type.
        MbsRequest request = new MbsRequest(true, CcbContextUtils.getCcbContext().getApplicationContext());
        // Zero leaves the MbsRequest default socket timeout unchanged.
        if (mRequestTimeOutOffset != 0) {
            request.soTimeOut = mRequestTimeOutOffset;
        }
        HashMap headers = new HashMap();
        headers.putAll(HEADER);
        headers.putAll(getHeaders());
        request.setHeader(headers);
        request.setUrl(url);
        request.setMethod("GET");
        return request.http4Result(MbsConnectionTypeEnum.CONNECTION_CCBWEBSITE);
    }

    /**
     * Only buildWebViewUrl sets this, and only for the RequestBuilder it constructs, so that URL
     * uses System.currentTimeMillis() and needs no network call.
     */
    private volatile boolean useLocalTime = false;

    /**
     * 获取服务器时间
     */
    @SneakyThrows
    private long getTime() {
        // Locking on the class object makes concurrent requests from all instances wait for a
        // single sync; the initialized check inside the lock stops a thread that waited from
        // fetching the time again.
        synchronized (WebsiteRequestV2.class) {
            if (!ServerCacheManager.getInstance().isServerTimeInitialized()) {
                // The cookie is refreshed before the time request; if refreshCookie throws, the
                // exception leaves this method before any time is cached.
                this.refreshCookie();
                String strUrl = SYNCHRONIZING_SERVER_TIME_URL;
                MbsResult result = null;
                try {
                    result = this.get(strUrl);
                    // A null result, non-JSON content or a missing M_TIME key all throw here and
                    // reach the catch below.
                    long localTime = NBSJSONObjectInstrumentation.init(result.getStrContent()).getLong("M_TIME");
                    ServerCacheManager.getInstance().setServerTime(localTime);
                } catch (Exception e) {
                    TransactionException te = new TransactionException("获取服务器时间失败，请稍后重试");
                    te.setCode(txCode);
                    if (isUiThreadListener) {
                        ((RunUiThreadResultListener) mResultListener).handleInnerTransException(te);
                        // In UI-listener mode the error has already been reported, and the caller
                        // builds its URL with reqTime=0.
                        return 0L;
                    } else {
                        throw te;
                    }
                }
            }
        }
        // Once initialized, every later call returns the cached value without a network call.
        return ServerCacheManager.getInstance().getServerTime();
    }

    protected void append(StringBuilder pack, Object o) {
        Field[] fields = o.getClass().getFields();
        if (fields == null || fields.length == 0) {
            return;
        }
        for (Field field : fields) {
            Parameter parameter = field.getAnnotation(Parameter.class);
            if (parameter == null) {
                continue;
            }
            try {
                field.setAccessible(true);
                String key = parameter.name();

                if (TextUtils.isEmpty(key)) {
                    key = field.getName();
                }
                Object value = field.get(o);
                if (value == null) {
                    if (parameter.required()) {
                        if (pack.length() > 0) {
                            pack.append("&");
                        }
                        pack.append(key).append("=");
                    }
                    continue;
                }
                CcbLogger.debug(TAG, key + ":=[" + value.getClass().getSimpleName() + "]");
                if (value instanceof List) {
                    for (Object item : (List<?>) value) {
                        if (item == null) {
                            continue;
                        }
                        if (item instanceof String) {
                            String valueStr = (String) item;
                            String charset = parameter.charset();
                            if (charset != null && charset.trim().length() > 0) {
                                // With a blank charset the value is appended without URL encoding.
                                valueStr = URLEncoder.encode(valueStr, charset.trim());
                            }
                            if (pack.length() > 0) {
                                pack.append("&");
                            }
                            pack.append(key).append("=")
                                    .append(valueStr);
                            continue;
                        }
                        // A non-String item is walked as an object of its own, so its annotated
                        // fields are added at the top level without a key prefix.
                        append(pack, item);
                    }
                } else if (value instanceof TransactionRequest) {
                    append(pack, value);
                } else {
                    String valueStr = null;
                    if (value instanceof String) {
                        valueStr = (String) value;
                    } else {
                        valueStr = value.toString();
                    }
                    String charset = parameter.charset();
                    if (charset != null && charset.trim().length() > 0) {
                        valueStr = URLEncoder.encode(valueStr, charset.trim());
                    }
                    if (pack.length() > 0) {
                        pack.append("&");
                    }
                    pack.append(key).append("=")
                            .append(valueStr);

                }
            } catch (Exception ex) {
                // Only this field is skipped, for example on an unsupported charset; list items
                // appended before the failure stay in pack.
                CcbLogger.warn(TAG, "Failed to get parameter [" + field.getName() + "]", ex);
            }
        }
    }

    // 使用本地时间构造完整的请求URL
    public String buildWebViewUrl() {
        // The finally block resets the flag even if building throws, so later builders return to
        // server time.
        useLocalTime = true;
        try {
            RequestBuilder builder = new RequestBuilder(getTxCode());
            append(builder.inside, this);
            return builder.toGet();
        } finally {
            useLocalTime = false;
        }

    }

    // 构造完整的请求URL
    public String getFullUrl() {
        // Unlike buildWebViewUrl, this uses server time, so the first call in the process may
        // perform a cookie refresh and a time-sync GET.
        RequestBuilder builder = new RequestBuilder(getTxCode());
        append(builder.inside, this);
        return builder.toGet();
    }

    public String getTxCode() {
        return txCode;
    }

    /**
     * Package-private so the response parsers in this package can read and set the retry flag.
     */
    boolean hasCookieRefresh() {
        return hasCookieRefresh;
    }

    public boolean isCache() {
        return isCache;
    }

    /**
     * 刷新cookie
     */
    @SneakyThrows
    void refreshCookie() {
        // The response is not read; a failed GET is reported to the UI listener or thrown,
        // following the same pattern as getTime.
        String strUrl = REFRESHING_COOKIE_URL;
        try {
            this.get(strUrl);
        } catch (Exception e) {
            TransactionException te = new TransactionException("刷新Cookie失败，请稍后重试");
            te.setCode(txCode);
            if (isUiThreadListener) {
                ((RunUiThreadResultListener) mResultListener).handleInnerTransException(te);
            } else {
                throw te;
            }
        }
    }

    @Override
    @SneakyThrows
    protected CcbBaseTransactionResponse send() {
        // Must be set before the RequestBuilder below is created, because the error paths of
        // getTime and refreshCookie read it.
        isUiThreadListener = mResultListener instanceof RunUiThreadResultListener;

        // Building can block on the server-time sync and can throw before any transaction request
        // is sent.
        RequestBuilder builder = new RequestBuilder(getTxCode());
        append(builder.inside, this);

        MbsResult result = null;

        // In cache mode no network call is made: the body comes from asset
        // txcode/txcode_<txCode>.simu.json, for example txcode/txcode_ABC.simu.json for txCode
        // "ABC", with response code 200.
        if (isCache) {
            result = new MbsResult(true);
            result.setResponseCode(200);
            if (TextUtils.isEmpty(txCode)) throw new IllegalArgumentException("txCode" + txCode + "为空");
            String fn = "txcode/txcode_" + getTxCode() + ".simu.json";
            MbsLogManager.logV("模拟数据=asset/" + fn);
            InputStream is = CcbUtils.asset_getFile(fn);
            if (is == null) {
                throw new RuntimeException("模拟数据 " + fn + " 不存在");
            }

            try {
                String resultStr = CcbUtils.stream_2String(is, null);
                result.setString(resultStr);
                MbsLogManager.logD(builder.toString().replace("\r\n", "\n"));
                MbsLogManager.logD(result.toString().replace("\r\n", "\n"));
            } catch (IOException e) {
                // A read failure is only printed; the result is still passed to the response
                // parser without its string.
                e.printStackTrace();
            }
        } else {
            try {
                result = get(builder.toGet());
            } catch (Exception e) {
                MbsLogManager.logE("================报文组装出错=========\n" + e.toString());
                if (mResultListener instanceof RunUiThreadResultListener) {
                    ((RunUiThreadResultListener) mResultListener).handleInnerDefaultException();
                } else {
                    throw new TransactionException("服务或网络繁忙，请稍后再试。如有疑问，请拨打95533咨询客服。");
                }
                // Reached only after the UI listener has been given the error.
                return null;
            }
        }

        try {
            // A fresh response object is created from responseClass through its no-argument
            // constructor, and parsing receives this request, txCode and the listener, so the
            // parser can call back into this request.
            CcbBaseTransactionResponse response = (CcbBaseTransactionResponse) this.responseClass.newInstance();
            return (CcbBaseTransactionResponse) response.parseResult(result, this, txCode, mResultListener);
        } catch (Exception e1) {
            // TransactionException is passed on unchanged; any other exception is wrapped and
            // keeps only its message.
            if (e1 instanceof TransactionException) {
                throw (TransactionException) e1;
            }
            throw new TransactionException(e1.getMessage());
        }
    }

    @Override
    public void send(ResultListener listener) {
        // Stored so that send() and the error paths that cast it to RunUiThreadResultListener can
        // reach it.
        mResultListener = listener;
        super.send(listener);

    }

    public void setCache(boolean isCache) {
        this.isCache = isCache;
    }

    void setCookieRefresh(boolean hasCookieRefresh) {
        this.hasCookieRefresh = hasCookieRefresh;
    }

    public void setTxCode(String txCode) {
        this.txCode = txCode;
    }


    /**
     * Holds the clear part of the query in outside and the parameters to be encrypted in inside.
     * toGet() appends to outside and prefixes it with the URL, and this class calls it once per
     * builder.
     */
    public class RequestBuilder {
        private final static String TAG = "RequestBuilder";

        private StringBuilder outside = null;
        private StringBuilder inside = null;

        public RequestBuilder(String txCode) {
            long localTime;
            if (useLocalTime) {
                localTime = System.currentTimeMillis();
            } else {
                // May block on the synchronized time sync and may throw or return 0, as described
                // in getTime.
                localTime = getTime();
            }

            outside = new StringBuilder();

            // With the default urlPrefix, which has no "?", outside begins
            // "?CCB_IBSVersion=V5&isAjaxRequest=true&SERVLET_NAME=WCCMainPlatV5&TXCODE=…"; if the
            // URL already holds them, outside begins with "&".
            if (!getUrl().contains("?CCB_IBSVersion")) {
                outside.append("?CCB_IBSVersion=V5");
            }

            outside.append("&isAjaxRequest=true");
            if (!getUrl().contains("SERVLET_NAME")) {
                outside.append("&SERVLET_NAME=WCCMainPlatV5");
            }

            outside.append("&TXCODE=").append(txCode);
            outside.append("&SYS_CODE=").append(SAFE_LIB_SYS_CODE);
            outside.append("&SEC_VERSION=").append(SAFE_LIB_SEC_VERSION);
            outside.append("&MP_CODE=").append(SAFE_LIB_MP_CODE);
            outside.append("&APP_NAME=").append(SAFE_LIB_APP_NAME);
            // The same time value goes into both the clear and the encrypted part.
            outside.append("&reqTime=").append(localTime);

            inside = new StringBuilder();
            // inside is never empty after this, so append() puts "&" before every field it adds.
            inside.append("APPFLAG=").append("01");
            inside.append("&APPVERSION=").append(APPVERSION);
            inside.append("&APPPLATFORM=").append("01");
            inside.append("&APP_NAME=").append(SAFE_LIB_APP_NAME);
            inside.append("&MP_CODE=").append(SAFE_LIB_MP_CODE);
            inside.append("&SEC_VERSION=").append(SAFE_LIB_SEC_VERSION);
            inside.append("&SYS_CODE=").append(SAFE_LIB_SYS_CODE);
            inside.append("&reqTime=").append(localTime);
        }

        public String toGet() {
            outside.append("&ccbParam=");
            String encrypted, encoded;
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            encrypted = EbsSafeManager.getEncryptString(inside.toString().getBytes());
            try {
                // The encrypted text is URL-encoded because it becomes a query value; UTF-8 is
                // always supported, so the fallback is not expected to run.
                encoded = URLEncoder.encode(encrypted, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                encoded = encrypted;
            }
            outside.append(encoded);

            // The URL is prefixed last, giving getUrl() +
            // "?CCB_IBSVersion=…&reqTime=…&ccbParam=<encoded>".
            outside.insert(0, getUrl());
            String url = outside.toString();
            MbsLogManager.logI(String.format("url[%s]", url));
            CcbLogger.debug(TAG, String.format("url[%s]", url));
            return url;
        }

    }
}
