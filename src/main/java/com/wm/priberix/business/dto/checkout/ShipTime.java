/*
 * Delivery time choices. It holds the list of ship-time days, the current selection with its
 * invalid tip, and the on-time option texts.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

import java.util.List;

public class ShipTime implements INoConfuse {
    public int defaultShipType;              //当前配送方式
    public List<ShipTimeItemList> shipTimeItemList; // 配送方式存放列表
    public boolean showPromiseOptIcon;       //准时达按钮显示
    public String  promiseOptIconContent;	 //准时达右侧文案
    public String  onTimeInsuranceTips;		 //准时达下方文案
    public boolean canOpenDetail; 	         //准时达详情
    /**
     * A list like shipTimeItemList, but it holds only the selected entry or entries.
     */
    public List<ShipTimeItemList> currentShipTimeItem; //当前选中的配送时间
    public String currentShipTimeItemInvalidTips; //当前选中的配送时间失效提示
    public boolean showDefaultDeliveryTime; // 多送达方式，展示时间
}
