package com.wm.priberix.business.http.param;

import com.wm.priberix.business.data.BasePo;

/**
 * Answer of receiving a lottery award; its result text is shown as a toast.
 */
public class PaymentResultLotteryModel extends BasePo {

    public String getResult() {
        return result;
    }
}
