package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

public class BuyAgainInfo extends BasePo {
    public String message;
}
