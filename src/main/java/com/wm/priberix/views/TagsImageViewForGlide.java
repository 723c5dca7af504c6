/*
 * A Glide-backed version of the tag image stack: a FrameLayout holds a main ImageView and tag
 * ImageViews over it, all matching the parent and using FIT_XY. setImageUrl creates the main view
 * once and reloads it after that. setImageTags matches tagViews to a url list by position,
 * trimming from the front, reusing or creating views, raising each tag and applying the bottom
 * margin. Every load goes through loadImage, which skips the load when the context belongs to a
 * destroyed Activity.
 */
package com.wm.priberix.views;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description: tag标签图片
 */
public class TagsImageViewForGlide extends FrameLayout {

    /**
     * 主图片
     */
    private ImageView imageView;

    /**
     * 标签集合
     */
    private List<ImageView> tagViews = new ArrayList<>();

    /**
     * 图片的宽高,该处赋值是用于网络图片加载
     */
    private int width, height;

    /**
     * 标签距离底部的距离
     */
    private int tagMarginBottom = 0;

    public TagsImageViewForGlide(Context context) {
        super(context);
    }

    public TagsImageViewForGlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置主图片
     *
     * @param imageUrl 主图片url
     */
    public void setImageUrl(String imageUrl, int width, int height) {
        // Width and height are stored, but loadImage does not use them.
        this.width = width;
        this.height = height;
        if (imageView != null) {
            loadImage(getContext(), imageUrl, imageView);
            return;
        }
        // The main view is created and handed to Glide even when imageUrl is empty.
        imageView = new ImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        loadImage(getContext(), imageUrl, imageView);
        addView(imageView);
    }

    public void setImageScaleType(ImageView.ScaleType type) {
        if (imageView != null) {
            imageView.setScaleType(type);
        }
    }

    /**
     * 返回标签视图
     */
    public List<ImageView> getTagViews() {
        return this.tagViews;
    }

    /**
     * 返回主视图
     */
    public ImageView getImageView() {
        return imageView;
    }


    /**
     * 设置多个tag图片
     *
     * @param urls tag图片url集合
     */
    public void setImageTags(List<String> urls) {
        // Surplus views are removed from the front. With 4 views and 2 urls, count is 2, so
        // indexes 0 and 1 go and the old indexes 2 and 3 become 0 and 1.
        if (tagViews != null && !tagViews.isEmpty()) {
            if (urls != null && urls.size() > 0) {
                if (urls.size() < tagViews.size()) {
                    int count = tagViews.size() - urls.size();
                    Iterator<ImageView> iterator = tagViews.iterator();
                    for (int i = 0; i < count && iterator.hasNext(); i++) {
                        ImageView tagView = iterator.next();
                        removeView(tagView);
                        iterator.remove();
                    }
                }
            } else {
                for (View view : tagViews) {
                    removeView(view);
                }
                tagViews.clear();
            }
        }

        if (urls == null || urls.size() <= 0) {
            return;
        }

        for (int i = 0; i < urls.size(); i++) {
            String url = urls.get(i);
            // A null from getTagView means either that i is past the end of the list or that the
            // slot holds a null left by an earlier empty url.
            ImageView tagView = getTagView(i);
            if (tagView != null) {
                loadImage(getContext(), url, tagView);
            } else {
                // For an empty url, addTagView returns null and that null is still stored, so list
                // positions stay aligned with url positions. On a later call, that null slot sends
                // control here again, and set replaces it.
                tagView = addTagView(url);
                if (i < tagViews.size()) {
                    tagViews.set(i, tagView);
                } else {
                    tagViews.add(tagView);
                }
            }
            // Skips the null left by an empty url.
            if (null != tagView) {
                tagView.bringToFront();
                tagView.setScaleType(ImageView.ScaleType.FIT_XY);
                LayoutParams params = (LayoutParams) tagView.getLayoutParams();
                params.bottomMargin = tagMarginBottom;
                tagView.setLayoutParams(params);
            }
        }
    }

    /**
     * 获取指定位置的tagView
     */
    private ImageView getTagView(int index) {
        // Returns null past the end and also returns any null stored in the list.
        if (tagViews == null || tagViews.size() <= 0) {
            return null;
        }
        if (index < tagViews.size()) {
            return tagViews.get(index);
        }
        return null;
    }

    /**
     * 添加tagView
     */
    private ImageView addTagView(String url) {
        // A null or empty url gives null without adding a view.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ImageView tagView = createTagView(url);
        addView(tagView);
        return tagView;
    }

    /**
     * 创建tagView
     *
     */
    private ImageView createTagView(String url) {
        ImageView tagView = new ImageView(getContext());
        tagView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        tagView.setScaleType(ImageView.ScaleType.FIT_XY);
        loadImage(getContext(), url, tagView);
        return tagView;
    }

    /**
     * Glide refuses to start a load for a destroyed Activity, so such loads are skipped.
     * isDestroyed only exists from API 17, so older devices skip the check.
     */
    private void loadImage(Context context, String url, ImageView imageView) {
        if (context == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (findActivity(context) != null && findActivity(context).isDestroyed()) {
                return;
            }
        }
        // Every caller here passes getContext(), so the context that is checked is the same one
        // used for the load.
        Glide.with(getContext())
                .load(url)
                .into(imageView);
    }

    /**
     * Unwraps base contexts until it finds an Activity. For example, a ContextThemeWrapper around
     * an Activity returns that Activity, while an application context returns null.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
