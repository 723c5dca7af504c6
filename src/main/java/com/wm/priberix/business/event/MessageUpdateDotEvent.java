/*
 * Carries the unread message sums per category; the list reference is stored, so later changes the
 * sender makes to it are visible to receivers.
 */
package com.wm.priberix.business.event;

import com.wm.priberix.business.dto.MessageCategoryAndSum;

import java.util.List;

public class MessageUpdateDotEvent extends BaseEvent {
    public List<MessageCategoryAndSum> unreadMessageSum;

    public MessageUpdateDotEvent(List<MessageCategoryAndSum> unreadMessageSumParam) {
        unreadMessageSum = unreadMessageSumParam;
    }
}
