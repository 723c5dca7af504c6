/*
 * Pairs an int call count with a long interval; QueryPayResultResponse nests it.
 */
package com.wm.priberix.business.dto.pay.qrforunionpay;

import com.priberix.android.INoConfuse;

public class CountComponent implements INoConfuse {
  public int callCount;
  public long interval;
  }
