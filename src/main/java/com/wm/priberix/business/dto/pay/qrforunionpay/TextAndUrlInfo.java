/*
 * A text and url pair, used by GetCardListResponse for two of its fields.
 */
package com.wm.priberix.business.dto.pay.qrforunionpay;

import com.priberix.framework.network.http.BasePo;

public class TextAndUrlInfo extends BasePo {
  public String text;
  public String url;
}
