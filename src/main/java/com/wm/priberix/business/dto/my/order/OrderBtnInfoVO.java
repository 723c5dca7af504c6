/*
 * One order button: visibility, title, link, an int tag, a colour type, a fallback link, a refresh
 * type and a merge flag.
 */
package com.wm.priberix.business.dto.my.order;

import com.priberix.android.INoConfuse;

public class OrderBtnInfoVO implements INoConfuse {
     public boolean btnShow;//按钮是否显示
     public String btnTitle;
     public String btnUrl;
     /**
      * The codes are plain ints, so values other than those listed are kept without any check.
      */
     public int btnTag;//1-addcomment, 2-scan,3-rebuy
     public int btnColorType;//0-normal button 1-highlighted button
     public String backupBtnUrl;//退化按钮的链接
     public int refreshType;//0-无需操作 1-取消锁定
     public boolean showMerge;//按钮是否处于合单状态

    @Override
    public String toString() {
        // showMerge is not printed.
        return "OrderBtnInfoVO{" +
                "btnShow=" + btnShow +
                ", btnTitle='" + btnTitle + '\'' +
                ", btnUrl='" + btnUrl + '\'' +
                ", btnTag=" + btnTag +
                ", btnColorType=" + btnColorType +
                ", backupBtnUrl='" + backupBtnUrl + '\'' +
                ", refreshType=" + refreshType +
                '}';
    }
}
