/*
 * Store and vender display data for a ware detail page: names, delivery text, store entry link,
 * service lines and decoration colors. The only logic is isMainStore, which reads storeType.
 */
package com.wm.priberix.waredetailapi.baseinfo;

import com.priberix.android.INoConfuse;
import com.wm.priberix.waredetailapi.extendinfo.ServerInfoVO;

import java.util.List;

public class WareBizDisplayVO implements INoConfuse {
    //商家名称
    public String venderName;
    //门店名称
    public String storeName;
    public String storeTypeName;
    //配送时效描述
    public String deliveryTimeDesc;

    //门店 页面入口
    public String shopEnterUrl;
    //服务文案
    public List<ServerInfoVO> serverInfoList;

    //门店类型，1为自营
    public int storeType;

    // 顶部图标url
    public String topImgUrl;
    // 顶部文案
    public String topTitle;
    // 背景色
    public String bgColor;
    // 装修界面字体颜色
    public String decorateFontColor;

    /**
     * True only when storeType is exactly 1; the default 0 and any other code give false.
     */
    public boolean isMainStore() {
        return storeType == 1;
    }
}
