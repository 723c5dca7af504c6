/*
 * Plain holder; ItemsVO.postActionNodeFirstBuriedPoint takes this buriedPoint list and reports
 * only its first entry.
 */
package com.priberix.trade.vo.groupsdata;

import java.io.Serializable;
import java.util.List;

/**
 * 行标签后的信息图标：图片、点击时的动作协议（页面地址或弹窗 JSON，见 TradeProtocolUtils）、点击埋点
 */
public class IconVO implements Serializable {
    public String imgUrl;
    public String actionProtocol;
    public List<TradeEventNodeVO.BuriedPoint> buriedPoint;
}
