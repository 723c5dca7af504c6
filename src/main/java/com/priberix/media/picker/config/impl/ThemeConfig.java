/*
 * Immutable picker theme built in two steps: the Builder's setters record values, each returning
 * the builder for chaining, and build copies them into a new ThemeConfig's final fields. Values
 * never set stay 0 or false.
 */
package com.priberix.media.picker.config.impl;

import com.priberix.media.picker.config.MediaThemeConfig;

/**
 * The picker's theme: back icon, status bar and toolbar colors, and whether the status bar text is dark (light).
 */
public class ThemeConfig implements MediaThemeConfig {
    public final int navigationIcon;
    public final int statusBarColor;
    public final int toolbarColor;
    public final boolean light;

    /**
     * Copies the builder's values, so changing the builder afterwards leaves an already built
     * config unchanged.
     */
    private ThemeConfig(Builder builder) {
        navigationIcon = builder.navigationIcon;
        statusBarColor = builder.statusBarColor;
        toolbarColor = builder.toolbarColor;
        light = builder.light;
    }

    public static class Builder {
        private int navigationIcon;
        private int statusBarColor;
        private int toolbarColor;
        private boolean light;

        public Builder setNavigationIcon_2(int navigationIcon) {
            this.navigationIcon = navigationIcon;
            return this;
        }

        public Builder setStatusBarColor_2(int statusBarColor) {
            this.statusBarColor = statusBarColor;
            return this;
        }

        public Builder setToolbarColor_2(int toolbarColor) {
            this.toolbarColor = toolbarColor;
            return this;
        }

        public Builder setLight_2(boolean light) {
            this.light = light;
            return this;
        }

        /**
         * Each call makes a fresh config from the current values; the same builder can go on to
         * build another.
         */
        public ThemeConfig build() {
            return new ThemeConfig(this);
        }
    }
}
