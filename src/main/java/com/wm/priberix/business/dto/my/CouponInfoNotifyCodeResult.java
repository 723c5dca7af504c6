/*
 * Carries a subtitle, a qr code string, two timing values whose names mark them as seconds, and a
 * warning title and description.
 */
package com.wm.priberix.business.dto.my;

import com.priberix.framework.network.http.BasePo;

public class CouponInfoNotifyCodeResult extends BasePo {

   public String subTitle;
   public String qrcode;
   public int loopSec;
   public int codeTimeoutSec;
   public String warningDesc;
   public String warningTitle;
}
