package com.wm.priberix.business.http.param;

import java.util.List;
import java.util.ArrayList;

import com.priberix.framework.network.http.ApiParam;

public class SelfCheckoutWareListParam extends ApiParam {
    public long storeId;
    public List<SelfCheckoutWareParam> wares = new ArrayList<>();
    public int scanSource;
}
