/*
 * Checks GAStorage over a map kept in memory. Dotted and indexed keys read and write inside one
 * JSON record stored under the key's first segment. Removing a path drops one member and keeps the
 * others. An action JSON applies its set block before its delete list. The backing map's entry
 * count shows how many records the paths produced, and one read goes through DKStorage, expecting
 * the value GAStorage wrote.
 */
package com.priberix.gastorage;

import static org.junit.Assert.assertEquals;

import com.priberix.storage.DKStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * The key-value store: plain keys, paths into stored JSON, and the server's storage actions.
 */
@RunWith(RobolectricTestRunner.class)
public class GAStorageTest {

    /** A backing store kept in memory. */
    static class MapKV implements KVInterface {
        final Map<String, String> map = new HashMap<String, String>();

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
            String v = map.get(key);
            // A missing key reads as "". This matches the tests' expectation that unset or removed
            // paths equal the empty string.
            return v == null ? "" : v;
        }

        @Override
        public void transferTo(KVInterface targetKV) {
        }

        @Override
        public int getKVCount() {
            return map.size();
        }

        @Override
        public String getKVName() {
            return "MapKV";
        }
    }

    private MapKV backing;

    @Before
    public void setUp() {
        backing = new MapKV();
        // Each test starts the singleton on a fresh, empty map, so the record counts start at
        // zero.
        GAStorage.getInstance().init(backing);
    }

    @Test
    public void pathsReadAndWriteInsideTheStoredRecord() {
        GAStorage.getInstance().set("store.storeId", "131");
        GAStorage.getInstance().set("store.venderId", "1");

        assertEquals("131", GAStorage.getInstance().get("store.storeId"));
        assertEquals("1", DKStorage.getInstance().get("store.venderId"));
        // both values live in one JSON record under "store"
        assertEquals(1, backing.getKVCount());

        GAStorage.getInstance().remove("store.storeId");
        assertEquals("", GAStorage.getInstance().get("store.storeId"));
        assertEquals("1", GAStorage.getInstance().get("store.venderId"));
    }

    @Test
    public void actionJsonSetsThenDeletes() {
        GAStorage.getInstance().set("user", "x");
        // "user" is both set to "y" and deleted. It reads as "" afterwards, which shows the delete
        // runs after the set.
        GAStorage.getInstance().actionJson("{\"set\":{\"cart.count\":\"3\",\"user\":\"y\"},\"delete\":[\"user\"]}");

        assertEquals("3", GAStorage.getInstance().get("cart.count"));
        assertEquals("", GAStorage.getInstance().get("user"));
    }

    @Test
    public void arrayPathsReplaceTheirElementAndReadMissingMembersAsEmpty() {
        GAStorage.getInstance().set("items[0]", "{\"a\":1}");
        // Writing the same index twice keeps one element, holding the newer object.
        GAStorage.getInstance().set("items[0]", "{\"a\":2}");
        assertEquals("2", GAStorage.getInstance().get("items[0].a"));

        GAStorage.getInstance().set("store.storeId", "131");
        // A path into a list that the record lacks reads as "" rather than failing.
        assertEquals("", GAStorage.getInstance().get("store.list[0]"));

        // an index of two digits stays in the same record
        for (int i = 0; i <= 10; i++) {
            GAStorage.getInstance().set("nums[" + i + "]", "v" + i);
        }
        assertEquals("v10", GAStorage.getInstance().get("nums[10]"));
        // There are three records: store, items and nums. The eleven nums writes, with indices 0
        // to 10, add only one record between them.
        assertEquals(3, backing.getKVCount());
    }
}
