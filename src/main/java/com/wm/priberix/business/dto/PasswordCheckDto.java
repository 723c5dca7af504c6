/*
 * BaseDto response whose data holds a PasswordCheckHasPwd.
 */
package com.wm.priberix.business.dto;

public class PasswordCheckDto extends BaseDto {
    public PasswordCheckHasPwd data;
}
