/*
 * Serializable plain holder; the map is keyed by a string store id.
 */
package com.priberix.trade.vo.globaldata;

import java.io.Serializable;
import java.util.Map;

/**
 * 结算页全局数据：按门店 id 分组的商品清单
 */
public class GlobalDataVO implements Serializable {
    public Map<String, WaresManifestVO> wares;
}
