/*
 * Reads page resources packaged in the app's assets under the bundle folder, with any http path
 * handed to the cache loader. `isRootInBundle` only probes whether the page's root file exists
 * there. `loadResource` reads the whole asset into memory and passes it to the callback.
 */
package com.priberix.appframework.resource;

import android.content.res.AssetManager;

import com.priberix.appframework.navigator.Navigator;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class UPBundleLoader implements UPResourceLoader {
    private String baseBundle = "UPBundle.bundle";
    private UPCacheLoader cacheLoader;
    private String rootPath;

    public UPBundleLoader(String rootPath) {
        this.rootPath = rootPath;
    }

    public void setCacheLoader(UPCacheLoader cacheLoader) {
        this.cacheLoader = cacheLoader;
    }

    /**
     * The bundle path is built by `UPPathUtil.resolve` with no context path. For example, a root
     * of `/home/index.xml`, or a relative `home/index.xml`, both become
     * `UPBundle.bundle/home/index.xml`.
     */
    public boolean isRootInBundle() {
        AssetManager am = Navigator.getInstance().getContext().getAssets();
        String path = UPPathUtil.resolve(baseBundle, null, rootPath);
        boolean isRootInBundle = false;
        try {
            // `AssetManager.open` throws when the asset is missing, so a missing root reaches the
            // catch and the method returns false. The stream is closed at once because only its
            // existence matters.
            InputStream ins = am.open(path);
            if (ins != null) {
                ins.close();
            }
            isRootInBundle = ins != null;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        return isRootInBundle;
    }

    @Override
    public void loadResource(final String path, UPResourceCallback callback) {
        // Remote paths go to `cacheLoader`, so `setCacheLoader` must be called before any http
        // path is loaded.
        if (path.startsWith("http")) {
            cacheLoader.loadResource(path, callback);
        } else {
            AssetManager am = Navigator.getInstance().getContext().getAssets();
            String bundlePath = UPPathUtil.resolve(baseBundle, null, path);

            try (InputStream ins = am.open(bundlePath)) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int len = 0;
                // Copies the asset in 1024-byte chunks until `read` reports no more bytes. The
                // whole resource then goes to the callback in one array.
                while ((len = ins.read(buf)) > 0) {
                    bos.write(buf, 0, len);
                }
                callback.callback(bos.toByteArray());
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }
}
