/*
 * Builds and wires the cache, bundle and network loaders for one page and picks a loading source
 * for it. The picker uses whether the page root was found in the cache or the bundle at
 * construction. `checkAndUpdate` runs a `UPViewUpdater` against the network loader, which stages
 * each fetched resource. On success the staged resources are saved and the view is reloaded from
 * the cache; on failure they are discarded.
 */
package com.priberix.appframework.resource;

import com.priberix.appframework.base.UPCallback;
import com.priberix.appframework.log.Logger;
import com.priberix.appframework.view.UPView;
import com.priberix.appframework.view.UPViewUpdater;

public class UPPageViewLoader implements UPResourceLoader {
    private static Logger logger = new Logger(UPPageViewLoader.class);

    /**
     * page path
     */
    private String rootPath;

    private UPCacheLoader cacheLoader;
    private UPNetLoader netLoader;
    private UPBundleLoader bundleLoader;

    /**
     * Computed once in the constructor and never refreshed, so later cache writes do not change
     * which source `loadResource` chooses.
     */
    private boolean isRootInCache;
    private boolean isRootInBundle;

    public UPPageViewLoader(String rootPath) {
        this.rootPath = rootPath;
        // The loaders reference one another (net uses cache, cache uses net and bundle, bundle
        // uses cache). All setters must run before any resource is loaded.
        cacheLoader = new UPCacheLoader(rootPath);
        bundleLoader = new UPBundleLoader(rootPath);
        netLoader = new UPNetLoader(cacheLoader);

        bundleLoader.setCacheLoader(cacheLoader);
        cacheLoader.setNetLoader(netLoader);
        cacheLoader.setBundleLoader(bundleLoader);

        isRootInCache = cacheLoader.isRootInCache();
        isRootInBundle = bundleLoader.isRootInBundle();

        logger.debug("init loader for page => %s inbundle:%s incache:%s" , rootPath, isRootInBundle?"yes":"no", isRootInCache?"yes":"no");
    }

    /**
     * 1. cached in persistent file system.
     * 2. feature: offline-resource-bundle.
     */
    @Override
    public void loadResource(String path, UPResourceCallback callback) {
        // 如果没有从缓存中加载，则从内置bundle中加载，如果也加载失败，则从网络上加载资源。
        if (!loadResourceFromCache(path, callback)) {
            // The helpers return true whenever their root flag is set, so the choice is cache
            // first, then bundle, then network. Further fallback on failure happens inside the
            // chosen loader.
            if (!loadResourceFromBundle(path, callback)) {
                loadResourceFromNet(path, callback);
            }
        }
    }

    private boolean loadResourceFromCache(String path, UPResourceCallback callback) {
        if (!isRootInCache) return false;
        cacheLoader.loadResource(path, callback);
        return true;
    }

    private boolean loadResourceFromBundle(String path, UPResourceCallback callback) {
        if (!isRootInBundle) return false;
        bundleLoader.loadResource(path, callback);
        return true;
    }

    private boolean loadResourceFromNet(String path, UPResourceCallback callback) {
        netLoader.loadResource(path, callback);
        return true;
    }

    private void update(final UPCallback<UPView> callback) {
        logger.debug("start update page due to expired => %s" , rootPath);
        UPViewUpdater updater = new UPViewUpdater();
        // Using `netLoader` means every resource the updater fetches is staged in its temporary
        // map rather than written straight to the cache.
        updater.setResourceLoader(netLoader);
        // For a root such as `/home/index.xml`, resolving against `/` gives context path
        // `/home/index.xml`.
        updater.setContextPath(UPPathUtil.resolve("/",null,rootPath));
        updater.setRootPath("/");
        updater.setCallback(new UPCallback<Boolean>() {
            @Override
            public void callback(Boolean ret) {
                if (ret) {
                    // update to cache(persistent).
                    logger.debug("update sucess. will save to cache => %s" , rootPath);
                    // Staged resources are persisted before the view is rebuilt so that
                    // `cacheLoader` can serve them.
                    netLoader.saveToCache();
                    UPView.loadView(rootPath, cacheLoader, callback);
                } else {
                    logger.warn("update failed. will drop temp resources => %s" , rootPath);
                    netLoader.clearTempResources();
                }
            }
        });
        updater.update();
    }

    public void checkAndUpdate(UPCallback<UPView> callback) {
        logger.debug("start check update for page => %s" ,rootPath);
        // The cache and bundle cases both run the same update. Otherwise the page was loaded from
        // the network, and its staged resources are saved without calling `callback`.
        if (isRootInCache) {
            // 如果上一次运行的资源被更新了，更新成功后会保存到缓存，并通过cacheLoader返回一个UPView用于展现。
            update(callback);
        } else if (isRootInBundle) {
            // 首次运行，采用bundle资源，如果存在线上资源更新，第二次运行时，采用cache。
            update(callback);
        } else {
            // 既不在缓存也不在bundle中，将从网络加载的临时资源存储到本地。
            netLoader.saveToCache();
        }
    }
}
