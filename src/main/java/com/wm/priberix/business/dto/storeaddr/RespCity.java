/*
 * Plain pair of a city code and a city name.
 */
package com.wm.priberix.business.dto.storeaddr;

import com.priberix.android.INoConfuse;

public class RespCity implements INoConfuse {
  public String cityCode;
  public String cityName;
}
