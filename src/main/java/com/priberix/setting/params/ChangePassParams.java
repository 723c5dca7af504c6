/*
 * Carries the current and the new password of a password change as the two public fields of an
 * ApiParam request.
 */
package com.priberix.setting.params;

import com.priberix.framework.network.http.ApiParam;

public class ChangePassParams extends ApiParam {
    public String oldPassword;
    public String newPassword;

    public ChangePassParams(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
