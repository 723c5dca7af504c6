package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * A hot city offered first in the city list, with its province.
 */
public class HotCityBean implements INoConfuse {
    public String cityName;
    public String provinceName;
}
