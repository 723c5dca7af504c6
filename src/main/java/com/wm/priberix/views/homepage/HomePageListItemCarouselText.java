/*
 * A floor wrapping a HomePageCarouselTextView. The text carousel gets its data once, in the
 * constructor, from the config passed in; setData has an empty body, so later list updates do not
 * change it.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;

import com.wm.priberix.business.dto.homepage.IndexConfigPo;

import java.util.List;

public class HomePageListItemCarouselText extends HomePageListItemView {

    private HomePageCarouselTextView carouselView;

    public HomePageListItemCarouselText(Context context, IndexConfigPo indexConfigPo) {
        super(context);
        setColumnCount(columnCount);
        initCarouselText(context, indexConfigPo);
    }

    protected void initCarouselText(Context context, IndexConfigPo item) {
        super.initView(context);
        
        carouselView = new HomePageCarouselTextView(context);
        addContent(carouselView);
        
        // businessInfo is read from the parent class as it stands at construction time.
        carouselView.setData(item, businessInfo);

    }
    
    public void setData(List<IndexConfigPo> list) {
        
    }
}
