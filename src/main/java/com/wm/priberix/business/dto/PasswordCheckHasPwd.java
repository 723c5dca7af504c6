/*
 * BasePo payload that adds only the int hasPassword flag.
 */
package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

public class PasswordCheckHasPwd extends BasePo {
    public int hasPassword; // 0 没有密码   1 有密码
}
