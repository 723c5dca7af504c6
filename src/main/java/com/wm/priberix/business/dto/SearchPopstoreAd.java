package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * A pop store advertisement heading search results: the store, its logo and picture, the link to
 * its home page and the user's follow state with the follow button's label.
 */
public class SearchPopstoreAd implements INoConfuse {
    public String storeId;
    public String venderId;
    public String storeName;
    public String storeLogo;
    public String homepageAdsUrl;
    public String link;
    public String followLabel;
    public int memberFollowState;
}
