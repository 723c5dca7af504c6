/*
 * Builds a one-line floor: a rounded, gradient-filled strip holding a header icon and an
 * auto-scrolling row of text pairs, over an optional full-width background image. initView runs
 * once from the constructor, fixes the sizes from the screen width and lays out both layers.
 * setData then fills the header, the text pairs and the background and applies the floor height;
 * with no sub-configs it collapses the floor to zero height. The sub-config list kept by setData
 * is shared with the click listener, which hands the tapped entry and businessInfo to
 * HomePageGotoManager.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.cart.KeyValue;
import com.wm.priberix.business.dto.homepage.GroupFeaturePo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.views.homepage.carousel.AutoScrollHorizontalView;

import java.util.ArrayList;
import java.util.List;

public class HomePageListItemCarouselTextFloor extends HomePageListItemView {

    private GAImageView headerImage;
    private GAImageView bgImage;
    private AutoScrollHorizontalView carouselView;
    private int screenWidth3;
    private int floorHeight;
    private List<IndexConfigPo> subConfigs;

    public HomePageListItemCarouselTextFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        screenWidth3 = AndroidUtil.getScreenWidth(getContext());
        // scaleValue computes the floor height from the fixed pair 375 and 41 and the screen
        // width; the background image and the strip both size from this height.
        floorHeight = scaleValue(375, 41, screenWidth3);
        bgImage = new GAImageView(getContext());
        this.addContentView(bgImage, new FrameLayout.LayoutParams(screenWidth3,floorHeight));

        // The strip is 20dp narrower and 6dp shorter than the floor. With a 10dp left margin and a
        // 3dp top margin it sits centered, leaving 10dp at each side and 3dp above and below.
        int carouselWidth = screenWidth3 - AndroidUtil.dp2px(getContext(), 20);
        int carouselHeight = floorHeight - AndroidUtil.dp2px(getContext(),6);
        FrameLayout.LayoutParams carouselLp = new FrameLayout.LayoutParams(carouselWidth, carouselHeight);
        carouselLp.leftMargin =AndroidUtil.dp2px(getContext(), 10);
        carouselLp.topMargin =AndroidUtil.dp2px(getContext(), 3);
        View view = View.inflate(getContext(), R.layout.homepage_listview_carousel_floor, null);
        headerImage = (GAImageView) view.findViewById(R.id.carousel_image);
        carouselView = (AutoScrollHorizontalView) view.findViewById(R.id.carousel_text);
        this.addContentView(view, carouselLp);
        // The corner radius is half the strip height, so both short ends are fully rounded; a 30px
        // strip, for example, gets a 15px radius.
        GradientDrawable normalDrawable = isNoTitleType(carouselHeight / 2);
        view.setBackground(normalDrawable);
        carouselView.setOnItemClickListener(new AutoScrollHorizontalView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // subConfigs stays null until setData accepts a non-empty list, so a tap before
                // then does nothing.
                if (subConfigs != null) {
                    HomePageGotoManager.getInstance().handleGoto(subConfigs.get(position), businessInfo);
                }

            }
        });
    }

    public void setData(IndexConfigPo indexConfigPo){
        if (indexConfigPo.subConfigList != null && indexConfigPo.subConfigList.size() > 0){
            this.subConfigs = indexConfigPo.subConfigList;
            GroupFeaturePo groupFeaturePo = indexConfigPo.groupFeature;
            if(groupFeaturePo != null && !TextUtils.isEmpty(groupFeaturePo.iconImgUrl)) {
                // A configured icon URL loads at 60dp by 20dp, with the bundled header drawable
                // also supplied; without a URL the bundled drawable is shown directly.
                headerImage.setNormalImageUrl(groupFeaturePo.iconImgUrl, ScreenDimens.getInstance().dp60,ScreenDimens.getInstance().dp20,R.drawable.ic_carousel_header_image);
            } else {
                headerImage.setLocalImageUrl(R.drawable.ic_carousel_header_image);
            }
            List<KeyValue> carousels = new ArrayList<KeyValue>();
            // Pair i comes from sub-config i, in list order, which is the same index the click
            // listener looks up in subConfigs.
            for (IndexConfigPo sub:indexConfigPo.subConfigList) {
                carousels.add(new KeyValue(sub.keyword, sub.remark));
            }
            carouselView.setKeyValues(carousels);
            carouselView.startScroll();
            setCarouselBgView(indexConfigPo);
            applyFloorHeight();
        }else {
            collapseFloor();
        }
    }

    public void setCarouselBgView(IndexConfigPo indexConfigPo) {
        // The background is shown only when showBgImg is set and bgImgUrl is non-empty, and it
        // loads at the full floor size. Otherwise it is GONE.
        if (indexConfigPo.showBgImg && !StringUtil.isEmpty(indexConfigPo.bgImgUrl)) {
            bgImage.setVisibility(View.VISIBLE);
            bgImage.setNormalImageUrl(indexConfigPo.bgImgUrl,screenWidth3,floorHeight);
        } else {
            bgImage.setVisibility(View.GONE);
        }
    }

    private GradientDrawable isNoTitleType(int cornerRadii){
        GradientDrawable carouselDrawable = new GradientDrawable();
        carouselDrawable.setShape(GradientDrawable.RECTANGLE);
        carouselDrawable.setCornerRadius(cornerRadii);
        carouselDrawable.setColors(new int[]{Color.parseColor("#FFF2E9"),Color.parseColor("#FFF7EB")});
        carouselDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        return carouselDrawable;
    }

    private void applyFloorHeight() {
        // The cast assumes contentLayout sits in a LinearLayout. The height replaces whatever an
        // earlier setData applied, so a collapsed floor grows back here.
        LinearLayout.LayoutParams contentLayoutLp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        contentLayoutLp.height = floorHeight;
        contentLayout.setLayoutParams(contentLayoutLp);
    }

    private void collapseFloor() {
        LinearLayout.LayoutParams contentLayoutLp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        contentLayoutLp.height = 0;
        contentLayout.setLayoutParams(contentLayoutLp);
    }

}
