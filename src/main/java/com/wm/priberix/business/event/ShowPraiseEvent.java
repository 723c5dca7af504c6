/*
 * BaseEvent subclass carrying a praise flag plus the topic and content ids it applies to, all set
 * by the constructor.
 */
package com.wm.priberix.business.event;

public class ShowPraiseEvent extends BaseEvent {
    public boolean isPraise;
    public String topicId;
    public String contentId;

    public ShowPraiseEvent(boolean isPraise, String topicId, String contentId) {
        this.isPraise = isPraise;
        this.topicId = topicId;
        this.contentId = contentId;
    }
}
