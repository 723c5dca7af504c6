/*
 * Extends the Fresco SimpleDraweeView with many setImageUrl overloads, placeholder and rounding
 * setters, and controls for animated images. Construction makes sure a hierarchy exists, then
 * stores the layout width and height, which the short overloads use as the target size. Most loads
 * go through the ImageLoadManager singleton. The http ImageLoader overloads and the
 * forceDisableGifd path instead decode a Bitmap and set it with setImageBitmap. The shape setters
 * each replace the hierarchy's RoundingParams, so the last call wins.
 */
package com.wm.priberix.business.http;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;

import com.priberix.image.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.wm.priberix.business.util.ImageLoadManager;
import com.wm.priberix.business.util.image.ImageLoader;

public class NetImageView extends SimpleDraweeView {
    public NetImageView(Context context) {
        this(context, null);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both end here, so XML inflation and creation in code
     * share the same setup.
     */
    public NetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHierarchy();
        // Reads this view's own width and height entries; the recycle that follows returns the
        // TypedArray to the system pool and must come after the last read.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.netImageView);
        applyLayoutAttrs(a, R.styleable.netImageView_width, R.styleable.netImageView_height);
        a.recycle();
    }

    /**
     * Target decode size from the layout attributes; 0 when absent, and getLayoutDimension can
     * also return MATCH_PARENT (-1) or WRAP_CONTENT (-2), which are passed on unchanged.
     */
    private int layoutWidth;
    private int layoutHeight;

    protected void applyLayoutAttrs(TypedArray a, int widthId, int heightId) {
        layoutWidth = a.getLayoutDimension(widthId, 0);
        layoutHeight = a.getLayoutDimension(heightId, 0);
    }

