package com.priberix.address.po;

/**
 * A city of the area tree.
 */
public class AddressBean2 {
    public String areaId;
    public String areaName;
}
