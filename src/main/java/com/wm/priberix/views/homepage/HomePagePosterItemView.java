/*
 * A carousel page that inflates its layout, binds its root and image views, and computes an image
 * size from the carousel width and height dimens fitted to the screen width. imageWidth and
 * imageHeight are protected, so subclasses can use them. setImgParams and setRootLayoutParams
 * resize views on request.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.business.http.NetImageView;

public class HomePagePosterItemView extends FrameLayout
{

    @Bind(R.id.root)
    public View mRoot;
    @Bind(R.id.imageView)
    public NetImageView mImageView;

    protected BasePo data;
    protected int imageWidth;
    protected int imageHeight;

    public HomePagePosterItemView(Context context)
    {
        super(context);
        inflate(context, R.layout.homepage_carousel_view_item, this);
        ButterKnife.bind(this);
        // initViews looks up the same two views again by id after ButterKnife has bound them.
        initViews();

        ViewSizeHelper calculator = new ViewSizeHelper(context);
        // calcSize returns the width at index 0 and the height at index 1.
        int[] size = calculator.calcSize(
                R.dimen.homepage_carousel_view_width,
                R.dimen.homepage_carousel_view_height,
                1.0f * context.getResources().getDisplayMetrics().widthPixels);

        imageWidth = size[0];
        imageHeight = size[1];
    }

    public void initViews()
    {
        mRoot = findViewById(R.id.root);
        mImageView = (NetImageView) findViewById(R.id.imageView);
    }

    /**
     * Writes into the image's existing layout params object, so the image must already have
     * params.
     */
    public void setImgParams(int width, int height, ImageView img)
    {
        ViewGroup.LayoutParams params = img.getLayoutParams();
        params.width = width;
        params.height = height;
    }

    /**
     * Only the width and height of params are used.
     */
    public void setRootLayoutParams(LayoutParams params)
    {
        ViewSizeHelper.setSize(mRoot, params.width, params.height);
    }

}
