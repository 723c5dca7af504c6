/*
 * An immutable event that names a chat session and whether it was entered or left.
 */
package com.priberix.module.im.event;

/**
 * 聊天会话事件：type 0 进入会话，1 离开会话
 */
public class ChatSessionEvent {

    public final int type;
    public final String chatSessionId;

    public ChatSessionEvent(int type, String chatSessionId) {
        this.type = type;
        this.chatSessionId = chatSessionId;
    }
}
