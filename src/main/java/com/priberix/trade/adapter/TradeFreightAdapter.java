/*
 * Feeds a bare list of groups into the checkout group adapter by wrapping it in a new TradeVO
 * whose only field set is groups.
 */
package com.priberix.trade.adapter;

import android.content.Context;

import com.priberix.trade.listener.IContact;
import com.priberix.trade.present.TradePresent;
import com.priberix.trade.vo.TradeVO;
import com.priberix.trade.vo.groupsdata.GroupsVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 信息弹窗（如运费明细）里的组列表：结算页列表的同一种组与行，只是数据是弹窗协议取出的几组，没有 eventData
 */
public class TradeFreightAdapter extends TradeGroupAdapter {

    public TradeFreightAdapter(Context context, IContact contact, TradePresent present) {
        super(context, contact, present);
    }

    public void notifGroupDataChanged(List<GroupsVO> groups) {
        TradeVO vo = new TradeVO();
        // A null list becomes an empty one, so the parent receives a list rather than null.
        vo.groups = groups == null ? new ArrayList<GroupsVO>() : groups;
        notifGroupDataChanged(vo);
    }
}
