package com.wm.priberix.business.dto.addrbusiness;

import com.priberix.android.INoConfuse;

/**
 * Groups online and offline store data; either is null when the response omits it.
 */
public class StoreBusinessResp implements INoConfuse
{
    public String mode;           /** 门店模式 remain 原门店 switch 专门店 */
    public boolean isSwitch;      /** 是否展示切换门店弹窗 */
    public StoreInfoPo online;    /** 线上门店数据 */
    public StoreInfoPo offline;   /** 线下门店数据 */
}
