/*
 * Contract for the string key-value backend DKStorage uses, with copying to another backend.
 */
package com.priberix.storage;

/**
 * key value存储的接口
 */
public interface KVInterface {
    void removeFromKV(String key);
    void saveToKV(String key, String data);
    String getFromKV(String key);
    void transferTo(KVInterface iKV);
    int getKVCount();
    String getKVName();
}
