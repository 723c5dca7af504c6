package com.priberix.trade.utils;

import com.priberix.framework.databury.BuryPointApi;

import java.util.Map;

/**
 * 结算流程的点击埋点，交给 BuryPointApi；结算页保存的交易类型决定埋点的 is_pop
 */
public class TradeBuryPointUtils {

    private static String sTradeType;

    public static void buryPoint(String targetUrl, String elementId, String elementName, Map<String, String> extendParam) {
        BuryPointApi.onElementClick(targetUrl, elementId, elementName, extendParam);
    }

    /**
     * 结算页进入时保存它的交易类型
     */
    public static void saveTradeType(String tradeType) {
        sTradeType = tradeType;
    }

    /**
     * "1" when the saved trade type is a pop one (sale types 1, 2 and 7, as the cart counts them), else "0".
     */
    public static String isPopByTradeType() {
        return "1".equals(sTradeType) || "2".equals(sTradeType) || "7".equals(sTradeType) ? "1" : "0";
    }
}