    /**
     * 初始化占位图
     */
    private void initHierarchy() {
        // Builds a default hierarchy only when none exists. Later setters call getHierarchy()
        // without a null check and rely on this.
        if (getHierarchy() == null) {
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources())
                    .build();
            setHierarchy(hierarchy);
        }
    }

    /**
     * Uses the stored layout size, which is 0 by 0 when no size attributes were given.
     */
    public void setImageUrl(String url) {
        setImageUrl(url, layoutWidth, layoutHeight);
    }

    public void setImageUrl(String url, int defaultResId) {
        setImageUrl(url, layoutWidth, layoutHeight, defaultResId);
    }

    public void setImageUrl(String url, NetImageType type) {
        setImageUrl(url, layoutWidth, layoutHeight, getDefaultIconRes(type));
    }

    // The older callers hand in the loader that fetches the image: the bitmap it decodes is shown.
    public void setImageUrl(String url, com.wm.priberix.business.http.ImageLoader imageLoader) {
        setImageUrl(url, imageLoader, 0);
    }

    /**
     * The placeholder is set before the request so it shows while loading; 0 leaves the current
     * one unchanged. imageLoader must not be null, since get is called on it directly.
     */
    public void setImageUrl(String url, com.wm.priberix.business.http.ImageLoader imageLoader, int defaultResId) {
        if (defaultResId != 0) {
            getHierarchy().setPlaceholderImage(defaultResId);
        }
        imageLoader.get(url, new HttpCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // Drawing a recycled bitmap throws, so such results are dropped and the view keeps
                // what it showed.
                if (bitmap != null && !bitmap.isRecycled()) {
                    NetImageView.this.setImageBitmap(bitmap);
                }
            }
        });
    }

    public void setImageUrl(String url, com.wm.priberix.business.http.ImageLoader imageLoader, NetImageType type) {
        setImageUrl(url, imageLoader, getDefaultIconRes(type));
    }

    public void setDefaultImageResId(int defaultResId) { setImageUrl(true, defaultResId); } // the default image, shown in place of a ware's missing one

    /**
     * @param showDefaultImage 是否使用默认图
     * @param defaultResId     资源id
     */
    public void setImageUrl(boolean showDefaultImage, int defaultResId) {
        if (showDefaultImage) {
            setImageUrl("res://com.wm.priberix/" + defaultResId);
        }
    }

    public void setImageUrl(String url, int widthPx, int heightPx) {
        setImageUrl(url, widthPx, heightPx, 0);
    }

    public void setImageUrl(String url, int widthPx, int heightPx, int defaultResId) {
        if (defaultResId != 0) {
            getHierarchy().setPlaceholderImage(defaultResId);
        }
        // Only this overload checks the singleton; if it is null the load is skipped silently. The
        // callback, postprocessor and low-resolution overloads below call it directly and need it
        // initialized.
        if (ImageLoadManager.getInstance() != null) {
            ImageLoadManager.getInstance().loadImage(this, url, widthPx, heightPx, null);
        }
    }

    public void setImageUrl(String url, int widthPx, int heightPx, ImageLoadManager.ImageCallback callback) {
        ImageLoadManager.getInstance().loadImage(this, url, widthPx, heightPx, callback);
    }

    public void setImageUrl(String url, int widthPx, int heightPx, BasePostprocessor postprocessor, ImageLoadManager.ImageCallback callback) {
        ImageLoadManager.getInstance().loadImage(this, url, widthPx, heightPx, postprocessor, callback);
    }

    // 为 true 时直接加载 Bitmap 并设置到控件上
    public void setImageUrl(String url, int widthPx, int heightPx, boolean forceDisableGifd) {
        if (forceDisableGifd) {
            // Goes around the Fresco controller: the decoded result is set as a plain bitmap, and
            // on failure the view stays as it was because onFailure is empty.
            ImageLoader.getInstance().loadBitmap(url, widthPx, heightPx, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onSuccess(Object object) {
                    // Assumes the loader delivers a Bitmap; any other object type would throw
                    // ClassCastException here.
                    showBitmap((Bitmap) object);
                }

                public void showBitmap(Bitmap bitmap) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        NetImageView.this.setImageBitmap(bitmap);
                    }
                }

                @Override
                public void onFailure() {

                }
            });
        } else {
            setImageUrl(url, widthPx, heightPx);
        }
    }

    /**
     * 启用低清图加载
     */
    public void setImageUrl(String highResUrl, String lowResUrl, int widthPx, int heightPx) {
        // Both URLs go to the manager together, which decides how the low-resolution image is used
        // before the high-resolution one arrives.
        ImageLoadManager.getInstance().loadImage(this, highResUrl, lowResUrl, widthPx, heightPx, null);
    }


    /**
     * 使用枚举控制默认图逻辑
     */
    public void setImageUrl(String url, int widthPx, int heightPx, NetImageType defaultType) {
        int defaultResId = getDefaultIconRes(defaultType);
        setImageUrl(url, widthPx, heightPx, defaultResId);
    }

    /**
     * 设置图片的 ScaleType
     */
    public void setScaleType(ScalingUtils.ScaleType scaleType) {
        // Changes the scale type of the actual image only; the placeholder keeps its own.
        getHierarchy().setActualImageScaleType(scaleType);
    }

    public void setPlaceholderImage(int placeholderResId) {
        getHierarchy().setPlaceholderImage(placeholderResId);
    }

    /**
     * 设置圆角并抗锯齿
     */
    public void setCornersRadius(float cornersRadius) {
        // Each shape setter switches to a software layer and installs new RoundingParams. With an
        // overlay color the cut-off area is painted in that color rather than made transparent, so
        // white only looks right on a white background.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        RoundingParams param = RoundingParams.fromCornersRadius(cornersRadius);
        param.setOverlayColor(Color.WHITE);
        getHierarchy().setRoundingParams(param);
    }

    /**
     * 设置圆角
     */
    public void setCornersRadius(float cornersRadius, int overlayColor) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        RoundingParams param = RoundingParams.fromCornersRadius(cornersRadius);
        param.setOverlayColor(overlayColor);
        getHierarchy().setRoundingParams(param);
    }

    /**
     * 顶部圆角，默认覆盖色为白色
     */
    public void setCornersTopRadius(float cornersRadius) {
        setCornersTopRadius(cornersRadius, Color.WHITE);
    }

    public void setCornersTopRadius(float cornersRadius, int defaultColor) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // fromCornersRadii takes top-left, top-right, bottom-right, bottom-left, so (r, r, 0, 0)
        // rounds just the top edge.
        RoundingParams param = RoundingParams.fromCornersRadii(cornersRadius, cornersRadius, 0, 0);
        param.setOverlayColor(defaultColor);
        getHierarchy().setRoundingParams(param);
    }

    public void setCornersLeftTopRadius(float cornersRadius) {
        setCornersLeftTopRadius(cornersRadius, Color.WHITE);
    }

    public void setCornersLeftTopRadius(float cornersRadius, int defaultColor) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Only the top-left radius is nonzero.
        RoundingParams param = RoundingParams.fromCornersRadii(cornersRadius, 0, 0, 0);
        param.setOverlayColor(defaultColor);
        getHierarchy().setRoundingParams(param);
    }

    public void setCornersRightTopRadius(float cornersRadius) {
        setCornersRightTopRadius(cornersRadius, Color.WHITE);
    }

    public void setCornersRightTopRadius(float cornersRadius, int defaultColor) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Only the top-right radius is nonzero.
        RoundingParams param = RoundingParams.fromCornersRadii(0, cornersRadius, 0, 0);
        param.setOverlayColor(defaultColor);
        getHierarchy().setRoundingParams(param);
    }

    public void setCornersBottomRadius(float cornersRadius) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // The last two arguments are bottom-right and bottom-left, so only the bottom edge is
        // rounded, always with a white overlay.
        RoundingParams param = RoundingParams.fromCornersRadii(0, 0, cornersRadius, cornersRadius);
        param.setOverlayColor(Color.WHITE);
        getHierarchy().setRoundingParams(param);
    }

    /**
     * 圆形，带边框
     */
    public void setCircle(String strColor, float wight) {
        // Color.parseColor accepts forms like #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on an unknown string, so a bad color aborts before the
        // hierarchy changes.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        RoundingParams param = new RoundingParams();
        param.setRoundAsCircle(true);
        param.setBorder(Color.parseColor(strColor), wight);
        getHierarchy().setRoundingParams(param);
    }

    /**
     * 覆盖颜色，带边框的圆形
     */
    public void setCircle(String strColor, float wight, String overlayColor) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        RoundingParams param = new RoundingParams();
        param.setRoundAsCircle(true);
        // Both strings are parsed; either one being malformed throws before the params are
        // applied.
        param.setOverlayColor(Color.parseColor(overlayColor));
        param.setBorder(Color.parseColor(strColor), wight);
        getHierarchy().setRoundingParams(param);
    }

    /**
     * 圆形，无边框
     */
    public void setCircleWithoutBorder() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        RoundingParams param = new RoundingParams();
        param.setRoundAsCircle(true);
        // No border, but the white overlay still fills the area outside the circle.
        param.setOverlayColor(Color.WHITE);
        getHierarchy().setRoundingParams(param);
    }

    /**
     * 矩形，带边框
     */
    public void setBorder(String strColor, float wight) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // No radius and no overlay, so the image stays rectangular with just the border drawn.
        RoundingParams param = new RoundingParams();
        param.setBorder(Color.parseColor(strColor), wight);
        getHierarchy().setRoundingParams(param);
    }

    public enum NetImageType {
        DEFAULT_SQUARE_150, // 默认的150px的正方形
        DEFAULT_SQUARE_300, // 默认的300px的正方形
        DEFAULT_SQUARE_600  // 默认的600px的正方形
    }

    /**
     * A null type throws NullPointerException at the switch. The default branch cannot be reached
     * with the three current constants; it keeps res assigned and falls back to the 150 icon if
     * constants are added.
     */
    private int getDefaultIconRes(NetImageType defaultType) {
        int res;
        switch (defaultType) {
            case DEFAULT_SQUARE_150:
                res = R.drawable.icon_default_150;
                break;
            case DEFAULT_SQUARE_300:
                res = R.drawable.icon_default_300;
                break;
            case DEFAULT_SQUARE_600:
                res = R.drawable.icon_default_600;
                break;
            default:
                res = R.drawable.icon_default_150;
                break;
        }
        return res;
    }


    /**
     * 捕获绘制时抛出的异常
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Any exception thrown while drawing, such as one from a recycled bitmap, is printed
            // and swallowed, so that frame is skipped instead of crashing the app.
            super.onDraw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void startAnimatable() {
        // The animatable is null until the controller has loaded an animated image, so for static
        // images or before loading this does nothing.
        Animatable animatable = getController() == null ? null : getController().getAnimatable();
        if (null != animatable) {
            animatable.start();
        }
    }

    /**
     * Plays the loaded animated image again from its first frame; does nothing until one has
     * loaded.
     */
    public void playGif() {
        // Same lookup as startAnimatable; it differs only when the animation is already running,
        // in which case it is stopped before start is called.
        Animatable animatable = getController() == null ? null : getController().getAnimatable();
        if (null != animatable) {
            if (animatable.isRunning()) {
                animatable.stop();
            }
            animatable.start();
        }
    }

    public void stopAnimatable() {
        // Stops an animation in progress; with no controller or no animated image it is a no-op.
        Animatable animatable = getController() == null ? null : getController().getAnimatable();
        if (null != animatable) {
            animatable.stop();
        }
    }

}
