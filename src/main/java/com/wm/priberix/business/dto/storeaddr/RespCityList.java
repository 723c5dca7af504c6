package com.wm.priberix.business.dto.storeaddr;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * Answer of the city list: the cities the user can pick a store in.
 */
public class RespCityList implements INoConfuse {
    public List<RespCity> cityList;
}
