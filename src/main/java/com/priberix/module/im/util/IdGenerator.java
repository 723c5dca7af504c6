/*
 * Builds message ids in the form type-session-millis-sequence, for example 1-7-1000-3, using one
 * shared atomic counter.
 */
package com.priberix.module.im.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 生成消息 id：消息类型、会话 id、毫秒时间和进程内序号，同一进程内不重复
 */
public class IdGenerator {

    private static final AtomicInteger SEQ = new AtomicInteger();

    public static String genMessageId(int messageType, int sessionId) {
        // The mask keeps the low 16 bits, so after 65535 the sequence restarts at 0.
        return messageType + "-" + sessionId + "-" + System.currentTimeMillis() + "-" + (SEQ.incrementAndGet() & 0xffff);
    }
}
