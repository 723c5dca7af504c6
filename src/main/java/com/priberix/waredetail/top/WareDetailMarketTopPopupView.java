/*
 * Shows a popup with a horizontal carousel of ranked ware cards, each card centred on the screen
 * with its neighbours peeking in at the sides. show() loads the card list into the private adapter
 * and sets the title, then updateSubtitle() appends a "(current/total)" counter to the subtitle.
 * Each page selection stores the new index in selectPage and refreshes that counter. The page
 * transformer fades and shrinks every card as it moves away from the centre. Touches anywhere in
 * the pager's surrounding layout are forwarded to the pager, so the side margins can also be
 * swiped.
 */
package com.priberix.waredetail.top;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import com.priberix.R;
import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.views.BasePopupView;
import com.wm.priberix.waredetailapi.billboard.WareMarketingTopVO;
import com.wm.priberix.waredetailapi.billboard.WareMarketingTopWareVO;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WareDetailMarketTopPopupView extends BasePopupView {
    ViewPager topPager;
    MarketTopAdapter adapter;
    BasePage basePage;
    View content;
    TextView tvTopSubtitle;
    TextView tvTopTitle;
    WareMarketingTopVO wareMarketingTopVO;
    View llTop;
    RelativeLayout rlTopPager;

    /**
     * Zero-based index of the selected card, used only to build the subtitle counter.
     */
    private int selectPage = 0;
    /**
     * Pixel width of one card, which is also the pager's own width, so neighbouring cards show
     * only inside the margins.
     */
    private int itemWidth = 0;

    public  WareDetailMarketTopPopupView(Context context) {
        super(context);
        init(context);
    }

    public WareDetailMarketTopPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public View getContentView() {
        return content;
    }

    private void init(Context context){
        // The layout is inflated once here and returned by getContentView(), so the views found
        // below live as long as this popup.
        content = inflater.inflate(R.layout.waredetail_layout_market_top_popup, null);
        llTop = content.findViewById(R.id.ll_top);
        tvTopTitle = (TextView) content.findViewById(R.id.tv_top_title);
        tvTopSubtitle = (TextView) content.findViewById(R.id.tv_top_subtitle);
        rlTopPager = (RelativeLayout) content.findViewById(R.id.rl_vp_top);
        topPager = (ViewPager) content.findViewById(R.id.vp_top);

        // context返回的全屏的宽度
        int screenWidth = AndroidUtil.getScreenWidth(context);
        // For example, at a density of 3 this is 498 px, and on a 1080 px wide screen the margin
        // computed below becomes (1080 - 498) / 2 = 291 px on each side.
        itemWidth = AndroidUtil.dp2px(context,166);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and above the top block is padded by the status bar height, so its content
            // starts below the status bar area.
            int statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
            llTop.setPadding(0, statusBarHeight, 0, 0);
        }

        // topPager的宽度是itemWidth,计算topPager的leftMargin,左右的空白 = （屏宽 - itemWidth）/2
        int leftMargin = (screenWidth - itemWidth) / 2;
        RelativeLayout.LayoutParams lpTopPager = (RelativeLayout.LayoutParams) topPager.getLayoutParams();
        lpTopPager.leftMargin = leftMargin;
        lpTopPager.rightMargin = leftMargin;
        topPager.setLayoutParams(lpTopPager);

        // The adapter gets the card width once, and every card it creates is updated with that
        // width.
        adapter = new MarketTopAdapter(itemWidth);
        topPager.setAdapter(adapter);
        // Up to three pages on each side stay instantiated, so the cards drawn in the side margins
        // exist before they are scrolled to.
        topPager.setOffscreenPageLimit(3);

        // 设置pageMargin
        topPager.setPageMargin(AndroidUtil.dp2px(context,2));

        rlTopPager.setOnTouchListener(new View.OnTouchListener() {

            /**
             * 把外层区域（包括左右留白）的触摸事件转交给topPager，使留白处也能左右滑动
             */
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The event is dispatched to the pager and its return value is passed back, so a
                // gesture the pager consumes counts as handled by the outer layout.
                return topPager.dispatchTouchEvent(event);
            }
        });

        topPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // The index is stored before updateSubtitle() runs because that method reads
                // selectPage rather than taking the position as a parameter.
                selectPage = position;
                updateSubtitle();
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        topPager.setPageTransformer(false, new CustomPageTransformer());

        setFromBottomOrTop(false);
    }

    private void updateSubtitle() {
        // This reads wareMarketingTopVO, which is set only by show(), so the method relies on
        // show() having run first.
        String subTitle = wareMarketingTopVO.subTitle;
        int count = adapter.getCount();
        if(count > 0) {
            // For example, with the first card selected (selectPage 0) out of 5, this appends "
            // (1/5)" to the subtitle. When the list is empty, only the bare subtitle is shown.
            tvTopSubtitle.setText(subTitle + String.format(Locale.getDefault(), " (%d/%d)", selectPage + 1, count));
        } else {
            tvTopSubtitle.setText(subTitle);
        }
    }

    /**
     * Hands the data to the adapter and rebuilds its pages through notifyDataSetChanged(). The
     * title and the counter are set after that, so the counter uses the new page count.
     */
    public void show(BasePage basePage, WareMarketingTopVO wareMarketingTopVO){
        super.show(basePage);
        this.basePage = basePage;
        this.wareMarketingTopVO = wareMarketingTopVO;

        adapter.setData(this.wareMarketingTopVO.topWareList);
        adapter.notifyDataSetChanged();

        tvTopTitle.setText(this.wareMarketingTopVO.title);
        updateSubtitle();
    }

    private WareDetailMarketTopItemView.OnTopCellClickListener onTopCellClickListener;

    /**
     * The listener is read when each card is created, so only cards instantiated after this call
     * receive it.
     */
    public void setOnTopCellClickListener(WareDetailMarketTopItemView.OnTopCellClickListener onTopCellClickListener) {
        this.onTopCellClickListener = onTopCellClickListener;
    }

    /**
     * Builds one new card view per page from a private copy of the list.
     */
    private class MarketTopAdapter extends PagerAdapter {
        private List<WareMarketingTopWareVO> marketingTopList = new ArrayList<>();
        private int itemWidth;

        public MarketTopAdapter(int itemWidth) {
            this.itemWidth = itemWidth;
        }

        /**
         * Copies the given list into the adapter's own list, so later changes to the caller's list
         * do not reach the pager until setData() is called again. A null list leaves the pager
         * empty.
         */
        public void setData(List<WareMarketingTopWareVO> list) {
            marketingTopList.clear();
            if(list != null) {
                marketingTopList.addAll(list);
            }
        }

        @Override
        public int getCount() {
            return marketingTopList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int topPosition = position;
            WareMarketingTopWareVO topWareVO = marketingTopList.get(topPosition);
            WareDetailMarketTopItemView topItemView = new WareDetailMarketTopItemView(container.getContext());
            // The card gets both its data and the shared width, together with its page index.
            topItemView.update(topWareVO, itemWidth,position);
            if (onTopCellClickListener != null) {
                topItemView.setOnTopCellClickListener(onTopCellClickListener);
            }
            container.addView(topItemView);
            return topItemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((WareDetailMarketTopItemView)object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager destroy and recreate every page after
            // notifyDataSetChanged(), so cards created from older data are replaced.
            return POSITION_NONE;
        }

    }

    //实现PagerTransformer接口
    private class CustomPageTransformer implements ViewPager.PageTransformer {
        //设置宽高缩放的最小值
        private static final float MIN_SCALE = 0.9f;

        //设置透明的最小值
        private static final float MIN_ALPHA = 0.5f;

        /*
            通过position的值，去设置对应View的加载变化
            position-1~0：上一个View
            position 0~1：下一个View
         */
        @Override
        public void transformPage(View view, float position) {

            // Position is the page offset from the centre in page widths. Pages more than one page
            // away on either side keep the minimum alpha and scale.
            if (position < -1) {                                // [-Infinity,-1)
                // 当前item的左边的的item完全不可见项的操作
                view.setAlpha(MIN_ALPHA);
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            } else if (position <= 1) {                         //[-1,1]       卡片控件
                if (position < 0) {                             //[-1,0)
                    // position∈[-1,0),临时变量f∈[0,1),α∈[0.5,1),scale∈[0.9,1)
                    float f = 1 + position;
                    // For example, at position -0.5, f is 0.5, so alpha becomes 0.5 + 0.5 * 0.5 =
                    // 0.75 and scale becomes 0.9 + 0.5 * 0.1 = 0.95.
                    view.setAlpha(MIN_ALPHA + f * (1 - MIN_ALPHA));
                    view.setScaleX(MIN_SCALE + f * (1 - MIN_SCALE));
                    view.setScaleY(MIN_SCALE + f * (1 - MIN_SCALE));
                } else {                                       //[0,1]
                    // position∈[0,1],临时变量f∈[1,0]
                    float f = 1 - position;
                    // For example, at position 0.2, f is 0.8, which gives alpha 0.9 and scale
                    // 0.98. At position 0 the card is fully opaque at full size.
                    view.setAlpha(MIN_ALPHA + f * (1 - MIN_ALPHA));
                    view.setScaleX(MIN_SCALE + f * (1 - MIN_SCALE));
                    view.setScaleY(MIN_SCALE + f * (1 - MIN_SCALE));
                }
            } else {                                                  // (1,+Infinity]
                // 当前item的右边的item完全不可见项的操作
                view.setAlpha(MIN_ALPHA);
                view.setScaleX(MIN_SCALE);
                view.setScaleY(MIN_SCALE);
            }
        }
    }
}
