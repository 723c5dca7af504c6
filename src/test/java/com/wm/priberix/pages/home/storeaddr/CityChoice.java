package com.wm.priberix.pages.home.storeaddr;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wm.priberix.AppRun;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

/** For the tests that choose a city: a store in another city (the city page lists the stores' cities) and the tap on a city there. */
public final class CityChoice {

    private CityChoice() {
    }

    /** Adds a store in Shanghai to the server stand-in, so that the city page offers 上海市. */
    public static void addShanghaiStore() {
        Shop.Store bund = new Shop.Store();
        bund.storeId = "3003";
        bund.venderId = "1";
        bund.storeName = "Bund store";
        bund.province = "上海市";
        bund.city = "上海市";
        bund.latitude = 31.2304;
        bund.longitude = 121.4737;
        ApiServer.running().shop().stores.add(bund);
    }

    /** On the city page (app://DMSelectCityPage), once its list is loaded, taps the city's label. */
    public static void choose(Activity top, String city) throws InterruptedException {
        if (!AppRun.until(() -> AppRun.topPage() instanceof com.priberix.address.pages.DMSelectCityPage
                && label(AppRun.topPage(), city) != null, 10000)) {
            throw new AssertionError("no city page with " + city + " on " + AppRun.texts(top));
        }
        AppRun.touch(top, label(AppRun.topPage(), city));
        AppRun.idle(1000);
    }

    /** The label that shows the city (the province's name above its cities is no button). */
    private static View label(View v, String city) {
        if (v instanceof TextView && city.contentEquals(((TextView) v).getText()) && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = label(((ViewGroup) v).getChildAt(i), city);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
