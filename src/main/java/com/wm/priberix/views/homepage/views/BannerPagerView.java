/*
 * Hosts an auto-scrolling banner carousel with a dot indicator and reports how long each banner
 * stayed on screen. setData binds the list to the pager and the indicator, starts scrolling after
 * 4000 ms and starts the exposure clock. A page change, or endExposure, reports the time since the
 * clock started for the page that was showing, then restarts the clock, so successive reports
 * cover back-to-back intervals. stopExposure and endExposure set the start time to 0, which blocks
 * reports until startExposure or resumeExposure sets it again.
 */
package com.wm.priberix.views.homepage.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.views.homepage.HomePageGotoManager;
import com.wm.priberix.views.homepage.carousel.AutoScrollViewPager;
import com.wm.priberix.views.homepage.carousel.CarouselAdapter;
import com.wm.priberix.views.homepage.carousel.CirclePageIndicator;

import java.util.List;

/**
 * <b>功能描述：</b>轮播图View<br>
 */
public class BannerPagerView extends RelativeLayout {

    private AutoScrollViewPager viewPager;
    private CirclePageIndicator indicator;
    private CarouselAdapter adapter;

    /**
     * Kept from setData for the click handler, which passes it to the navigation manager along
     * with the tapped entry.
     */
    private BusinessInfo businessInfo;

    /**
     * A value of 0 means the clock is paused; trackExposure reports nothing while it is 0.
     */
    private long exposureStartTime;
    private long exposureDuration;

    /**
     * Holds the last page position delivered by the pager callback, or -1 until the first callback
     * arrives.
     */
    int currentPosition = -1;

    public BannerPagerView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        viewPager = new AutoScrollViewPager(getContext());
        viewPager.setClipChildren(false);
        setClipChildren(false);
        addView(viewPager, new LayoutParams(-1, -1));

        indicator = new CirclePageIndicator(getContext());
        indicator.setFillColor(Color.parseColor("#FFFFFFFF"));
        indicator.setPageColor(Color.parseColor("#44FFFFFF"));
        indicator.setStrokeWidth(0);
        indicator.setSnap(true, true, AndroidUtil.dp2px(getContext(), 8), AndroidUtil.dp2px(getContext(), 2), AndroidUtil.dp2px(getContext(), 4));
        indicator.setRight(true);
        indicator.setPadding(AndroidUtil.dp2px(getContext(), 10), 0,  AndroidUtil.dp2px(getContext(), 16), 0);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.bottomMargin = AndroidUtil.dp2px(getContext(), 11);
        addView(indicator, params);

        adapter = new CarouselAdapter(getContext());
        viewPager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(AutoScrollViewPager viewPager, int position) {
                IndexConfigPo config = adapter.getItem(position);
                HomePageGotoManager.getInstance().handleGoto(config, businessInfo);
            }
        });
    }

    public void setData(List<IndexConfigPo> list, BusinessInfo businessInfo,int type) {
        this.businessInfo = businessInfo;
        // Type 80 with more than one banner narrows the pager to getWidthMinus(28) and raises the
        // indicator's right padding from 16 dp to 34 dp.
        if (type == 80 && list.size() > 1) {
            LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
            params.width = ScreenDimens.getInstance().getWidthMinus(28);
            viewPager.setLayoutParams(params);
            indicator.setPadding(AndroidUtil.dp2px(getContext(), 10), 0, AndroidUtil.dp2px(getContext(), 34), 0);
        }
        adapter.setData(list, type);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        viewPager.setScrollFactgor(1.0);
        // Keeps list.size() + 1 pages alive on each side of the current page.
        viewPager.setOffscreenPageLimit(list.size() + 1);
        viewPager.startAutoScrollDelayed(4000);
        viewPager.setCurrentItem(0);
        viewPager.setOnOtherPageChangeListener(new AutoScrollViewPager.OnOtherPageChangeListener() {
            @Override
            public void onPageChanged(int position) {
                // Reports the page being left, because currentPosition still holds it. The first
                // callback only records a position, a single-page carousel never reports from
                // here, and a repeated callback for the same page is ignored.
                if ((currentPosition != -1) && (adapter.getCount() > 1) && (currentPosition != position)) {
                    trackExposure();
                }
                currentPosition = position;
            }
        });
        // The clock starts at bind time, so the first report covers the first page from this
        // moment.
        exposureStartTime = System.currentTimeMillis();
        // The indicator is hidden when there is at most one page.
        indicator.setVisibility((adapter.getCount() <= 1) ? View.GONE : View.VISIBLE);
    }

    public void startAutoScroll() {
        viewPager.startAutoScroll();
    }

    public void stopAutoScroll() {
        viewPager.stopAutoScroll();
    }

    public void stopExposure(){
        exposureStartTime = 0;
    }

    public void startExposure(){
        exposureStartTime = System.currentTimeMillis();
    }

    public void resumeExposure(){
        exposureStartTime = System.currentTimeMillis();
    }

    public void endExposure(){
        trackExposure();
        exposureStartTime = 0;
    }

    private void trackExposure() {
        try {
            // A report needs both a running clock and a pager with a selected position.
            if(exposureStartTime != 0 && viewPager.selectedPosition != -1){
                exposureDuration = System.currentTimeMillis() - exposureStartTime;
                // Before any page-change callback the first page (set in setData) is showing.
                int position = (currentPosition != -1) ? currentPosition : 0;
                String positionId = adapter.getItem(position).positionId + "";
                String layoutName = adapter.getItem(position).layoutName;
                String showTrackUrl = adapter.getItem(position).showTrackUrl;
                // Start time and duration are sent as millisecond strings. The clock then restarts
                // at the current time, so the next page's interval begins where this one ended.
                BuryPointApi.onElementImpression("", positionId, layoutName, exposureStartTime + "", exposureDuration + "", null, showTrackUrl);
                exposureStartTime = System.currentTimeMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The indicator's right setting is the inverse of the flag.
     */
    public void setItemQualification(boolean qualification) {
        indicator.setRight(!qualification);
    }
}
