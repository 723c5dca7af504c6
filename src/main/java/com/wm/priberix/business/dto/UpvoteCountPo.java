package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * How often a content was praised, and whether the user praised it ("true"/"false").
 */
public class UpvoteCountPo implements INoConfuse {
    public String praiseCount;
    public String curUserPraiseCount;
}
