/*
 * The user's assets: balance text, card count, and whether a pay password exists.
 */
package com.wm.priberix.dto.my;

import com.priberix.android.INoConfuse;

/**
 * Description:我的 资产 信息
 */
public class RespAssetResult implements INoConfuse {
    
    public String totalBalanceForYuan;
    
    public int cardNum;
    
    public boolean existPayPassword;
}
