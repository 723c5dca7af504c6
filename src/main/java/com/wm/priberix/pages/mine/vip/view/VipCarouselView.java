/*
 * Carousel of head-icon pages in an auto-scrolling pager with a line indicator. initView inflates
 * and binds the layout, creates the adapter and registers the click and page-change listeners.
 * setCarouselData hands the list to the adapter, reattaches it, shows the indicator only for more
 * than one item and starts auto scrolling. Clicking a page navigates to that page's url when it is
 * not empty.
 */
package com.wm.priberix.pages.mine.vip.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.cardbag.RespHeadIcon;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.card.carousel.CarouselPagerAdapter;
import com.wm.priberix.views.homepage.carousel.AutoScrollViewPager;
import com.wm.priberix.waredetailapi.guess.LineIndicator;

import java.util.List;

public class VipCarouselView extends RelativeLayout {

    private final static String TAG = VipCarouselView.class.getSimpleName();
    private Context context;

    /**
     * Null until setCarouselData runs, and onPageSelected reads its size, so the data has to be
     * set before any page changes.
     */
    private List<RespHeadIcon> carouselData;
    private CarouselPagerAdapter adapter;

    @BindView(R.id.viewpager_carousel)
    AutoScrollViewPager mViewPager;
    @BindView(R.id.view_root)
    View viewRoot;
    @BindView(R.id.lineIndicator)
    LineIndicator lineIndicator;

    public VipCarouselView(Context context) {
        super(context);
        initView(context);
    }

    public VipCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public List<RespHeadIcon> getData() {
        return carouselData;
    }

    /**
     * data must not be null: data.size() is called below without a guard, even though the
     * indicator check allows null.
     */
    public void setCarouselData(List<RespHeadIcon> data) {
        this.carouselData = data;
        adapter.setData(data);
        // Setting the adapter again after setData makes the pager rebuild its pages from the new
        // list.
        mViewPager.setAdapter(adapter);

        // For example, 3 items show the indicator with 3 dots, while 1 item or an empty list hides
        // it.
        if (carouselData != null && carouselData.size() > 1) {
            lineIndicator.setVisibility(VISIBLE);
            lineIndicator.setDotCount(carouselData.size());
        } else {
            lineIndicator.setVisibility(GONE);
        }

        mViewPager.setScrollFactgor(data.size());
        // For example, 3 items give an offscreen page limit of 4.
        mViewPager.setOffscreenPageLimit(data.size() + 1);
        mViewPager.startAutoScroll(4000);
        mViewPager.setCurrentItem(0);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.dm_vip_carousel_view, this);
        ButterKnife.bind(this);

        adapter = new CarouselPagerAdapter(getContext());
        mViewPager.setOnPageClickListener(pageClickListener);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Pager positions are offset by one from the indicator index
                if (carouselData.size() > 1) {
                    // For example, pager position 3 sets indicator index 2; with a single item the
                    // indicator is hidden and is not updated.
                    lineIndicator.setCurrentIndex(position - 1);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initView hands it to the pager. The item at the clicked position must be non-null, since its
     * url is read directly.
     */
    AutoScrollViewPager.OnPageClickListener pageClickListener = new AutoScrollViewPager.OnPageClickListener() {
        @Override
        public void onPageClick(AutoScrollViewPager pager, int position) {
            RespHeadIcon headIcon = adapter.getItem(position);
            if (!StringUtil.isEmpty(headIcon.url)) {
                Main.getInstance().getGANavigator().forward(headIcon.url);
            }
        }
    };
}
