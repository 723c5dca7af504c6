/*
 * Builds the body of an outgoing readAck packet from its five public fields;
 * MPushClient.sendReadAck wraps it in a Packet. Unset strings are null, which JSONObject.put
 * leaves out of the output, and unset numbers are sent as 0.
 */
package com.priberix.module.im.api.push;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 要发送的已读回执：sender 读到了 receiver 在 readTime 及之前发来的消息
 */
public class ReadAckMessageWrap {

    public String chatSessionId;
    public String senderUserId;
    public String receiverUserId;
    public long readTime;
    public int status;

    public JSONObject toJSONObject() {
        JSONObject o = new JSONObject();
        try {
            o.put("chatSessionId", chatSessionId);
            o.put("senderUserId", senderUserId);
            o.put("receiverUserId", receiverUserId);
            o.put("readTime", readTime);
            o.put("status", status);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }
}
