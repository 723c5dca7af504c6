/*
 * Holds the session string the client sends in its next handshake.
 */
package com.priberix.module.im.api;

/**
 * 保存握手得到的会话，供重连时使用
 */
public interface SessionStorage {

    void saveSession(String sessionContext);

    String getSession();

    void clearSession();
}
