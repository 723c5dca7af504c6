package com.symetor.framework.transaction.website;

import com.symetor.common.net.httpconnection.MbsConnectionTypeEnum;
import com.symetor.common.net.httpconnection.MbsRequest;
import com.symetor.common.net.httpconnection.MbsResult;
import com.symetor.framework.config.CcbAddress;
import com.symetor.framework.transaction.CcbBaseTransactionResponse;
import com.symetor.framework.transaction.TransactionException;
import com.symetor.framework.transaction.TransactionRequest;
import com.symetor.framework.util.CcbContextUtils;

import java.util.HashMap;

/**
 * 网站请求V1: the web site's transaction without the security control. Its parameters (the
 * request's Parameter fields, TXCODE among them) go in plain text in the query of a GET, beside
 * the platform's own; the session is the web site's cookies, refreshed once when a reply says it
 * expired (WebsiteV1TransactionResponse).
 */
public class WebsiteRequestV1 extends TransactionRequest {

    private final String REFRESHING_COOKIE_URL = CcbAddress.getHOST_CCBCOM() + "/tran/WCCMainPlatV5?CCB_IBSVersion=V5&SERVLET_NAME=WCCMainPlatV5&TXCODE=100119&USERID=&SKEY=";

    private volatile boolean hasCookieRefresh = false;

    public WebsiteRequestV1(Class responseClass) {
        super(responseClass);
        setUrl(CcbAddress.getHOST_CCBCOM() + "/tran/WCCMainPlatV5");
    }

    private MbsRequest newRequest(String url) {
        MbsRequest request = new MbsRequest(true, CcbContextUtils.getCcbContext());
        if (mRequestTimeOutOffset != 0) {
            request.soTimeOut = mRequestTimeOutOffset;
        }
        request.setHeader(getHeaders());
        request.setUrl(url);
        request.setMethod("GET");
        return request;
    }

    boolean hasCookieRefresh() {
        return hasCookieRefresh;
    }

    void setCookieRefresh(boolean hasCookieRefresh) {
        this.hasCookieRefresh = hasCookieRefresh;
    }

    /** Asks the web site for a new session cookie. */
    void refreshCookie() {
        newRequest(REFRESHING_COOKIE_URL).http4Result(MbsConnectionTypeEnum.CONNECTION_CCBWEBSITE);
    }

    @Override
    protected CcbBaseTransactionResponse send() throws TransactionException {
        HashMap params = toMap();
        params.put("CCB_IBSVersion", "V5");
        params.put("SERVLET_NAME", "WCCMainPlatV5");
        MbsRequest request = newRequest(getUrl());
        request.setParams(params);
        MbsResult result = request.http4Result(MbsConnectionTypeEnum.CONNECTION_CCBWEBSITE);
        String txCode = (String) params.get("TXCODE");
        if (result.getConnExp() != null) {
            throw new TransactionException(txCode, "服务或网络繁忙，请稍后再试。如有疑问，请拨打95533咨询客服。", result.getConnExp());
        }
        try {
            CcbBaseTransactionResponse response = (CcbBaseTransactionResponse) responseClass.newInstance();
            return (CcbBaseTransactionResponse) response.parseResult(result, this, txCode, mListener);
        } catch (InstantiationException | IllegalAccessException e) {
            throw new TransactionException(txCode, e.getMessage(), e);
        }
    }
}
