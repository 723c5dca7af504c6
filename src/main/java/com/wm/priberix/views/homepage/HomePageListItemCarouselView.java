/*
 * A full-width banner floor that auto-scrolls, built around HomePageCarouselView. Its height is
 * the design carousel size scaled to the device width, or the banner design size for type 24.
 * setData passes on only a new, non-empty list. startCarousel and stopCarousel hand auto-scrolling
 * on and off to the carousel.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.widget.FrameLayout;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.views.homepage.carousel.HomePageCarouselView;

import java.util.List;

/**
 * banner广告轮播
 */
public class HomePageListItemCarouselView extends HomePageListItemView {

    private HomePageCarouselView carouselView;
    private int type;
    
    public HomePageListItemCarouselView(Context context, int type) {
        super(context);
        this.type = type;
        setColumnCount(1);
        initView(context);
    }
    

    @Override
    protected void initView(Context context) {
        super.initView(context);
        
        int deviceWidth = getResources().getDisplayMetrics().widthPixels;
        
        int w = getResources().getDimensionPixelSize(R.dimen.home_width);
        int h = getResources().getDimensionPixelSize(R.dimen.homepage_carousel_view_height);
        // The width stays MATCH_PARENT and is passed on to setSize as it is; only the height is
        // computed.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.homepage_carousel_view_height));
        lp.height = scaleValue(w, h, deviceWidth);

        carouselView = new HomePageCarouselView(context);
        if (type == 24) { // 按banner尺寸重新适配一次高度
            int width = getResources().getDimensionPixelSize(R.dimen.listview_column_child_banner_width);
            int height = getResources().getDimensionPixelSize(R.dimen.listview_column_child_banner_height);
            lp.height = scaleValue(width, height, deviceWidth);
        }
        addContent(carouselView);
        ViewSizeHelper.setSize(carouselView, lp.width, lp.height);

    }


    public void setData(List<IndexConfigPo> list) {
        // 数据未变化时不重复设置
        if(carouselView.getData() != list && list != null && list.size() > 0){
        	carouselView.setCarouselData(list, businessInfo);
        }
    }

    public void startCarousel(){
        carouselView.startAutoScroll();
    }
    
    public void stopCarousel(){
        carouselView.stopAutoScroll();
    }
}
