/* Stand-in for the Megvii face and ID-card SDKs (com.megvii), which no registry serves: no licence is held and no face
   check runs here, so the licence check finds none and a detection ends with a failure code. */
package com.megvii.demo.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class Configuration {
    private static final String PREFS = "megvii_configuration";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setIsVertical(Activity activity, boolean vertical) {
        prefs(activity).edit().putBoolean("isVertical", vertical).apply();
    }

    public static void setCardType(Activity activity, int cardType) {
        prefs(activity).edit().putInt("cardType", cardType).apply();
    }

    /** A device id kept once made. */
    public static String getUUID(Activity activity) {
        SharedPreferences p = prefs(activity);
        String uuid = p.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            p.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
