/*
 * Checkout module wrapping the real-name form; its rank is returned unchanged and its group is
 * always the ID-card group.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

/**
 * 实名实卡验证模块
 */
public class IDCardVO implements INoConfuse, CheckoutModule {
    public IDCardResVO realNameAuthenticationResVO;
    public int rank;

    @Override
    public int getMoudleRank() {
        return rank;
    }

    @Override
    public int getGroupType() {
        return Modules.MOUDLE_GROUP_TYPE_IDCARD;
    }
}
