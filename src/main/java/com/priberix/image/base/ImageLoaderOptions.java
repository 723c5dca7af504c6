/*
 * Holds one load's settings as immutable fields filled from a Builder. Each Builder constructor
 * sets the target view and one source, the chained setters fill the rest, and build copies them
 * into the options. ImageLoaderManager drops options whose target view is null and otherwise hands
 * them to the loader, which reads them only through these getters. Unset ints stay 0 and unset
 * references null, and the loader treats those as not given.
 */
package com.priberix.image.base;

import android.widget.ImageView;

import java.io.File;

/**
 * One image load: the target view, the source (url, resource id or file, and a low-resolution
 * url shown first), the size to load, the placeholder and error drawables, corners, border and
 * circle crop, and a listener.
 */
public class ImageLoaderOptions {
    private final ImageView targetView;
    private final String url;
    private final String lowResUrl;
    /**
     * 0 means no resource; the Glide loader takes the file first, then a non-zero resId, then the
     * url.
     */
    private final int resId;
    private final File file;
    /**
     * Used only when width and height are both above 0.
     */
    private final int width;
    private final int height;
    /**
     * Drawable resource ids; 0 means none is set.
     */
    private final int holderDrawable;
    private final int errorDrawable;
    /**
     * Rounds corners only when above 0 with a corner type other than NONE, and only when circle is
     * false.
     */
    private final int radius;
    /**
     * Never null: the Builder starts at NONE, and radius turns a null type into NONE.
     */
    private final ImageCornerType cornerType;
    /**
     * Parsed when the image is loaded; empty or unparseable text gives a transparent border.
     */
    private final String borderColor;
    private final int borderWidth;
    /**
     * Takes precedence over the corners: with a border width above 0 the circle gets a border,
     * otherwise a plain circle crop.
     */
    private final boolean circle;
    private final OnImageLoaderListener onImageLoaderListener;
    private final int loopCount;

    private ImageLoaderOptions(Builder builder) {
        targetView = builder.targetView;
        url = builder.url;
        lowResUrl = builder.lowResUrl;
        resId = builder.resId;
        file = builder.file;
        width = builder.width;
        height = builder.height;
        holderDrawable = builder.holderDrawable;
        errorDrawable = builder.errorDrawable;
        radius = builder.radius;
        cornerType = builder.cornerType;
        borderColor = builder.borderColor;
        borderWidth = builder.borderWidth;
        circle = builder.circle;
        onImageLoaderListener = builder.onImageLoaderListener;
        loopCount = builder.loopCount;
    }

    public ImageView getTargetView() {
        return targetView;
    }

    public String getUrl() {
        return url;
    }

    public String getLowResUrl() {
        return lowResUrl;
    }

    public int getResId() {
        return resId;
    }

    public File getFile() {
        return file;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getHolderDrawable() {
        return holderDrawable;
    }

    public int getErrorDrawable() {
        return errorDrawable;
    }

    public int getRadius() {
        return radius;
    }

    public ImageCornerType getCornerType() {
        return cornerType;
    }

    public String getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public boolean isCircle() {
        return circle;
    }

    /**
     * How often an animated image (GIF/WebP) plays; 0 leaves the image's own count.
     */
    public int getLoopCount() {
        // Negative counts act like 0, since the loader applies only counts above 0, and only to
        // GIFs.
        return loopCount;
    }

    public OnImageLoaderListener getOnImageLoaderListener() {
        return onImageLoaderListener;
    }

    public static class Builder {
        private final ImageView targetView;
        private String url;
        private String lowResUrl;
        private int resId;
        private File file;
        private int width;
        private int height;
        private int holderDrawable;
        private int errorDrawable;
        private int radius;
        private ImageCornerType cornerType = ImageCornerType.NONE;
        private String borderColor;
        private int borderWidth;
        private boolean circle;
        private OnImageLoaderListener onImageLoaderListener;
        private int loopCount;

        /**
         * Each constructor sets one source; the other sources keep 0 or null.
         */
        public Builder(ImageView targetView, String url) {
            this.targetView = targetView;
            this.url = url;
        }

        /**
         * lowResUrl is loaded as a thumbnail that shows until the full url arrives; empty or null
         * means no thumbnail.
         */
        public Builder(ImageView targetView, String url, String lowResUrl) {
            this(targetView, url);
            this.lowResUrl = lowResUrl;
        }

        public Builder(ImageView targetView, int resId) {
            this.targetView = targetView;
            this.resId = resId;
        }

        public Builder(ImageView targetView, File file) {
            this.targetView = targetView;
            this.file = file;
        }

        /**
         * 0 or less keeps the view's own size.
         */
        public Builder imageSize(int width, int height) {
            // Setting only one side above 0 has no effect: imageSize(200, 0) loads at the view's
            // size.
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder holderDrawable(int holderDrawable) {
            this.holderDrawable = holderDrawable;
            return this;
        }

        public Builder errorDrawable(int errorDrawable) {
            this.errorDrawable = errorDrawable;
            return this;
        }

        public Builder radius(int radius, ImageCornerType cornerType) {
            this.radius = radius;
            this.cornerType = cornerType == null ? ImageCornerType.NONE : cornerType;
            return this;
        }

        /**
         * borderColor as "#rrggbb"; the width in pixels.
         */
        public Builder border(String borderColor, int borderWidth) {
            this.borderColor = borderColor;
            // A width of 0 draws no border; with circle set, the width decides between a bordered
            // and a plain circle.
            this.borderWidth = borderWidth;
            return this;
        }

        public Builder isCircle(boolean circle) {
            this.circle = circle;
            return this;
        }

        public Builder loopCount(int loopCount) {
            this.loopCount = loopCount;
            return this;
        }

        public Builder setOnImageLoaderListener(OnImageLoaderListener onImageLoaderListener) {
            this.onImageLoaderListener = onImageLoaderListener;
            return this;
        }

        /**
         * The options copy the builder's values, so changing the builder afterwards leaves built
         * options as they are.
         */
        public ImageLoaderOptions build() {
            return new ImageLoaderOptions(this);
        }
    }
}
