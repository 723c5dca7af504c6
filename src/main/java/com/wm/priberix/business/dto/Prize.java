/*
 * Plain prize fields. awardType is a boxed Integer, so it stays null when the answer lacks it.
 */
package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * A prize of the after-pay lottery.
 */
public class Prize implements INoConfuse {
    public String awardImg;
    public String awardName;
    public String beforeReceiveAlert;
    public String targetUrl;
    public Integer awardType;
    public String afterReceiveAlert;
}
