/*
 * Backs DKStorage with a HashMap-based KVInterface, then calls GalleonJS.handleIntercept with
 * query strings as a page would. A set carries keyName and valueData, and a get returns the stored
 * text.
 */
package com.priberix.web;

import static org.junit.Assert.assertEquals;

import com.priberix.storage.DKStorage;
import com.priberix.storage.KVInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * The web pages' storage bridge: a value a page stores is the value it reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleonJSTest {

    @Test
    public void storedValueIsReadBackAsStored() {
        final Map<String, String> map = new HashMap<String, String>();
        // The store is installed on the singleton before the bridge is built and called.
        DKStorage.getInstance().init(new KVInterface() {
            @Override
            public void removeFromKV(String key) {
                map.remove(key);
            }

            @Override
            public void saveToKV(String key, String data) {
                map.put(key, data);
            }

            @Override
            public String getFromKV(String key) {
                // A missing key reads as "" rather than null.
                String v = map.get(key);
                return v == null ? "" : v;
            }

            @Override
            public void transferTo(KVInterface iKV) {
            }

            @Override
            public int getKVCount() {
                return map.size();
            }

            @Override
            public String getKVName() {
                return "map";
            }
        });
        // Only the application context is passed; every other argument is null.
        GalleonJS bridge = new GalleonJS(RuntimeEnvironment.getApplication(), null, null, null, null);
        String url = "https://galleon.example/bridge/storage";
        bridge.handleIntercept(url, "method=set&keyName=store&valueData=4001");
        // The set's own answer is ignored, and the get's return must be exactly the stored "4001".
        assertEquals("4001", bridge.handleIntercept(url, "method=get&keyName=store"));
    }
}
