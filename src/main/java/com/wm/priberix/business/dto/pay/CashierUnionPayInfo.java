package com.wm.priberix.business.dto.pay;

import com.wm.priberix.business.data.BasePo;

public class CashierUnionPayInfo extends BasePo {
}
