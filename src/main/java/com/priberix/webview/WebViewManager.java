package com.priberix.webview;

import android.app.Application;

import java.io.File;

/**
 * Where the web pages' local resources lie: the resource root and the H5 folder, set once at start.
 */
public class WebViewManager {
    private static Application application;
    private static String resRootDir;
    private static String resH5Dir;

    public static String getResRootDir() {
        return resRootDir;
    }

    public static String getResH5Dir() {
        return resH5Dir;
    }

    public static class Builder {
        private final Application app;
        private String rootDir;
        private String h5Dir;

        public Builder(Application application) {
            this.app = application;
        }

        public Builder setResRootDir(String dir) {
            this.rootDir = dir;
            return this;
        }

        public Builder setResH5Dir(String dir) {
            this.h5Dir = dir;
            return this;
        }

        /** Keeps the settings and makes the folders. */
        public void execute() {
            application = app;
            resRootDir = rootDir;
            resH5Dir = h5Dir;
            for (String dir : new String[]{rootDir, h5Dir}) {
                if (dir != null) {
                    new File(dir).mkdirs();
                }
            }
        }
    }
}
