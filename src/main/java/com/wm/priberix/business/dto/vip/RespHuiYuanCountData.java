/*
 * Answer of the bindable-card query; count decides whether quick bind is offered, and the other
 * fields describe the card.
 */
package com.wm.priberix.business.dto.vip;

import com.priberix.framework.network.http.BasePo;

/**
 * 当前用户可绑定的会员卡：张数（大于 0 时可一键绑定）、卡号、持卡人姓名、手机号和提示文案
 */
public class RespHuiYuanCountData extends BasePo {
    public int count;
    public String cardNum;
    public String cardUserName;
    public String cardUserPhone;
    public String hint;
}
