/*
 * At most one of these runs per tracked request, because the client removes the entry before
 * calling.
 */
package com.priberix.module.im.api.ack;

import com.priberix.module.im.api.protocol.Packet;

/**
 * 请求的确认回调：服务器确认时 onSuccess，等待超时时 onTimeout
 */
public interface AckCallback {

    void onSuccess(Packet response);

    void onTimeout(Packet request);
}
