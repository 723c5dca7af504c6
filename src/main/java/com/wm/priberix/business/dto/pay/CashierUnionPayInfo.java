package com.wm.priberix.business.dto.pay;

import com.wm.priberix.business.data.BasePo;

/**
 * Answer of paying with a UnionPay account (the envelope only).
 */
public class CashierUnionPayInfo extends BasePo {
}
