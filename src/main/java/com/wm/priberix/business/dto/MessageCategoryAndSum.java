package com.wm.priberix.business.dto;

import com.priberix.android.INoConfuse;

/**
 * Unread messages of one message-center category.
 */
public class MessageCategoryAndSum implements INoConfuse {
    public String category;
    public int sum;
}
