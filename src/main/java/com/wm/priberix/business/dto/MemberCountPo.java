package com.wm.priberix.business.dto;

/**
 * The counts of one content: praises (and the user's), page views and ratings.
 */
public class MemberCountPo extends UpvoteCountPo {
    public String pv;
    public String ratingCount;
}
