package com.wm.priberix.business.device;

import com.wm.priberix.business.cache.PriberixPrefs;

/**
 * The push client id ("CID") of this install, as the push SDK handed it over and the app saved it.
 */
public class CidUtils {

    public static String getCid() {
        return PriberixPrefs.getClientId();
    }
}
