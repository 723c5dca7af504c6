/*
 * Read-only holder for the poll answer. Every field is private and only getters exist, so nothing
 * in this code changes a value once the object is filled.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The pay-confirm poll's answer: how long and how often to poll (ms), where to go on success or
 * time-out, the texts to show, and the status of the virtual-card recharge and of its pay order.
 */
public class OrderPayProgressVO implements INoConfuse {
    /**
     * Reuses OrderAfterPayBtnVO, the same button type as OrderAfterPayVO's button list.
     */
    private List<OrderAfterPayBtnVO> orderAfterPayBtnVOList;
    private String loopTimeOutUrl;
    private String orderPaySuccessUrl;
    private String leftPageTip;
    private String virtualCardPaySuccessText;
    private String virtualCardRechargeSuccessText;
    private String vcPayOrderSuccessText;
    private String vcOrderFailToastTitle;
    private String vcOrderFailToastText;
    /**
     * These are boxed Longs, so getLoopTotalTime and getLoopTime return null when the answer lacks
     * them. Unboxing that null into a long throws NullPointerException, so check for null before
     * doing arithmetic with the poll timing.
     */
    private Long loopTotalTime;
    private Long loopTime;
    /**
     * These primitive ints default to 0 when absent, so a missing recharge or pay-order status
     * cannot be told apart from a status sent as 0.
     */
    private int vcOrderRechargeStatus;
    private int vcPayOrderStatus;

    public List<OrderAfterPayBtnVO> getOrderAfterPayBtnVOList() {
        return orderAfterPayBtnVOList;
    }

    public String getLoopTimeOutUrl() {
        return loopTimeOutUrl;
    }

    public String getOrderPaySuccessUrl() {
        return orderPaySuccessUrl;
    }

    public String getLeftPageTip() {
        return leftPageTip;
    }

    public String getVirtualCardPaySuccessText() {
        return virtualCardPaySuccessText;
    }

    public String getVirtualCardRechargeSuccessText() {
        return virtualCardRechargeSuccessText;
    }

    public String getVcPayOrderSuccessText() {
        return vcPayOrderSuccessText;
    }

    public String getVcOrderFailToastTitle() {
        return vcOrderFailToastTitle;
    }

    public String getVcOrderFailToastText() {
        return vcOrderFailToastText;
    }

    public Long getLoopTotalTime() {
        return loopTotalTime;
    }

    public Long getLoopTime() {
        return loopTime;
    }

    public int getVcOrderRechargeStatus() {
        return vcOrderRechargeStatus;
    }

    public int getVcPayOrderStatus() {
        return vcPayOrderStatus;
    }
}
