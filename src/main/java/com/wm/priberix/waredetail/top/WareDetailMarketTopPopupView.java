/*
 * Shows a ranking list in a popup as a swipeable carousel of item cells. initView inflates the
 * layout once and sizes the ViewPager so one fixed-width cell sits centered with its neighbours
 * visible. It also wires paging, touch forwarding and a fade-and-scale transformer. show then
 * stores the ranking data, refills the adapter and sets the title, and every page selection
 * rewrites the subtitle from that data and the current position. Each cell reads the click
 * listener when its page is created, so the listener should be set before show for all cells to
 * receive it.
 */
package com.wm.priberix.waredetail.top;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.views.BasePopupView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.waredetailapi.billboard.WareMarketingTopVO;
import com.wm.priberix.waredetailapi.billboard.WareMarketingTopWareVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Popup that shows a ranking list as a horizontal carousel. show supplies the data, and the
 * subtitle tracks the current page as "(n/count)".
 */
public class WareDetailMarketTopPopupView extends BasePopupView {
    View inflatedView;
    WareTopPagerAdapter adapter;
    /**
     * Passed to each cell as it is instantiated, so pages created before this is set get no
     * listener.
     */
    private WareDetailMarketTopItemView.OnTopCellClickListener cellClickListener;
    /**
     * Zero-based index of the selected page, shown one-based in the subtitle.
     */
    private int currentPosition = 0;
    /**
     * Cell width in pixels (166dp), shared by the pager margins and every cell.
     */
    private int cellWidth = 0;
    BasePage page;
    TextView subtitleView;
    TextView titleView;
    View topContainer;
    /**
     * Null until show, and updateSubtitle dereferences it.
     */
    WareMarketingTopVO topVO;
    ViewPager viewPager;
    RelativeLayout viewPagerContainer;

