/*
 * Home page floor that shows a header image above a horizontally scrolling list of sub-configs,
 * with its sizes taken from the screen width when it is built. initView computes the heights,
 * inflates the layout into the inherited contentLayout and binds the fields. It then adjusts
 * layout params, the shadow and the adapter, in that order, because each of those steps uses the
 * bound views. setData pushes an IndexConfigPo into the header and the adapter, or collapses the
 * floor to zero height when there are no sub-configs. Tapping the header or the scroll view's
 * release callback forwards to data.resource.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.image.base.ImageCornerType;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.views.homepage.adapter.HomePageListAdapter;
import com.wm.priberix.views.horizontal.LoadMoreHorizontalScrollView;
import com.wm.priberix.views.horizontal.VerticalTextView;

public class HomePageRowThreeNTitleFloor extends HomePageListItemView {

    @BindView(R.id.row_title_shadow_view)
    View                    mShadowView;

    @BindView(R.id.row_title_container)
    LinearLayout            mRootView;

    @BindView(R.id.row_title_title_iv)
    GAImageView             mTitleImage;

    @BindView(R.id.recommend_topic_scroll_view)
    LoadMoreHorizontalScrollView mScrollView;
    @BindView(R.id.recommend_topic_recycler_view)
    RecyclerView            mRecyclerView;
    @BindView(R.id.recommend_topic_more_view)
    VerticalTextView        mMoreView;

    /**
     * Derived from contentWidth, so the header image scales with the card's width.
     */
    private int             titleImageHeight;
    private int             containerHeight;
    private int             recyclerHeight;
    private HomePageListAdapter adapter;
    /**
     * Last config passed to setData. It is compared by reference to skip repeat calls, and it is
     * read by the click, release and scroll handlers.
     */
    private IndexConfigPo data;
    /**
     * Screen width minus the 10dp left and right margins that adjustLayoutParams sets on
     * mRootView; a 1080px screen at density 3 gives 1080 − 60 = 1020.
     */
    private int contentWidth;
    private int screenWidth5;
    private boolean         compact;
    
    public HomePageRowThreeNTitleFloor(Context context) {
        super(context);
        initView(context);
    }

    public HomePageRowThreeNTitleFloor(Context context, boolean compact) {
        super(context);
        this.compact = compact;
        initView(context);
    }

    @Override
    protected void initView(Context c) {
        super.initView(c);
        
        // All three heights are computed before inflating, so adjustLayoutParams and expand can
        // apply them right after binding.
        int ratio = ScreenDimens.getInstance().getWidthDivided(20, 3.6f);
        recyclerHeight = ScreenDimens.getInstance().scaleByRatio(95, 170, ratio);
        screenWidth5 = AndroidUtil.getScreenWidth(getContext());
        contentWidth = screenWidth5 - AndroidUtil.dp2px(getContext(), 20);
        titleImageHeight = ScreenDimens.getInstance().scaleByRatio(355, 40, contentWidth);
              
        
        // Sum of the list height, the header height and 10dp of spacing; for example 300px + 120px
        // + 30px at density 3 gives 450px. expand restores this value after a collapse.
        containerHeight = recyclerHeight + titleImageHeight + AndroidUtil.dp2px(getContext(), 10);
        inflate(c, R.layout.homepage_listview_row_three_n_title, contentLayout);
        // Binding must come before the setup calls below, because they all read the bound views.
        ButterKnife.bind(this, this);
        adjustLayoutParams();
        setupShadow();
        setupRecycler();
        // On the scroll view's release callback the floor forwards to data.resource, using the
        // current business from StoreManager or its default.
        mScrollView.setOnReleaseListener(new LoadMoreHorizontalScrollView.OnReleaseListener() {
            @Override
            public void onRelease() {
                BusinessInfo businessInfo = StoreManager.getInstance().getBusinessOrDefault();
                HomePageGotoManager.getInstance().forwardWithPoStore(data.resource, data, businessInfo);
            }
        });
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    // 调整各组件的边距和高度
    private void adjustLayoutParams() {
        // These casts assume mRootView sits in a FrameLayout, the list in a RelativeLayout and
        // contentLayout in a LinearLayout. If a parent changes in the layout, they throw
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
        params.topMargin = AndroidUtil.dp2px(getContext(), 2);
        params.leftMargin = AndroidUtil.dp2px(getContext(), 10);
        params.rightMargin = AndroidUtil.dp2px(getContext(), 10);
        params.bottomMargin = AndroidUtil.dp2px(getContext(), 8);
        mRootView.setLayoutParams(params);

        // Changing the height on the existing params and then calling requestLayout has the same
        // effect as setLayoutParams.
        mTitleImage.getLayoutParams().height = titleImageHeight;
        mTitleImage.requestLayout();
        
        RelativeLayout.LayoutParams recyclerParams = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        recyclerParams.height = recyclerHeight;
        mRecyclerView.setLayoutParams(recyclerParams);
        
        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        contentParams.height = containerHeight;
        contentLayout.setLayoutParams(contentParams);
        
        
        int more_view_padding_left = AndroidUtil.dp2px(getContext(),5);
        int more_view_padding_bottom = AndroidUtil.dp2px(getContext(),8);
        mMoreView.setPadding(more_view_padding_left,0,0,more_view_padding_bottom);

        // Unlike the release listener, this passes the inherited businessInfo instead of asking
        // StoreManager.
        mTitleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                HomePageGotoManager.getInstance().forwardWithPoStore(data.resource, data, businessInfo);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    // 设置投影
    private void setupShadow() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mShadowView.getLayoutParams();
        params.leftMargin = AndroidUtil.dp2px(getContext(), 5);
        params.rightMargin = AndroidUtil.dp2px(getContext(), 5);
        mShadowView.setLayoutParams(params);
        mShadowView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));
    }

    // 设置recyclerview
    private void setupRecycler() {
        adapter = new HomePageListAdapter(getContext());
        mRecyclerView.setAdapter(adapter);
        // Horizontal orientation makes the sub-configs scroll sideways inside mScrollView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setData(IndexConfigPo data) {
        // Only the reference is checked, so passing the same object again after changing its
        // contents does not refresh the view.
        if (this.data == data) {
            return;
        }

        this.data = data;
        // A null or empty list collapses the floor without touching the header or the adapter, so
        // both keep their previous content until data with items arrives.
        if (null == data.subConfigList || 0 == data.subConfigList.size()) {
            collapse();
            return ;
        }

        expand();
        // An empty header URL keeps whichever image was loaded last.
        if (!TextUtils.isEmpty(this.data.groupFeature.headImgUrl)) {
            mTitleImage.setCornerImageUrl(this.data.groupFeature.headImgUrl, -1, -1, AndroidUtil.dp2px(getContext(), 8), ImageCornerType.TOP2RADIUS);
        }
        // storeAddress and businessInfo are inherited fields, passed through to the adapter along
        // with the new list.
        adapter.setData(storeAddress, data.subConfigList, businessInfo);
    }

    private void collapse() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // A height of zero hides the floor while keeping it in the list; expand undoes this.
        params.height = 0;
        contentLayout.setLayoutParams(params);
    }

    private void expand() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        params.height = containerHeight;
        contentLayout.setLayoutParams(params);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // This runs only when the scroll state changes, not on every scrolled pixel. The more
            // hint shows when the last item is fully visible and there are at least two
            // sub-configs. With 3 items, position 2 fully visible gives 2 == 3 − 1, so it shows;
            // with a single item it stays hidden.
            if (manager.findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1) {
                DMLog.d("-----","recycle到底");
                if(data.subConfigList.size()>1){
                    mScrollView.setShowMore(true); //查看更多显示
                }else{
                    mScrollView.setShowMore(false); //查看更多隐藏
                }
            } else {
                mScrollView.setShowMore(false); //查看更多隐藏
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };
}
