package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

/**
 * The payment result page's prompt to turn notifications on, and how often it may show (intervalTime, ms).
 */
public class NotificationBean extends BasePo {
    public boolean isOpen;
    public long intervalTime;
    public String imgUrl;
    public String title;
    public String content;
    public String buttonText;
}
