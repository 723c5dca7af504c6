/*
 * The store notice module. Modules sorts it by rank and reports it under the NOTICE group, and its
 * text sits in noticeVO.
 */
package com.wm.priberix.business.dto.checkout;

import com.priberix.android.INoConfuse;

public class Notice implements INoConfuse, CheckoutModule {
    public int rank;
    public String moduleName;
    public NoticeVO noticeVO;

    @Override
    public int getMoudleRank() {
        return rank;
    }

    @Override
    public int getGroupType() {
        return Modules.MOUDLE_GROUP_TYPE_NOTICE;
    }
}
