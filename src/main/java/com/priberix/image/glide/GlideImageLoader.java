/*
 * Turns one ImageLoaderOptions into a Glide request. It picks the source, adds a low-resolution
 * thumbnail, and builds RequestOptions for size, drawables and at most one shape transform. It
 * then attaches a listener when one is needed and starts the load into the view. The static block
 * runs once when the class loads, before any request is made. Cache clearing goes straight to
 * Glide, the disk cache on a new thread.
 */
package com.priberix.image.glide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.priberix.image.base.ILoaderStrategy;
import com.priberix.image.base.ImageCornerType;
import com.priberix.image.base.ImageLoaderOptions;
import com.priberix.image.base.OnImageLoaderListener;
import com.priberix.image.glide.transform.BorderCircleTransformation;
import com.priberix.image.glide.transform.BorderCornerTransformation;

/**
 * Loads images with Glide: url, resource or file, sized, with placeholder and error drawables,
 * rounded corners (BorderCornerTransformation), circle crop (BorderCircleTransformation when
 * bordered) and a low-resolution thumbnail first.
 */
public class GlideImageLoader implements ILoaderStrategy {

    static {
        // the pages bind their views by android:tag (XMLView): Glide keeps its request under an id of its own
        com.bumptech.glide.request.target.ViewTarget.setTagId(com.bumptech.glide.R.id.glide_custom_view_target_tag);
    }

    @Override
    public void loadImage(ImageLoaderOptions options) {
        ImageView view = options.getTargetView();
        RequestManager requestManager;
        try {
            // Glide.with(view) ties the request to the lifecycle of the view's activity or
            // fragment, so the load stops when that ends.
            requestManager = Glide.with(view);
        } catch (IllegalArgumentException e) {
            // the view's activity is already destroyed
            return;
        }
        RequestBuilder<Drawable> builder;
        // Source order: a file wins over a non-zero resId, which wins over the url.
        if (options.getFile() != null) {
            builder = requestManager.load(options.getFile());
        } else if (options.getResId() != 0) {
            builder = requestManager.load(options.getResId());
        } else {
            builder = requestManager.load(options.getUrl());
        }
        // The thumbnail request comes from the same manager, so it shares the view's lifecycle; an
        // empty or null lowResUrl adds none.
        if (!TextUtils.isEmpty(options.getLowResUrl())) {
            builder = builder.thumbnail(requestManager.load(options.getLowResUrl()));
        }

        RequestOptions requestOptions = new RequestOptions();
        // Only with both sides above 0 does Glide load at that exact size instead of the view's.
        if (options.getWidth() > 0 && options.getHeight() > 0) {
            requestOptions = requestOptions.override(options.getWidth(), options.getHeight());
        }
        if (options.getHolderDrawable() != 0) {
            requestOptions = requestOptions.placeholder(options.getHolderDrawable());
        }
        if (options.getErrorDrawable() != 0) {
            requestOptions = requestOptions.error(options.getErrorDrawable());
        }
        // Parsed once for both bordered shapes; empty or invalid text gives TRANSPARENT.
        int borderColor = parseColor(options.getBorderColor());
        // Circle beats corners: only one transform is applied, so radius and corner type are
        // ignored for a circle.
        if (options.isCircle()) {
            if (options.getBorderWidth() > 0) {
                requestOptions = requestOptions.transform(new BorderCircleTransformation(borderColor, options.getBorderWidth()));
            } else {
                requestOptions = requestOptions.transform(new CircleCrop());
            }
        } else if (options.getRadius() > 0 && options.getCornerType() != ImageCornerType.NONE) {
            requestOptions = requestOptions.transform(new BorderCornerTransformation(options.getRadius(),
                    cornerPos(options.getCornerType()), borderColor, options.getBorderWidth()));
        }
        builder = builder.apply(requestOptions);

        final OnImageLoaderListener listener = options.getOnImageLoaderListener();
        final int loopCount = options.getLoopCount();
        // With neither a listener nor a loop count above 0, no RequestListener is added at all.
        if (listener != null || loopCount > 0) {
            builder = builder.listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (listener != null) {
                        listener.onError();
                    }
                    // Returning false lets Glide go on as usual and show the error drawable or the
                    // loaded image in the view.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // Only GIFs get the loop count; other drawables are left as they are.
                    if (loopCount > 0 && resource instanceof GifDrawable) {
                        ((GifDrawable) resource).setLoopCount(loopCount);
                    }
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    return false;
                }
            });
        }
        // into(view) replaces any earlier request on the same view, so a reused view doesn't show
        // the previous image.
        builder.into(view);
    }

    @Override
    public void clearMemory(Context context) {
        // Glide requires this call on the main thread.
        Glide.get(context).clearMemory();
    }

    @Override
    public void clearDiskCache(final Context context) {
        // Glide clears its disk cache only off the main thread (the setting page calls this from a click)
        new Thread(() -> Glide.get(context).clearDiskCache()).start();
    }

    /**
     * "#ff0000" gives opaque red; "#zz0000" makes Color.parseColor throw and gives TRANSPARENT, as
     * does null or empty text.
     */
    private static int parseColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    /**
     * The corners as BorderCornerTransformation reads them: bit 3 top-left, bit 2 top-right,
     * bit 1 bottom-right, bit 0 bottom-left.
     */
    static int cornerPos(ImageCornerType type) {
        // TOP2RADIUS is 8|4 = 12 (top-left and top-right), and ALL is 15, all four bits. NONE
        // falls to default and gives 0.
        switch (type) {
            case LEFTTOP:
                return 8;
            case RIGHTTOP:
                return 4;
            case RIGHTBOTTOM:
                return 2;
            case LEFTBOTTOM:
                return 1;
            case LEFT2RADIUS:
                return 8 | 1;
            case TOP2RADIUS:
                return 8 | 4;
            case RIGHT2RADIUS:
                return 4 | 2;
            case BOTTOM2RADIUS:
                return 2 | 1;
            case ALL:
                return 15;
            default:
                return 0;
        }
    }
}
