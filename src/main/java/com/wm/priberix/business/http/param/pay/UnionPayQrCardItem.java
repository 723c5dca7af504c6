/*
 * Describes one bound card: its type, number, last four digits, sign number, bank code, and title
 * and content text. There is no constructor, so the fields are filled directly.
 */
package com.wm.priberix.business.http.param.pay;

import com.priberix.framework.network.http.ApiParam;

public class UnionPayQrCardItem extends ApiParam {
    public String cardType;

    //卡号
    public String cardNo;

    //卡号后四位
    public String cardSuffix;

    //银联签约号
    public String signNum;

    //银行编号
    public String bankCode;

   // 银行卡标题
    public String bankCardTitle;

    // 银行卡内容
    public String bankCardContent;
}
