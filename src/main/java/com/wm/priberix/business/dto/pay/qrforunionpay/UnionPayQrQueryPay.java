/*
 * One pay query result: fees, card number, payee comments, two status codes, tips and trade
 * number.
 */
package com.wm.priberix.business.dto.pay.qrforunionpay;

import com.priberix.android.INoConfuse;

public class UnionPayQrQueryPay implements INoConfuse {
  public long actualFee;
  public String bankCardNo;
  public String payeeComments;
  public int status;
  public long payableFee;
  public String tips;
  public String tradeNo;
  public int tradeStatus;
}
