/*
 * Describes where a push message leads. The type picks the kind of target, and the shop, store,
 * area and vender ids, plus the free-form params map, identify it.
 */
package com.wm.priberix.business.dto.bean;

import com.priberix.android.INoConfuse;

import java.util.HashMap;

public class PushBean implements INoConfuse {
    public String name; //推送中的商户名
    public int type; //1:商户，2：课堂，3：超级工厂, 11003:砍价详情
    public String shopId; // 虚拟店id
    public String storeId; // 门店id
    public String areaCode; // 区域id
    public String venderId; // 营养家id
    public HashMap<String, String> params; // 其它参数信息

    @Override
    public String toString() {
        return "PushBean{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", shopId='" + shopId + '\'' +
                ", areaCode='" + areaCode + '\'' +
                ", venderId='" + venderId + '\'' +
                ", storeId='" + storeId + '\'' +
                ", params=" + params +
                '}';
    }
}
