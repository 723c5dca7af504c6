/*
 * Collects the IM client's settings through chained setters, starting from build(). create() then
 * hands the object itself to a new MPushClient, which reads these package-private fields directly
 * whenever it needs them. Because the client keeps this reference and not a copy, setters called
 * after create() still change what later handshakes and binds send.
 */
package com.priberix.module.im.client;

import com.priberix.module.im.api.Client;
import com.priberix.module.im.api.ClientListener;
import com.priberix.module.im.api.Logger;
import com.priberix.module.im.api.SessionStorage;

/**
 * IM 客户端的配置，create() 按配置生成客户端
 */
public class ClientConfig {

    String publicKey;
    String allotServer;
    String deviceId;
    String clientVersion;
    String osVersion;
    String userId;
    Logger logger;
    boolean logEnabled;
    boolean enableHttpProxy;
    SessionStorage sessionStorage;
    /**
     * Optional; the client checks for null before every callback.
     */
    ClientListener clientListener;
    /**
     * Milliseconds to wait for a chat ack before onTimeout, 10000 by default; no setter exists, so
     * only code in this package can change it.
     */
    int ackTimeout = com.priberix.module.im.api.Constants.DEFAULT_ACK_TIMEOUT;

    public static ClientConfig build() {
        return new ClientConfig();
    }

    public ClientConfig setPublicKey(String publicKey) {
        this.publicKey = publicKey;
        return this;
    }

    /** 分配服务器的地址：GET 返回可用的推送服务器，每行一个 host:port */
    public ClientConfig setAllotServer(String allotServer) {
        this.allotServer = allotServer;
        return this;
    }

    public String getAllotServer() {
        return allotServer;
    }

    public ClientConfig setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public ClientConfig setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
        return this;
    }

    public ClientConfig setOsVersion(String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public ClientConfig setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public ClientConfig setLogger(Logger logger) {
        this.logger = logger;
        return this;
    }

    public ClientConfig setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    public ClientConfig setEnableHttpProxy(boolean enableHttpProxy) {
        this.enableHttpProxy = enableHttpProxy;
        return this;
    }

    public ClientConfig setSessionStorage(SessionStorage sessionStorage) {
        this.sessionStorage = sessionStorage;
        return this;
    }

    public ClientConfig setClientListener(ClientListener clientListener) {
        this.clientListener = clientListener;
        return this;
    }

    public Client create() {
        // The logger is switched on or off only here, so a later setLogEnabled has no effect on
        // it.
        if (logger != null) logger.enable(logEnabled);
        return new MPushClient(this);
    }
}
