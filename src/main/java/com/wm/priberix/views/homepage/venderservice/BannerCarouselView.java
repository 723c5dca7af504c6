/*
 * Shows a list of index configuration entries as an auto-scrolling image carousel with a page
 * indicator, sized from the screen width or from sizes given to the constructor. Every constructor
 * sets the size and click flag before initView inflates the layout and binds the three views, so
 * setCarouselData can run only after construction. setCarouselData builds a fresh adapter,
 * attaches a page-click listener, sizes the pager and root, and starts auto scroll. A tap on a
 * page with a non-empty resource posts an event to close the vender service dialog, can mark a
 * click, navigates to the resource and records a statistics event.
 */
package com.wm.priberix.views.homepage.venderservice;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.prefs.ClickTimeStore;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.event.CloseVenderServiceDialogEvent;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.common.dialog.VenderStoreContext;
import com.wm.priberix.views.homepage.ViewSizeHelper;
import com.wm.priberix.views.homepage.carousel.AutoScrollViewPager;
import com.wm.priberix.views.homepage.carousel.CirclePageIndicator;
import com.wm.priberix.views.homepage.carousel.CarouselAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BannerCarouselView extends RelativeLayout {
    private Context context;
    private CarouselAdapter adapter;
    /**
     * Last list given to setCarouselData; BannerFloor compares it by reference to skip rebinding
     * the same list.
     */
    private List<IndexConfigPo> data;

    @Bind(R.id.view_root) View viewRoot;
    @Bind(R.id.viewpager_carousel) AutoScrollViewPager mViewPager;
    @Bind(R.id.circleIndicator) CirclePageIndicator mIndicator;

    private int carouselWidth;
    private int carouselHeight;

    /**
     * When true, a page click also calls ClickTimeStore.markClicked(true); the first two
     * constructors always set it to true.
     */
    private boolean closeDialogOnClick;

    public BannerCarouselView(Context context) {
        super(context);
        // Width is the screen width less 70 dp and height is 27% of it, truncated; e.g. a 1080 px
        // screen at 3x density gives 1080 - 210 = 870 by 234 px.
        this.carouselWidth = DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 70);
        this.carouselHeight = (int) (this.carouselWidth * 0.27f);
        this.closeDialogOnClick = true;
        initView(context);
    }

    public BannerCarouselView(Context context, int carouselWidth, int carouselHeight) {
        super(context);
        this.carouselWidth = carouselWidth;
        this.carouselHeight = carouselHeight;
        this.closeDialogOnClick = true;
        initView(context);
    }

    public BannerCarouselView(Context context, int carouselWidth, int carouselHeight, boolean closeDialogOnClick) {
        super(context);
        this.carouselWidth = carouselWidth;
        this.carouselHeight = carouselHeight;
        this.closeDialogOnClick = closeDialogOnClick;
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.homepage_carousel_view, this);
        ButterKnife.bind(this);
    }

    public List<IndexConfigPo> getData() {
        return data;
    }

    public void setCarouselData(final List<IndexConfigPo> data) {
        this.data = data;
        // A new adapter is built on each call, and the click listener below reads from this
        // adapter, so it always resolves pages against the latest list.
        adapter = new CarouselAdapter(context, carouselWidth, carouselHeight);
        adapter.setData(data);
        mViewPager.setAdapter(adapter);

        mViewPager.setOnPageClickListener(new AutoScrollViewPager.OnPageClickListener() {

            @Override
            public void onPageClick(AutoScrollViewPager viewPager, int item) {
                IndexConfigPo config = adapter.getItem(item);
                // TextUtils.isEmpty also covers null, so pages without a resource do nothing when
                // tapped.
                if (!TextUtils.isEmpty(config.resource)) {
                    // The close event is posted whatever closeDialogOnClick holds; the flag only
                    // decides whether the click is marked.
                    EventBus.getDefault().post(new CloseVenderServiceDialogEvent());
                    if (closeDialogOnClick) {
                        ClickTimeStore.markClicked(true);
                    }
                    Main.getInstance().getGANavigator().forward(config.resource);
                    new ThrdStatisticsAPI(getContext())
                            .track(VenderStoreContext.current.venderId, VenderStoreContext.current.erpStoreId, config.resource, "营销广告");
                }
            }
        });
        mIndicator.setViewPager(mViewPager);

        // These params only carry the width and height into ViewSizeHelper; they are never
        // attached to a view.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(carouselWidth, carouselHeight);

        ViewSizeHelper.setSize(mViewPager, params.width, params.height);
        ViewSizeHelper.setSize(this.viewRoot, params.width, params.height);

        // The indicator is hidden when the adapter reports one page or fewer.
        mIndicator.setVisibility(adapter.getCount() > 1 ? View.VISIBLE : View.GONE);
        mIndicator.setSnap(true);

        // data must be non-null here because its size is read; BannerFloor calls this only with a
        // non-empty list. The offscreen limit is one more than the list size, e.g. 4 for three
        // entries.
        mViewPager.setScrollFactgor(data.size());
        mViewPager.setOffscreenPageLimit(data.size() + 1);
        mViewPager.startAutoScroll(4000);

        mViewPager.setCurrentItem(0);
    }
}
