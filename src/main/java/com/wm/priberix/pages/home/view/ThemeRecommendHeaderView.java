/*
 * Draws the top banner of a theme list. It holds a network image whose height keeps a 375:215
 * ratio to the screen width, a shader image over its upper part and an arc image near its lower
 * edge. All sizes are fixed in the constructor, and setData only loads the banner URL at the
 * computed size.
 */
package com.wm.priberix.pages.home.view;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addon.AddOnItemBean;

public class ThemeRecommendHeaderView extends RelativeLayout {

    private GAImageView bannerImage;
    private int screenWidth;
    private int headerHeight;
    public ThemeRecommendHeaderView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        screenWidth = AndroidUtil.getScreenWidth(context);
        headerHeight = computeScaledHeight(375,215,screenWidth);
        // The root is 12dp taller than the banner, so a strip of the grey background shows below
        // it; the arc is placed 11dp above the bottom.
        setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, headerHeight+AndroidUtil.dp2px(getContext(),12)));
        setBackgroundColor(Color.parseColor("#f5f5f5"));
        bannerImage =new GAImageView(context);
        addView(bannerImage,new LayoutParams(screenWidth, headerHeight));

        ImageView shaderView = new ImageView(getContext());
        shaderView.setScaleType(ImageView.ScaleType.FIT_XY);
        shaderView.setImageResource(R.drawable.ic_theme_recommend_head_shader);
        int height = computeScaledHeight(375,158,screenWidth);
        LayoutParams params = new LayoutParams(screenWidth,height);
        params.addRule(ALIGN_PARENT_TOP);
        addView(shaderView,params);

        ImageView arcView = new ImageView(getContext());
        arcView.setScaleType(ImageView.ScaleType.FIT_XY);
        arcView.setImageResource(R.drawable.ic_theme_recommend_head_arc);
         height = computeScaledHeight(375,56,screenWidth);
        params = new LayoutParams(screenWidth,height);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.bottomMargin = AndroidUtil.dp2px(getContext(),11);
        addView(arcView,params);

    }

    /**
     * bean must be non-null; only imgUrl is read, and it is loaded at exactly the banner's width
     * and height.
     */
    public void setData(AddOnItemBean bean) {
        bannerImage.setNormalImageUrl(bean.imgUrl,screenWidth,headerHeight);
    }




    /**
     * Scales referHeight by currentWidth/referWidth and truncates toward zero. For example, on a
     * 1080 px screen 215*1080/375 = 619.2 gives 619, 158 gives 455 and 56 gives 161.
     */
    protected int computeScaledHeight(int referWidth, int referHeight, int currentWidth) {
        double result = Integer.valueOf(referHeight).doubleValue() * currentWidth / Double.valueOf(referWidth);
        return Double.valueOf(result).intValue();
    }
}
