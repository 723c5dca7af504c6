/*
 * Serializable plain holder; dataKey is a single key into the page's eventData, and the buttons
 * keep their list order.
 */
package com.priberix.trade.vo.groupsdata;

import java.io.Serializable;
import java.util.List;

/**
 * 信息弹窗协议：标题、编码行、弹窗里各组数据在 eventData 中的键（dataKey）、按钮，
 * 点外部能否关闭（"false" 时不能）
 */
public class TradeActionProtocolModel implements Serializable {
    public String title;
    public String displayCode;
    public String dataKey;
    public List<TradeActionButtonModel> buttons;
    public String canceledOnTouchOutside;
}
