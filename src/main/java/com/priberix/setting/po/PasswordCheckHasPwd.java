package com.priberix.setting.po;

import com.priberix.framework.network.http.BasePo;

/**
 * Whether the user has a login password: 1 yes, 0 not set.
 */
public class PasswordCheckHasPwd extends BasePo {
    public int hasPassword;
}
