/*
 * Order details: payable and actual fee, payee name and icon, order type and trade number.
 */
package com.wm.priberix.business.dto.pay.qrforunionpay;

import com.priberix.framework.network.http.BasePo;

import java.io.Serializable;

public class UnionPayQrQueryResponse extends BasePo implements Serializable {
  public long actualFee;
  public String icon;
  public String name;
  public int orderType;
  public long payableFee;
  public String tradeNo;
}
