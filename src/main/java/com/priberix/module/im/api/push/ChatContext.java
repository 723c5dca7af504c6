/*
 * Carries one chat message between the list UI, the IM client and storage. The public fields hold
 * the wire data, and the private ones hold the display type, the send state and the ack callback.
 * Only the eight wire fields are serialized; type, sendState, callback and questionVO stay local,
 * and fromJSONObject leaves them at their defaults.
 */
package com.priberix.module.im.api.push;

import com.priberix.module.im.api.ack.AckCallback;
import com.priberix.module.im.pages.vo.IMQuestionVO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条聊天消息。messageType 为线上的消息类型（0 文字、1 图片、5 卡片、10 问题列表），
 * type 为列表中的显示类型，sendState 为发送状态（0 发送中、1 已确认、2 失败）。
 * sendTime 是列表分组显示时间用的时间，消息本身的发送时间保存在 msgSendTime 中。
 */
public class ChatContext {

    public String messageId;
    public String chatSessionId;
    public String senderUserId;
    public String senderUsername;
    public String receiverUserId;
    public int messageType;
    public String content;
    /**
     * Display time. setSendTime sets it together with msgSendTime, but writing this field directly
     * changes only the display time.
     */
    public long sendTime;
    public IMQuestionVO questionVO;

    private long msgSendTime;
    private int type;
    private int sendState;
    private AckCallback callback;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    /** 设置消息的发送时间，同时作为显示时间 */
    public void setSendTime(long time) {
        this.msgSendTime = time;
        this.sendTime = time;
    }

    /** 列表中显示时间用的时间 */
    public long getTime() {
        return sendTime;
    }

    /** 消息本身的发送时间 */
    public long getMsgSendTime() {
        return msgSendTime;
    }

    public AckCallback getCallback() {
        return callback;
    }

    public void setCallback(AckCallback callback) {
        this.callback = callback;
    }

    /** 线上传输和本地保存用的 JSON */
    public String toJson() {
        return toJSONObject().toString();
    }

    public JSONObject toJSONObject() {
        JSONObject o = new JSONObject();
        try {
            o.put("messageId", messageId);
            o.put("chatSessionId", chatSessionId);
            o.put("senderUserId", senderUserId);
            o.put("senderUsername", senderUsername);
            o.put("receiverUserId", receiverUserId);
            o.put("messageType", messageType);
            o.put("content", content);
            // The message's own time is written here, not the display time, so changing sendTime
            // to group the list does not alter what is sent or saved.
            o.put("sendTime", msgSendTime);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return o;
    }

    public static ChatContext fromJSONObject(JSONObject o) {
        ChatContext c = new ChatContext();
        // A null fallback keeps absent strings null instead of empty; absent numbers become 0.
        c.messageId = o.optString("messageId", null);
        c.chatSessionId = o.optString("chatSessionId", null);
        c.senderUserId = o.optString("senderUserId", null);
        c.senderUsername = o.optString("senderUsername", null);
        c.receiverUserId = o.optString("receiverUserId", null);
        c.messageType = o.optInt("messageType");
        c.content = o.optString("content", null);
        // Going through setSendTime makes the display time and the message time both start at the
        // received value.
        c.setSendTime(o.optLong("sendTime"));
        return c;
    }
}
