/*
 * Shows a horizontally paged, auto-scrolling banner of RespHeadIcon entries sized to the screen
 * width. Construction inflates the layout, binds the root, pager and indicator, and creates an
 * empty adapter. setCarouselData must then be called with a non-null list: it feeds the adapter,
 * attaches pager and indicator, resizes pager, root and this view to a height scaled from the
 * design dimensions, and starts auto-scroll. Tapping a page reads that position's entry from the
 * adapter and forwards its url through the app navigator.
 */
package com.wm.priberix.pages.mine.card.carousel;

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
import com.wm.priberix.views.homepage.carousel.AutoScrollViewPager;
import com.wm.priberix.views.homepage.carousel.CirclePageIndicator;
import com.wm.priberix.views.homepage.ViewSizeHelper;

import java.util.List;

public class CardBagCarouselView extends RelativeLayout {
    private static final String TAG = CardBagCarouselView.class.getSimpleName();
    @BindView(R.id.view_root)
    View viewRoot;
    @BindView(R.id.viewpager_carousel)
    AutoScrollViewPager mViewPager;
    @BindView(R.id.circleIndicator)
    CirclePageIndicator mIndicator;

    private Context mContext;
    private CarouselPagerAdapter mAdapter;
    private List<RespHeadIcon> mData;

    /**
     * A tapped page with an empty url does nothing; the position is used directly as an index into
     * the adapter's current list.
     */
    AutoScrollViewPager.OnPageClickListener mPageClickListener = new AutoScrollViewPager.OnPageClickListener() {
        @Override
        public void onPageClick(AutoScrollViewPager view, int position) {
            RespHeadIcon data = mAdapter.getItem(position);
            if (!StringUtil.isEmpty(data.url)) {
                Main.getInstance().getGANavigator().forward(data.url);
            }
        }
    };


    public List<RespHeadIcon> getData() {
        return mData;
    }

    public CardBagCarouselView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Order matters here: the adapter gets its list before setAdapter, because the pager asks for
     * getCount at once and a null list would throw.
     */
    public void setCarouselData(List<RespHeadIcon> data) {
        this.mData = data;
        mAdapter.setData(mData);
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager);

        // The layout params start at the design height, which is then overwritten with the scaled
        // height; only their width and height are passed on to ViewSizeHelper.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth,
                getResources().getDimensionPixelSize(R.dimen.cardbag_carousel_view_height));
        int height = computeScaledHeight(getResources().getDimensionPixelSize(R.dimen.cardbag_carousel_view_width),
                getResources().getDimensionPixelSize(R.dimen.cardbag_carousel_view_height),
                screenWidth);
        params.height = height;
        ViewSizeHelper.setSize(mViewPager, params.width, params.height);
        ViewSizeHelper.setSize(viewRoot, params.width, params.height);
        ViewSizeHelper.setSize(this, params.width, params.height);


        // A carousel with only one page hides its indicator.
        mIndicator.setVisibility(mAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
        mIndicator.setSnap(true);
        mViewPager.setScrollFactgor(mData.size());
        // A limit of size plus one covers every page on either side, so pages are kept alive
        // rather than destroyed and recycled while scrolling.
        mViewPager.setOffscreenPageLimit(mData.size() + 1);
        mViewPager.startAutoScroll(4000);
        mViewPager.setCurrentItem(0);
    }


    public CardBagCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        inflate(context, R.layout.cardbag_carousel_view, this);
        // Binding must come after inflation, because the binding finds the views by id inside this
        // layout.
        ButterKnife.bind(this);
        mAdapter = new CarouselPagerAdapter(getContext());

        mViewPager.setOnPageClickListener(mPageClickListener);

        mIndicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                NBSActionInstrumentation.onPageSelectedEnter(i, this);
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
    }


    // Scales the height proportionally to the given screen width
    protected synchronized int computeScaledHeight(int originWidth, int destWidth, int heightHomeCarousel) {
        // The result is destWidth times heightHomeCarousel divided by originWidth, truncated. With
        // the call above this is design height × screen width / design width, e.g. 300 × 1080 /
        // 750 = 432.
        return new Double(1.0 * Integer.valueOf(destWidth) * Integer.valueOf(heightHomeCarousel) / Integer.valueOf(originWidth)).intValue();
    }
}
