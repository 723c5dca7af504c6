/*
 * Holds two plain strings, the courier's name and phone number.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * 配送员信息
 */
public class ShipManInfoBean implements INoConfuse {
    public String name;
    public String tel;
}
