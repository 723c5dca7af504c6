/*
 * Holds the user id, login password and type string that verifyLoginPassword sends, all set
 * through the constructor.
 */
package com.wm.priberix.activity.pay;

import com.wm.priberix.util.http.ApiParam;

public class VerifyLoginPasswordParams extends ApiParam
{
  public String loginPassword;
  public String type;
  public String userId;

  public VerifyLoginPasswordParams(String userId, String loginPassword, String type)
  {
    this.userId = userId;
    this.loginPassword = loginPassword;
    this.type = type;
  }
}
