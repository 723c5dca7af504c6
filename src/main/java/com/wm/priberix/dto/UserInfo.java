package com.wm.priberix.dto;

/**
 * 用户信息
 */
public class UserInfo {

}
