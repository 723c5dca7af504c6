/*
 * Shadows MMKV with one static map that every MMKV instance reads and writes. Each encode overload
 * stores its value under the key and returns true. Each decode returns the stored value only when
 * its type fits, and otherwise returns the default. defaultMMKV makes a single MMKV once and
 * returns it until reset, which also empties the map between tests.
 */
package com.tencent.mmkv;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Test-side stand-in of MMKV's native store (its library is built for devices only, not for the
 * host the tests run on): the default instance keeps its values in memory. Use with
 * {@code @Config(shadows = ShadowMMKV.class)}.
 */
@Implements(MMKV.class)
public class ShadowMMKV {

    /**
     * One map holds every type under the same key space, so encoding a key as a String and then as
     * an int replaces the String.
     */
    private static final Map<String, Object> values = new HashMap<>();
    private static MMKV defaultInstance;

    /**
     * Robolectric runs the resetter between tests, so stored values and the cached instance do not
     * carry over.
     */
    @Resetter
    public static void reset() {
        values.clear();
        defaultInstance = null;
    }

    @Implementation
    protected static String initialize(Context context) {
        // Only returns a path under the app's files directory; nothing is created there.
        return context.getFilesDir().getAbsolutePath() + "/mmkv";
    }

    @Implementation
    protected static MMKV defaultMMKV() {
        if (defaultInstance == null) {
            // The instance is made by reflection through MMKV's long-argument constructor and
            // cached until reset.
            defaultInstance = ReflectionHelpers.callConstructor(MMKV.class,
                    ReflectionHelpers.ClassParameter.from(long.class, 1L));
        }
        return defaultInstance;
    }

    @Implementation
    protected boolean encode(String key, String value) {
        values.put(key, value);
        return true;
    }

    @Implementation
    protected boolean encode(String key, long value) {
        values.put(key, value);
        return true;
    }

    @Implementation
    protected boolean encode(String key, int value) {
        values.put(key, value);
        return true;
    }

    @Implementation
    protected boolean encode(String key, boolean value) {
        values.put(key, value);
        return true;
    }

    @Implementation
    protected String decodeString(String key, String defaultValue) {
        Object v = values.get(key);
        // A value of another type counts as missing: after encode("k", 5), decodeString("k", "x")
        // returns "x".
        return v instanceof String ? (String) v : defaultValue;
    }

    @Implementation
    protected String decodeString(String key) {
        // With no default given, a missing or non-String value reads as null.
        return decodeString(key, null);
    }

    @Implementation
    protected long decodeLong(String key, long defaultValue) {
        Object v = values.get(key);
        // Any stored Number reads as a long, so an int encoded under the key comes back widened.
        return v instanceof Number ? ((Number) v).longValue() : defaultValue;
    }

    @Implementation
    protected int decodeInt(String key, int defaultValue) {
        Object v = values.get(key);
        // A stored long is narrowed by intValue: 4294967297 reads back as 1.
        return v instanceof Number ? ((Number) v).intValue() : defaultValue;
    }

    @Implementation
    protected boolean decodeBool(String key, boolean defaultValue) {
        Object v = values.get(key);
        // Only a stored Boolean counts; a number stored under the key returns the default.
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    @Implementation
    protected boolean containsKey(String key) {
        // Reports the key whatever type its value has, even when a decode of another type would
        // return the default.
        return values.containsKey(key);
    }

    @Implementation
    protected void removeValueForKey(String key) {
        values.remove(key);
    }
}
