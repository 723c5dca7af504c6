package com.wm.priberix.business.dto;

import com.wm.priberix.business.data.BasePo;

public class NotificationBean extends BasePo {
    public boolean isOpen;
    public long intervalTime;
    public String imgUrl;
    public String title;
    public String content;
    public String buttonText;
}
