/*
 * BasePo weather snapshot embedded in MemberLifePo; every value, temperature included, is a
 * string.
 */
package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

public class WeatherInfoPo extends BasePo {
    public String temperature;              //温度
    public String weatherCode;              //天气代码
    public String weatherText;              //天气文字
    public String weatherDesc;              //描述
    public String weatherImg;               //天气图标
}
