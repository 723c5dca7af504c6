/*
 * SimpleDraweeView that reads optional target width and height from its XML attributes and loads
 * URLs through GAImageLoader at that size. It can set a placeholder drawable before loading. Every
 * setImageUrl overload funnels into the four-argument one.
 */
package com.priberix.gaimageloader;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 网络图片加载器
 */
public class GAImageView extends SimpleDraweeView {
    private int width;
    private int height;

    public GAImageView(Context context) {
        this(context, null);
    }


    public GAImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public GAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Ensures a default drawee hierarchy exists, since setImageUrl later sets a placeholder on
        // it.
        init();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.netImageView);
        setBaseAttributes(a, R.styleable.netImageView_width, R.styleable.netImageView_height);
        a.recycle();
    }

    private void init() {
        if (getHierarchy() == null) {
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getContext().getResources())
                    .build();
            setHierarchy(hierarchy);
        }
    }

    /**
     * 通过xml属性进行设置参数，子类可以重写该函数
     *
     * @param a
     */
    protected void setBaseAttributes(TypedArray a, int widthId, int heightId) {
        // A missing attribute yields 0, which makes the loader skip resizing; subclasses can
        // override this to read other attributes.
        width = a.getLayoutDimension(widthId, 0);
        height = a.getLayoutDimension(heightId, 0);
    }

    /**
     * 加载网络图片
     *
     * @param tvUrl
     */
    public void setImageUrl(String tvUrl) {
        setImageUrl(tvUrl, 0);
    }

    /**
     * 加载网络图片，并指定默认图片
     *
     * @param tvUrl
     * @param defaultDrawableId
     */
    public void setImageUrl(String tvUrl, int defaultDrawableId) {
        // Uses the size read from XML, so a view without size attributes loads at full size.
        setImageUrl(tvUrl, width, height, defaultDrawableId);
    }

    /**
     * 加载网络图片，并指定宽高
     *
     * @param tvUrl
     * @param width
     * @param height
     */
    public void setImageUrl(String tvUrl, int width, int height) {
        setImageUrl(tvUrl, width, height, 0);
    }

    public void setImageUrl(String tvUrl, int width, int height, int defaultDrawableId) {
        // 0 leaves the current placeholder in place rather than clearing it.
        if (defaultDrawableId != 0) {
            getHierarchy().setPlaceholderImage(defaultDrawableId);
        }
        if (GAImageLoader.getInstance() != null) {
            // No listener is passed, so load completion is not reported; the low-resolution slot
            // gets an empty URI.
            GAImageLoader.getInstance().loadImage(this, tvUrl, "", width, height, null);
        }
    }

}
