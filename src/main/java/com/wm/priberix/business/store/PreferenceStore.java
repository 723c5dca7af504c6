package com.wm.priberix.business.store;

import com.wm.priberix.business.cache.PrefsHelper;

/**
 * Small values the member pages keep on the device: when the user last gave a like (kept locally
 * at once, before any server answer).
 */
public class PreferenceStore extends PrefsHelper {

    public static void saveLikeTime(long time) {
        putLong("member_like_time", time);
    }
}
