package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * The store advert at the top of a search result.
 */
public class SearchPopstoreAd implements INoConfuse {
    public String venderId;
    public String storeId;
    public String storeName;
    public String storeLogo;
    public String homepageAdsUrl;
    public String link;
    public String followLabel;
    public int memberFollowState;
}
