/*
 * Common contract for cache, bundle, network and page loaders; results arrive through the
 * callback.
 */
package com.priberix.appframework.resource;

public interface UPResourceLoader {
    void loadResource(String path, UPResourceCallback callback);
}
