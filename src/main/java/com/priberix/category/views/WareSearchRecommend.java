package com.priberix.category.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.priberix.category.R;
import com.priberix.category.adapter.WareListAdapter;
import com.priberix.category.adapter.WrapHeaderFooterAdapter;
import com.priberix.category.bean.WareSearchResultStatistics;
import com.wm.priberix.business.dto.RecommendBeanList;
import com.wm.priberix.business.dto.SearchResultAd;
import com.wm.priberix.business.dto.WareDetailSummary;
import com.wm.priberix.business.dto.WareRecommendBean;
import com.wm.priberix.business.http.param.GoodsSearchParam;
import com.priberix.category.decoration.StaggeredDividerItemDecoration;
import com.wm.priberix.views.recyclerview.WrapStaggeredGridLayoutManager;
import com.priberix.framework.BasePage;
import com.priberix.framework.module.CartManagerRunService;
import com.priberix.framework.module.GroupCartManagerRunService;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.RecyclerViewUtils;
import com.priberix.framework.utils.StringUtil;
import com.priberix.gabridge.page.XMLView;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索没有结果，推荐商品
 */

public class WareSearchRecommend extends XMLView {

    private static final String TAG = WareSearchRecommend.class.getSimpleName();
    public View ivFloatCart;
    private RecyclerView rvWareList;
    private SearchWareListRecomHeaderView headerView;
    private WrapHeaderFooterAdapter wrapHeaderFooterAdapter;
    private WareListAdapter mAdapter;
    /**
     * Filled in place by bindDefaultData; the same list object is handed to WareListAdapter and
     * read by position in the item click handler.
     */
    private List<WareDetailSummary> wareList = new ArrayList<>();
    private ListFooterView footerView;

    /**
     * Set by bindDefaultData; its keyword goes with every ordinary cart add and reduce request, so
     * cart actions expect a bind to have happened first.
     */
    private GoodsSearchParam params;

    private WareSearchResultStatistics wareSearchResultStatistics;

    private String currentKeyWords;
    private int mBusinessCode = 99;

    /**
     * Holds layout manager state from rvSaveInstanceState until the next rvRestoreInstanceState,
     * which clears it so a saved state is applied only once.
     */
    private Parcelable mRecyclerViewState;
    private int pageNum = 1;

    private WrapStaggeredGridLayoutManager staggeredGridLayoutManager;
    private RecyclerView.OnScrollListener scrollListener;
    private View ivScrollTop;
    private View rlFloatCart;
    private TextView tvCarNum;
    private RelativeLayout rlRoot;
    private View ivShadow;


    /**
     * Zero means an ordinary search; any positive value selects the group-buy cart service and
     * detail page and is appended to the detail URL.
     */
    private int groupBuyType = 0;
    /**
     * Read only when initRv builds a new adapter, so it must be set before bindDefaultData to
     * reach the current list.
     */
    private View dropAnimTargetView;
    public WareSearchRecommend(Context context) {
        this(context, null);
    }

    public WareSearchRecommend(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Computed before anything else so the two-column divider decoration has its 10dp gap and
        // 8dp border ready when setLayoutManager runs.
        gap2n = AndroidUtil.dp2px(context, 10);
        border2n = AndroidUtil.dp2px(context, 8);
        initView();
    }

