/*
 * One promotion entry with its ids, type and schedule strings. It groups the goods tied to the
 * promotion: gift goods, trade goods and a list of suit offers, each SuitGoodsVO carrying its own
 * SKU list. It also holds shared DisplayInfoVO display data.
 */
package com.wm.priberix.waredetailapi.baseinfo;

import com.priberix.android.INoConfuse;
import com.wm.priberix.business.dto.DisplayInfoVO;
import com.wm.priberix.business.dto.TradeGoods;

import java.util.List;

public class PromotionInfoVO implements INoConfuse {
    //促销活动ID
    public String proId;
    //促销活动子类型
    public String proSubType;
    //变价促销标识
    public String proBatchNum;
    //优惠标识
    public String eventFlag;
    public GiftGoods giftGoods;
    public TradeGoods tradeGoods;
    public List<SuitGoodsVO> suitGoods;
    public DisplayInfoVO displayInfo;
    public String proCode;
    public String proName;
    public String proType;
    public String proSchedule;

}
