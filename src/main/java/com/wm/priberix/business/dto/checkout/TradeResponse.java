/*
 * The checkout response wrapper on BasePo. The main data is in tradeResponse, and it carries extra
 * instruction and time-choice texts.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.framework.network.http.BasePo;

public class TradeResponse extends BasePo {
    public CheckoutInfoNew tradeResponse;
    public String useInstructionsTitle;
    public String useManual;
    public String timeChooseTip; // 时间选择提示语
}
