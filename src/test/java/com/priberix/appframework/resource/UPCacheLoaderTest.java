/*
 * Wires a cache loader whose cache always misses to a net loader that fails every request with
 * status -1, links both ways to a bundle loader, and asks for an image address. The counters are
 * one-element arrays so the anonymous classes can change them. They show the net loader is asked
 * once and the callback is answered once, with null.
 */
package com.priberix.appframework.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.priberix.appframework.base.UPCallback;
import com.priberix.appframework.net.BytesResponse;

import org.junit.Test;

/**
 * A web address that is in no cache and fails on the network.
 */
public class UPCacheLoaderTest {

    @Test
    public void failedWebAddressIsRequestedOnceAndAnsweredWithNull() {
        final int[] requests = {0};
        final int[] answers = {0};
        UPCacheLoader cacheLoader = new UPCacheLoader("/page.xml") {
            @Override
            public BytesResponse loadFromCache(String path) {
                return null;
            }
        };
        cacheLoader.setNetLoader(new UPNetLoader(cacheLoader) {
            @Override
            public void loadResponse(String path, UPCallback<BytesResponse> callback) {
                // Throws at the fourth request, so a retry loop ends the test with an error
                // instead of running on.
                if (++requests[0] > 3) {
                    throw new AssertionError("requested " + requests[0] + " times");
                }
                BytesResponse failed = new BytesResponse();
                failed.statusCode = -1;
                // The failure is delivered synchronously, inside loadResponse.
                callback.callback(failed);
            }
        });
        UPBundleLoader bundleLoader = new UPBundleLoader("/page.xml");
        bundleLoader.setCacheLoader(cacheLoader);
        cacheLoader.setBundleLoader(bundleLoader);

        cacheLoader.loadResource("http://static.shop.example/img/a.png", new UPResourceCallback() {
            @Override
            public void callback(byte[] data) {
                answers[0]++;
                assertNull(data);
            }
        });

        // Both counts are checked right after loadResource returns, which holds only because this
        // net loader answers synchronously.
        assertEquals(1, requests[0]);
        assertEquals(1, answers[0]);
    }
}
