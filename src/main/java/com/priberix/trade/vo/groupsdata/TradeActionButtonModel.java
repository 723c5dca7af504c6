/*
 * Plain holder whose only logic is isEnable. enable starts true, so a button stays clickable
 * unless the data sends false; actionType is compared with the two constants.
 */
package com.priberix.trade.vo.groupsdata;

import java.io.Serializable;

/**
 * 弹窗按钮：文案、是否可点，点击后的动作：reload 重新加载结算信息，submit 重新提单，
 * 其余有 actionUrl 时打开该页面（见 TradeProtocolUtils.executeAction）
 */
public class TradeActionButtonModel implements Serializable {
    public static final String ACTION_RELOAD = "reload";
    public static final String ACTION_SUBMIT = "submit";

    public String label;
    public boolean enable = true;
    public String actionType;
    public String actionUrl;

    public boolean isEnable() {
        return enable;
    }
}
