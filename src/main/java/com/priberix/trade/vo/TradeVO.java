/*
 * Plain checkout holder with no logic beyond getAddressVO. TradeSubmitView.setData reads its
 * submit field and treats a null TradeVO like a missing submit.
 */
package com.priberix.trade.vo;

import com.priberix.trade.vo.dupdata.AddressVO;
import com.priberix.trade.vo.groupsdata.GroupsVO;
import com.priberix.trade.vo.groupsdata.TicketSummaryVO;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * 结算页数据：分组（每组若干行），各行事件取数据用的 eventData，提单时回传的 requestData，地址，以及提交栏的应付金额
 */
public class TradeVO {
    public List<GroupsVO> groups;
    public JsonElement eventData;
    /**
     * A JsonObject, unlike eventData, which may be any JSON element.
     */
    public JsonObject requestData;
    /** 结算页的地址数据（发票页等也取用） */
    public AddressVO addressVO;
    /** 底部提交栏：文案、币种符号、应付金额 */
    public TicketSummaryVO submit;

    public AddressVO getAddressVO() {
        return addressVO;
    }
}
