package com.priberix.image.base;

/**
 * How the app loads images: the loader (the image library) that does the work.
 */
public class ImageLoaderConfig {
    private final ILoaderStrategy loader;

    private ImageLoaderConfig(Builder builder) {
        this.loader = builder.loader;
    }

    public ILoaderStrategy getLoader() {
        return loader;
    }

    public static class Builder {
        private final ILoaderStrategy loader;

        public Builder(ILoaderStrategy loader) {
            this.loader = loader;
        }

        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(this);
        }
    }
}
