/*
 * A custom view showing recommended goods in a staggered RecyclerView, wrapped so that it has a
 * header and a footer. bindDefaultData is the entry point: it stores the search params and
 * group-buy type, builds the adapter and listeners in initRv, then rebuilds wareList as a title
 * row followed by the first recommendation group's wares and posts a refresh. switch2N moves
 * between one and two columns by reconfiguring the shared layout manager and spacing decoration,
 * and it needs the adapter built by a prior bind. Cart actions go to the normal cart or the
 * group-buy cart depending on groupBuyType, and item clicks send click tracking and open a detail
 * page URL.
 */
package com.wm.priberix.views.categorypage.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.priberix.gabridge.page.XMLView;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.RecommendBeanList;
import com.wm.priberix.business.dto.SearchResultAd;
import com.wm.priberix.business.dto.WareDetailSummary;
import com.wm.priberix.business.dto.WareRecommendBean;
import com.wm.priberix.business.dto.WareSearchResultStatistics;
import com.wm.priberix.business.tracking.SearchTracker;
import com.wm.priberix.business.http.param.GoodsSearchParam;
import com.wm.priberix.business.util.RecyclerViewUtils;
import com.wm.priberix.groupbuy.GroupCartManager;
import com.wm.priberix.pages.category.adapter.SearchResultAdapter;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.categorypage.home.SearchWareListRecomHeaderView;
import com.wm.priberix.views.common.ListFooterView;
import com.wm.priberix.views.recyclerview.HeaderFooterAdapter;
import com.wm.priberix.views.recyclerview.WrapStaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class WareSearchRecommend extends XMLView {
    private static final String TAG = WareSearchRecommend.class.getSimpleName();
    /**
     * Backing list shared with SearchResultAdapter and changed in place, so the adapter sees each
     * rebuild. After a bind, index 0 holds the title row.
     */
    private List<WareDetailSummary> wareList = new ArrayList<>();
    private SearchWareListRecomHeaderView headerView;
    private ListFooterView footerView;
    private RecyclerView rvWareList;
    private SearchResultAdapter mAdapter;
    /**
     * Chooses two spans when true and one when false in setLayoutManager.
     */
    boolean is2N;
    private WrapStaggeredGridLayoutManager staggeredGridLayoutManager;
    private TextView tvCarNum;
    public View ivFloatCart;
    public View priceView;
    private GoodsSearchParam params;
    /**
     * Holds layout-manager state from rvSaveInstanceState until rvRestoreInstanceState uses it
     * once.
     */
    private Parcelable mRecyclerViewState;
    private View dropAnimTargetView;
    private WareSearchResultStatistics wareSearchResultStatistics;
    private HeaderFooterAdapter wrapHeaderFooterAdapter;
    private String mCountFilter = ""; //当前筛选项
    private String mCountSearchSource = ""; //入口来源
    private String mCountScene = "";//搜索入口
    private int mCountcurBussiness = -1;//业务
    private int mCountFloor = -1;//楼层
    private String mCountType = "";//操作
    private int mCountPosition = -1;//点击位置
    private int mBusinessCode = 99;
    /**
     * Sent as the page number with every tracking event.
     */
    private int pageNum = 1;
    /**
     * Any value above 0 puts cart actions and detail links into group-buy mode.
     */
    private int groupBuyType = 0;
    /**
     * Pixel sizes for the two-column decoration, computed once in the constructor.
     */
    int gap2n;
    int border2n;
    private RelativeLayout rlRoot;
    private View ivShadow;
    private View rlFloatCart;
    private View ivScrollTop;
    private String currentKeyWords;

    public WareSearchRecommend(Context context) {
        this(context, null);
    }

    public WareSearchRecommend(Context context, AttributeSet attrs) {
        super(context, attrs);
        // dp2px turns 10dp and 8dp into pixels, so the spacing scales with screen density.
        gap2n = AndroidUtil.dp2px(context, 10);
        border2n = AndroidUtil.dp2px(context, 8);
        initView();
    }

    private void initView() {

    }

    /**
     * Each call builds a new header, footer and adapter, then installs listeners. The old scroll
     * listener is removed first, so repeated binds do not stack listeners.
     */
    private void initRv(WareSearchResultStatistics wareSearchResultStatistics) {
        ivScrollTop.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                toTop();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        //初始化头尾
        headerView = new SearchWareListRecomHeaderView(getContext());
        footerView = new ListFooterView(getContext());
        footerView.setBackgroundColor(Color.TRANSPARENT);
        footerView.setTextContent("没有更多商品了...");
        footerView.setPadding(0, 0, 0, AndroidUtil.dp2px(getContext(), 80));
        footerView.setVisibility(VISIBLE);
        footerView.showLoading(false);


        RecyclerViewUtils.disableItemAnimations(rvWareList);
        //初始化商品列表
        mAdapter = new SearchResultAdapter(getContext(), wareList, 2, wareSearchResultStatistics);

        mAdapter.setDropAnchor(dropAnimTargetView);
        mAdapter.setSelectedCount(groupBuyType);
        // The header and footer are added by this wrapper around mAdapter, so mAdapter only deals
        // with ware rows.
        wrapHeaderFooterAdapter = new HeaderFooterAdapter(getContext(), mAdapter);
        wrapHeaderFooterAdapter.setHeaderView(headerView);
        wrapHeaderFooterAdapter.setFooterView(footerView);
        rvWareList.setAdapter(wrapHeaderFooterAdapter);
        mAdapter.setActionListener(new SearchResultAdapter.OnItemActionListener() {


            @Override
            public void onAdClick(SearchResultAd searchResultAd, int position) {
                if (!StringUtil.isEmpty(searchResultAd.redirectUrl)) {
                    GANavigator.getInstance().forward(searchResultAd.redirectUrl);
                }
            }

            @Override
            public void onCountChanged(int opCode, WareDetailSummary wareDetailSummary, int pos) {
                // opCode 1 adds one unit and opCode 2 decreases. Any other code does nothing.
                if (opCode == 1) {
                    if (!isGroupBuy()) {
                        // This reads params.keyword, which holds because bindDefaultData assigns
                        // params before calling initRv.
                        CartManager.getInstance(getContext()).sendAddToCartSimpleReq(wareDetailSummary.storeId, wareDetailSummary.sku, "", 1, "5", params.keyword, "1");
                        // A negative position is reported as "0"; for example -1 becomes "0".
                        pos = pos < 0 ? 0 : pos;
                        submitSearchClickStatistics(wareDetailSummary.sku, "2", String.valueOf(pos));
                    } else {
                        GroupCartManager.getInstance(getContext()).increaseWareSpec(wareDetailSummary.venderId, wareDetailSummary.storeId, groupBuyType,"1", wareDetailSummary.sku);
                    }
                } else if (opCode == 2) {
                    if (!isGroupBuy()) {
                        // The loading dialog is shown only when the top page is a BasePage. The
                        // cart request is sent either way.
                        if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                            BasePage basePage = (BasePage) GANavigator.getInstance().getTopPage();
                            basePage.showLoadingDialog();
                        }
                        CartManager.getInstance(getContext()).sendUpdateCartSimpleReq(wareDetailSummary.storeId, wareDetailSummary.sku, "", "5", params.keyword);
                    } else {
                        if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                            BasePage basePage = (BasePage) GANavigator.getInstance().getTopPage();
                            basePage.showLoadingDialog();
                        }
                        GroupCartManager.getInstance(getContext()).decreaseWareSpec(wareDetailSummary.venderId, wareDetailSummary.storeId, groupBuyType,"1", wareDetailSummary.sku);
                    }
                }
            }

            @Override
            public void onSpecSelected(WareDetailSummary wareDetailSummary, int type, String sku,
                                       int amount) {
                if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                    BasePage basePage = (BasePage) GANavigator.getInstance().getTopPage();
                    basePage.showLoadingDialog();
                }
                // A spec choice always goes to the normal cart with the chosen sku and amount and
                // an empty keyword, even in group-buy mode.
                CartManager.getInstance(getContext()).sendAddToCartSimpleReq(wareDetailSummary.storeId, sku, "", amount, "5", "", "1");
            }
        });
        if (scrollListener != null) rvWareList.removeOnScrollListener(scrollListener);
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                invalidateSpanifNeed();
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                invalidateSpanifNeed();
                int firstVisibleIndex = RecyclerViewUtils.getVisibleRange(recyclerView)[0];
                // The go-top button appears once the first visible index passes 10. Index 11 shows
                // it and 10 hides it; showGoTopButton skips repeated calls with the same value.
                if (firstVisibleIndex > 10) {
                    showGoTopButton(true);
                } else {
                    showGoTopButton(false);
                }
            }
        };
        rvWareList.addOnScrollListener(scrollListener);
        mAdapter.setItemClickListener(new SearchResultAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // Positions past the end of wareList are ignored. Only rows with resultType 1
                // navigate, so the title row does not.
                if (position < wareList.size()) {
                    WareDetailSummary summary = wareList.get(position);
                    if (summary != null && summary.resultType == 1) {
                        // A presale item that has a jump URL opens that URL directly and skips the
                        // detail page and its click tracking.
                        if (summary.isPreSale() && !StringUtil.isEmpty(summary.preSaleJumpUrl)) {
                            GANavigator.getInstance().forward(summary.preSaleJumpUrl);
                        } else {
                            // These views are kept on fields so the page can read them for the
                            // magicmove transition, for example through getMagicMoveImage.
                            magicMoveImage = view.findViewById(com.wm.priberix.R.id.cart_ware_picture_iv);
                            titleView = (TextView) view.findViewById(com.wm.priberix.R.id.cart_ware_name_tv);
                            priceView = (TextView) view.findViewById(com.wm.priberix.R.id.cart_ware_price_tv);
                            jumpPage(summary, position);
                        }
                    }
                }

            }
        });


        // This runs last because setLayoutManager calls mAdapter, which is only created above.
        setLayoutManager();
    }

    /**
     * Empty scene or type strings are stored as null, not as empty strings.
     */
    public void setCountParams(String scene, int curBussiness, int floor, String type, int position, int businessCode, String currentKeyWords) {
        this.mCountScene = StringUtil.isEmpty(scene) ? null : scene;
        this.mCountcurBussiness = curBussiness;
        this.mCountFloor = floor;
        this.mCountType = StringUtil.isEmpty(type) ? null : type;
        this.mCountPosition = position;
        this.mBusinessCode = businessCode;
        this.currentKeyWords = currentKeyWords;
    }

    /**
     * 商品点击曝光
     *
     * @param isJumpWare 1商品点击，2加入购物车
     */
    private void submitSearchClickStatistics(String skuId, String isJumpWare, String position) {
        // Without params, brand, sort key and keyword are all sent as empty strings.
        String brandId = params == null ? "" : params.brandId;
        String sortKey = params == null ? "" : String.valueOf(params.sortKey);
        String keyword = params == null ? "" : params.keyword;
        new SearchTracker(getContext(), mCountBasePage, brandId, String.valueOf(pageNum), sortKey, mCountFilter, keyword).setSearchSource(mCountScene, mCountcurBussiness, mCountFloor, mBusinessCode, mCountType,
                mCountPosition).trackRecSearchClick(skuId, isJumpWare, position);
    }

    /**
     * The field initializer runs at construction, so the tracker always uses the top page from
     * that moment, not the one current when an event fires.
     */
    private BasePage mCountBasePage = (BasePage) GANavigator.getInstance().getTopPage();

    /**
     * 推荐列表曝光
     */
    private void submitSearchPVStatistics(String longCardActivityId) {
        // Same fallbacks as the click tracking: empty strings while params is null.
        String brandId = params == null ? "" : params.brandId;
        String sortKey = params == null ? "" : String.valueOf(params.sortKey);
        String keyword = params == null ? "" : params.keyword;
        new SearchTracker(getContext(), mCountBasePage, brandId, String.valueOf(pageNum), sortKey, mCountFilter, keyword).setSearchSource(mCountScene, mCountcurBussiness, mCountFloor, mBusinessCode, mCountType,
                mCountPosition).trackSearchView(longCardActivityId);
    }

    private boolean isGroupBuy() {
        return groupBuyType > 0;
    }

    /**
     * Jumps to the first row without smooth scrolling, then hides the button, since onScrolled may
     * not follow a direct jump.
     */
    private void toTop() {
        rvWareList.scrollToPosition(0);
        showGoTopButton(false);
    }


    /**
     * True until the first call to invalidateSpanifNeed. After that, spans are only reassigned
     * while the list is at the top.
     */
    private boolean invalidateSpan = true;
    private RecyclerView.OnScrollListener scrollListener;



    public void bindDefaultData(GoodsSearchParam params, WareRecommendBean wareRecommendBean, String recommendTitle, final String recommendUrl, int groupBuyType, WareSearchResultStatistics wareSearchResultStatistics) {
        // This runs before this.params is assigned, so the view event carries the params of any
        // earlier bind, or empty strings on the first bind.
        submitSearchPVStatistics("3");
        this.params = params;
        this.groupBuyType = groupBuyType;
        initRv(wareSearchResultStatistics);
        // The header link shows only for a non-empty URL, and the GONE branch resets it on a
        // rebind.
        if (!StringUtil.isEmpty(recommendUrl)) {
            headerView.mRecommendLink.setVisibility(VISIBLE);
            headerView.mRecommendLink.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    GANavigator.getInstance().forward(recommendUrl);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            headerView.mRecommendLink.setVisibility(GONE);
        }
        // Only the first recommendation group is used. For example, 5 wares give a list of 6 with
        // the title at index 0; a null or empty ware list leaves just the title.
        wareList.clear();
        RecommendBeanList recommendBeanList = wareRecommendBean.resultObject.get(0);
        WareDetailSummary recommendTitleSummiary = WareDetailSummary.generateTitleType(recommendBeanList.title);
        wareList.add(recommendTitleSummiary);
        if (recommendBeanList.wareInfo != null && recommendBeanList.wareInfo.size() > 0) {
            wareList.addAll(recommendBeanList.wareInfo);
        }
        notifyDatasetChanged();
    }

    /**
     * 是否展示成2N结构
     */
    public void switch2N(boolean is2N) {
        this.is2N = is2N;

        setLayoutManager();
        rlRoot.setBackgroundColor(is2N ? Color.parseColor("#f5f5f5") : Color.WHITE);
        ivShadow.setVisibility(is2N ? VISIBLE : GONE);
    }

    /**
     * One layout manager is created and then reused, with only its span count changed. Removing
     * all decorations before adding one means repeated calls never stack spacing.
     */
    public void setLayoutManager() {
        int spanCount;
        if (is2N) {
            spanCount = 2;
        } else {
            spanCount = 1;
        }
        if (staggeredGridLayoutManager == null) {
            staggeredGridLayoutManager = new WrapStaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
            rvWareList.setLayoutManager(staggeredGridLayoutManager);
        } else {
            staggeredGridLayoutManager.setSpanCount(spanCount);
        }
        // 0 is StaggeredGridLayoutManager.GAP_HANDLING_NONE, so the manager does not move items to
        // close column gaps on its own.
        staggeredGridLayoutManager.setGapStrategy(0);
        rvWareList.setItemAnimator(null);
        RecyclerViewUtils.removeAllItemDecorations(rvWareList);

        if (is2N) {
            rvWareList.addItemDecoration(new GridSpacingItemDecoration(getContext(), gap2n, border2n));
        }

        mAdapter.setTwoColumn(is2N);
        notifyDatasetChanged(true);

    }



    /**
     * Recomputes span assignments and decoration offsets on the first scroll event and whenever
     * the list is at the top. This lets items settle into consistent columns when the user scrolls
     * back up.
     */
    private void invalidateSpanifNeed() {
        boolean isTop = RecyclerViewUtils.isAtTop(rvWareList);
        if (invalidateSpan || isTop) {
            DMLog.d("jane.doe", "invalidateSpanifNeed : isTop : " + isTop);
            staggeredGridLayoutManager.invalidateSpanAssignments();
            rvWareList.invalidateItemDecorations();
            invalidateSpan = false;

        }
    }

    /**
     * 点击item条目事件
     */
    private void jumpPage(WareDetailSummary wareDetailSummary, int position) {
        // The price sent is the promotion unit price, or 0 when there is no promotion object.
        long unitProPrice = 0;
        if (wareDetailSummary.promotionWareVO != null) {
            unitProPrice = wareDetailSummary.promotionWareVO.unitProPrice;
        }
        submitSearchClickStatistics(wareDetailSummary.sku, "1", String.valueOf(position)); // 跳转商详点击曝光
        StringBuilder sb = new StringBuilder();
        sb.append("app://" + (isGroupBuy() ? "DMWareDetailGroupBuyPage" : "DMWareDetailPage") + "?@animate=magicmove&sku=");
        sb.append(wareDetailSummary.sku);
        sb.append("&magicImageUrl=");
        sb.append(UrlEncoder.escape(wareDetailSummary.wareImg));
        sb.append("&magicTagUrls=");
        sb.append(UrlEncoder.escape(StringUtil.list2String(wareDetailSummary.cornerMarkImgList, ",")));
        sb.append("&title=");
        sb.append(UrlEncoder.escape(wareDetailSummary.wareName));
        sb.append("&price=");
        sb.append(unitProPrice);
        sb.append("&stPageType=");
        sb.append("5");
        sb.append("&pageStoreId=");
        sb.append(wareDetailSummary.storeId);
        sb.append("&pageVenderId=");
        sb.append(wareDetailSummary.venderId);
        sb.append("&priceDisplay=");
        sb.append(wareDetailSummary.priceDisplay);
        // The groupBuyType parameter is added only in group-buy mode, next to the group-buy page
        // name.
        if (isGroupBuy()) {
            sb.append("&groupBuyType=" + groupBuyType);
        }
        GANavigator.getInstance().forward(sb.toString());
    }


    public void notifyDatasetChanged() {
        notifyDatasetChanged(false);
    }

    /**
     * The refresh is posted with zero delay so it runs on a later pass of the message loop. This
     * keeps it out of any layout or scroll callback already in progress, such as the one that may
     * have led to this call.
     */
    public void notifyDatasetChanged(final boolean refreshSpanCount) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                wrapHeaderFooterAdapter.notifyDataSetChanged();
            }
        }, 0);
    }

    /**
     * The saved state is cleared after use, so a second call does nothing until the state is saved
     * again.
     */
    public void rvRestoreInstanceState() {
        if (mRecyclerViewState != null && staggeredGridLayoutManager != null) {
            staggeredGridLayoutManager.onRestoreInstanceState(mRecyclerViewState);
            mRecyclerViewState = null;
        }
    }

    public void rvSaveInstanceState() {
        if (staggeredGridLayoutManager != null) {
            mRecyclerViewState = staggeredGridLayoutManager.onSaveInstanceState();
        }
    }

    public void setDropAnimTargetView(View dropAnimTargetView) {
        this.dropAnimTargetView = dropAnimTargetView;
    }

    public void actionCartPage() {
        GANavigator.getInstance().forward("app://DMShopcartPage");
    }


    public View titleView;
    private View magicMoveImage;
    boolean isGoTopBtnShown = false;
    boolean isCartBtnShow = true;

    /**
     * Returns early when the state is unchanged. The flag starts false, matching a hidden button.
     */
    private void showGoTopButton(boolean isGoTop) {
        if (isGoTop == isGoTopBtnShown) {
            return;
        }
        isGoTopBtnShown = isGoTop;
        if (isGoTop) {
            ivScrollTop.setVisibility(VISIBLE);
        } else {
            ivScrollTop.setVisibility(GONE);
        }
    }

    /**
     * The flag starts true, so the first call that changes the state must hide the cart.
     */
    public void showCartButton(boolean isShow) {
        if (isShow == isCartBtnShow) {
            return;
        }
        isCartBtnShow = isShow;
        if (isShow) {
            rlFloatCart.setVisibility(VISIBLE);
        } else {
            rlFloatCart.setVisibility(GONE);
        }
    }

    /**
     * A count of 0 or less hides the badge without changing its text. Counts from 1 to 99 show as
     * is, and larger ones show "99+"; for example, 150 shows "99+".
     */
    public void setCartNum(int num) {
        tvCarNum.setVisibility(num > 0 ? VISIBLE : GONE);
        if (num > 0 && num <= 99) {
            tvCarNum.setText(String.valueOf(num));
        } else if (num > 99) {
            tvCarNum.setText("99+");
        }
    }

    public View getMagicMoveImage() {
        return magicMoveImage;
    }

}
