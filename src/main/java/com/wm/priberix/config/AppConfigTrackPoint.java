/*
 * Plain data holder of four integer counters, including unread messages.
 */
package com.wm.priberix.config;

import com.priberix.android.INoConfuse;

public class AppConfigTrackPoint implements INoConfuse {
    public int willoverdue;
    public int couponCount;
    public int waitForPayment;
    public int unReadMessageCount;
}
