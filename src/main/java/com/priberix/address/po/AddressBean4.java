package com.priberix.address.po;

import com.priberix.framework.network.http.BasePo;

import java.util.ArrayList;

/**
 * Answer of the all-areas call: the hot cities and every province.
 */
public class AddressBean4 extends BasePo {
    public ArrayList<HotCityBean> hotAreaInfo;
    public ArrayList<AddressBean3> areaList;
}
