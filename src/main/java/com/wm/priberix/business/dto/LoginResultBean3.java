/*
 * BaseDto response whose data field carries a LoginResultBean2.
 */
package com.wm.priberix.business.dto;

public class LoginResultBean3 extends BaseDto {
    public LoginResultBean2 data;
}
