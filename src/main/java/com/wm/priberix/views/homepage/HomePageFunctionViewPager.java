/*
 * Shows the home page function entries as pages of five in a horizontal ViewPager, with a dot
 * indicator and an optional background image. The constructor inflates the layout and fixes the
 * pager size from the screen width. setData splits the item list into HomePageFunctionLinear rows,
 * keeps them in functionLinears, and attaches a new adapter that serves those rows as pages. The
 * root height then grows to fit the indicator, or only half of it when there is a single page and
 * the indicator is hidden.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.business.util.image.ImageLoader;
import com.wm.priberix.views.homepage.carousel.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HomePageFunctionViewPager extends FrameLayout {

    @Bind(R.id.view_root)LinearLayout viewRoot;
    @Bind(R.id.view_pager)ViewPager viewPager;
    @Bind(R.id.view_circleIndicator)View viewCircleIndicator;
    @Bind(R.id.circleIndicator)CirclePageIndicator circlePageIndicator;

    /**
     * Holds the pages the adapter shows; the list is rebuilt on every setData call, and the
     * adapter reads it directly rather than keeping its own copy.
     */
    private List<HomePageFunctionLinear> functionLinears;

    private int screenWidth; //屏幕宽度
    private FrameLayout.LayoutParams pagerLayoutParams;

    private int pagerHeight; //轮播图高度
    private int indicatorHeight; //指示器高度

    private int bgWidth;
    private int bgHeight;

    public HomePageFunctionViewPager(Context context) {
        super(context);
        inflate(context, R.layout.homepage_listview_item_function_viewpager, this);
        ButterKnife.bind(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;

        indicatorHeight = getResources().getDimensionPixelSize(R.dimen.home_function_indicator_height);
        // Scales the design height to the actual screen width, then adds 5dp to match the extra
        // 5dp each row item adds to its height.
        pagerHeight = computeScaledSize(getResources().getDimensionPixelSize(R.dimen.home_function_view_pager_width),
                getResources().getDimensionPixelSize(R.dimen.home_function_view_pager_height), screenWidth) +
                DisplayUtils.dp2px(getContext(), 5);

        bgWidth = screenWidth;
        // The background image is requested at screen width by 104dp.
        bgHeight = DisplayUtils.dp2px(context, 104);
        initPager();
    }

    private void initPager() {
        functionLinears = new ArrayList<HomePageFunctionLinear>();
        pagerLayoutParams = new FrameLayout.LayoutParams(screenWidth, pagerHeight);
        pagerLayoutParams.height = pagerHeight;
        ViewSizeHelper.setSize(viewPager, screenWidth, pagerHeight);
    }

    /**
     * posList and parentPo must be non-null, since both are dereferenced before any check.
     */
    public void setData(IndexConfigPo parentPo, List<IndexConfigPo> posList, BusinessInfo businessInfo) {
        int remainder = posList.size() % 5;
        // Ceiling division by five. Example: 12 items give a remainder of 2 and three pages
        // holding items 0-4, 5-9 and 10-11.
        int pagerSize = posList.size() / 5 + (remainder > 0 ? 1 : 0);
        functionLinears.clear();
        setViewBackGround(parentPo);
        for (int j=0; j<pagerSize; j++) {
            List<IndexConfigPo> listTemp = new ArrayList<IndexConfigPo>();
            HomePageFunctionLinear homePageFunctionLinear = new HomePageFunctionLinear(getContext());
            // The last page ends at the list size rather than at (j + 1) * 5.
            int Size = (j + 1) * 5 > posList.size() ? posList.size() : (j + 1) * 5;
            listTemp.addAll(posList.subList(j * 5, Size));
            homePageFunctionLinear.setData(listTemp, businessInfo);
            functionLinears.add(homePageFunctionLinear);
        }
        // A new adapter is created on each call, so the pager rebuilds its pages from the
        // refreshed list.
        FunctionPagerAdapter functionPagerAdapter = new FunctionPagerAdapter(getContext());
        viewPager.setAdapter(functionPagerAdapter);
        circlePageIndicator.setViewPager(viewPager);
        // With a limit of 2, the pager keeps up to two pages on each side attached instead of
        // destroying them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setCurrentItem(0);

        ViewSizeHelper.setSize(viewPager, pagerLayoutParams.width, pagerLayoutParams.height);
        // With zero or one page, the indicator is hidden and the root keeps half the indicator
        // height as bottom room; for example, a 20px indicator adds 10px.
        if (functionLinears.size() <= 1) {
            //隐藏指示器
            LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(screenWidth, pagerHeight + indicatorHeight / 2);
            rootLayoutParams.height = pagerHeight + indicatorHeight / 2;
            viewCircleIndicator.setVisibility(View.GONE);
            ViewSizeHelper.setSize(viewRoot, rootLayoutParams.width, rootLayoutParams.height);
        } else {
            //显示指示器
            LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(screenWidth, pagerHeight + indicatorHeight);
            rootLayoutParams.height = pagerHeight + indicatorHeight;
            viewCircleIndicator.setVisibility(View.VISIBLE);
            ViewSizeHelper.setSize(viewRoot, rootLayoutParams.width, rootLayoutParams.height);
        }
    }

    private void setViewBackGround(IndexConfigPo parentPo) {
        // When the flag is off or the URL is empty, no load starts and any earlier background
        // stays.
        if (parentPo.showBgImg && !StringUtils.isEmpty(parentPo.bgImgUrl)) {
            ImageLoader.getInstance().load(parentPo.bgImgUrl, bgWidth, bgHeight, new ImageLoader.ImageLoadCallback<Bitmap>() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    // A missing or recycled bitmap is skipped, and onFailed does nothing, so in
                    // both cases the background is left unchanged.
                    if (bitmap != null && !bitmap.isRecycled()) {
                        viewRoot.setBackground(new BitmapDrawable(getContext().getResources(), bitmap));
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    protected synchronized int computeScaledSize(final int widthMin, final int heightMin, final int widthMax) {
        return Double.valueOf( Integer.valueOf(heightMin).doubleValue() * ( widthMax ) / widthMin ).intValue();
    }

    public class FunctionPagerAdapter extends PagerAdapter {
        private Context context;

        public FunctionPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return functionLinears.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Checks the position against the current list, which a later setData may have cleared
            // and rebuilt.
            if (functionLinears != null && functionLinears.size() > position){
                container.removeView(functionLinears.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pages are the prebuilt rows themselves, so isViewFromObject can compare them by
            // identity.
            container.addView(functionLinears.get(position));
            return functionLinears.get(position);
        }
    }
}
