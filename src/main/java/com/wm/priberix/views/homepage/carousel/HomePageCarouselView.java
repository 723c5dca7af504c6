/*
 * A full-width home-page carousel. The constructor inflates the layout, binds the views and
 * installs the page-click listener. setCarouselData builds a new adapter for the list, links the
 * pager and indicator, and works out one height from the first item's type. It applies that height
 * to the pager, the root and this view, then starts auto-scroll. A page click maps its position
 * through the adapter current at that moment and forwards that item, together with the stored
 * business info. startAutoScroll and stopAutoScroll let the host pause and resume scrolling.
 */
package com.wm.priberix.views.homepage.carousel;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.views.homepage.ViewSizeHelper;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import java.util.List;

public class HomePageCarouselView extends RelativeLayout {

    private static final String TAG = HomePageCarouselView.class.getSimpleName();


    @Bind(R.id.viewpager_carousel)
    AutoScrollViewPager mViewPager;
    @Bind(R.id.circleIndicator)
    CirclePageIndicator mIndicator;

    @Bind(R.id.view_root)
    View viewRoot;
    private Context context;
    private List<IndexConfigPo> data;
    private CarouselAdapter adapter;
    private BusinessInfo businessInfo;

    public HomePageCarouselView(Context c) {
        super(c);
        init(c);


    }

    public List<IndexConfigPo> getData() {
        return data;
    }


    public void setCarouselData(final List<IndexConfigPo> carousels, BusinessInfo businessInfo) {
        this.data = carousels;
        this.businessInfo = businessInfo;
        // The list must be non-null and non-empty. The first item's type decides the height of the
        // whole carousel.
        int type = carousels.get(0).type;
        // Replaces the adapter made in init, and the click listener reads this field at click
        // time, so clicks resolve against the new list.
        adapter = new CarouselAdapter(context);
        adapter.setData(carousels);
        mViewPager.setAdapter(adapter);
        mIndicator.setViewPager(mViewPager);


        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int defaultWidth = getResources().getDimensionPixelSize(R.dimen.homepage_carousel_view_width);
        int defaultHeight = getResources().getDimensionPixelSize(R.dimen.homepage_carousel_view_height);
        // Default height: the carousel design ratio scaled to the screen width.
        int height = calcScaledHeight(defaultWidth, defaultHeight, width);//等比例缩放
        RelativeLayout.LayoutParams layoutParams1 = new LayoutParams(width, getResources().getDimensionPixelSize(R.dimen.homepage_carousel_view_height));
        layoutParams1.height = height;


        // Type 24 uses the child-banner design ratio instead of the carousel one.
        if (type == 24) {
            defaultWidth = getResources().getDimensionPixelSize(R.dimen.listview_column_child_banner_width);
            defaultHeight = getResources().getDimensionPixelSize(R.dimen.listview_column_child_banner_height);
            height = calcScaledHeight(defaultWidth, defaultHeight, width);//等比例缩放
            layoutParams1.height = height;
        }
        if (type == 19) {
            IndexConfigPo config = carousels.get(0);
            if(config.groupFeature!= null){
                int screenWidth = DisplayUtils.getScreenWidth(getContext());
                // Type 19 takes its height from the feature's height-to-width ratio, e.g. 1080 *
                // 0.4 = 432; a zero or negative result keeps the height computed above.
                height = (int)(screenWidth * config.groupFeature.heightWideRatio);
                if(height > 0){
                    layoutParams1.height = height;
                }
            }
        }

        // The pager, the root and this view get identical sizes, so none of them clips or leaves a
        // gap around the others.
        ViewSizeHelper.setSize(mViewPager, layoutParams1.width, layoutParams1.height);
        ViewSizeHelper.setSize(viewRoot,layoutParams1.width, layoutParams1.height);
        ViewSizeHelper.setSize(this, layoutParams1.width, layoutParams1.height);

        // With a single page the indicator is hidden.
        mIndicator.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
        mIndicator.setSnap(true);

        mViewPager.setScrollFactgor(carousels.size());
        // ViewPager keeps this many pages alive on each side, which is more than the list holds,
        // so no page is released while scrolling.
        mViewPager.setOffscreenPageLimit(carousels.size() + 1);
        mViewPager.startAutoScroll(4000);
        // Every new data set starts on the first page.
        mViewPager.setCurrentItem(0);
    }


    private void init(final Context c) {
        this.context = c;
        inflate(c, R.layout.homepage_carousel_view, this);
        ButterKnife.bind(this);

        // Gives the click listener an adapter before any data is set.
        adapter = new CarouselAdapter(getContext());

        // pageClickListener is a field initializer, which Java runs after super(c) and before the
        // constructor calls init, so it is already set here.
        mViewPager.setOnPageClickListener(pageClickListener);
        mIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }
        });


    }

    /**
     * The page position is resolved through the current adapter, then handed to HomePageGotoManager
     * together with the stored businessInfo.
     */
    AutoScrollViewPager.OnPageClickListener pageClickListener = new AutoScrollViewPager.OnPageClickListener() {
        @Override
        public void onPageClick(AutoScrollViewPager viewPager, int position) {
            IndexConfigPo data = adapter.getItem(position);
            HomePageGotoManager.getInstance().handleGoto(data, businessInfo);
        }
    };


    public void startAutoScroll() {
        mViewPager.startAutoScroll();
    }

    public void stopAutoScroll() {
        mViewPager.stopAutoScroll();
    }


    /**
     * 计算最终的缩放后的高度
     */
    protected synchronized int calcScaledHeight(int originalWidth, int originalHeight, int scaledWidth) {
        // real width / expected width = real height / x
        double x = ((double) Integer.valueOf(originalHeight) * Integer.valueOf(scaledWidth)) / Integer.valueOf(originalWidth);
        // Truncates toward zero like the holder's version; a zero originalWidth yields
        // Integer.MAX_VALUE or 0.
        return new Double(x).intValue();
    }
}
