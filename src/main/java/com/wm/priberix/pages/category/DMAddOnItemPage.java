/*
 * Shows a paged list of add-on items with sort, filter and cart controls, plus a progress strip
 * and bottom bar that are filled by a second request. A fetch starts from onPageDidForwardToMe,
 * refreshWareList or load-more scrolling and goes through requestAddOndata. On success it stores
 * the page in mAddOnItemList and the adapter, then chains requestAddOnProcess, whose result drives
 * the progress text, bottomView and the footer spacer. All requests share one mutable
 * mAddOnItemParams (sort, filter, offset) and the flags isLoading, showBlock and isShowProcess.
 * setListOffset sizes the list header to the measured height of the top bars, which slide away on
 * upward drags. EventBus handlers, registered in onPageInit and unregistered in onPageDestroy,
 * refresh the list and cart badge after cart and subscription events.
 */
package com.wm.priberix.pages.category;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.utils.ViewUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.animation.GrowAnimation;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.StoreCache;
import com.wm.priberix.business.dto.addon.AddOnItemBean;
import com.wm.priberix.business.dto.addon.AddOnItemPageInfo;
import com.wm.priberix.business.dto.addon.AddOnItemProcessResult;
import com.wm.priberix.business.dto.addon.AddOnItemResult;
import com.wm.priberix.business.dto.addon.GoodVOBean;
import com.wm.priberix.business.dto.addon.OptTradeSkusBean;
import com.wm.priberix.business.event.CartCountEvent;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.MapEvent;
import com.wm.priberix.business.event.SubscribeEvent;
import com.wm.priberix.business.event.WareBrowserEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.AddOnItemParams;
import com.wm.priberix.business.http.param.AddOnItemProcessParams;
import com.wm.priberix.business.tracking.AddOnTracker;
import com.wm.priberix.business.util.NotificationHelper;
import com.wm.priberix.pages.category.adapter.AddOnItemAdapter;
import com.wm.priberix.pages.category.addon.AddOnBottomView;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.DMTextView;
import com.wm.priberix.views.categorypage.home.AutoFilterLayout;
import com.wm.priberix.views.categorypage.home.CategorySortBar;
import com.wm.priberix.views.categorypage.waredetail.ExchangeListDialog;
import com.wm.priberix.waredetailapi.extendinfo.SubscribePo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own action bar listener: back pops the page, the first menu item opens the cart page
 * and the second does nothing.
 */
