/*
 * Stacks network images in a FrameLayout: one main image and any number of tag images over it, all
 * matching the parent and stretched with FIT_XY. The setImageUrl overloads create the main view on
 * their first call and reuse it afterwards. They also store width and height, which later tag
 * loads reuse. setImageTags matches tagViews to a list of urls by dropping extra views, reusing
 * views by index and creating missing ones. Each tag is then raised above the main image and given
 * the stored bottom margin, so setTagViewsMarginBottom must be called before it.
 */
package com.wm.priberix.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.business.http.NetImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description: tag标签图片
 */
public class TagsImageView extends FrameLayout {

    /**
     * 主图片
     */
    private NetImageView imageView;

    /**
     * 标签集合
     */
    private List<NetImageView> tagViews = new ArrayList<>();


    /**
     * 图片的宽高,该处赋值是用于网络图片加载
     */
    private int width, height;

    /**
     * 标签距离底部的距离
     */
    private int tagMarginBottom = 0;

    public TagsImageView(Context context) {
        super(context);
    }

    public TagsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置主图片
     *
     * @param imageUrl 主图片url
     */
    public void setImageUrl(String imageUrl, int width, int height) {
        setImageUrl(imageUrl, width, height, false);
    }

    /**
     * Width and height are stored first so later tag loads use the same size. On a first call with
     * an empty url, addTagView returns null, so imageView stays null and the next call tries to
     * create it again.
     */
    public void setImageUrl(String imageUrl, int width, int height, boolean isDoAnim) {
        this.width = width;
        this.height = height;
        if (imageView != null) {
            imageView.setImageUrl(imageUrl, width, height, isDoAnim);
            return;
        }
        // The main image is built through addTagView but is never put in tagViews, so the tag
        // methods never touch it.
        imageView = addTagView(imageUrl, null, isDoAnim);
    }

    /**
     * Unlike the other overloads, this one builds the view directly, so the view is created even
     * for an empty url, and the backup url is passed on.
     */
    public void setImageUrl(String imageUrl, String backupUrl, int width, int height) {
        this.width = width;
        this.height = height;
        if (imageView != null) {
            imageView.setImageUrl(imageUrl, backupUrl, width, height);
            return;
        }
        imageView = new NetImageView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ScalingUtils.ScaleType.FIT_XY);
        imageView.setImageUrl(imageUrl, backupUrl, width, height);
        addView(imageView);
    }

    /**
     * Has no effect until a setImageUrl overload has created the main view.
     */
    public void setImageScaleType(ScalingUtils.ScaleType type) {
        if (imageView != null) {
            imageView.setScaleType(type);
        }
    }

    public void setImageUrl(String imageUrl, int width, int height, NetImageView.NetImageType imageType) {
        this.width = width;
        this.height = height;
        if (imageView != null) {
            imageView.setImageUrl(imageUrl, width, height, imageType);
            return;
        }
        imageView = addTagView(imageUrl, imageType, false);
    }

    /**
     * 返回标签视图
     */
    public List<NetImageView> getTagViews() {
        // Returns the live list, so changes the caller makes to it change which views this class
        // tracks.
        return this.tagViews;
    }

    /**
     * 返回主视图
     */
    public NetImageView getImageView() {
        return imageView;
    }

    /**
     * 隐藏标签视图
     */
    public void hideTagViews() {
        for (View view : getTagViews()) {
            view.setVisibility(GONE);
        }
    }

    /**
     * 显示标签视图
     */
    public void showTagViews() {
        for (View view : getTagViews()) {
            view.setVisibility(VISIBLE);
        }
    }

    /**
     * 设置多个tag图片
     *
     * @param urls tag图片url集合
     */
    public void setImageTags(List<String> urls, boolean isDoAnim) {
        // Surplus views are removed from the front. With 3 tag views and 1 url, count is 2, so the
        // two lowest-index views leave both the layout and the list, and the remaining view
        // becomes index 0 and is reused.
        if (tagViews != null && !tagViews.isEmpty()) {
            if (urls != null && urls.size() > 0) {
                if (urls.size() < tagViews.size()) {
                    int count = tagViews.size() - urls.size();
                    Iterator<NetImageView> iterator = tagViews.iterator();
                    for (int i = 0; i < count && iterator.hasNext(); i++) {
                        NetImageView tagView = iterator.next();
                        removeView(tagView);
                        iterator.remove();
                    }
                }
            } else {
                // A null or empty url list removes every tag view.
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
            // Views are reused by position, so the view at index i is simply given url i.
            NetImageView tagView = getTagView(i);
            if (tagView != null) {
                tagView.setImageUrl(url, width, height, isDoAnim);
            } else {
                // An empty url yields null and nothing is added, so later tags shift down. For
                // urls [a, "", b] with no existing views, the list ends as [a, b].
                tagView = addTagView(url, null, isDoAnim);
                if (tagView != null) {
                    tagViews.add(tagView);
                }
            }
            if (null != tagView) {
                // bringToFront moves the view to the end of the children, so tags draw above the
                // main image and later tags draw over earlier ones.
                tagView.bringToFront();
                tagView.setScaleType(ScalingUtils.ScaleType.FIT_XY);
                // The cast holds because createTagView gives every tag FrameLayout.LayoutParams.
                LayoutParams params = (LayoutParams) tagView.getLayoutParams();
                params.bottomMargin = tagMarginBottom;
                tagView.setLayoutParams(params);
            }
        }
    }

    /**
     * 设置多个tag图片
     *
     * @param urls tag图片url集合
     */
    public void setImageTags(List<String> urls) {
        setImageTags(urls,false);
    }

    /**
     * 获取指定位置的tagView
     */
    private NetImageView getTagView(int index) {
        if (tagViews == null || tagViews.size() <= 0) {
            return null;
        }
        // Any index past the end yields null, which makes setImageTags create a new view.
        if (index < tagViews.size()) {
            return tagViews.get(index);
        }
        return null;
    }

    /**
     * 添加tagView
     */
    private NetImageView addTagView(String url, NetImageView.NetImageType imageType, boolean isDoAnim) {
        // A null or empty url gives no view, and the caller must handle the null.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        NetImageView tagView = createTagView(url, imageType, isDoAnim);
        addView(tagView);
        return tagView;
    }

    /**
     * 创建tagView
     *
     */
    private NetImageView createTagView(String url, NetImageView.NetImageType imageType, boolean isDoAnim) {
        NetImageView tagView = new NetImageView(getContext());
        tagView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        tagView.setScaleType(ScalingUtils.ScaleType.FIT_XY);
        if (imageType == null) {
            tagView.setImageUrl(url, width, height, isDoAnim);
        } else {
            tagView.setImageUrl(url, width, height, imageType);
        }
        return tagView;
    }

    /**
     * The value is only stored. It is applied to tag views during the next setImageTags.
     */
    public void setTagViewsMarginBottom(int marginBottom) {
        this.tagMarginBottom = marginBottom;
    }
}
