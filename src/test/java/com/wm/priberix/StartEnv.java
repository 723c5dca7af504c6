package com.wm.priberix;

import com.wm.priberix.business.constants.ServerConfig;
import com.wm.priberix.stubserver.ApiServer;

/**
 * The start's surroundings on this machine: the server stand-in of the app's API on 127.0.0.1 (a
 * free port), and the app's API host setting (ServerConfig) pointed at it. Set before the
 * Application is created, since the app joins its URLs once.
 */
final class StartEnv {

    private StartEnv() {
    }

    static String startServer() {
        String base = ApiServer.start();
        System.setProperty(ServerConfig.PROPERTY_API_HOST, base);
        System.out.println("== API server stand-in: " + base);
        return base;
    }

    static void stopServer() {
        ApiServer.stop();
    }
}
