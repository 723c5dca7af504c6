/*
 * Pairs a CountComponent with a list of UnionPayQrQueryPay results.
 */
package com.wm.priberix.business.dto.pay.qrforunionpay;

import com.priberix.framework.network.http.BasePo;

import java.util.List;

public class QueryPayResultResponse extends BasePo {
  public CountComponent countComponent;
  public List<UnionPayQrQueryPay> busResult;

  /**
   * Prints both fields through their own toString, so a null field shows as null and the list
   * prints its elements.
   */
  @Override public String toString() {
    return "QueryPayResultResponse{"
        + "countComponent="
        + countComponent
        + ", busResult="
        + busResult
        + '}';
  }
}
