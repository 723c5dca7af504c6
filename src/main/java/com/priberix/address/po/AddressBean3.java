package com.priberix.address.po;

import java.util.ArrayList;

/**
 * A province of the area tree with its cities.
 */
public class AddressBean3 {
    public String areaId;
    public String areaName;
    public ArrayList<AddressBean2> areaList;
}
