/*
 * Plain holder. ItemsVO takes the first node with a non-empty dataKey or requestKey, and reports
 * only node 0's buriedPoint, whose extendParam map it passes on whole.
 */
package com.priberix.trade.vo.groupsdata;

import java.io.Serializable;
import java.util.Map;

/**
 * 结算页一行的事件节点：该行数据在 eventData 中的键（dataKey）、提单参数中的键（requestKey）、点击埋点
 */
public class TradeEventNodeVO implements Serializable {
    public String dataKey;
    public String requestKey;
    public BuriedPoint buriedPoint;

    /**
     * 埋点：目标地址、元素 id、元素名、附加参数
     */
    public static class BuriedPoint implements Serializable {
        public String targetUrl;
        public String elementId;
        public String elementName;
        public Map<String, String> extendParam;
    }
}
