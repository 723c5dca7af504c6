package com.wm.priberix;

/**
 * The start's surroundings on this machine: the server stand-in of the app's API on 127.0.0.1, and
 * the app's API setting pointed at it.
 */
final class StartEnv {

    private StartEnv() {
    }

    static void startServer() throws Exception {
        // the server stand-in (com.wm.priberix.stubserver) is joined here once it is in the build
    }

    static void stopServer() {
    }
}
