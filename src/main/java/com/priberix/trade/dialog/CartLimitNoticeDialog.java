/*
 * Subclass of the app's limit dialog that adds two setData overloads, each forwarding to the batch
 * or single limit setter.
 */
package com.priberix.trade.dialog;

import android.content.Context;

import com.wm.priberix.business.dto.cart.ProBatchLimitDetailVO;
import com.wm.priberix.business.dto.cart.ProSingleLimitDetailVO;

/**
 * 限购说明弹窗：即 app 的 {@link com.wm.priberix.views.cart.CartLimitNoticeDialog}，交易模块以 setData 传入
 * 组合限购或单品限购的明细
 */
public class CartLimitNoticeDialog extends com.wm.priberix.views.cart.CartLimitNoticeDialog {

    public CartLimitNoticeDialog(Context context) {
        super(context);
    }

    /**
     * Java picks the overload by the argument's declared type at compile time; a bare null
     * argument would not compile as ambiguous.
     */
    public void setData(ProBatchLimitDetailVO batchLimitDetail) {
        setBatchLimitDetail(batchLimitDetail);
    }

    public void setData(ProSingleLimitDetailVO singleLimitDetail) {
        setSingleLimitDetail(singleLimitDetail);
    }
}
