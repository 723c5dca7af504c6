package com.priberix.module.im.api;

import com.priberix.module.im.api.push.ChatContext;
import com.priberix.module.im.api.push.ReadAckMessageWrap;

/**
 * 长连接 IM 客户端：连接推送服务器、握手、绑定用户，收发聊天消息和已读回执
 */
public interface Client {

    /** 在后台线程中建立连接，已在运行时不做任何事 */
    void start();

    /** 断开连接并停止，之后不再可用 */
    void destroy();

    /** 已连接并完成握手 */
    boolean isRunning();

    /** 发送一条聊天消息，服务器确认后回调 chatContext 的 AckCallback.onSuccess，超时回调 onTimeout */
    void chat(ChatContext chatContext);

    /** 发送已读回执 */
    void sendReadAck(ReadAckMessageWrap readAckMessage);
}
