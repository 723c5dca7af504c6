package com.wm.priberix.business.dto.homepage;

import com.priberix.framework.network.http.BasePo;

/**
 * labelId and spSort have the same names as the fields in NavigationCmsPositionReq.
 */
public class NavigationLabel extends BasePo
{
    public boolean spSort;
    //            tabName string 月no 标签名称
    public String tabName;
    //            name string 月no 标签别名
    public String name;
    //            labelId int64 月no 成分标签id
    public long labelId;
    //            tabId int64 月no 父标签id
    public long tabId;
}
