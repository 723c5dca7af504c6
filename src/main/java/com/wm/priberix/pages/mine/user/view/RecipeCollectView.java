/*
 * Shows the signed-in user's collected recipes as a paged list with pull-to-refresh, load-more
 * when scrolling stops at the end, a shared loading/empty/error panel, and an edit mode for
 * deleting several recipes at once. requestPage sends the page index with a page size of 20. Its
 * response either replaces or extends the items list that backs the adapter, and setEmptyViewState
 * then decides which views are visible. Selection is kept twice, as cook ids in selectedIds and as
 * each bean's checked flag, and updateSelectionUi mirrors the ids into the manage bar. The host
 * DMFavorPage must be passed in, because the view calls it for the menu title, cart visibility and
 * loading dialogs.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.LoadController;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.PullToRefreshView;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.RecipeCollectItemBean;
import com.wm.priberix.business.dto.my.RecipeCollectListBean;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.RecipeCollectParams;
import com.wm.priberix.business.http.param.RecipeDeleteParams;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.pages.mine.user.DMFavorPage;
import com.wm.priberix.pages.mine.user.RecipeCollectAdapter;
import com.wm.priberix.views.cart.CartManageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecipeCollectView extends FrameLayout implements CustomActionBar.BackListener, PullToRefreshView.PullToRefreshViewListener {
    private static final String TAG = RecipeCollectView.class.getSimpleName();
    private Context context;
    /**
     * Host page that receives the menu-title, cart-visibility, dialog and tab queries; initView
     * already calls it, so it must not be null.
     */
    private DMFavorPage favorPage;
    @BindView(R.id.pull_to_refresh_view)
    PullToRefreshView mRefreshView;
    @BindView(R.id.jazzy_list_view)
    JazzyListView mListView;
    /**
     * Holds only the most recent list request, since each requestPage overwrites it; release
     * cancels that one, and delete requests are not kept here.
     */
    private LoadController requestController;
    @BindView(R.id.cart_manage_view)
    CartManageView mCartManageView;

    /**
     * Handed to the adapter at construction and afterwards only cleared, appended to and followed
     * by notifyDataSetChanged, so the adapter and this view keep working on the same list object.
     */
    private List<RecipeCollectListBean> items = null;
    /**
     * Page number sent as the request offset; load-more raises it before requesting and
     * requestPage lowers it again when that request cannot run or fails.
     */
    private int pageIndex = 0; //页码
    private RecipeCollectAdapter adapter;

    @BindView(R.id.empty_view)
    GAEmptyView mEmptyView;

    /**
     * Load-more footer holding the spinner; updateFooterState and hideLoadingFooter toggle it.
     */
    private View footerView;
    private RecipeCollectHeadView headView;
    private TextView loadingText;
    private GAImageView loadingImage;
    /**
     * Second footer that shows the "no more" text once the server reports no further pages.
     */
    private FooterView footer; //底部状态区域

    private int editMode = 2; //当前编辑模式：1: 编辑状态下 2: 非编辑状态
    /**
     * Last value passed to setEmptyViewState; the constructor sets it to 1 at once, and the empty
     * view's button reads it to choose between retry (3) and leaving for home.
     */
    private int emptyViewState = 2; //状态:全部的状态都是加载为开始，加载错误，无收藏，显示列表

    /**
     * Last response from the list request; its hasMore flag gates load-more and the "no more"
     * footer, and its category URL drives the head view. An error does not clear it.
     */
    private RecipeCollectItemBean collectResult; //接口解析结果集合

    /**
     * Cook ids currently ticked; additions check contains first, so an id appears at most once.
     */
    private List<String> selectedIds = new ArrayList<>(); //选中Ids
    /**
     * True while a load-more request is outstanding. It is set just before requestPage(2) and
     * cleared on success, error, no network and release.
     */
    private boolean pendingFlag = false;

    /**
     * Builds the whole UI and starts the first page request before the constructor returns.
     */
    public RecipeCollectView(Context context, DMFavorPage page) {
        super(context);
        this.context = context;
        this.favorPage = page;
        initView();
    }

    private void initView() {
        // Inflation must come before ButterKnife.bind, or the annotated fields would not find
        // their views.
        inflate(context, R.layout.view_recipe_collect, this);
        ButterKnife.bind(this, this);
        // The manage bar here only offers select-all and delete, so its collect entry is hidden.
        mCartManageView.setCollectViewVisible(false);
        items = new ArrayList<>();

        mRefreshView.setHeaderBackgroundGif(getResources().openRawResource(R.raw.pullbg));
        // items is created just above this line so the adapter is built over the same list that
        // later loads fill.
        adapter = new RecipeCollectAdapter(this.getContext(), items);
        adapter.setEmptyView(favorPage.getDropAnimTargetView());

        footerView = LayoutInflater.from(this.getContext()).inflate(R.layout.collection_list_root_bottom, mListView, false);
        loadingImage = (GAImageView) footerView.findViewById(R.id.collection_progress);
        loadingImage.setLocalImageUrl(R.raw.common_loading_gray);
        loadingText = (TextView) footerView.findViewById(R.id.package_loading_data);
        loadingText.setVisibility(View.GONE);

        footer = new FooterView(context);
        footer.setFootText(context.getString(R.string.recipe_collect_nomore));
        // Stays hidden until a response reports no more pages.
        footer.setRootVisibility(GONE);
        // Created but not yet attached; onSuccess adds it as a list header only when the response
        // carries a recipe category URL.
        headView = new RecipeCollectHeadView(context);
        // 添加listview的底部
        mListView.addFooterView(footer);
        mListView.addFooterView(footerView);
        mListView.setAdapter(adapter);

        // Shows the spinner and hides the list and manage bar while the first request is in
        // flight.
        setEmptyViewState(1);
        bindListeners();
        loadFirstPage();
        trackPageView();
    }

    private void bindListeners() {
        mRefreshView.setPullToRefreshViewListener(this);
        headView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                trackGoToMenuClick();
                // The category URL only exists after a successful load, so an early tap or a
                // response without it gets a toast instead of navigation.
                if (collectResult == null || TextUtils.isEmpty(collectResult.getRecipeCatUrl())) {
                    ToastUtil.showNormalToast(context, "跳转地址未获取到", 0);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                GANavigator.getInstance().forward(collectResult.getRecipeCatUrl());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount includes the header and both footers, so the check fires when the last
                // footer is visible. For example, with 20 items, the head view and two footers,
                // the count is 23 and load-more triggers at last visible position 22.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // One load-more at a time.
                    if (pendingFlag) {
                        return;
                    }
                    // Before any successful response collectResult is null, so load-more still
                    // proceeds; only an explicit hasMore of false shows the end footer.
                    if (collectResult != null && !collectResult.isHasMore()) {
                        updateFooterState(false, true);
                        return;
                    }
                    // Shows the spinner, advances the page, and marks the request pending before
                    // sending, so a second idle scroll is ignored until a response arrives.
                    updateFooterState(true, false);
                    pageIndex = pageIndex + 1;
                    pendingFlag = true;
                    requestPage(2);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        adapter.setOnItemClickListener(new RecipeCollectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // In edit mode a tap toggles selection; outside it a tap opens the recipe detail.
                if (editMode == 1) { //指定当前是编辑
                    if (items != null && !items.isEmpty()) {
                        RecipeCollectListBean recipeCollectListBean = items.get(position);
                        if (recipeCollectListBean == null) {
                            return;
                        }
                        String recId = recipeCollectListBean.getCookId();
                        // The new state is the inverse of the bean's current flag, so each tap
                        // flips it.
                        boolean isChecked = !recipeCollectListBean.isChecked;
                        if (isChecked) { //添加的时候要判重
                            if (!selectedIds.contains(recId)) {
                                selectedIds.add(recId);
                            }
                        } else { //删除的时候要判断集合内是否有值
                            if (selectedIds.contains(recId)) {
                                selectedIds.remove(recId);
                            }
                        }
                        // updateSelectionUi reads only selectedIds and the list size, so it can
                        // run before the bean's flag changes.
                        updateSelectionUi();
                        // 修改对象的选中状态
                        if (position< items.size() && position>=0) {
                            RecipeCollectListBean recipeCollectListBean1 = items.get(position);
                            recipeCollectListBean1.setChecked(isChecked);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Detail navigation needs a detail URL; a missing bean or empty URL only shows
                    // a toast.
                    RecipeCollectListBean recipeCollectListBean = (RecipeCollectListBean) adapter.getItem(position);
                    if (recipeCollectListBean == null || TextUtils.isEmpty(recipeCollectListBean.getRecipeDetailUrl())) {
                        ToastUtil.showNormalToast(context, "跳转地址未获取到", 0);
                        return;
                    }
                    trackMenuEnter(recipeCollectListBean.getCookId());
                    GANavigator.getInstance().forward(recipeCollectListBean.getRecipeDetailUrl()); //详情url
                }
            }
        });
        adapter.setOnItemCheckListener(new RecipeCollectAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheck(int position, RecipeCollectListBean recipeCollectListBean, boolean checked) {
                if (recipeCollectListBean == null) {
                    return;
                }
                if (items == null || items.isEmpty()) {
                    return;
                }
                String recId = recipeCollectListBean.getCookId();
                if (checked) { //添加的时候要判重
                    if (!selectedIds.contains(recId)) {
                        selectedIds.add(recId);
                    }
                } else { //删除的时候要判断集合内是否有值
                    if (selectedIds.contains(recId)) {
                        selectedIds.remove(recId);
                    }
                }
                updateSelectionUi();
                // 修改对象的选中状态
                if (position< items.size() && position>=0) {
                    RecipeCollectListBean recipeCollectListBean1 = items.get(position);
                    recipeCollectListBean1.setChecked(checked);
                }
                adapter.notifyDataSetChanged();
            }
        });
        mEmptyView.setRefreshButtonClickLinstener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                DMLog.d(TAG, "mEmptyState: " + emptyViewState);
                // In the error state the button reloads page 0; in any other state, such as no
                // collections, it opens the home route instead.
                if (emptyViewState == 3) { //加载错误时重新加载
                    pageIndex = 0;
                    requestPage(1);
                } else {
                    GANavigator.getInstance().forward("app://home?@animate=null&@jump=true");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mCartManageView.setOnManageStateChangeListener(new CartManageView.ManageStateListener() {
            @Override
            public void onSelectAllChanged(boolean isSelectedAll) {
                // Flags every bean first, then rebuilds the id list from scratch so earlier picks
                // are not duplicated.
                setAllItemChecked(isSelectedAll); //修改所的item
                if (isSelectedAll) { //添加到全集合当中
                    selectedIds.clear();
                    for (RecipeCollectListBean tempTemp : items) {
                        // Beans without a cook id get checked but are not counted. With 5 items
                        // and one empty id, 4 ids are stored, so updateSelectionUi leaves
                        // select-all unticked.
                        if (TextUtils.isEmpty(tempTemp.getCookId())) {
                            continue;
                        }
                        selectedIds.add(tempTemp.getCookId());
                    }
                    updateSelectionUi();
                } else { //清除所有集合
                    selectedIds.clear();
                    updateSelectionUi();
                }
            }

            @Override
            public void onDeleteClick() {
                // With nothing selected the dialog is skipped and only a toast appears.
                if (selectedIds == null || selectedIds.isEmpty()) {
                    ToastUtil.showAlertToast(context, "没有选择菜谱", 2000);
                    return;
                }
                final CommonDialog dialog = new CommonDialog(getContext());
                dialog.setContent("被删除后就查看不了咯，确定删除么?");
                dialog.setLeftButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
                dialog.setRightButtonColor(getContext().getResources().getColor(R.color.color_ff680a));
                dialog.setLeftButton("再想想", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        dialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                dialog.setRightButton("是的", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        dialog.dismiss();
                        // Passes the live selectedIds list; deleteRecipes copies it into an array
                        // before a successful response clears it.
                        deleteRecipes(selectedIds);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                dialog.show();
            }

            @Override
            public void onCollectClick() {
                ToastUtil.showNormalToast(context, "onCollect", 0);
            }
        });
    }

    /**
     * Resets to page 0 and requests in mode 1, replacing the list. deleteRecipes also calls it
     * after a deletion.
     */
    public void loadFirstPage() {
        pageIndex = 0;
        requestPage(1);
    }

    /*** state 1: 首次加载或刷新; 2: 加载更多 */
    private void requestPage(final int state) {
        // Without network, also dismiss any loading dialog and the load-more spinner the scroll
        // listener may have shown; a loading screen becomes the error screen.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // Only load-more rolls back the page it just advanced, for example from 2 back to 1,
            // so the next scroll asks for the same page again.
            if (state == 2 && pageIndex > 0) {
                pageIndex = pageIndex - 1;
            }
            ToastUtil.showNoNetTip(this.getContext());
            dismissLoadingDialog();
            hideLoadingFooter();
            pendingFlag = false;
            // A list already on screen stays visible when the network is missing.
            if (emptyViewState == 1) {
                setEmptyViewState(3);
            }
            return;
        }
        RecipeCollectParams recipeCollectParams = new RecipeCollectParams();
        // Page size is 20 items.
        recipeCollectParams.limit = Integer.valueOf("20");
        // The page index itself is sent as offset: 0 for the first page, then 1, 2 and so on for
        // each load-more.
        recipeCollectParams.offset = pageIndex;
        // The user info is dereferenced directly, so a signed-in user is required here.
        recipeCollectParams.userId = UserManager.getInstance().getUserInfo().id;
        // Storing the controller lets release cancel this request; each new call replaces the
        // previous reference.
        requestController = RequestManager.getInstance().post(ApiConfig.RecipeCollectUrls.collectListUrl, recipeCollectParams.toJsonString(),
                RecipeCollectItemBean.class,
                new RequestListener() {
                    @Override
                    public void onLoading() {

                    }

                    @Override
                    public void onSuccess(Object object) {
                        RecipeCollectItemBean recipeCollectItemBean = (RecipeCollectItemBean) object;
                        DMLog.d(TAG, "onSuccess: " + recipeCollectItemBean);
                        // Stored before the null check, so a null response also clears the earlier
                        // result and its hasMore flag.
                        collectResult = recipeCollectItemBean;
                        pendingFlag = false;
                        if (recipeCollectItemBean != null && !TextUtils.isEmpty(recipeCollectItemBean.getRecipeCatUrl())) {
                            // The head view is removed before being added again so repeated loads
                            // do not stack it. This assumes it is the only header the list has.
                            if (mListView.getHeaderViewsCount() >= 1) {
                                mListView.removeHeaderView(headView);
                            }
                            mListView.addHeaderView(headView);
                        } else {
                            if (mListView.getHeaderViewsCount() >= 1) {
                                mListView.removeHeaderView(headView);
                            }
                        }
                        if (recipeCollectItemBean != null) {
                            switch (state) {
                                case 1: {
                                    // Clearing before the emptiness check means a refresh that
                                    // returns nothing also empties the list on screen.
                                    if (!items.isEmpty()) {
                                        items.clear();
                                    }
                                    List<RecipeCollectListBean> list = recipeCollectItemBean.getRecipeList();
                                    // An empty first page switches to the no-collection panel,
                                    // which hides the list. If the head view was attached, the
                                    // list is shown again so the category entry stays reachable.
                                    // This branch returns early and skips the head background
                                    // update.
                                    if (list == null || list.size() == 0) { //全部累加，判断条件是有数据为0条情况和无数据为0位情况
                                        setEmptyViewState(2);
                                        if (mListView.getHeaderViewsCount() > 0) {
                                            mListView.setVisibility(VISIBLE);
                                            setHeadViewState(true);
                                        }
                                        mRefreshView.notifyDataLoaded();
                                        return;
                                    }
                                    setEmptyViewState(4);
                                    if (!items.isEmpty()) {
                                        items.clear();
                                    }
                                    // When a refresh arrives during edit mode, new rows get their
                                    // checkboxes shown so they match the rest of the screen.
                                    if (editMode == 1) {
                                        for (RecipeCollectListBean t : list) {
                                            t.setShow(true);
                                        }
                                    }
                                    items.addAll(list);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                                // Load-more only appends. A null page list adds nothing but still
                                // switches to the list state.
                                case 2: {//加载更多只是单直加
                                    List<RecipeCollectListBean> moreList = recipeCollectItemBean.getRecipeList();
                                    if (moreList != null) {
                                        items.addAll(moreList);
                                    }
                                    adapter.notifyDataSetChanged();
                                    setEmptyViewState(4);
                                    break;
                                }
                            }
                        }
                        // Ends the pull-to-refresh animation and then repaints the head view for
                        // the new item count.
                        mRefreshView.notifyDataLoaded(new Runnable() {
                            @Override
                            public void run() {
                               updateHeadBackground();
                            }
                        });
                    }

                    @Override
                    public void onError(final String code, String message) {
                        DMLog.d(TAG, "onError");
                        pendingFlag = false;
                        // Same rollback as the no-network path, so a failed load-more can be
                        // retried for that page.
                        if (state == 2 && pageIndex > 0) {
                            pageIndex = pageIndex - 1;
                        }
                        // Any failure, load-more included, switches to the error panel, which
                        // hides the list.
                        setEmptyViewState(3);
                        // Shows the server's message text to the user.
                        ToastUtil.showSuccessToast(context, message, 2000);
                        mRefreshView.notifyDataLoaded(new Runnable() {
                            @Override
                            public void run() {
                                updateHeadBackground();
                            }
                        });
                    }
                });
    }

    /**
     * A plain white head view is used when there are rows, and the image background when the list
     * is empty.
     */
    private void updateHeadBackground() {
        if (items != null && items.size() > 0) {
            headView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            headView.setBackground(context.getResources().getDrawable(R.drawable.bg_recipe_head_img));
        }
    }

    /**
     * Marks the given cook ids with status 0 for the current user, then reloads from page 0 on
     * success.
     */
    private void deleteRecipes(List<String> ids) {
        if (ids == null || ids.isEmpty()) {
            return;
        }
        // toArray gives a separate array, so clearing selectedIds later does not change what was
        // sent.
        String[] cookIds = ids.toArray(new String[ids.size()]);
        if (cookIds == null || cookIds.length <= 0) {
            return;
        }
        RecipeDeleteParams deleteParams = new RecipeDeleteParams();
        deleteParams.userId = UserManager.getInstance().getUserInfo().id;
        deleteParams.status = 0;
        deleteParams.cookIds = cookIds;
        DMLog.e(TAG, deleteParams.toJsonString());
        RequestManager.getInstance().post(ApiConfig.RecipeCollectUrls.collectRecipeUrl, deleteParams.toJsonString(), BasePo.class,
                new RequestListener() {
                    @Override
                    public void onSuccess(Object object) {
                        BasePo basePo = (BasePo) object;
                        DMLog.d(TAG, "BasePO>>>>: " + basePo);
                        // The dialog opened in onLoading is dismissed on both success and error.
                        dismissLoadingDialog();
                        selectedIds.clear();
                        mCartManageView.setSelectallChecked(false);//取消全选
                        mCartManageView.setDeleteViewText(getContext().getString(R.string.collection_del_text_label_2));
                        // The reload rebuilds the list from the server rather than removing rows
                        // locally.
                        loadFirstPage(); //重新加载
                    }

                    @Override
                    public void onError(String code, String message) {
                        // On failure the selection and checked flags are left as they were, so the
                        // user can try again.
                        ToastUtil.showSuccessToast(context, message, 2000);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onLoading() {
                        showLoadingDialog();
                    }
                });
    }

    /**
     * Switches between edit (1) and browse (2). Entering edit mode disables pull-to-refresh, hides
     * the cart and shows checkboxes and the manage bar; leaving reverses each step.
     */
    public void toggleEditMode() {
        if (editMode == 1) {
            mRefreshView.setPullEnable(true);
            favorPage.setMenuTitleText(R.string.collection_rightmenu_label);
            favorPage.setCartViewVisibility(View.VISIBLE);
            setAllItemShow(false);
            mCartManageView.setVisibility(GONE);
            editMode = 2;
        } else if (editMode == 2) {
            mRefreshView.setPullEnable(false);
            favorPage.setMenuTitleText(R.string.collection_top_right_label_1);
            favorPage.setCartViewVisibility(GONE);
            setAllItemShow(true);
            updateSelectionUi();
            mCartManageView.setVisibility(VISIBLE);
            editMode = 1;
        }
        // The selection is cleared in both directions, so every switch starts with nothing ticked.
        selectedIds.clear(); //清空选中项
        updateSelectionUi();
        setAllItemSelected(false);
    }

    /**
     * Shows or hides each row's checkbox. An empty list returns without notifying the adapter.
     */
    public void setAllItemShow(boolean isShow) {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (RecipeCollectListBean t : items) {
            t.setShow(isShow);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Sets every bean's checked flag; toggleEditMode uses it to untick all rows.
     */
    public void setAllItemSelected(boolean isSelected) {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (RecipeCollectListBean t : items) {
            t.setChecked(isSelected);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Same loop as setAllItemSelected; select-all calls this one.
     */
    public void setAllItemChecked(boolean isChecked) {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (RecipeCollectListBean t : items) {
            t.setChecked(isChecked);
        }
        adapter.notifyDataSetChanged();
    }

    private void setHeadViewState(boolean isVisible) {
        headView.setVisibility(isVisible ? View.VISIBLE : GONE);
    }

    /**
     * The flag pairs mean: (true, false) shows the loading spinner, (false, true) shows the end of
     * list, and (false, false) hides both footers.
     */
    private void updateFooterState(boolean showProgress, boolean finallyPage) {
        footerView.setVisibility(showProgress ? View.VISIBLE : GONE);
        if (showProgress) {
            footerView.setBackgroundResource(R.color.colorTranslucent);
        } else {
            footerView.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        }
        loadingImage.setVisibility(showProgress ? View.VISIBLE : View.GONE);
        footer.setRootVisibility(finallyPage ? View.VISIBLE : View.GONE);
    }

    /**
     * Hides only the spinner footer and leaves the "no more" footer as it was.
     */
    private void hideLoadingFooter() {
        footerView.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        loadingImage.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
    }

    @Override
    public void onPullBegin() {
    }

    @Override
    public void onPullEnd() {

    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        requestPage(1);
    }

    /*** 设置状态栏 1 loading状态;2 无收藏内容;3 加载错误;4 加载结束有数据**/
    private void setEmptyViewState(int state) {
        // Each case sets the visibility of the panel, list, manage bar, head view and footers
        // together, so a call fully defines the screen for that state.
        if (mEmptyView == null) {
            return;
        }
        switch (state) {
            case 1: {
                mEmptyView.setVisibility(VISIBLE);
                mEmptyView.showProgress();
                mCartManageView.setVisibility(GONE);
                mListView.setVisibility(View.GONE);
                setHeadViewState(false); //隐藏顶部标签
                updateFooterState(false, false); //隐藏底部内容
                break;
            }
            // Case 2 also hides the cart and the menu title, the latter only while the host
            // reports tab 0 as current.
            case 2: {
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(VISIBLE);
                mEmptyView.setButtonVisible(VISIBLE);
                mEmptyView.setContentVisible(GONE);
                mEmptyView.setSubContentVisible(VISIBLE);
                mEmptyView.setSubContent(context.getString(R.string.collection_recipe_empty_content));
                mEmptyView.setImage(R.drawable.icon_empty_no_collection);
                mEmptyView.setPbText("");
                mCartManageView.setVisibility(GONE);
                favorPage.setCartViewVisibility(GONE);
                mListView.setVisibility(GONE); //如果没有收藏的内容，不加载底部
                if (favorPage.isShowCurrentTab(0)) {
                    setActionBarMenuTitleVisibility(false);
                    favorPage.setCartViewVisibility(GONE);
                }
                updateFooterState(false, false); //隐藏底部内容
                setHeadViewState(false); //隐藏顶部标签
                break;
            }
            // The panel's button text changes for the error state; its click handler reads
            // emptyViewState to retry.
            case 3: {
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(VISIBLE);
                mEmptyView.setSubContentVisible(GONE);
                mEmptyView.setContent(context.getResources().getString(R.string.network_error_retry));
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setPbText(context.getString(R.string.collection_load_error_label)); //设置当前文案
                mCartManageView.setVisibility(GONE);
                mListView.setVisibility(View.GONE);
                if (favorPage.isShowCurrentTab(0)) { //当前是否在本页
                    setActionBarMenuTitleVisibility(false);
                    favorPage.setCartViewVisibility(GONE);
                }
                updateFooterState(false, false); //隐藏底部内容
                setHeadViewState(false); //隐藏顶部标签
                break;
            }
            case 4: {
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(GONE);
                if (favorPage.isShowCurrentTab(0)) {
                    setActionBarMenuTitleVisibility(true);
                    // In edit mode the cart stays hidden and the manage bar shows instead.
                    favorPage.setCartViewVisibility(editMode == 1 ? GONE : VISIBLE);
                }
                mCartManageView.setVisibility(editMode == 1 ? VISIBLE : GONE);
                //是否显示footer
                if (collectResult != null && (!collectResult.isHasMore())) {
                    updateFooterState(false, true); //显示没有更多
                } else {
                    updateFooterState(false, false);
                }
                mListView.setVisibility(View.VISIBLE);
                setHeadViewState(true); //显示顶部标签
                break;
            }
        }
        // Saved after the switch, so a value outside 1 to 4 is still stored even though it changes
        // no views.
        this.emptyViewState = state;
    }

    private void setActionBarMenuTitleVisibility(boolean isShow) {
        favorPage.showActionMenuTitle(isShow);
    }

    private void showLoadingDialog() {
        favorPage.showLoadingDialog();
    }

    private void dismissLoadingDialog() {
        favorPage.dismissLoadingDialog();
    }

    public void onShow() {

    }

    /**
     * With a list on screen, editMode is forced to 1 and then toggled, so the view always ends in
     * browse mode (2) whatever it was before. Without a list, the cart is hidden and the menu
     * title is reset.
     */
    public void syncEditState() {
        mCartManageView.setSelectallChecked(false); //默认未选中
        if (emptyViewState == 4) {
            editMode = 1;
            //修改样式背景
            favorPage.setMenuTitleText(true);
            toggleEditMode();
        } else {
            favorPage.setCartViewVisibility(GONE);
            favorPage.setMenuTitleText(false);
        }
    }

    /*** 删除对各种状态和UI的 影响*/
    private void updateSelectionUi() {
        // Select-all is ticked only when the id count equals the row count; for example, 3 ids
        // over 3 rows ticks it, and the delete label shows the count.
        if (selectedIds.isEmpty()) {
            mCartManageView.setSelectallChecked(false);
            mCartManageView.setDeleteViewText(getContext().getString(R.string.collection_del_text_label_2));
        } else {
            if (selectedIds.size() == items.size()) {
                mCartManageView.setSelectallChecked(true);
            } else {
                mCartManageView.setSelectallChecked(false);
            }
            mCartManageView.setDeleteViewText(getContext().getString(R.string.collection_del_text_label, String.valueOf(selectedIds.size())));
        }
        // With no rows the manage bar is hidden regardless of edit mode.
        if (items.isEmpty()) {
            mCartManageView.setVisibility(GONE);
        }
    }

    public void trackPageView() {
        // Called once from initView, so both events are sent each time this view is built.
        BuryPointApi.onElementClick(null, "wishlist_tab_menu", "菜谱收藏");
        BuryPointApi.onElementClick(null, "favor_tab_collect", "我的收藏页_tab_收藏");
    }

    public void trackGoToMenuClick() {
        BuryPointApi.onElementClick(null, "wishlist_to_menu", "去菜谱");
    }

    /**
     * Sends a cook-typed entry event, using an empty string when the cook id is missing.
     */
    public void trackMenuEnter(String cookId) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("target_type", "cook");
        hashMap.put("target_sub_type", TextUtils.isEmpty(cookId) ? "" : cookId);
        BuryPointApi.onElementClick(null, "enter_menu", "菜谱入口", hashMap);
    }

    /**
     * Dismisses the host's dialog and cancels only the latest list request; a delete request in
     * flight is not tracked here.
     */
    public void release() {
        favorPage.dismissDialog();
        if (requestController != null) {
            requestController.cancel();
        }
        // A cancelled request answers nothing, so a load-more it held is no longer pending.
        pendingFlag = false;


    }

    @Override
    public void back() {
        DMLog.d(TAG, "back");
    }

}
