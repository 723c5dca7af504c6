package com.priberix.trade.utils;

import com.priberix.framework.databury.BuryPointApi;

import java.util.Map;

/**
 * 结算流程的点击埋点，交给 BuryPointApi
 */
public class TradeBuryPointUtils {

    public static void buryPoint(String targetUrl, String elementId, String elementName, Map<String, String> extendParam) {
        BuryPointApi.onElementClick(targetUrl, elementId, elementName, extendParam);
    }
}
