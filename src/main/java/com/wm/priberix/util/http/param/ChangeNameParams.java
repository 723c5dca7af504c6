/*
 * Carries the new nickname for a name-change request in one public field.
 */
package com.wm.priberix.util.http.param;

import com.wm.priberix.util.http.ApiParam;

public class ChangeNameParams extends ApiParam {
    public String nickName;

    public ChangeNameParams(String nickName) {
        this.nickName = nickName;
    }
}
