/*
 * A FrameLayout that stacks one main GAImageView with tag GAImageViews above it, each filling the
 * frame. The setImageUrl overloads store the load size in imageWidth and imageHeight, create the
 * main view on the first call and reload it on later calls. setImageTags then reuses, trims or
 * adds tag views to match the URL list, loads each at the stored size and brings it to the front.
 * Tags therefore take the size from the latest setImageUrl call, or 0 by 0 if none has been made
 * yet.
 */
package com.priberix.image.main;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.priberix.image.base.ImageCornerType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TagsImageView extends FrameLayout {
  /**
   * Stays null until a setImageUrl overload creates it.
   */
  private GAImageView imageView;
  /**
   * Stored by every setImageUrl overload and reused for each tag load.
   */
  private int imageWidth;
  private int imageHeight;
  /**
   * Tag views in stacking order. Index i is reused for the i-th URL of the next setImageTags call.
   */
  private List<GAImageView> tagViews = new ArrayList<>();

  public TagsImageView(Context context) {
    super(context);
  }

  public TagsImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public TagsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void setImageUrl(String url, int loadWidth, int loadHeight) {
    imageWidth = loadWidth;
    imageHeight = loadHeight;
    if (imageView == null) {
      // addImageView returns null for an empty URL, so imageView stays null and the next call
      // tries to create it again.
      imageView = addImageView(url, 0);
    } else {
      imageView.setNormalImageUrl(url, loadWidth, loadHeight);
    }
  }

  public void setImageUrl(String url, String lowResUrl, int loadWidth, int loadHeight) {
    imageWidth = loadWidth;
    imageHeight = loadHeight;
    if (imageView == null) {
      // Unlike the other overloads, this one creates the main view even when the URLs are empty.
      imageView = new GAImageView(getContext());
      FrameLayout.LayoutParams layoutParams =
          new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      addView(imageView, layoutParams);
    }
    imageView.setLowResImageUrl(url, lowResUrl, loadWidth, loadHeight);
  }

  /**
   * @param urlStr     地址
   * @param loadWidth  加载宽度
   * @param loadHeight 加载高度
   * @param holderId   占位Id
   */
  public void setImageUrl(String urlStr, int loadWidth, int loadHeight, int holderId) {
    imageWidth = loadWidth;
    imageHeight = loadHeight;
    if (imageView == null) {
      imageView = addImageView(urlStr, holderId);
    } else {
      imageView.setNormalImageUrl(urlStr, loadWidth, loadHeight, holderId);
    }
  }

  /**
   * @param urlStr     地址
   * @param radius     圆角
   * @param cornerType 圆角位置
   * @param holderId   占位Id
   */
  public void setImageUrl(String urlStr, int loadWidth, int loadHeight, int radius, ImageCornerType cornerType, int holderId) {
    imageWidth = loadWidth;
    imageHeight = loadHeight;
    if (imageView == null) {
      // With no view yet, an empty URL returns early. An existing view is still reloaded with the
      // empty URL.
      if (TextUtils.isEmpty(urlStr)) {
        return;
      }
      imageView = new GAImageView(getContext());
      addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    imageView.setCornerImageUrl(urlStr, loadWidth, loadHeight, radius, cornerType, holderId);
  }

  public void setImageScaleType(ImageView.ScaleType scaleType) {
    if (imageView != null) {
      imageView.setScaleType(scaleType);
    }
  }

  public List<GAImageView> getTagViews() {
    // Returns the live list, so callers' changes affect what hide, show and setImageTags act on.
    return tagViews;
  }

  public GAImageView getImageView() {
    return imageView;
  }

  /**
   * 隐藏Tag
   */
  public void hideTagViews() {
    for (GAImageView imageView : getTagViews()) {
      imageView.setVisibility(GONE);
    }
  }

  /**
   * 显示tag
   */
  public void showTagViews() {
    for (GAImageView imageView : getTagViews()) {
      imageView.setVisibility(VISIBLE);
    }
  }

  /**
   * 加载图片Tags
   *
   * @param ImageTags 标签信息
   */
  public void setImageTags(List<String> ImageTags) {
    // Trimming only happens when tag views already exist.
    if (tagViews != null && !tagViews.isEmpty()) {
      if (ImageTags != null && ImageTags.size() > 0) {
        //新的标签数量小于原有标签数量时，去除多余的标签
        if (ImageTags.size() < tagViews.size()) {
          // With 5 views and 3 URLs, removeCount is 2. The first two views are removed from both
          // the frame and the list, leaving three to reuse for indexes 0 to 2.
          int removeCount = tagViews.size() - ImageTags.size();
          Iterator<GAImageView> iterator = tagViews.iterator();
          for (int i = 0; i < removeCount; i++) {
            if (iterator.hasNext()) {
              removeView(iterator.next());
              iterator.remove();
            } else {
              break;
            }
          }
        }
      } else {
        //新的标签数量为空时，全部被去除
        for (GAImageView imageView : tagViews) {
          removeView(imageView);
        }
        tagViews.clear();
      }
    }

    if (ImageTags != null && ImageTags.size() > 0) {
      for (int i = 0; i < ImageTags.size(); i++) {
        String kv = ImageTags.get(i);
        // Returns the existing view at index i, or null once i passes the end of the list.
        GAImageView imageView = getCachedTag(i);
        if (imageView != null) {
          // A reused view is reloaded at the stored size with no placeholder.
          imageView.setNormalImageUrl(kv, imageWidth, imageHeight);
        } else {
          // An empty URL yields no view and adds nothing to tagViews, so the list can end up
          // shorter than ImageTags.
          imageView = addImageView(kv, 0);
          if (imageView != null) {
            tagViews.add(imageView);
          }
        }
        if (imageView != null) {
          // Moves each tag above the main image and the earlier tags, so the last URL ends up on
          // top.
          imageView.bringToFront();
          FrameLayout.LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
          // Setting the view's own params back requests a new layout for it.
          imageView.setLayoutParams(layoutParams);
        }
      }
    }
  }

  private GAImageView getCachedTag(int index) {
    if (tagViews != null && tagViews.size() > 0) {
      if (index < tagViews.size()) {
        return tagViews.get(index);
      }
    }
    return null;
  }

  private GAImageView addImageView(String url, int holderId) {
    // A null or empty URL yields null, which every caller checks for.
    if (TextUtils.isEmpty(url)) {
      return null;
    } else {
      GAImageView imageView = newImageView(url, holderId);
      // addView appends the view as the last child, which draws it above the existing ones.
      addView(imageView);
      return imageView;
    }
  }

  private GAImageView newImageView(String url, int holderId) {
    GAImageView imageView = new GAImageView(getContext());
    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    // The params are set before addView, so the frame lays the view out as MATCH_PARENT.
    imageView.setLayoutParams(layoutParams);
    // Starts loading right away, before the view is attached, using the stored size.
    imageView.setNormalImageUrl(url, imageWidth, imageHeight, holderId);
    return imageView;
  }
}
