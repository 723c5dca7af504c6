/*
 * One page of messages, held either as a flat list or as a map of keyed groups, plus a flag for
 * whether another page follows.
 */
package com.priberix.module.msgcenter.vo;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 消息列表的一页：按时间的列表或按日期分组，及是否还有更多
 */
public class MessageListVO {

    private List<MessageVO> messageList;
    /**
     * LinkedHashMap keeps keys in insertion order, so the groups come back in the order they were
     * added.
     */
    private LinkedHashMap<String, List<MessageVO>> messageMap;
    private boolean hasNext;

    public List<MessageVO> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<MessageVO> messageList) {
        this.messageList = messageList;
    }

    public LinkedHashMap<String, List<MessageVO>> getMessageMap() {
        return messageMap;
    }

    public void setMessageMap(LinkedHashMap<String, List<MessageVO>> messageMap) {
        this.messageMap = messageMap;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }
}