    /** Fades and shrinks pages as they move away from the center. */
    private class ScalePageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            // Positions are in page widths relative to the current page: 0 is centered, and -1 and
            // 1 are the neighbours.
            if (position < -1.0f || position > 1.0f) {
                view.setAlpha(0.5f);
                view.setScaleX(0.9f);
                view.setScaleY(0.9f);
                return;
            }
            if (position < 0.0f) {
                // Maps -1..0 onto 0..1, so toward the center alpha goes from 0.5 to 1 and scale
                // from 0.9 to about 1; for example, position -0.5 gives alpha 0.75 and scale 0.95.
                float leftProgress = position + 1.0f;
                view.setAlpha((leftProgress * 0.5f) + 0.5f);
                float leftScale = (leftProgress * 0.100000024f) + 0.9f;
                view.setScaleX(leftScale);
                view.setScaleY(leftScale);
                return;
            }
            // Mirror of the left side: position 0.5 also gives alpha 0.75 and scale 0.95, and
            // position 0 gives full alpha and scale.
            float rightProgress = 1.0f - position;
            view.setAlpha((rightProgress * 0.5f) + 0.5f);
            float rightScale = (rightProgress * 0.100000024f) + 0.9f;
            view.setScaleX(rightScale);
            view.setScaleY(rightScale);
        }
    }

    private class WareTopPagerAdapter extends PagerAdapter {
        private int cellWidth;
        private List<WareMarketingTopWareVO> items;

        public WareTopPagerAdapter(int cellWidth) {
            this.items = new ArrayList<>();
            this.cellWidth = cellWidth;
        }

        /**
         * Copies the list, and null leaves it empty. Callers must call notifyDataSetChanged
         * afterwards, as show does.
         */
        public void setItems(List<WareMarketingTopWareVO> list) {
            this.items.clear();
            if (list != null) {
                this.items.addAll(list);
            }
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int position) {
            WareMarketingTopWareVO wareMarketingTopWareVO = this.items.get(position);
            WareDetailMarketTopItemView wareDetailMarketTopItemView = new WareDetailMarketTopItemView(viewGroup.getContext());
            // Each page is a new cell bound to its item, the shared cell width and its index.
            wareDetailMarketTopItemView.bindData(wareMarketingTopWareVO, this.cellWidth, position);
            if (WareDetailMarketTopPopupView.this.cellClickListener != null) {
                wareDetailMarketTopItemView.setOnTopCellClickListener(WareDetailMarketTopPopupView.this.cellClickListener);
            }
            viewGroup.addView(wareDetailMarketTopItemView);
            return wareDetailMarketTopItemView;
        }

        @Override
        public void destroyItem(ViewGroup viewGroup, int position, Object obj) {
            viewGroup.removeView((WareDetailMarketTopItemView) obj);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // The page key returned by instantiateItem is the cell view itself.
            return view == obj;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged drop and rebuild all pages,
            // so new items also reach cells that already existed.
            return POSITION_NONE;
        }
    }

    @Override
    public View getContentView() {
        return this.inflatedView;
    }

    public WareDetailMarketTopPopupView(Context context) {
        super(context);
        initView(context);
    }

    public WareDetailMarketTopPopupView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated without a parent; getContentView hands this view to the base popup.
        this.inflatedView = this.inflater.inflate(R.layout.view_waredetail_market_top_popup, null);
        this.topContainer = this.inflatedView.findViewById(R.id.ll_top);
        this.titleView = (TextView) this.inflatedView.findViewById(R.id.tv_top_title);
        this.subtitleView = (TextView) this.inflatedView.findViewById(R.id.tv_top_subtitle);
        this.viewPagerContainer = (RelativeLayout) this.inflatedView.findViewById(R.id.rl_vp_top);
        this.viewPager = (ViewPager) this.inflatedView.findViewById(R.id.vp_top);
        int screenWidth = AndroidUtil.getScreenWidth(context);
        this.cellWidth = AndroidUtil.dp2px(context, 166);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Top padding equal to the status bar height keeps the header below the status bar.
            this.topContainer.setPadding(0, AndroidUtil.getStatusBarHeight(getContext()), 0, 0);
        }
        // Center the current page so neighbouring pages peek in from both sides.
        int sideMargin = (screenWidth - this.cellWidth) / 2;
        // Example: a 1080px screen at density 3 gives a 498px cell and 291px on each side.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.viewPager.getLayoutParams();
        layoutParams.leftMargin = sideMargin;
        layoutParams.rightMargin = sideMargin;
        this.viewPager.setLayoutParams(layoutParams);
        this.adapter = new WareTopPagerAdapter(this.cellWidth);
        this.viewPager.setAdapter(this.adapter);
        // Keeps up to three pages on each side alive, so the cells peeking into the side margins
        // are already attached.
        this.viewPager.setOffscreenPageLimit(3);
        this.viewPager.setPageMargin(AndroidUtil.dp2px(context, 2));
        // Forwarding the container's touches to the pager lets swipes that start in the side
        // margins, outside the pager's own bounds, still move the pages.
        this.viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return WareDetailMarketTopPopupView.this.viewPager.dispatchTouchEvent(motionEvent);
            }
        });
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // The position is stored before updateSubtitle runs, because updateSubtitle reads
                // it.
                WareDetailMarketTopPopupView.this.currentPosition = position;
                WareDetailMarketTopPopupView.this.updateSubtitle();
                NBSActionInstrumentation.onPageSelectedExit();
            }
        });
        this.viewPager.setPageTransformer(false, new ScalePageTransformer());
        setFromBottomOrTop(false);
    }

    /**
     * Reads topVO, so it is only valid after show. For example, index 2 of 5 items shows
     * "subtitle (3/5)".
     */
    private void updateSubtitle() {
        String subTitle = this.topVO.subTitle;
        int count = this.adapter.getCount();
        if (count > 0) {
            this.subtitleView.setText(subTitle + String.format(Locale.getDefault(), " (%d/%d)", new Object[]{Integer.valueOf(this.currentPosition + 1), Integer.valueOf(count)}));
            return;
        }
        this.subtitleView.setText(subTitle);
    }

    public void show(BasePage basePage, WareMarketingTopVO wareMarketingTopVO) {
        super.show(basePage);
        this.page = basePage;
        this.topVO = wareMarketingTopVO;
        // A null topWareList leaves the carousel empty and the subtitle without a counter.
        this.adapter.setItems(this.topVO.topWareList);
        // Required after setItems; together with POSITION_NONE it rebuilds every page.
        this.adapter.notifyDataSetChanged();
        this.titleView.setText(this.topVO.title);
        // Must follow the assignment to topVO, which updateSubtitle reads.
        updateSubtitle();
    }

    public void setOnTopCellClickListener(WareDetailMarketTopItemView.OnTopCellClickListener onTopCellClickListener) {
        this.cellClickListener = onTopCellClickListener;
    }
}
