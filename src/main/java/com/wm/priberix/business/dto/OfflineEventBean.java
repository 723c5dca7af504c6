package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

import java.util.List;

/**
 * The offline block of the member code page: the member, the tip above the code, the assets
 * (balance in cents, points, offline coupons), the cooperating vendors and the banners.
 */
public class OfflineEventBean implements INoConfuse {
    public OfflineVipBean memberObject;
    public OfflinetTipBean offLineTip;
    public long memberPurse;
    public String balanceText;
    public String canUseBalanceText;
    public String balanceUrl;
    public OfflinePointBean scoreObject;
    public OfflineCouponBean offLineCouponObject;
    public String venderTitle;
    public List<OfflineVendorBean> venderImg;
    public List<OfflineActivityBean> imgArray;
    public String url;
}
