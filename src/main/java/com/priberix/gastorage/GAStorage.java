/*
 * Each storage call goes to the DKStorage singleton, so this class keeps no state of its own. init
 * adapts this module's KVInterface to the storage module's KVInterface, wrapping in both
 * directions so that transferTo can cross between the two interface types.
 */
package com.priberix.gastorage;

import com.priberix.storage.DKStorage;
import com.priberix.storage.StorageCallback;

import java.util.Map;

/**
 * The storage module's name of the app's key-value store, {@link DKStorage}: both names share
 * the one store, so what one sets the other reads. Keys may be paths into stored JSON
 * ("store.storeId", "a.b[1].c").
 */
public class GAStorage implements StorageCallback {

    private static final GAStorage instance = new GAStorage();

    private GAStorage() {
    }

    public static GAStorage getInstance() {
        return instance;
    }

    /**
     * Looked up on each call rather than cached, so this class holds no reference to the store.
     */
    private static DKStorage store() {
        return DKStorage.getInstance();
    }

    /**
     * Sets the backing store; until then reads give "" and writes are dropped.
     */
    public void init(final KVInterface kv) {
        // A null kv is passed on as null rather than wrapped; otherwise each method forwards to
        // kv.
        store().init(kv == null ? null : new com.priberix.storage.KVInterface() {
            @Override
            public void removeFromKV(String key) {
                kv.removeFromKV(key);
            }

            @Override
            public void saveToKV(String key, String data) {
                kv.saveToKV(key, data);
            }

            @Override
            public String getFromKV(String key) {
                return kv.getFromKV(key);
            }

            // DKStorage hands a target of the storage module's type, but kv.transferTo takes this
            // module's type, so the target is wrapped back into a KVInterface whose methods
            // forward to it.
            @Override
            public void transferTo(final com.priberix.storage.KVInterface target) {
                kv.transferTo(new KVInterface() {
                    @Override
                    public void removeFromKV(String key) {
                        target.removeFromKV(key);
                    }

                    @Override
                    public void saveToKV(String key, String data) {
                        target.saveToKV(key, data);
                    }

                    @Override
                    public String getFromKV(String key) {
                        return target.getFromKV(key);
                    }

                    // Left empty; MMKVImpl.transferTo, for one, only calls getKVName and saveToKV
                    // on its target.
                    @Override
                    public void transferTo(KVInterface other) {
                    }

                    @Override
                    public int getKVCount() {
                        return target.getKVCount();
                    }

                    // Forwarded so the same-kind check compares against the real target's name:
                    // from MMKVImpl into another MMKVImpl, nothing is copied.
                    @Override
                    public String getKVName() {
                        return target.getKVName();
                    }
                });
            }

            @Override
            public int getKVCount() {
                return kv.getKVCount();
            }

            @Override
            public String getKVName() {
                return kv.getKVName();
            }
        });
    }

    @Override
    public boolean set(String key, String value) {
        return store().set(key, value);
    }

    @Override
    public void remove(String key) {
        store().remove(key);
    }

    @Override
    public String get(String key) {
        return store().get(key);
    }

    public <T> T get(String key, Class<T> cls) {
        return store().get(key, cls);
    }

    /**
     * Runs a {"set":{...},"delete":[...]} action (as the server sends in its "act").
     */
    public void actionJson(String json) {
        store().actionJson(json);
    }

    @Override
    public void setContext(Map<String, Object> context) {
        store().setContext(context);
    }

    @Override
    public Map<String, Object> getContext() {
        return store().getContext();
    }

    @Override
    public void closeDb() {
        store().closeDb();
    }
}
