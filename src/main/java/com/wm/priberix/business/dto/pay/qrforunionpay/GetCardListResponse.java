/*
 * Card list response: the UnionPayQRCardInfo entries, author and password state flags, texts for
 * password and non-credit-device cases, and two TextAndUrlInfo text-and-link pairs.
 */
package com.wm.priberix.business.dto.pay.qrforunionpay;

import com.priberix.framework.network.http.BasePo;

import java.util.List;

public class GetCardListResponse extends BasePo {
  public TextAndUrlInfo authProtocol;
  public boolean hasAuthor;
  public boolean hasPassword;
  public boolean inputPassword;
  public String inputPasswordContent;
  public String notCreditDeviceContent;
  public String settingPasswordContent;
  public List<UnionPayQRCardInfo> unionPayQRCardInfoList;
  public TextAndUrlInfo useComment;
}
