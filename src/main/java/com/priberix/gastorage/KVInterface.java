package com.priberix.gastorage;

/**
 * Backing store of {@link GAStorage} (as {@link com.priberix.storage.KVInterface} is of the
 * storage module).
 */
public interface KVInterface {
    void removeFromKV(String key);

    void saveToKV(String key, String data);

    String getFromKV(String key);

    /**
     * Copies every entry into the target store and empties this one, unless both are the same
     * kind (compared by getKVName, ignoring case).
     */
    void transferTo(KVInterface targetKV);

    int getKVCount();

    String getKVName();
}
