/*
 * One card entry for the QR flow, with display fields (colour, icon, title, content), identifiers
 * and two UI state flags.
 */
package com.wm.priberix.business.dto.pay.qrforunionpay;

import com.priberix.android.INoConfuse;

/**
 * 银联二维码可用卡信息
 */

public class UnionPayQRCardInfo implements INoConfuse {
    public String marchNo;
    public String backgroundColor;
    public String bankIcon;
    public String bankCardTitle;
    public String bankCardContent;
    public String cardNo;
    public String signNum;
    public String cardSuffix;
    /**
     * Both flags start false through the field initializers, so a new entry is unselected and not
     * loading unless the parsed data sets them.
     */
    public boolean selected = false;
    public boolean loading = false;
}
