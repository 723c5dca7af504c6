/*
 * Serializable plain holder; count is a string sent by the server and is kept apart from the size
 * of wares.
 */
package com.priberix.trade.vo.globaldata;

import com.priberix.trade.vo.groupsdata.WareVO;

import java.io.Serializable;
import java.util.List;

/**
 * 商品清单中一个门店的商品组：门店 logo、名称、件数与商品；index 为弹层中的顺序
 */
public class WaresManifestVO implements Serializable {
    public String storeLogo;
    public String storeName;
    public String count;
    public List<WareVO> wares;
    public int index;
}
