/* Stand-in for AndroidVideoCache (com.danikula.videocache), which no registry serves: a small working cache. A video is
   played from its own URL the first time while a copy downloads into the cache folder; once the copy is complete,
   getProxyUrl gives the local file instead. At most maxCacheFilesCount files are kept (the oldest go first). */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {
    private final File mCacheDir;
    private final int mMaxFiles;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Set<String> mDownloading = Collections.synchronizedSet(new HashSet<String>());

    private HttpProxyCacheServer(File cacheDir, int maxFiles) {
        mCacheDir = cacheDir;
        mMaxFiles = maxFiles;
    }

    public static final class Builder {
        private final File mCacheDir;
        /**
         * No file limit by default here, whereas the library's builder caps the cache by total
         * size by default.
         */
        private int mMaxFiles = Integer.MAX_VALUE;

        public Builder(Context context) {
            mCacheDir = new File(context.getCacheDir(), "video-cache");
        }

        public Builder maxCacheFilesCount(int count) {
            mMaxFiles = count;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(mCacheDir, mMaxFiles);
        }
    }

    public boolean isCached(String url) {
        return url != null && cacheFile(url).isFile();
    }

    public String getProxyUrl(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        File file = cacheFile(url);
        if (file.isFile()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        download(url, file);
        return url;
    }

    private File cacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(mCacheDir, name.toString());
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void download(final String url, final File file) {
        if (!mDownloading.add(url)) {
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                File part = new File(file.getPath() + ".download");
                HttpURLConnection conn = null;
                try {
                    if (!mCacheDir.isDirectory() && !mCacheDir.mkdirs()) {
                        return;
                    }
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    if (conn.getResponseCode() / 100 != 2) {
                        return;
                    }
                    try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[16384];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    if (part.renameTo(file)) {
                        trim();
                    }
                } catch (IOException e) {
                    part.delete();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    mDownloading.remove(url);
                }
            }
        });
    }

    private void trim() {
        File[] files = mCacheDir.listFiles((dir, name) -> !name.endsWith(".download"));
        if (files == null || files.length <= mMaxFiles) {
            return;
        }
        Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        for (int i = 0; i < files.length - mMaxFiles; i++) {
            files[i].delete();
        }
    }
}
