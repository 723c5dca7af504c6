/*
 * Decides whether a device is excluded by lowercasing "manufacturer/model" and checking it against
 * fixed vendor prefixes and an exact-match custom list. The custom list is static state that
 * updateBlackList replaces and isBlackListed reads.
 */
package com.alipay.fps;

import android.text.TextUtils;

import com.alipay.mobile.bqcscanservice.MPaasLogger;

import java.util.HashSet;

public class FpsBlackList {
    private static HashSet<String> customList;
    private static HashSet<String> vendorPrefixes = new HashSet<String>();

    static {
        vendorPrefixes.add("xiaomi/");
        vendorPrefixes.add("meizu/");
        vendorPrefixes.add("vivo/");
        vendorPrefixes.add("oppo/");
        vendorPrefixes.add("nokia/");
    }

    // Replaces the custom list with the ";"-separated entries of the config.
    public static void updateBlackList(String config) {
        String[] array = null;
        // A config with no ";" leaves the earlier custom list untouched. "a/b" alone is ignored,
        // while "a/b;c/d" yields two entries.
        if (!TextUtils.isEmpty(config) && config.contains(";")) {
            if (customList == null) {
                customList = new HashSet<String>();
            }

            // Clearing first means entries from an earlier config do not persist.
            customList.clear();
            array = config.split(";");
            for (int i = 0; array != null && i < array.length; ++i) {
                customList.add(array[i]);
            }
        }
    }

    public static boolean isBlackListed(String manufacturer, String model) {
        if (vendorPrefixes == null && customList == null) {
            return false;
        }

        boolean contained = false;
        // For example, "Xiaomi" and "MI 9" give "xiaomi/mi 9", which matches the prefix "xiaomi/".
        String fingerPrint = manufacturer + "/" + model;
        if (fingerPrint != null) {
            fingerPrint = fingerPrint.toLowerCase();
            for (String vendor : vendorPrefixes) {
                if (fingerPrint.startsWith(vendor)) {
                    contained = true;
                }
            }

            if (customList != null) {
                for (String device : customList) {
                    // Custom entries must equal the whole fingerprint, ignoring case, rather than
                    // match it as a prefix.
                    if (fingerPrint.equalsIgnoreCase(device)) {
                        contained = true;
                    }
                }
            }

            MPaasLogger.d("FpsBlackList", "FpsBlackList Contained(" + contained + ")");
        }

        return contained;
    }
}
