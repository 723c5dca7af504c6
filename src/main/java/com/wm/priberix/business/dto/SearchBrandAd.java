package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * A brand advertisement heading search results: the brand house, its logo and picture, its fans
 * and the follow button's text, and the brand page link. followState 1 means the user follows it.
 */
public class SearchBrandAd implements INoConfuse {
    public String brandHouseId;
    public String name;
    public String logo;
    public String adImg;
    public String followerNumText;
    public String followText;
    public String link;
    public int followState;

    public boolean isFollowing() {
        return followState == 1;
    }
}