public class DMAddOnItemPage extends BasePage implements CustomActionBar.BackListener,
        CustomActionBar.MenuListener {
    /**
     * Set from the tapped row in onItemClick; magicMoveSet() hands priceView and titleView out
     * under the keys "price" and "title".
     */
    public View priceView;
    public View titleView;
    /**
     * These four values are copied into the list request in onPageInit and reused by the process
     * request and the exchange dialog; mTitle only sets the action bar title.
     */
    private String mValue;
    private String mType;
    private String mTitle;
    private String mBusinessType;

    /**
     * Holds the last result that had a non-empty item list, and stays null until one arrives; the
     * CartUpdateEvent handler passes it back to requestAddOnProcess.
     */
    public AddOnItemResult addOnItemResult;
    /**
     * Shared by every list request. The sort bar sets orderField and orderFieldType, the filter
     * layout sets filterType, paging copies pageInfo.offset into offset, and refreshWareList
     * resets offset to 0.
     */
    private AddOnItemParams mAddOnItemParams;
    private CustomActionBar mCustomActionBar;
    private AutoFilterLayout mAutoFilterLayout;
    private CategorySortBar sortBar;
    private LinearLayout filterLayout;
    private ListView mListView;
    private View mProcessContainerFl;
    private DMTextView mProcessTv;
    private AddOnBottomView bottomView;
    /**
     * Footer spacer that copies bottomView's visibility after each process response, so the last
     * rows can scroll clear of the bottom bar.
     */
    private View placeView;
    private AddOnItemAdapter mWareListAdapter;
    /**
     * Holds the items of every page loaded so far. It is cleared by refreshWareList, and by a
     * successful first-page response, before new items are appended.
     */
    private List<AddOnItemBean> mAddOnItemList;
    private View magicMoveImage;
    /**
     * While null, magicMoveSet() rebuilds it from the three captured views; a MapEvent can replace
     * it, and each item tap resets it to null.
     */
    private Map<String, Object> magicMoveSet;
    private TextView mNomoreItems;
    private GAEmptyView mEmptyView;
    private GAImageView loadingGifView;
    /**
     * Server paging state. It is null before the first page and after a refresh, so onLoading
     * shows the full-page spinner only then; hasMore and offset decide whether and from where the
     * next page loads.
     */
    private AddOnItemPageInfo pageInfo;
    /**
     * Header image whose height is driven by setListOffset, so it works as a spacer the size of
     * the top bars.
     */
    private GAImageView ivBanner;
    private LinearLayout headerChoiceContainer;
    /**
     * True while the sort and filter header is shown. Once it is hidden, measureFilterSortHeight
     * counts only the process strip.
     */
    private boolean showBlock = true;
    private View ivScrollTop;
    private int mPosition;
    /**
     * Tracks whether the process strip is visible, so the header spacer includes its height only
     * when it shows.
     */
    private boolean isShowProcess;
    private int subscribeSource;
    // 上次itemlist的touch y坐标，不合法坐标默认将其置为-999.0f
    private float lastListTouchY = -999.0f;

    /**
     * Keeps scroll-triggered load-more to one request at a time. It is set true before
     * requestAddOndata(true) and cleared in both the success and error paths.
     */
    private boolean isLoading = false;
    /**
     * Adapter position of the last visible row, counting the list header, compared against the
     * footer's position to detect the end of the list.
     */
    private int visibleLastIndex = 0;
    /**
     * Starts at -1, so the first onScroll callback can never look like an upward scroll.
     */
    private int oldFirstVisibleItem = -1;
    /**
     * Until the first process response clears it, exchange data from bottomView opens the dialog
     * even without a click.
     */
    private boolean isFirstLoadData = true;
    /**
     * Set by every CartUpdateEvent. pageReload then refetches the list, and a later process
     * response clears the flag.
     */
    private boolean isNeedLoadData;
    // 是否显示返回顶部按钮
    private boolean isGoTopBtnShown = false;
    private ExchangeListDialog exchangeListDialog;

    private Animation translateTopIn;
    private Animation translateTopOut;
    private ObjectAnimator objectAnimatorIn;
    private ObjectAnimator objectAnimatorOut;
    /**
     * Set on each forward to the page, so filter options are installed from the first non-null
     * response only.
     */
    private boolean isCDFirstLoadData;

    // 排序高度
    private int sortHeight;
    // 筛选高度
    private int filterHeight;
    // 处理高度
    private int processHeight;

    private String mVenderId;
    private String mStoreId;

    /**
     * Used as the log tag, and as the "type" value in sort bar click tracking.
     */
    private static final String TAG = DMAddOnItemPage.class.getSimpleName();

    public DMAddOnItemPage(Context context) {
        super(context);
    }

    /**
     * Registers for EventBus before anything else, then builds the request with recommend order
     * (field 1, type 1) and offset 0 unless a pageInfo already exists. The tpc key is "additem_"
     * plus the type, with "_" and the value appended when a value exists: type "a" with value "5"
     * gives "additem_a_5", and an empty value gives "additem_a".
     */
    @Override
    public void onPageInit() {
        super.onPageInit();
        EventBus.getDefault().register(this);
        mAddOnItemParams = new AddOnItemParams();
        mAddOnItemParams.type = this.mType;
        mAddOnItemParams.value = this.mValue;
        mAddOnItemParams.businessType = this.mBusinessType;
        mAddOnItemParams.orderField = 1;
        mAddOnItemParams.orderFieldType = 1;
        mAddOnItemParams.offset = pageInfo == null ? 0 : pageInfo.offset;
        mAddOnItemParams.storeId = mStoreId;
        mAddOnItemParams.venderId = mVenderId;
        if (TextUtils.isEmpty(mValue)) {
            tpc = "additem_" + mType;
        } else {
            tpc = "additem_" + mType + "_" + mValue;
        }
        mAddOnItemList = new ArrayList<AddOnItemBean>();
        initView();
        // Exchange data pushed by bottomView is ignored when both gift lists are null or empty.
        // Otherwise it is always loaded into the dialog, but the dialog only opens on the first
        // load or when the user clicked.
        bottomView.setListener(new AddOnBottomView.OnExchangeListener() {
            @Override
            public void onChanged(boolean exchangeClickState, GoodVOBean mainWare,
                                  List<OptTradeSkusBean> giftSelect, List<OptTradeSkusBean> giftNoSelect) {
                if (isEmpty(giftSelect) && isEmpty(giftNoSelect)) {
                    return;
                }
                exchangeListDialog.setDefaultStoreId(mStoreId);
                exchangeListDialog.setDataList(mainWare, giftSelect, giftNoSelect, mValue, mType);
                if (isFirstLoadData || exchangeClickState) {
                    exchangeListDialog.show(DMAddOnItemPage.this);
                }
            }
        });
    }

    /**
     * Treats null and size 0 alike, so the listener above can skip a missing list and an empty
     * list with one check.
     */
    private boolean isEmpty(List<?> list) {
        if (list == null || list.size() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Refetches only if a cart update arrived since the last process response. It clears the
     * dialog selection first and reloads from offset 0 without sort tracking.
     */
    @Override
    public void pageReload() {
        super.pageReload();
        if (isNeedLoadData) {
            exchangeListDialog.clearSelection();
            refreshWareList(false);
        }
    }

    /**
     * Without network it shows the failed empty state and sends nothing. Otherwise it marks the
     * next result as the first since forwarding and fetches with the current params.
     */
    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        if (!NetworkUtil.isNetworkAvailable(baseActivity)) {
            ToastUtil.showNoNetTip(getContext());
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
        } else {
            isCDFirstLoadData = true;
            requestAddOndata(false);
        }
    }

    /**
     * Syncs the cart badge with CartManager, stops the list from auto-scrolling and records a page
     * view tagged with mType.
     */
    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        if (mCustomActionBar != null) {
            CartManager cartManager = CartManager.getInstance(getContext());
            mCustomActionBar.setCartCount(cartManager.getWareCount());
        }
        ViewUtil.requestDisallowAutoScroll(mListView);
        new AddOnTracker(getContext(), (BasePage) Main.getInstance().getGANavigator().getTopPage()).trackPageView(mType);
    }

    /**
     * Wires the action bar and the header slide animations, each of which re-measures the spacer
     * when it ends. It then sets up the sort bar, filter, list and empty-view retry, which all
     * depend on views this page already holds.
     */
    private void initView() {
        setTitleName();
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuListener(this);
        mCustomActionBar.setCartViewVisible(true);// 显示购物车

        translateTopIn = AnimationUtils.loadAnimation(getContext(), R.anim.translate_top_in);
        translateTopIn.setFillAfter(true);
        translateTopOut = AnimationUtils
                .loadAnimation(getContext(), R.anim.translate_top_out_addon);
        translateTopOut.setFillAfter(true);
        translateTopIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posting defers the measurement until the current callback returns, so
                // setListOffset sees the views after the animation has settled.
                DMAddOnItemPage.this.post(new Runnable() {
                    @Override
                    public void run() {
                        setListOffset();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        translateTopOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                DMAddOnItemPage.this.post(new Runnable() {
                    @Override
                    public void run() {
                        setListOffset();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        setSortBar();
        setFilterLayout();
        setupWareListView();// listview
        setNoDataLayout();

    }


    private void setTitleName() {
        // Falls back to a fixed default title when no title was supplied.
        mCustomActionBar.setTitle(StringUtil.isEmpty(mTitle) ? "凑单专区" : mTitle);
    }


    /**
     * isLoadMore decides two things: whether the response appends to the list or replaces it, and
     * whether an empty or failed response shows the full-page state or only hides the footer
     * spinner.
     */
    private void requestAddOndata(final boolean isLoadMore) {
        RequestManager.getInstance().post(ApiConfig.CoudanUrls.coudanUrl,
                mAddOnItemParams.toJsonString(), AddOnItemResult.class,
                new RequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        handleResult((AddOnItemResult) data);
                    }

                    @Override
                    public void onLoading() {
                        // Only the very first page, when pageInfo is still null, shows the
                        // blocking spinner; load-more relies on the footer spinner instead.
                        if (pageInfo == null) {
                            setEmptyViewState(EmptyStatus.LOADING);
                        }
                    }

                    private void handleResult(AddOnItemResult addOnItemResult) {
                        // Load-more responses close any loading dialog themselves; first-page
                        // responses close it through later paths such as setEmptyViewState or the
                        // process response.
                        if (isLoadMore) {// 只有在加载更多时的加载提示要独立处理
                            dismissLoadingDialog();
                        }

                        // Filter options are set only once per forward, and only if the filter
                        // layout has no data yet, so paging and refreshes keep the user's current
                        // filter.
                        if (addOnItemResult != null && isCDFirstLoadData) {
                            isCDFirstLoadData = false;
                            if (mAutoFilterLayout.getDataSize() <= 0) {
                                mAutoFilterLayout.setAddOnFilter(addOnItemResult.filterData, addOnItemResult.defaultFilterType, 1);
                            }
                        }

                        // The process request goes out for any non-null response, even one with no
                        // items; a null response makes requestAddOnProcess return at once.
                        requestAddOnProcess(addOnItemResult);
                        if (addOnItemResult != null && addOnItemResult.makeUpDate != null
                                && !addOnItemResult.makeUpDate.isEmpty()) {
                            DMAddOnItemPage.this.addOnItemResult = addOnItemResult;
                            // A first-page response replaces the items, and a load-more response
                            // appends to them.
                            if (!isLoadMore && mAddOnItemList != null && mAddOnItemList.size() > 0) {
                                mAddOnItemList.clear();
                            }
                            // Stores the new pageInfo before updateLoadingStatus so the footer
                            // reflects the new hasMore. Its offset becomes the next load-more's
                            // offset.
                            pageInfo = addOnItemResult.pageInfo;
                            mAddOnItemList.addAll(addOnItemResult.makeUpDate);
                            mWareListAdapter.setItems(mAddOnItemList);
                            setListOffset();
                            updateLoadingStatus();
                            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                        } else {
                            dismissLoadingDialog();
                            hideProcessContainer();
                            if (!isLoadMore) {
                                setEmptyViewState(EmptyStatus.EMPTY);

                            } else {
                                loadingGifView.setVisibility(View.GONE);
                            }
                        }
                        // Cleared on both empty and non-empty results, so the next idle scroll at
                        // the footer can request again.
                        isLoading = false;

                    }

                    @Override
                    public void onError(String code, String errorMessage) {
                        // An error on the first page shows the failed state with the server
                        // message. During load-more it hides the footer spinner and keeps the
                        // list.
                        dismissLoadingDialog();
                        hideProcessContainer();
                        if (!isLoadMore) {
                            setEmptyViewState(EmptyStatus.LOAD_FAILED, errorMessage);
                        } else {
                            loadingGifView.setVisibility(View.GONE);
                        }
                        isLoading = false;

                    }
                });
    }

    /**
     * 处理凑单处理 显示
     *
     * @param addOnItemResult
     */
    private void requestAddOnProcess(final AddOnItemResult addOnItemResult) {
        // Each of businessType, storeId and venderId comes from the response when present and
        // falls back to the page's own value. The cart id is the not-logged-in cart id from
        // StoreCache.
        if (addOnItemResult == null)
            return;
        AddOnItemProcessParams params = new AddOnItemProcessParams();
        params.type = this.mType;
        params.businessType = TextUtils.isEmpty(addOnItemResult.businessType) ? mBusinessType : addOnItemResult.businessType;// 业务类型
        params.cartId = StoreCache.getInstance(baseActivity).getUnloginCartId();
        params.value = mValue;
        params.storeId = TextUtils.isEmpty(addOnItemResult.storeId) ? mStoreId : addOnItemResult.storeId;
        params.venderId = TextUtils.isEmpty(addOnItemResult.venderId) ? mVenderId : addOnItemResult.venderId;
        RequestManager.getInstance().post(
                ApiConfig.CoudanUrls.coudanProcessUrl,
                params.toJsonString(), AddOnItemProcessResult.class,
                new RequestListener() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(Object data) {
                        handleProcessResult((AddOnItemProcessResult) data);
                    }


                    private void handleProcessResult(
                            AddOnItemProcessResult processResult) {
                        dismissLoadingDialog();
                        // A null process result hides the strip and leaves bottomView and the
                        // first-load flags unchanged.
                        if (processResult == null) {
                            hideProcessContainer();
                            return;
                        }

                        // The template's "[]" markers are the slots for the content values; an
                        // empty template hides the strip.
                        String templet = processResult.templet;
                        if (!TextUtils.isEmpty(templet)) {
                            setProcessText(processResult, templet, "\\[\\]");
                            setListOffset();
                        } else {
                            hideProcessContainer();
                        }
                        // bottomView gets every non-null result whether or not a template exists,
                        // and placeView then mirrors its visibility.
                        bottomView.setData(processResult);

                        placeView.setVisibility(bottomView.getVisibility());

                        // The first non-null process response ends first-load mode and settles a
                        // pending cart update.
                        if (isFirstLoadData) {
                            isFirstLoadData = false;
                        }
                        if (isNeedLoadData) {
                            isNeedLoadData = false;
                        }
                    }

                    @Override
                    public void onError(String code, String errorMessage) {
                        // A failed process request hides the strip but leaves bottomView as it
                        // was.
                        dismissLoadingDialog();
                        hideProcessContainer();
                    }
                });
    }

    /**
     * 动态赋值process替换内容
     *
     * @param processResult
     * @param template
     */
    private void setProcessText(AddOnItemProcessResult processResult,
                                String template, String regix) {
        // Shows the strip with the raw template, then fills each "[]" in turn with contents[i]
        // using replaceFirst. split with limit -1 keeps trailing empty pieces, so the number of
        // slots is the piece count minus one. For "A[]B" with contents ["5"], the pieces are "A"
        // and "B", one slot, and the text becomes "A5B".
        showProcessContainer();
        mProcessTv.setText(template);
        if (template.contains("[]")) {

            String[] templets = template.split(regix, -1);
            // One piece or fewer means there was no slot to fill, so the raw template set above
            // stays.
            if (templets == null || templets.length <= 1) {
                return;
            }
            String changeDate = template;
            for (int i = 0; i < templets.length - 1; i++)
                changeDate = changeDate.replaceFirst(regix,
                        processResult.contents.get(i));
            // Until the goal is reached, the first filled value is colored and bolded. The span
            // starts after the first piece and covers contents[0]: "Need [] more" with "5" spans
            // from 5 to 6.
            if (!processResult.reach) {
                SpannableStringBuilder builder = new SpannableStringBuilder(
                        changeDate);
                int color = getResources()
                        .getColor(R.color.color_tip_text);
                builder.setSpan(new ForegroundColorSpan(color),
                        templets[0].length(), templets[0].length()
                                + processResult.contents.get(0).length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                builder.setSpan(new StyleSpan(Typeface.BOLD),
                        templets[0].length(), templets[0].length()
                                + processResult.contents.get(0).length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                mProcessTv.setText(builder);
            } else {
                mProcessTv.setText(changeDate);
            }
        }
    }

    /**
     * isShowProcess must change together with visibility, because measureFilterSortHeight reads
     * the flag and not the view.
     */
    private void showProcessContainer() {
        isShowProcess = true;
        mProcessContainerFl.setVisibility(View.VISIBLE);
    }

    private void hideProcessContainer() {
        isShowProcess = false;
        mProcessContainerFl.setVisibility(View.GONE);
        // Hiding shrinks the header spacer at once; showing relies on the caller to call
        // setListOffset.
        setListOffset();
    }

    /**
     * Builds a detail page route with the magicmove animation, the sku, an escaped image URL, the
     * corner signs joined with commas and escaped, and the store and vender ids. It then records
     * the detail entry tagged with mType.
     */
    private void jumpPage(AddOnItemBean bean) {
        long priceOrigin = bean.promotionPrice;
        String skuId = bean.skuId;
        String imgUrl = bean.imgUrl;
        String jumUrl = "app://DMWareDetailPage?@animate=magicmove&sku=" + skuId +
                "&magicImageUrl=" + UrlEncoder.escape(imgUrl) +
                "&magicTagUrls=" + UrlEncoder.escape(StringUtil.list2String(bean.cornerSign, ","))
                + "&stPageName=&stPageType=20&pageStoreId=" + bean.storeId + "&pageVenderId=" + bean.venderId;
        navigator.forward(jumUrl);
        HashMap<String, String> mapTrace = new HashMap<>();
        mapTrace.put("type", mType);
        BuryPointApi.onElementImpression("", "enter_detail", "商详入口", mapTrace);
    }


    /**
     * 设置NoNetWorkLayout View
     */
    private void setNoDataLayout() {
        // Retry reloads from offset 0 without sort tracking, the same as a forced refresh.
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                refreshWareList(false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 设置sortBar
     */
    private void setSortBar() {
        // Each choice sets orderField (1 recommend, 2 hot sale, 3 price) and orderFieldType, then
        // refreshes from offset 0 with tracking. For price, sortAsc true sends type 2 and false
        // sends type 1.
        sortBar.setTextNeedBold(true);
        sortBar.setClickListener(new CategorySortBar.SortBarClickListener() {
            @Override
            public void onBrandClick() {
                // 推荐
                HashMap<String, String> map = new HashMap<>();
                map.put("type", TAG);
                BuryPointApi.onElementClick("", "filter_recommend", "推荐", map);

                mAddOnItemParams.orderField = 1;
                mAddOnItemParams.orderFieldType = 1;
                refreshWareList(true);
            }

            @Override
            public void onSortHotClick() {
                // 热销
                HashMap<String, String> map = new HashMap<>();
                map.put("type", TAG);
                BuryPointApi.onElementClick("", "filter_topsale", "热销", map);

                mAddOnItemParams.orderField = 2;
                mAddOnItemParams.orderFieldType = 1;
                refreshWareList(true);
            }

            @Override
            public void onPriceClick(boolean sortAsc) {
                // 价格
                HashMap<String, String> map = new HashMap<>();
                map.put("type", TAG);
                if (sortAsc) {
                    mAddOnItemParams.orderFieldType = 2;
                    BuryPointApi.onElementClick("", "filter_price_desc", "价格_升序", map);
                } else {
                    mAddOnItemParams.orderFieldType = 1;
                    BuryPointApi.onElementClick("", "filter_price_aes", "价格_降序", map);
                }
                mAddOnItemParams.orderField = 3;
                refreshWareList(true);
            }
        });
    }

    private void setFilterLayout() {

        // Status 1 is also passed to setAddOnFilter in handleResult. Expanding or collapsing
        // changes the filter height, so the spacer is re-measured.
        mAutoFilterLayout.setVisibility(View.VISIBLE);
        mAutoFilterLayout.setStatus(1);
        mAutoFilterLayout.setExpandListener(new AutoFilterLayout.ExpandListener() {
            @Override
            public void onExpandChanged(boolean isShowDown) {
                setListOffset();
            }
        });
        mAutoFilterLayout.setOnItemSelectListener(new AutoFilterLayout.OnItemSelectListener() {
            @Override
            public void onItemSelected(AutoFilterLayout.KeyValue2 keyValue, String key) {
                // A null selection leaves filterType and the list unchanged; otherwise the key
                // becomes filterType and the list reloads from offset 0.
                if (keyValue == null) {
                    return;
                }
                mAddOnItemParams.filterType = (keyValue.getKey());
                refreshWareList(true);
            }
        });
    }

    /**
     * Sets the list header banner's height to the current height of the top bars, so the first
     * item starts below them. Nothing changes if the banner has no layout params yet.
     */
    public void setListOffset() {
        final LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ivBanner.getLayoutParams();
        if (null != linearParams) {
            linearParams.height = measureFilterSortHeight();
            ivBanner.requestLayout();
        }
    }

    /**
     * Resets the three cached heights, then measures each view with unspecified size. With the
     * header shown it returns the sum, so sort 44, filter 40 and process 30 give 114. With the
     * header hidden it returns only the process height, or 0. playAnimatorOut reads sortHeight and
     * filterHeight, so they must have been measured while the header was shown.
     */
    public int measureFilterSortHeight() {
        sortHeight = 0;
        filterHeight = 0;
        processHeight = 0;
        if (!showBlock) {
            if (isShowProcess) {
                LinearLayout.LayoutParams processParams = (LinearLayout.LayoutParams) mProcessContainerFl.getLayoutParams();
                mProcessContainerFl.measure(0, 0);
                processHeight = mProcessContainerFl.getMeasuredHeight();
                return processHeight;
            }
            return 0;
        }
        sortBar.measure(0, 0);
        sortHeight = sortBar.getMeasuredHeight();
        filterLayout.measure(0, 0);
        filterHeight = filterLayout.getMeasuredHeight();
        if (isShowProcess) {
            LinearLayout.LayoutParams processParams = (LinearLayout.LayoutParams) mProcessContainerFl.getLayoutParams();
            mProcessContainerFl.measure(0, 0);
            processHeight = mProcessContainerFl.getMeasuredHeight();
        }
        return sortHeight + filterHeight + processHeight;
    }


    /**
     * 设置商品列表
     */
    private void setupWareListView() {

        // 添加ListView的头
        View listViewHeader = LayoutInflater.from(getContext()).inflate(
                R.layout.categorypage_ware_list_header, null);
        // The header is added before setAdapter, which older platform versions require. Because of
        // the header, adapter items start at list position 1.
        mListView.addHeaderView(listViewHeader);
        ivBanner = (GAImageView) listViewHeader.findViewById(R.id.iv_banner);

        // 添加ListView的Footer
        View footerView = LayoutInflater.from(getContext()).inflate(
                R.layout.add_on_item_footer, null);
        // The footer holds the load-more spinner, the "no more" text and the bottom spacer;
        // updateLoadingStatus switches between the first two.
        loadingGifView = (GAImageView) footerView.findViewById(R.id.loading_gif);
        loadingGifView.setLocalImageUrl(R.raw.common_loading_small);
        mNomoreItems = (TextView) footerView.findViewById(R.id.noMoreEvaluation);
        placeView = footerView.findViewById(R.id.place_view);
        mListView.addFooterView(footerView);
        // 隐藏
        footerView.setVisibility(View.INVISIBLE);

        // Adapter
        mWareListAdapter = new AddOnItemAdapter(getContext());
        // Gives the adapter the action bar's first menu icon as its animation target.
        mWareListAdapter.setAnimTargetView(mCustomActionBar.getIconMenuOne());
        mListView.setAdapter(mWareListAdapter);

        // Set listener
        mWareListAdapter
                .setOnQuantityChangeListener(new AddOnItemAdapter.OnQuantityChangeListener() {
                    @Override
                    public void onQuantityChanged(int newQuantity,
                                                  final AddOnItemBean ware) {
                        String eventName = null;
                        String eventLabel = null;
                        // The adapter sends a code, not a count: 1 asks CartManager to add one
                        // unit and 2 sends an update request. Both codes are tracked with the
                        // current order, filter and sku.
                        if (newQuantity == 1) {
                            // add
                            CartManager cartManager = CartManager.getInstance(getContext());
                            cartManager.sendAddToCartSimpleReq(ware.storeId, ware.skuId, "", 1, "20", "", "1");
                            eventName = "addcart";
                            eventLabel = "加购";
                        } else if (newQuantity == 2) {
                            // remove
                            CartManager cartManager = CartManager.getInstance(getContext());
                            cartManager.sendUpdateCartSimpleReq(ware.storeId, ware.skuId, "", "20", "");
                            eventName = "putoff";
                            eventLabel = "减购";
                        }
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", mType);
                        BuryPointApi.onElementClick("", eventName, eventLabel, map);

                        AddOnTracker tracker = new AddOnTracker(getContext(), (BasePage) Main.getInstance()
                                .getGANavigator().getTopPage());
                        tracker.trackClick(String.valueOf(mAddOnItemParams.orderField), String.valueOf(mAddOnItemParams.filterType),
                                "2", ware.skuId);
                    }
                });

        // Listener
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The list holds one header, the adapter items and one footer, so the footer's
                // position is count + 1: 20 items put the footer at 21.
                int itemsLastIndex = mWareListAdapter.getCount() + 1;
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && visibleLastIndex == itemsLastIndex) {
                    // At the footer, a further page loads only if the server reported more and no
                    // load is running; otherwise the "reached bottom" text is shown.
                    if (pageInfo != null && pageInfo.hasMore) {
                        if (!isLoading) {
                            isLoading = true;
                            mAddOnItemParams.offset = pageInfo.offset;
                            requestAddOndata(true);
                        }
                    } else {
                        DMLog.d(TAG, "没有更多了");
                        mNomoreItems.setVisibility(View.VISIBLE);
                        mNomoreItems.setText("您已经拉到底了");
                        mNomoreItems.setBackgroundColor(Color.parseColor("#ffffff"));
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // With firstVisibleItem 15 and 7 visible rows, the last visible position is 21.
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
                // A smaller first visible position than last time means the user is scrolling up,
                // so the header slides back.
                if (oldFirstVisibleItem > firstVisibleItem) {
                    hideFilterBarLayout(false);
                }
                // The go-top button appears once more than ten rows are scrolled past;
                // showGoTopButton ignores repeated calls with the same state.
                if (firstVisibleItem > 10) {
                    showGoTopButton(true);
                } else {
                    showGoTopButton(false);
                }
                oldFirstVisibleItem = firstVisibleItem;
            }
        });

        mWareListAdapter.setOnItemActionListener(new AddOnItemAdapter.OnItemActionListener() {

            @Override
            public void onItemClick(View item, int position) {
                // Out-of-range positions are ignored. The tapped row's image, title and price
                // views are kept, and magicMoveSet is reset so the transition uses this row.
                if (position < mWareListAdapter.getCount()) {
                    AddOnItemBean ware = (AddOnItemBean) mWareListAdapter.getItem(position);
                    if (ware != null) {
                        magicMoveImage = item.findViewById(R.id.cart_ware_picture_iv);
                        titleView = item.findViewById(R.id.cart_ware_name_tv);
                        priceView = item.findViewById(R.id.cart_ware_price_tv);
                        magicMoveSet = null;

                        jumpPage(ware);


                        AddOnTracker tracker = new AddOnTracker(getContext(), (BasePage) Main.getInstance().
                                getGANavigator().getTopPage());
                        tracker.trackClick(String.valueOf(mAddOnItemParams.orderField), String.valueOf(mAddOnItemParams.filterType), "1", ware.skuId);
                    }
                }
            }

            @Override
            public void onSubscribeClick(View v, int position, boolean newSubscribeStatus) {
                // Subscribing or unsubscribing requires login, and subscribing also requires
                // notifications to be enabled; if either check fails, nothing is sent.
                if (!Main.getInstance().checkLoginStateAndForward("")) {
                    return;
                }

                if (newSubscribeStatus) {
                    if (!NotificationHelper.checkNotificationOrShowDialog(getContext())) {
                        return;
                    }
                }

                if (position < mWareListAdapter.getCount()) {
                    AddOnItemBean ware = (AddOnItemBean) mWareListAdapter.getItem(position);
                    HashMap<String, String> map = new HashMap<>();
                    if (ware != null) {
                        if (!TextUtils.isEmpty(ware.skuId)) {
                            map.put("sku_id", ware.skuId);
                        }
                        informArrivalReminderResult(ware, subscribeSource,
                                newSubscribeStatus);
                    }

                    // The click is tracked even when the item is null, in which case the map has
                    // no sku.
                    if (newSubscribeStatus) {
                        BuryPointApi.onElementClick("", "subscribe", "订阅到货提醒", map);
                    } else {
                        BuryPointApi.onElementClick("", "unsubscribe", "取消到货提醒", map);
                    }
                }
            }
        });

        // Compares each move with the down position, not the previous move, because lastListTouchY
        // is only set on down. A drag up of more than 10 px hides the header and a drag down of
        // more than 10 px shows it: down at 500 and move at 485 gives -15 and hides it. Returning
        // false lets the list scroll as usual.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                float curY = event.getY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastListTouchY = curY;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (lastListTouchY == -999.0f) {// 坐标无效时只记录当前位置，此次move事件不作处理
                            lastListTouchY = curY;
                            break;
                        } else {
                            float tmpY = curY - lastListTouchY;
                            if (tmpY < -10) {
                                hideFilterBarLayout(true);
                                break;
                            } else if (tmpY > 10) {
                                hideFilterBarLayout(false);
                            }
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Resets to the invalid marker, so the first move of the next gesture only
                        // records a position.
                        lastListTouchY = -999.0f;
                        break;
                }
                return false;
            }
        });

        // Jumps to the top, marks the header shown, re-measures the spacer and slides the header
        // back in.
        ivScrollTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                mListView.setSelection(0);
                showBlock = true;
                setListOffset();
                playAnimatorIn(headerChoiceContainer);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    /**
     * 隐藏或者显示筛选、排序条
     *
     * @param hide
     */
    public void hideFilterBarLayout(boolean hide) {
        // Hiding happens only when the header is shown, the visible rows (header and footer
        // included) are fewer than the item count, and the list is past its first row. Showing
        // happens only when the header is hidden. Each direction cancels the opposite animation if
        // it is still running.
        int firstPosition = mListView.getFirstVisiblePosition();
        if (hide) {
            int showCount = mListView.getLastVisiblePosition() - firstPosition + 1;
            if (showBlock && showCount < mWareListAdapter.getCount() && firstPosition > 0) {
                showBlock = false;
                if (objectAnimatorIn != null && objectAnimatorIn.isRunning()) {
                    objectAnimatorIn.cancel();
                }
                playAnimatorOut(headerChoiceContainer);
            }
        } else if (!showBlock) {
            showBlock = true;
            if (objectAnimatorOut != null && objectAnimatorOut.isRunning()) {
                objectAnimatorOut.cancel();
            }
            playAnimatorIn(headerChoiceContainer);
            setListOffset();
        }
    }

    /**
     * 刷新商品列表
     */
    private void refreshWareList(boolean sort) {
        // Clears offset, items and pageInfo and refreshes the adapter before fetching, so the next
        // response is treated as a first page. With sort true it also tracks the current order and
        // filter.
        mAddOnItemParams.offset = 0;
        mAddOnItemList.clear();
        pageInfo = null;
        mWareListAdapter.notifyDataSetChanged();
        updateLoadingStatus();
        if (!NetworkUtil.isNetworkAvailable(baseActivity)) {
            ToastUtil.showNoNetTip(getContext());
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
        } else {
            requestAddOndata(false);
        }

        if (sort) {
            AddOnTracker tracker = new AddOnTracker(getContext(), (BasePage) Main.getInstance().getGANavigator().getTopPage());
            tracker.trackClick(String.valueOf(mAddOnItemParams.orderField), String.valueOf(mAddOnItemParams.filterType), "1", "");
        }

    }

    private void updateLoadingStatus() {
        // The footer is made visible here. The spinner shows when more pages exist, and the "no
        // more" text is hidden only in that case, so it stays after the last page.
        mListView.findViewById(R.id.loading_footer).setVisibility(View.VISIBLE);

        if (pageInfo != null && pageInfo.hasMore) {
            loadingGifView.setVisibility(View.VISIBLE);
            mNomoreItems.setVisibility(View.GONE);
        } else {
            loadingGifView.setVisibility(View.GONE);
        }
    }



    /**
     * Convenience form with an empty message, which the failed state replaces with the default
     * network error text.
     */
    private void setEmptyViewState(EmptyStatus status) {
        setEmptyViewState(status, "");
    }

    private void setEmptyViewState(EmptyStatus status, String errorMessage) {
        // The empty view is shown first, and each state then adjusts it. LOADING hides it behind a
        // loading dialog, and LOAD_SUCCESS hides it and shows the list. LOAD_FAILED and EMPTY hide
        // bottomView and the spacer and keep the list invisible, so its layout space is kept.
        mEmptyView.setVisibility(View.VISIBLE);
        switch (status) {
            case LOADING:
                mEmptyView.setVisibility(View.GONE);
                showLoadingDialog(false);
                break;
            case LOAD_SUCCESS:
                mEmptyView.hideProgress();
                mListView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                bottomView.setVisibility(View.GONE);
                placeView.setVisibility(View.GONE);
                mListView.setVisibility(View.INVISIBLE);
                mEmptyView.hideProgress();
                mEmptyView
                        .setImage(R.drawable.framework_empty_network_error);
                // A blank server message falls back to the default retry text.
                errorMessage = TextUtils.isEmpty(errorMessage) ? getResources()
                        .getString(R.string.network_error_retry) : errorMessage;
                mEmptyView.setContent(errorMessage);
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(
                        R.string.net_work_try));
                break;
            // The empty state offers no retry button, unlike the failed state.
            case EMPTY:
                bottomView.setVisibility(View.GONE);
                placeView.setVisibility(View.GONE);
                mListView.setVisibility(View.INVISIBLE);
                mEmptyView.hideProgress();
                mEmptyView
                        .setImage(R.drawable.icon_empty_not_find_relatived_ware);
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setContent(getContext().getString(
                        R.string.category_empty_null_tip));
                mEmptyView.setSubContent("");
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏或者显示去上的按钮
     *
     * @param showTop
     */
    private void showGoTopButton(boolean showTop) {
        // Returns early when nothing changes, so frequent onScroll calls do not restart the 150 ms
        // grow animation.
        if (showTop == isGoTopBtnShown) {
            return;
        }
        isGoTopBtnShown = showTop;
        GrowAnimation growAnim = new GrowAnimation();
        growAnim.setDuration(150);
        if (showTop) {
            growAnim.setKeyframes(new float[]{0f, 1f});
            ivScrollTop.setVisibility(View.VISIBLE);
        } else {
            growAnim.setKeyframes(new float[]{1f, 0f});
            // The button is set to GONE only after the shrink animation's duration, and only if it
            // was not shown again in between.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isGoTopBtnShown) {
                        ivScrollTop.setVisibility(View.GONE);
                    }
                }
            }, growAnim.getDuration());
        }
        growAnim.animateView(ivScrollTop);
    }

    @Override
    public View getActionBarView() {
        // The page's action bar is the CustomActionBar it holds.
        return mCustomActionBar;
    }

    @Override
    public void back() {
        this.backward();
    }

    @Override
    public void clickMenuOne() {
        this.navigator.forward("app://DMShopcartPage");
    }

    @Override
    public void clickMenuTwo() {

    }

    /**
     * Unregisters the EventBus subscription made in onPageInit.
     */
    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Refreshes the rows and the badge from CartManager's current count.
     */
    public void onEventMainThread(CartCountEvent event) {
        int wareCount = CartManager.getInstance(getContext()).getWareCount();
        DMLog.i(TAG, "CartCountEvent, ware count: " + wareCount);

        mWareListAdapter.notifyDataSetChanged();
        mCustomActionBar.setCartCount(wareCount);
    }

    /**
     * Acts only while this page is on top. It refreshes rows, shows the add toast when the nav bar
     * has no cart icon, clears the dialog selection and re-requests progress with the last
     * non-empty result. isNeedLoadData is set in every case, so a later pageReload refetches the
     * list.
     */
    public void onEventMainThread(CartUpdateEvent event) {
        DMLog.i(TAG, "Cart update event");
        if (GANavigator.getInstance().getTopPage() instanceof DMAddOnItemPage) {
            mWareListAdapter.notifyDataSetChanged();
            dismissLoadingDialog();
            if (event.type == CartUpdateEvent.TYPE_ADD) {
                if (Main.getInstance().getNavBarView().getShopcartIcon() == null) {
                    ToastUtil.showSuccessToast(getContext(), "加入购物车成功",
                            Toast.LENGTH_SHORT);
                }
            }
            mCustomActionBar.setCartCount(CartManager.getInstance(getContext()).getWareCount());
            exchangeListDialog.clearSelection();
            requestAddOnProcess(addOnItemResult);
        }
        isNeedLoadData = true;
    }

    /**
     * While this page is on top, it refreshes rows and the badge and shows the error message if
     * there is one.
     */
    public void onEventMainThread(CartErrorEvent event) {
        DMLog.i(TAG, "CartErrorEvent, add error");

        if (GANavigator.getInstance().getTopPage() instanceof DMAddOnItemPage) {
            mWareListAdapter.notifyDataSetChanged();
            dismissLoadingDialog();
            int wareCount = CartManager.getInstance(getContext()).getWareCount();
            mCustomActionBar.setCartCount(wareCount);
            if (event != null && !StringUtil.isEmpty(event.errorMsg)) {
                ToastUtil.showAlertToast(getContext(), event.errorMsg, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Redraws the rows only while this page is on top.
     */
    public void onEventMainThread(WareBrowserEvent event) {
        if (GANavigator.getInstance().getTopPage() instanceof DMAddOnItemPage) {
            mWareListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A non-null event's params replace the transition views until the next item tap resets them.
     */
    public void onEventMainThread(MapEvent mapEvent) {
        if (mapEvent != null) {
            this.magicMoveSet = mapEvent.params;
        }
    }

    @Override
    public boolean onEnableBackPressed() {
        // If the exchange dialog is visible and consumes back, the page stays; otherwise it goes
        // back. It always returns false.
        if (exchangeListDialog != null && exchangeListDialog.getVisibility() == View.VISIBLE) {
            if (exchangeListDialog.backPressed()) {

            } else {
                backward();
            }
        } else {
            backward();
        }
        return false;
    }

    @Override
    public Map<String, Object> magicMoveSet() {
        // Built lazily from the views captured on the last item tap, unless a MapEvent already
        // supplied the map.
        if (magicMoveSet == null) {
            magicMoveSet = new HashMap<>();
            magicMoveSet.put("image", magicMoveImage);
            magicMoveSet.put("title", titleView);
            magicMoveSet.put("price", priceView);
        }
        return magicMoveSet;
    }

    private void playAnimatorOut(View view) {
        // Slides the header up by the last measured filter and sort heights, linearly over 300 ms.
        objectAnimatorOut = ObjectAnimator.ofFloat(view, "translationY", -(filterHeight + sortHeight));
        objectAnimatorOut.setInterpolator(new LinearInterpolator());
        objectAnimatorOut.setDuration(300);
        objectAnimatorOut.start();
        objectAnimatorOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                DMAddOnItemPage.this.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void playAnimatorIn(View view) {
        // Slides the header back to translation 0, linearly over 300 ms.
        objectAnimatorIn = ObjectAnimator.ofFloat(view, "translationY", 0);
        objectAnimatorIn.setInterpolator(new LinearInterpolator());
        objectAnimatorIn.setDuration(300);
        objectAnimatorIn.start();
        objectAnimatorIn.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                DMAddOnItemPage.this.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Sends the subscribe or unsubscribe request. Errors show the server message as an alert, and
     * success shows the returned text when it is not empty.
     */
    private void informArrivalReminderResult(AddOnItemBean ware, int subscribeSource, boolean isSubscribe) {
        NotificationHelper.subscribeWareArrive(ware.venderId, ware.storeId, ware.skuId, subscribeSource, isSubscribe, new RequestListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(Object data) {
                handleSubscribeResult((SubscribePo) data);
            }

            @Override
            public void onError(String code, String errorMsg) {
                ToastUtil.showAlertToast(getContext(), errorMsg, Toast.LENGTH_SHORT);
            }


            private void handleSubscribeResult(SubscribePo subscribeResult) {
                if (!StringUtil.isEmpty(subscribeResult.result)) {
                    ToastUtil.showNormalToast(getContext(), subscribeResult.result, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    public void onEventMainThread(SubscribeEvent event) {
        // Updates the first item whose sku matches and whose event status is not empty, parses the
        // status into subscribe, redraws and stops. A match with an empty status is skipped and
        // the search continues.
        if (!TextUtils.isEmpty(event.skuId) && mAddOnItemList != null && mAddOnItemList.size() > 0) {
            final int amount = mAddOnItemList.size();
            for (int i = 0; i < amount; i++) {
                final AddOnItemBean ware = mAddOnItemList.get(i);
                if (ware != null && !TextUtils.isEmpty(ware.skuId) && event.skuId.equals(ware.skuId)) {
                    if (!TextUtils.isEmpty(event.subscribeStatus)) {
                        ware.subscribe = Integer.parseInt(event.subscribeStatus);
                        mWareListAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

}
