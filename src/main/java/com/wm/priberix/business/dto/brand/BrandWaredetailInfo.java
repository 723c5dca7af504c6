/*
 * Brand summary with a follow state held as an int and exposed as a boolean.
 */
package com.wm.priberix.business.dto.brand;

import com.priberix.android.INoConfuse;

public class BrandWaredetailInfo implements INoConfuse{
  public String brandHouseId;
  public String name;
  public String logo;
  /**
   * Read only through isFollowing, where 1 means following and any other value means not
   * following.
   */
  private int followBrandState;
  public String followText;
  public String followerNumText;
  public String toGoUrl;

  public boolean isFollowing() {
    return followBrandState == 1;
  }
}
