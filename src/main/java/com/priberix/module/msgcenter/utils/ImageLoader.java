/*
 * One shared instance that hands the loading of a URL into an ImageView to Glide, using the given
 * context.
 */
package com.priberix.module.msgcenter.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 消息中心的图片加载，交给 Glide
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void display(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
