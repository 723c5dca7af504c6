package com.priberix.gastorage;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * Key-value backing store in MMKV (its default instance).
 */
public class MMKVImpl implements KVInterface {

    private final MMKV mmkv;

    public MMKVImpl(Context context) {
        MMKV.initialize(context.getApplicationContext());
        mmkv = MMKV.defaultMMKV();
    }

    @Override
    public void removeFromKV(String key) {
        mmkv.removeValueForKey(key);
    }

    @Override
    public void saveToKV(String key, String data) {
        mmkv.encode(key, data);
    }

    /**
     * "" when the key holds nothing.
     */
    @Override
    public String getFromKV(String key) {
        return mmkv.decodeString(key, "");
    }

    /**
     * Copies every entry into the other store and clears this one, unless both are the same kind.
     */
    @Override
    public void transferTo(KVInterface iKV) {
        if (iKV == null || getKVName().equalsIgnoreCase(iKV.getKVName())) {
            return;
        }
        String[] keys = mmkv.allKeys();
        if (keys == null) {
            return;
        }
        for (String key : keys) {
            iKV.saveToKV(key, mmkv.decodeString(key, ""));
        }
        mmkv.clearAll();
    }

    @Override
    public int getKVCount() {
        return (int) mmkv.count();
    }

    @Override
    public String getKVName() {
        return getClass().getSimpleName();
    }
}