    /**
     * 初始化列表
     */
    private void  initRv(WareSearchResultStatistics wareSearchResultStatistics) {
        ivScrollTop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                toTop();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        headerView = new SearchWareListRecomHeaderView(getContext());
        footerView = new ListFooterView(getContext());
        footerView.setBackgroundColor(Color.TRANSPARENT);
        footerView.setTextContent("没有更多商品了...");
        // The footer stays visible with fixed text and 80dp of bottom padding, since this list
        // loads one page and offers no more.
        footerView.setPadding(0, 0, 0, AndroidUtil.dp2px(getContext(), 80));
        footerView.setVisibility(View.VISIBLE);
        footerView.switchLoading(false);

        RecyclerViewUtils.closeDefaultAnimator(rvWareList);
        mAdapter = new WareListAdapter(getContext(), wareList, 2, wareSearchResultStatistics);
        mAdapter.setDropAnimTargetView(dropAnimTargetView);
        mAdapter.setGroupBuyType(groupBuyType);
        wrapHeaderFooterAdapter = new WrapHeaderFooterAdapter(getContext(), mAdapter);
        wrapHeaderFooterAdapter.addHeader(headerView);
        wrapHeaderFooterAdapter.addFooter(footerView);
        rvWareList.setAdapter(wrapHeaderFooterAdapter);

        mAdapter.setWareAction(new WareListAdapter.WareAction() {

            @Override
            public void onAdClick(SearchResultAd ad, int position) {
                if (!StringUtil.isEmpty(ad.redirectUrl)) {
                    GANavigator.getInstance().forward(ad.redirectUrl);
                }
            }

            //购物车加减
            @Override
            public void onCartAction(int actionType, WareDetailSummary item, int count) {

                // Type 1 adds one unit with page type "5" and the search keyword; type 2 reduces.
                // Only the reduce paths show a loading dialog, and only when the top page is a
                // BasePage.
                if (actionType == 1) {
                    if (!isGroupBuy())
                        CartManagerRunService.getInstance().sendAddToCartSimpleReq(item.storeId, item.sku, "", 1, "5", params.keyword, "1");
                    else {
                        GroupCartManagerRunService.getInstance().cartSearchAdd(item.venderId, item.storeId, groupBuyType, "1", item.sku);
                    }
                } else if (actionType == 2) {
                    if (!isGroupBuy()) {
                        if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                            ((BasePage) GANavigator.getInstance().getTopPage()).showLoadingDialog();
                        }
                        CartManagerRunService.getInstance().sendUpdateCartSimpleReq(item.storeId, item.sku, "", "5", params.keyword);
                    } else {
                        if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                            ((BasePage) GANavigator.getInstance().getTopPage()).showLoadingDialog();
                        }
                        GroupCartManagerRunService.getInstance().cartSearchReduce(item.venderId, item.storeId, groupBuyType, "1", item.sku);
                    }
                }
            }

            @Override
            public void onSpecConfirmClick(WareDetailSummary item, int actionType, String sku, int quantity) {
                if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                    ((BasePage) GANavigator.getInstance().getTopPage()).showLoadingDialog();
                }
                // Always goes through the ordinary cart service, even in group-buy mode, using the
                // sku and quantity picked in the spec dialog and an empty keyword.
                CartManagerRunService.getInstance().sendAddToCartSimpleReq(item.storeId, sku, "", quantity, "5", "", "1");
            }
        });


        // 滚动时刷新瀑布流布局，并控制回到顶部按钮
        if (scrollListener != null) rvWareList.removeOnScrollListener(scrollListener);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                invalidateSpanifNeed();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                invalidateSpanifNeed();
                // The button appears once the first visible entry is past index 10: at 11 it
                // shows, at 10 it hides.
                if (RecyclerViewUtils.findVisibleRange(recyclerView)[0] > 10) {
                    showGoTopButton(true);
                } else {
                    showGoTopButton(false);
                }
            }
        };
        rvWareList.addOnScrollListener(scrollListener);

        mAdapter.setOnItemClickListener(new WareListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The bounds check guards against stale positions, and only entries with
                // resultType 1 navigate; any other entry ignores the tap.
                if (position < wareList.size()) {
                    WareDetailSummary item = wareList.get(position);
                    if (null != item && item.resultType == 1) {
                        // 预售商品，直接跳转链接地址
                        if (item.isPreSale() && !StringUtil.isEmpty(item.preSaleJumpUrl)) {
                            GANavigator.getInstance().forward(item.preSaleJumpUrl);
                        } else {
                            // Kept so the host can read the image, title and price views for the
                            // magicmove transition requested in the detail URL.
                            magicMoveImage = view.findViewById(R.id.cart_ware_picture_iv);
                            titleView = view.findViewById(R.id.cart_ware_name_tv);
                            priceView = view.findViewById(R.id.cart_ware_price_tv);
                            jumpPage(item, position);
                        }
                    }
                }
            }
        });

        setLayoutManager();
    }

    public void setCountParams(int businessCode, String keywords) {
        mBusinessCode = businessCode;
        currentKeyWords = keywords;
    }


    /**
     * 是否是拼团的搜索
     */
    private boolean isGroupBuy() {
        return groupBuyType > 0;
    }

    /**
     * 返回到顶部
     */
    private void toTop() {
        rvWareList.scrollToPosition(0);
        showGoTopButton(false);
    }

    /**
     * 绑定数据
     */
    public void bindDefaultData(final GoodsSearchParam params,WareRecommendBean wareRecommendBean, String allKeyWords, final String investigateLink, int groupBuyType,WareSearchResultStatistics wareSearchResultStatistics) {
        // Both are stored before initRv so the new adapter receives the current group-buy type.
        this.params = params;
        this.groupBuyType = groupBuyType;
        initRv(wareSearchResultStatistics);
        if (!StringUtil.isEmpty(investigateLink)) {
            headerView.mRecommendLink.setVisibility(View.VISIBLE);
            headerView.mRecommendLink.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    GANavigator.getInstance().forward(investigateLink);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            headerView.mRecommendLink.setVisibility(View.GONE);
        }

        // Clearing first means each bind replaces the list rather than appending to it.
        wareList.clear();

        // Only the first recommendation group is shown; an empty resultObject makes get(0) throw
        // IndexOutOfBoundsException.
        RecommendBeanList recommendBeanList  = wareRecommendBean.resultObject.get(0);
        WareDetailSummary titleWareDetailSummary = WareDetailSummary.generateTitleType(recommendBeanList.title);
        // The title entry always sits at position 0, so wares start at 1; three wares give a list
        // of size 4.
        wareList.add(titleWareDetailSummary);
        if (recommendBeanList.wareInfo != null && recommendBeanList.wareInfo.size() > 0) wareList.addAll(recommendBeanList.wareInfo);


        notifyDatasetChanged();
    }
    boolean is2N ;
    int gap2n;
    int border2n;
    /**
     * In two-column mode the root turns light grey and the shadow shows; in one-column mode the
     * root is white and the shadow is gone.
     */
    public void switch2N(boolean is2N) {
        this.is2N = is2N;
        setLayoutManager();

        rlRoot.setBackgroundColor(is2N ? Color.parseColor("#f5f5f5") : Color.WHITE);
        ivShadow.setVisibility(is2N ? VISIBLE : GONE);
    }

    public void setLayoutManager() {

        int spanCount = is2N ? 2 : 1;

        // The manager is created once and reused, so later calls only change the span count and
        // the saved state stays attached to the same object.
        if (staggeredGridLayoutManager == null) {
            staggeredGridLayoutManager = new WrapStaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
            rvWareList.setLayoutManager(staggeredGridLayoutManager);
        } else {
            staggeredGridLayoutManager.setSpanCount(spanCount);
        }
        // With gap handling off the manager never reshuffles items to close gaps, which is why
        // spans are reassigned manually in invalidateSpanifNeed.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);

        rvWareList.setItemAnimator(null);
        // All decorations are removed first so repeated switches never stack dividers;
        // single-column mode ends with none.
        RecyclerViewUtils.removeAllItemDecoration(rvWareList);
        if (is2N) rvWareList.addItemDecoration(new StaggeredDividerItemDecoration(getContext(), gap2n, border2n));


        mAdapter.setIs2N(is2N);
        notifyDatasetChanged(true);
    }

    /**
     * Starts true so the first scroll callback reassigns spans once; after that a reassignment
     * happens only when the list is at the top.
     */
    private boolean invalidateSpan = true;

    private void invalidateSpanifNeed() {
        boolean isTop = RecyclerViewUtils.isScrollToTop(rvWareList);
        if (invalidateSpan || isTop) {
            DMLog.d("dev.user", "invalidateSpanifNeed : isTop : " + isTop);
            staggeredGridLayoutManager.invalidateSpanAssignments();
            rvWareList.invalidateItemDecorations();
            invalidateSpan = false;
        }
    }

    /**
     * 跳转到详情
     */
    private void jumpPage(WareDetailSummary item, int position) {
        // Falls back to 0 when the ware has no promotion data.
        long price = (item.promotionWareVO == null ? 0 : item.promotionWareVO.unitProPrice);
        StringBuilder sb = new StringBuilder();
        sb.append("app://")
                .append(isGroupBuy() ? "DMWareDetailGroupBuyPage" : "DMWareDetailPage")
                .append("?@animate=magicmove")
                .append("&sku=").append(item.sku)
                .append("&magicImageUrl=").append(UrlEncoder.escape(item.wareImg))
                .append("&magicTagUrls=").append(UrlEncoder.escape(StringUtil.list2String(item.cornerMarkImgList, ",")))
                .append("&title=").append(UrlEncoder.escape(item.wareName))
                .append("&price=").append(price)
                .append("&stPageType=").append("5")
                .append("&pageStoreId=").append(item.storeId)
                .append("&pageVenderId=").append(item.venderId)
                .append("&priceDisplay=").append(item.priceDisplay);
        if (isGroupBuy())
            sb.append("&groupBuyType=" + groupBuyType);

        GANavigator.getInstance().forward(sb.toString());

    }

    public void notifyDatasetChanged() {
        notifyDatasetChanged(false);
    }

    public void notifyDatasetChanged(boolean immediately) {
        // Both overloads post the refresh with zero delay, so it runs on a later turn of the main
        // loop after the current layout or binding work.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                wrapHeaderFooterAdapter.notifyDataSetChanged();
            }
        }, 0);
    }

    public void rvRestoreInstanceState() {
        // Restores only when a state was saved and the layout manager exists; otherwise the call
        // does nothing.
        if (mRecyclerViewState != null && staggeredGridLayoutManager != null) {
            staggeredGridLayoutManager.onRestoreInstanceState(mRecyclerViewState);
            mRecyclerViewState = null;
        }
    }

    public void rvSaveInstanceState() {
        if (staggeredGridLayoutManager != null)
            mRecyclerViewState = staggeredGridLayoutManager.onSaveInstanceState();
    }


    public void setDropAnimTargetView(View dropAnimTargetView) {
        this.dropAnimTargetView = dropAnimTargetView;
    }

    /**
     * Opens the shopping cart page through the navigator.
     */
    public void actionCartPage() {
        GANavigator.getInstance().forward("app://DMShopcartPage");
    }

    boolean isGoTopBtnShown = false; // 回到顶部按钮是否展示
    boolean isCartBtnShow = true; // 购物车是否展示

    private void showGoTopButton(boolean show) {
        // The early return avoids resetting visibility on every scroll event when the state is
        // unchanged.
        if (show == isGoTopBtnShown) return;
        isGoTopBtnShown = show;
        if (show) {
            ivScrollTop.setVisibility(VISIBLE);
        } else {
            ivScrollTop.setVisibility(GONE);
        }
    }

    public void showCartButton(boolean show) {
        // isCartBtnShow starts true, so an initial call with true changes nothing.
        if (show == isCartBtnShow) return;
        isCartBtnShow = show;
        if (show) {
            rlFloatCart.setVisibility(VISIBLE);
        } else {
            rlFloatCart.setVisibility(GONE);
        }
    }

    public void setCartNum(int num) {
        // Zero or negative counts hide the badge; 1 to 99 show the number, and larger counts show
        // "99+", so 150 appears as "99+".
        tvCarNum.setVisibility(num > 0 ? VISIBLE : GONE);
        if (num > 0 && num <= 99) {
            tvCarNum.setText(String.valueOf(num));
        } else if (num > 99) {
            tvCarNum.setText("99+");
        }
    }


    private View magicMoveImage;
    public View titleView;
    public View priceView;

    public View getMagicMoveImage() {
        return magicMoveImage;
    }

    private void initView() {
    }

}
