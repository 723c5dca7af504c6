/*
 * Parses an incoming read receipt from a readAck packet body; MPushClient passes the result to
 * ClientListener.onReceiveReadAck.
 */
package com.priberix.module.im.message;

import org.json.JSONObject;

/**
 * 收到的已读回执
 */
public class ReadAckMessage {

    public String chatSessionId;
    public String senderUserId;
    public String receiverUserId;
    public long readTime;
    public int status;

    public static ReadAckMessage fromJSONObject(JSONObject o) {
        ReadAckMessage m = new ReadAckMessage();
        // Absent strings stay null instead of becoming empty; an absent readTime or status becomes
        // 0.
        m.chatSessionId = o.optString("chatSessionId", null);
        m.senderUserId = o.optString("senderUserId", null);
        m.receiverUserId = o.optString("receiverUserId", null);
        m.readTime = o.optLong("readTime");
        m.status = o.optInt("status");
        return m;
    }
}
