/*
 * Copies the URL list and builds a fresh ImageView for each page as the pager asks for it, then
 * removes that view on destroy. Each page starts with the default image if one is set, and the
 * image loader swaps in the bitmap when it arrives. Because getItemPosition always answers
 * POSITION_NONE, every notifyDataSetChanged rebuilds all live pages.
 */
package com.wm.priberix.pages.category.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a ware, one page each (the mini detail's picture pager): each page shows the
 * default image until its picture has loaded; a tap goes to the image click listener.
 */
public class WareImageAdapter extends PagerAdapter {

    private final Context context;
    private final List<String> imageList = new ArrayList<>();
    /**
     * 0 means no placeholder resource, so a page stays blank until its bitmap arrives.
     */
    private int defaultImage;
    /**
     * Defaults to filling the pager's height; setImageHeight takes pixels or a LayoutParams
     * constant.
     */
    private int imageHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    private View.OnClickListener imageClickListener;

    public WareImageAdapter(Context context) {
        this.context = context;
    }

    public void setDefaultImage(int defaultImage) {
        this.defaultImage = defaultImage;
    }

    /**
     * Only pages instantiated after this call get the new height; pages already built keep theirs
     * until they are rebuilt.
     */
    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageClickListener(View.OnClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    /** A null list empties the pager. */
    public void setImageList(ArrayList<String> images) {
        imageList.clear();
        if (images != null) {
            imageList.addAll(images);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page object is its ImageView itself, so identity comparison is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageHeight));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (defaultImage != 0) {
            imageView.setImageResource(defaultImage);
        }
        imageView.setOnClickListener(imageClickListener);
        // The callback captures this page's ImageView, so the bitmap lands on the page built for
        // this position.
        HttpManager.getImageLoader().get(imageList.get(position), new HttpCallback<Bitmap>() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                // A null bitmap keeps whatever placeholder is showing.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces each existing page to be destroyed and re-created on notifyDataSetChanged, so a
        // new URL list never leaves old pictures on screen.
        return POSITION_NONE;
    }
}
