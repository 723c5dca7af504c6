package com.wm.priberix.business.util;

import com.wm.priberix.business.cache.PriberixPrefs;

/**
 * The push client id the push service gives the app, kept in the preferences (read back by
 * {@link PriberixPrefs#getClientId()}).
 */
public class ClientIdManager {

    public static void save(String clientId) {
        PriberixPrefs.setClientId(clientId);
    }
}
