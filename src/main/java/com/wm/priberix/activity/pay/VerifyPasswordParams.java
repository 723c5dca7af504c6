/*
 * Carries a user id and an encryptPwd string as public fields, both set by the constructor.
 */
package com.wm.priberix.activity.pay;

import com.wm.priberix.util.http.ApiParam;

public class VerifyPasswordParams extends ApiParam
{
  public String encryptPwd;
  public String userId;

  public VerifyPasswordParams(String userId, String encryptPwd)
  {
    this.userId = userId;
    this.encryptPwd = encryptPwd;
  }
}
