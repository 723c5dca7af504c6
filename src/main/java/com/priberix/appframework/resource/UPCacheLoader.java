/*
 * Serves one page's resources from a key-value cache keyed by page root and path, with
 * `UPNetLoader` and `UPBundleLoader` set afterwards as fallbacks. On a miss it fetches from the
 * network and stores successful responses. If that fetch yields no data, it falls back to the
 * bundle for local paths. On a hit it returns cached bytes at once and may refresh them from the
 * network.
 */
package com.priberix.appframework.resource;

import com.priberix.appframework.base.KVCache;
import com.priberix.appframework.base.UPCallback;
import com.priberix.appframework.net.BytesResponse;

/**
 * 页面级别，管理单个页面的所有缓存操作。
 */
public class UPCacheLoader implements UPResourceLoader {
    private String rootPath;
    private UPNetLoader netLoader;
    private UPBundleLoader bundleLoader;

    public UPCacheLoader(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setBundleLoader(UPBundleLoader bundleLoader) {
        this.bundleLoader = bundleLoader;
    }

    public void setNetLoader(UPNetLoader netLoader) {
        this.netLoader = netLoader;
    }

    @Override
    public void loadResource(final String path, final UPResourceCallback callback) {
        // `res` is the full stored response (data plus caching headers), not just bytes.
        BytesResponse res = loadFromCache(path);
        if (res == null) {
            // 本地如果没有文件缓存，则直接走网络，如果网络也加载失败，则从bundle中加载（网络地址除外）。
            // 如果没有网络，还是可以使用bundle中的offline页面资源
            netLoader.loadResponse(path, new UPCallback<BytesResponse>() {
                @Override
                public void callback(BytesResponse ret) {
                    if (ret.data == null) {
                        // A failed remote URL has no bundle copy, so the callback receives the
                        // null data directly.
                        if (path.startsWith("http")) {
                            callback.callback(ret.data);
                        } else {
                            bundleLoader.loadResource(path, callback);
                        }
                    } else {
                        callback.callback(ret.data);
                        // Only 200 and 304 responses are persisted; other statuses that still
                        // carry data are delivered but not cached.
                        if (ret.statusCode == 304 || ret.statusCode == 200) {
                            saveToCache(path, ret);
                        }
                    }
                }
            });
        } else {
            callback.callback(res.data);
            // With a cache hit the callback has already fired. For files other than `.xml` and
            // `.js`, a 200 from the refresh saves the new response and invokes the same callback a
            // second time, so callers may receive data twice.
            if (!path.endsWith(".xml") && !path.endsWith(".js")) {
                // 本地有缓存，也需要走网络策略来决定是否更新,xml和js都忽略掉。
                netLoader.loadResponse(path, new UPCallback<BytesResponse>() {
                    @Override
                    public void callback(BytesResponse ret) {
                        if (ret.statusCode == 200) {
                            saveToCache(path, ret);
                            callback.callback(ret.data);
                        }
                    }
                });
            }
        }
    }

    /**
     * Entries are stored via `BytesResponse.toBytes` and rebuilt here with `fromBytes`, so both
     * methods must keep the same format.
     */
    public BytesResponse loadFromCache(String path) {
        String key = getCacheKey(path);
        byte[] content = KVCache.getInstance().getData(key);
        if (content == null) return null;
        BytesResponse ret = new BytesResponse();
        ret.fromBytes(content);
        return ret;
    }

    /**
     * Null path or response is ignored rather than stored.
     */
    public void saveToCache(String path, BytesResponse res) {
        if (path == null || res == null)
            return;
        String key = getCacheKey(path);
        KVCache.getInstance().putData(key, res.toBytes());
    }

    /**
     * The root is looked up with `rootPath` as both page and path, e.g. key
     * `upcache/V2.1.0//home!!/home`.
     */
    public boolean isRootInCache() {
        String key = getCacheKey(rootPath);
        return KVCache.getInstance().getData(key) != null;
    }

    /**
     * Keys combine the page root and the resource path. For example, root `/home` and path
     * `img/a.png` give `upcache/V2.1.0//home!!img/a.png`.
     */
    private String getCacheKey(String path) {
        return "upcache/V2.1.0/" + rootPath + "!!" + path;
    }
}
