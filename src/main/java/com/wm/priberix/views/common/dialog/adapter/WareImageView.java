/*
 * A fixed-size page container that centers one GAImageView and loads an image URL into it, at a
 * square size derived from the container's height.
 */
package com.wm.priberix.views.common.dialog.adapter;

import android.content.Context;
import android.widget.RelativeLayout;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.business.util.ScreenDimens;

public class WareImageView extends RelativeLayout {
    private GAImageView imageView;
    private int width;
    private int height;

    public WareImageView(Context context) {
        super(context);
        initView();
    }

    private void initView(){
        int itemWidth = ScreenDimens.getInstance().getWidthMinus(46);
        int itemHeight = ScreenDimens.getInstance().scaleByRatio(330,270,itemWidth);
        LayoutParams rootLayoutParams = new LayoutParams(itemWidth, itemHeight);
        setLayoutParams(rootLayoutParams);

        // Width and height are both the container height minus dp20. The image is therefore square
        // and leaves a margin inside the container, and setData requests the image at this size.
        width = itemHeight - ScreenDimens.getInstance().dp20;
        height = itemHeight - ScreenDimens.getInstance().dp20;

        imageView = new GAImageView(getContext());
        LayoutParams params = new LayoutParams(width,height);
        params.addRule(CENTER_IN_PARENT);
        this.addView(imageView,params);
    }

    public void setData(String url){
        imageView.setNormalImageUrl(url,width,height);
    }
}
