package com.wm.priberix.business.dto.my.response;

import com.priberix.framework.network.http.BasePo;

/**
 * The nonce and its signature that the web page's on-time service needs; the page gets the whole
 * answer as JSON (setupNonceSign).
 */
public class WeOntimeResponse extends BasePo {
    public String nonce;
    public String sign;
}
