/*
 * Fetches one page's resources over HTTP using the cached etag and last-modified values of each
 * path as conditional headers. On a 304 it fills the body from the cache. Resources loaded through
 * `loadResource` are held in memory in `toBeUpdate` rather than cached directly. Nothing is
 * persisted until `saveToCache` copies them into the cache loader. `clearTempResources` discards
 * them.
 */
package com.priberix.appframework.resource;

import com.priberix.appframework.base.UPCallback;
import com.priberix.appframework.net.BytesResponse;
import com.priberix.appframework.net.NetUtil;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Set;

/**
 * 页面级别，管理单个页面的所有网络操作。
 * 它依赖cacheLoader，因为每次走网络访问时，都需要从本地取上一次的缓存做etag和lastmodify比较，比较完成，又将临时资源保存到temp中，等用户update完成，再将这些temp资源保存到cache中。
 */
public class UPNetLoader implements UPResourceLoader {
    private static String baseUrl = "http://static.shop.example/UPViewPage/android/V2.1.0/UPBundle.bundle";

    private UPCacheLoader cacheLoader;
    /**
     * Pending responses keyed by resource path; a repeated path overwrites the earlier entry.
     */
    private HashMap<String, BytesResponse> toBeUpdate = new HashMap<>();

    public UPNetLoader(UPCacheLoader cacheLoader) {
        this.cacheLoader = cacheLoader;
    }

    public void loadResponse(final String path, final UPCallback<BytesResponse> callback) {
        // Relative paths are appended to `baseUrl` as-is, so a path like `/home/index.xml` yields
        // the base URL followed by `/home/index.xml`.
        final String url = path.startsWith("http") ? path : baseUrl + path;
        String lastModified = null;
        String etag = null;
        final BytesResponse res = cacheLoader.loadFromCache(path);
        if (res != null) {
            lastModified = res.lastModified;
            etag = res.etag;
        }
        NetUtil.doGet(url, etag, lastModified, new UPCallback<BytesResponse>() {
            @Override
            public void callback(BytesResponse ret) {
                // A 304 carries no body, so data is taken from the cached `res` read before the
                // request. When the server gave no max-age, the cached max-age is reused. It is
                // added directly to `currentTimeMillis`, e.g. 60000 means the entry expires one
                // minute from now.
                if (ret.statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                    ret.data = res.data;
                    if (ret.maxAge < 0) {
                        ret.maxAge = res.maxAge;
                        ret.expireTime = System.currentTimeMillis() + ret.maxAge;
                    }
                    callback.callback(ret);
                } else if (ret.statusCode == HttpURLConnection.HTTP_OK) {
                    callback.callback(ret);
                } else {
                    // fail, will read cache or bundle
                    callback.callback(ret);
                }
            }
        });
    }

    @Override
    public void loadResource(final String path, final UPResourceCallback callback) {
        loadResponse(path, new UPCallback<BytesResponse>() {
            @Override
            public void callback(BytesResponse ret) {
                // Both fresh and revalidated responses are staged for the update step. Any other
                // status reports null so callers can fall back.
                if (ret.statusCode == HttpURLConnection.HTTP_NOT_MODIFIED
                        || ret.statusCode == HttpURLConnection.HTTP_OK) {
                    // 缓存到临时的存储空间，在update生命周期后，会统一存储到cache中。
                    toBeUpdate.put(path, ret);
                    callback.callback(ret.data);
                } else {
                    // fail, will read cache or bundle
                    callback.callback(null);
                }
            }
        });
    }

    /**
     * Copies every staged response into the persistent cache. The staged map is left intact; only
     * `clearTempResources` empties it.
     */
    public void saveToCache() {
        Set<String> keys = toBeUpdate.keySet();
        for (String key : keys) {
            BytesResponse response = toBeUpdate.get(key);
            cacheLoader.saveToCache(key, response);
        }
    }

    public void clearTempResources() {
        toBeUpdate.clear();
    }
}
