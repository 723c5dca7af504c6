package com.wm.priberix.dto.cardbag;

import com.priberix.android.INoConfuse;

/**
 * Description:解绑
 */
public class RespUnbind implements INoConfuse {
    
    //解绑结果true/false
    public boolean bindResult;
    
    //解绑时间
    public String resultDate;
}
