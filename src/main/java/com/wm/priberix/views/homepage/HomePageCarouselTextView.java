/*
 * Home page card that scrolls the remark of each sub-entry as a line of text and opens the tapped
 * entry through HomePageGotoManager. setData keeps the sub-entry list and business info, sets the
 * background, then hands the remarks to the carousel in list order and starts it, so a carousel
 * position is also an index into carouselItems. The background is either a fixed drawable with the
 * bottom line shown, or an image loaded asynchronously. currentBgImgUrl records the URL the latest
 * call wants, and a load callback acts only while its URL still matches it.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.business.util.image.ImageLoader;
import com.wm.priberix.views.homepage.carousel.AutoScrollTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页卡配列表·文字
 */

public class HomePageCarouselTextView extends FrameLayout {

    @Bind (R.id.view_root)
    RelativeLayout mViewRoot;

    @Bind (R.id.view_line)
    View mViewBottomLine;

    @Bind (R.id.text_carousel)
    AutoScrollTextView textCarousel;

    /**
     * 卡配列表数据
     */
    private List<IndexConfigPo> carouselItems;

    private BusinessInfo businessInfo;

    private String currentBgImgUrl;

    public HomePageCarouselTextView(Context context) {
        super(context);
        initView(context);

    }

    public HomePageCarouselTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        inflate(context, R.layout.homepage_listview_carousel_text, this);
        ButterKnife.bind(this);

        textCarousel.setOnItemClickListener(new AutoScrollTextView.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {

                // Null until setData has run with a non-empty list, so earlier taps do nothing.
                if (carouselItems != null) {
                    HomePageGotoManager.getInstance().handleGoto(carouselItems.get(position), businessInfo);
                }
            }
        });
    }

    /**
     * 设置数据
     * @param data 具体数据
     * @param info 商家地址数据
     */
    public void setData(IndexConfigPo data, BusinessInfo info) {

        // A null or empty sub-list returns without touching the view, so the earlier data and
        // scrolling stay.
        if (data.subConfigList != null && !(data.subConfigList.size() == 0)) {

            carouselItems = data.subConfigList;
            this.businessInfo = info;

            setViewBackGround(data);

            List<CharSequence> textList = new ArrayList<>();
            for (int i = 0; i < carouselItems.size(); i++) {
                textList.add(carouselItems.get(i).remark);
            }
            textCarousel.setTextList(textList);
            textCarousel.startScroll();
        }
    }

    private void setViewBackGround(IndexConfigPo data) {

        // Set before any early return, so pending loads from an earlier call see the change;
        // turning the image off makes it null, and every such callback then does nothing.
        currentBgImgUrl = data.showBgImg ? data.bgImgUrl : null;

        if (!data.showBgImg || StringUtils.isEmpty(data.bgImgUrl)) {
            mViewRoot.setBackgroundResource(R.drawable.home_page_item_white_noround_bg);
            mViewBottomLine.setVisibility(VISIBLE);
            return;
        }

        final String url = data.bgImgUrl;
        ImageLoader.getInstance().loadBitmap(data.bgImgUrl, new ImageLoader.ImageLoadCallback<Bitmap>() {
            @Override
            public void onLoaded(Bitmap result) {
                // For example, if loads start for A and then B, currentBgImgUrl is B when A
                // finishes, so A's bitmap is dropped. The bitmap must also be non-null and not
                // recycled.
                if (url.equals(currentBgImgUrl) && result != null && !result.isRecycled()) {
                    mViewRoot.setBackground(new BitmapDrawable(getContext().getResources(), result));
                    mViewBottomLine.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void onFailed() {
                // On failure only the line is shown again; the background is left as it was.
                if (url.equals(currentBgImgUrl)) {
                    mViewBottomLine.setVisibility(VISIBLE);
                }
            }
        });
    }
}
