/*
 * Shows the signed-in user's collected recipes as a paged, pull-to-refresh list inside a host
 * favourites page, with an edit mode for selecting and deleting entries. Every request goes
 * through loadData(int). A freshState of LOADING_STATE rebuilds mDatas from page 0, while
 * NORMAL_EMPTY_DATA appends the next page after a scroll to the bottom. Each response is kept in
 * mDatasBean, which decides whether the header is shown and which footer appears.
 * setEmptyViewState swaps between the progress, empty, error and list layouts and tells the host
 * which menu title and cart bar to show. Selection is held twice and kept in step: as the checked
 * flag on each bean and as the cookId list mCookIds, which feeds the bottom manage bar and the
 * delete request.
 */
package com.priberix.mine.view.wanted.recipe;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.priberix.mine.pages.DMFavorPage;
import com.wm.priberix.business.http.param.RecipeCollectParams;
import com.wm.priberix.business.http.param.RecipeDeleteParams;
import com.priberix.mine.view.user.UserManager;
import com.priberix.trade.views.cart.CartManageView;
import com.wm.priberix.pages.mine.user.view.FooterView;
import com.priberix.ui.dialog.CommonDialog;
import com.priberix.ui.widget.GAEmptyView;
import com.twotoasters.jazzylistview.JazzyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.wm.priberix.business.dto.my.RecipeCollectItemBean;
import com.wm.priberix.business.dto.my.RecipeCollectListBean;
import com.wm.priberix.pages.mine.user.RecipeCollectAdapter;
import com.wm.priberix.pages.mine.user.view.RecipeCollectHeadView;

/**
 * Serves as the action bar's back listener and as mRefreshView's pull listener. The host
 * DMFavorPage is called for menu titles, cart bar visibility, dialogs and the current-tab check.
 */
public class RecipeCollectView extends FrameLayout implements CustomActionBar.BackListener, PullToRefreshView.PullToRefreshViewListener {
    private final static String TAG = RecipeCollectView.class.getSimpleName();
    private Context context;
    /**
     * Host page. It must be non-null from construction on, because init() calls it for the
     * adapter's empty view and setEmptyViewState calls it as soon as the first state is set.
     */
    private DMFavorPage dmWantToBuyPage;

    @BindView(R.id.recipe_collect_list_view)
    JazzyListView mListView;
    @BindView(R.id.list_empty)
    GAEmptyView mEmptyView;
    @BindView(R.id.recipe_listview_pullto_refresh)
    PullToRefreshView mRefreshView;
    @BindView(R.id.recipe_collect_bottom_cart_manage_view)
    CartManageView mCartManageView;

    private RecipeCollectAdapter mAdapter;
    /**
     * The same list object is handed to mAdapter. After init it is only cleared and refilled in
     * place, and notifyDataSetChanged is called after each change.
     */
    private List<RecipeCollectListBean> mDatas = null;
    private View mFootloadMoreView;
    private RecipeCollectHeadView mHeadView;
    private FooterView mFootNoMoreView;
    /**
     * Zero-based page index sent as the request offset. The scroll listener increments it before a
     * load-more, and it is decremented again when that load fails or no network is available.
     */
    private int mCurrentPage = 0;
    /**
     * True while a load-more request is in flight. It is cleared on success, on error, when there
     * is no network, and in stopReq.
     */
    private boolean pendingFlag = false;
    /**
     * Edit mode shows checkboxes and the bottom manage bar and disables pull; normal mode opens
     * recipe details. Only clickMenuTitle and resetEditState change this field.
     */
    private int menuState = RightMenuState.NORMAL_STATE;
    /**
     * The last state passed to setEmptyViewState. The refresh button reads it to choose between
     * retrying and navigating away, and resetEditState reads it to decide whether there is a list
     * to leave edit mode on.
     */
    private int mEmptyState = EmptyViewState.NORMAL_EMPTY_DATA;
    private TextView tvloadNotice;
    private GAImageView mGitView;
    /**
     * cookIds of the currently selected beans. Duplicates are blocked by contains() checks, and
     * its size is compared with mDatas.size() to decide whether select-all is ticked.
     */
    private List<String> mCookIds = new ArrayList<>();
    private boolean mIsDeleteAll = false;
    /**
     * Latest list response; it stays null until the first success. A null value is treated as
     * "more pages available" by the scroll listener.
     */
    private RecipeCollectItemBean mDatasBean;

    /**
     * Handle of the most recent list request. stopReq uses it to cancel; delete requests are not
     * stored here.
     */
    private LoadController loadController;

    public interface RightMenuState {
        int EDIT_STATE = 1;
        int NORMAL_STATE = 2;
    }

    /**
     * These values also serve as the freshState argument of loadData(int): LOADING_STATE means
     * reload from page 0 and replace, and NORMAL_EMPTY_DATA means append the page at mCurrentPage.
     */
    public interface EmptyViewState {
        int LOADING_STATE = 1;
        int NORMAL_EMPTY_DATA = 2;
        int EXCEPTION_DATA = 3;
        int HAS_DATA_DATA = 4;
    }

    /**
     * Builds the whole view and sends the first request at once, so the host page must already
     * answer getDropAnimTargetView, isShowCurrentTab and the other host calls.
     */
    public RecipeCollectView(Context context, DMFavorPage dmWantToBuyPage) {
        super(context);
        this.context = context;
        this.dmWantToBuyPage = dmWantToBuyPage;
        init();
    }

    private void init() {
        inflate(context, R.layout.mine_layout_view_recipe_collect, this);
        ButterKnife.bind(this, this);
        mCartManageView.setCollectViewVisible(false);
        mDatas = new ArrayList<>();
        mRefreshView.setHeaderBackgroundGif(getResources().openRawResource(R.raw.mine_pullbg));
        mAdapter = new RecipeCollectAdapter(getContext(), mDatas);
        mAdapter.setEmptyView(dmWantToBuyPage.getDropAnimTargetView());
        // 底部加载更多
        mFootloadMoreView = LayoutInflater.from(getContext()).inflate(R.layout.mine_layout_collection_list_root_bottom,
                mListView, false);
        mGitView = (GAImageView) mFootloadMoreView.findViewById(R.id.collection_progress);
        mGitView.setLocalImageUrl(R.raw.common_loading_gray);
        tvloadNotice = (TextView) mFootloadMoreView.findViewById(R.id.package_loading_data);
        tvloadNotice.setVisibility(View.GONE);
        // Starts hidden; only setFootViewState(..., true) shows it once the server reports no
        // further pages.
        mFootNoMoreView = new FooterView(context);
        mFootNoMoreView.setFootText(context.getString(R.string.recipe_collect_nomore));
        mFootNoMoreView.setRootVisibility(View.GONE);
        // Created here but attached to the list only when a response carries a non-empty recipe
        // category URL.
        mHeadView = new RecipeCollectHeadView(context);

        // Footer order puts the no-more footer above the loading footer.
        mListView.addFooterView(mFootNoMoreView);
        mListView.addFooterView(mFootloadMoreView);

        mListView.setAdapter(mAdapter);
        setEmptyViewState(EmptyViewState.LOADING_STATE);
        setOnListener();
        loadData();
        buryPointClick();
    }

    private void setOnListener() {
        mRefreshView.setPullToRefreshViewListener(this);
        // The header opens the category URL from the last response. Before any response, or when
        // that URL is empty, it shows a toast instead.
        mHeadView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                buryPointClickRecipe();
                if (mDatasBean == null || TextUtils.isEmpty(mDatasBean.getRecipeCatUrl())) {
                    ToastUtil.showNormalToast(context, "跳转地址未获取到", Toast.LENGTH_SHORT);
                    return;
                }
                GANavigator.getInstance().forward(mDatasBean.getRecipeCatUrl());
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount() includes the header and both footers, so this fires when the last
                // footer row is on screen. For example, 20 items plus two footers give a count of
                // 22, and the check passes once position 21 is visible.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    // One load-more at a time.
                    if (pendingFlag) {
                        return;
                    }
                    // The page is advanced before the request, so going from 0 to 1 sends offset
                    // 1. The loading footer is shown until the response arrives.
                    if (mDatasBean == null || mDatasBean.isHasMore()) {
                        setFootViewState(true, false);
                        mCurrentPage++;
                        pendingFlag = true;
                        loadData(EmptyViewState.NORMAL_EMPTY_DATA);
                    } else {
                        // With no further pages, the loading footer is hidden and the no-more
                        // footer is shown; no request is sent.
                        setFootViewState(false, true);
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mAdapter.setOnItemClickListener(new RecipeCollectAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // In edit mode a tap toggles the bean's selection. Otherwise it opens the recipe
                // detail URL.
                if (menuState == RightMenuState.EDIT_STATE) {
                    if (mDatas == null || mDatas.isEmpty()) {
                        return;
                    }
                    RecipeCollectListBean bean = mDatas.get(position);
                    if (bean == null) {
                        return;
                    }
                    final String cookId = bean.getCookId();
                    // mCookIds is updated before setBottomCartManageViewState so the bar counts
                    // the new selection. The bean flag is then set and the list redrawn to move
                    // the checkbox.
                    boolean isChecked = !bean.isChecked;
                    if (isChecked) {
                        if (!mCookIds.contains(cookId)) {
                            mCookIds.add(cookId);
                        }
                    } else {
                        if (mCookIds.contains(cookId)) {
                            mCookIds.remove(cookId);
                        }
                    }
                    setBottomCartManageViewState();
                    if (position < mDatas.size() && position >= 0) {
                        bean.setChecked(isChecked);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    // Normal mode reads the item through the adapter and needs a non-empty detail
                    // URL. Without one it shows a toast and records no click event.
                    RecipeCollectListBean bean = (RecipeCollectListBean) mAdapter.getItem(position);
                    if (bean == null || TextUtils.isEmpty(bean.getRecipeDetailUrl())) {
                        ToastUtil.showNormalToast(context, "跳转地址未获取到", Toast.LENGTH_SHORT);
                        return;
                    }
                    buryPointDetailClickRecipe(bean.getCookId());
                    GANavigator.getInstance().forward(bean.getRecipeDetailUrl());
                }
            }
        });

        // The checkbox callback supplies the new state directly rather than toggling. Otherwise it
        // updates mCookIds, the bar and the bean in the same order as a tap in edit mode.
        mAdapter.setOnItemCheckListener(new RecipeCollectAdapter.OnItemCheckListener() {
            @Override
            public void onItemCheck(int position, RecipeCollectListBean bean, boolean isChecked) {
                if (bean == null) {
                    return;
                }
                if (mDatas == null || mDatas.isEmpty()) {
                    return;
                }
                final String cookId = bean.getCookId();
                if (isChecked) {
                    if (!mCookIds.contains(cookId)) {
                        mCookIds.add(cookId);
                    }
                } else {
                    if (mCookIds.contains(cookId)) {
                        mCookIds.remove(cookId);
                    }
                }
                setBottomCartManageViewState();
                if (position < mDatas.size() && position >= 0) {
                        mDatas.get(position).setChecked(isChecked);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        // Only in the error state does the button retry, reloading page 0 with the full-screen
        // progress. In any other state, such as an empty collection, it forwards to the app's home
        // route.
        mEmptyView.setRefreshButtonClickLinstener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DMLog.d(TAG, "mEmptyState: " + mEmptyState);
                if (mEmptyState == EmptyViewState.EXCEPTION_DATA) {
                    mCurrentPage = 0;
                    loadData(EmptyViewState.LOADING_STATE);
                } else {
                    GANavigator.getInstance().forward("app://home?@animate=null&@jump=true");
                }
            }
        });
        mCartManageView.setOnManageStateChangeListener(new CartManageView.OnManageStateChangeListener() {
            @Override
            public void onSelect(boolean isSelect) {
                // Select-all sets every bean's flag. mCookIds is then rebuilt from each bean with
                // a non-empty cookId, so the bar's count matches the ids that would be deleted.
                // Unselecting clears mCookIds entirely.
                setAllItemChecked(isSelect);
                if (isSelect) {
                    mCookIds.clear();
                    for (RecipeCollectListBean bean : mDatas) {
                        if (!TextUtils.isEmpty(bean.getCookId())) {
                            mCookIds.add(bean.getCookId());
                        }
                    }
                    setBottomCartManageViewState();
                } else {
                    mCookIds.clear();
                    setBottomCartManageViewState();
                }
            }

            @Override
            public void onDelete() {
                // Delete needs at least one selected id. Otherwise an alert toast is shown and no
                // dialog opens.
                if (mCookIds == null || mCookIds.isEmpty()) {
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
                        dialog.dismiss();
                    }
                });
                dialog.setRightButton("是的", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Passes the live mCookIds. deleteRecipe copies it into an array for the
                        // request, and the list is cleared only after the server confirms the
                        // delete.
                        deleteRecipe(mCookIds);
                    }
                });
                dialog.show();
            }

            @Override
            public void onCollect() {
                ToastUtil.showNormalToast(context, "onCollect", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Public full reload from page 0 with the progress view. It runs from init, after a successful
     * delete and whenever the host calls it.
     */
    public void loadData() {
        mCurrentPage = 0;
        loadData(EmptyViewState.LOADING_STATE);
    }

    /**
     * Sends one list request for page mCurrentPage. The result either replaces mDatas
     * (LOADING_STATE) or is appended to it (NORMAL_EMPTY_DATA), and the pull indicator is ended on
     * every answer.
     */
    private void loadData(final int freshState) {
        // With no network, no request is sent and a loading empty view becomes the error view;
        // otherwise it keeps its current state. The loading footer and the dialog are hidden.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            // Undoes the page the scroll listener added. For example, page 1 goes back to 0, so
            // the next scroll asks for offset 1 again.
            if (freshState == EmptyViewState.NORMAL_EMPTY_DATA && mCurrentPage > 0) {
                mCurrentPage--;
            }
            ToastUtil.showNoNetTip(getContext());
            dismissLoadingDialog();
            hideRootView();
            pendingFlag = false;
            // Only a loading screen turns into the error view. A list that is already shown stays
            // visible when a load-more fails offline.
            if (mEmptyState == EmptyViewState.LOADING_STATE) {
                setEmptyViewState(EmptyViewState.EXCEPTION_DATA);
            }
            return;
        }
        RecipeCollectParams params = new RecipeCollectParams();
        // Page size is 20, and offset carries the page index 0, 1, 2 and so on.
        params.limit = Integer.valueOf("20");
        params.offset = mCurrentPage;
        // getUserInfo() is dereferenced directly, so a signed-in user is a precondition for every
        // list request.
        params.userId = UserManager.getInstance().getUserInfo().id;

        // The controller is kept so that stopReq can cancel this request.
        loadController = RequestManager.getInstance().post(ApiData.RecipeListInfo.URL_LIST,
                params.toJsonString(), RecipeCollectItemBean.class, new RequestListener<RecipeCollectItemBean>() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onSuccess(RecipeCollectItemBean bean) {
                        DMLog.d(TAG, "onSuccess: " + bean);
                        // Stored even when null. A null response removes the header and leaves
                        // mDatas untouched, but still ends the pull.
                        mDatasBean = bean;
                        pendingFlag = false;
                        // mHeadView is the only header added here. Removing it before adding keeps
                        // a single copy, and an empty category URL leaves the list without a
                        // header.
                        if (bean != null && !TextUtils.isEmpty(bean.getRecipeCatUrl())) {
                            if (mListView.getHeaderViewsCount() >= 1) {
                                    mListView.removeHeaderView(mHeadView);
                            }
                            mListView.addHeaderView(mHeadView);
                        } else {
                            if (mListView.getHeaderViewsCount() >= 1) {
                                mListView.removeHeaderView(mHeadView);
                            }
                        }
                        if (bean != null) {
                            switch (freshState) {
                                case EmptyViewState.LOADING_STATE:
                                    // LOADING_STATE: the previous items are dropped before the new
                                    // page is checked, so an empty reply leaves mDatas empty.
                                    if (!mDatas.isEmpty()) {
                                        mDatas.clear();
                                    }
                                    List<RecipeCollectListBean> recipeCollectBeans = bean.getRecipeList();
                                    // With no items, the empty view is shown. If the header is
                                    // attached, the list is made visible again so the category
                                    // header stays reachable above it. Returning here skips the
                                    // header background callback.
                                    if (recipeCollectBeans == null || recipeCollectBeans.size() == 0) {
                                        setEmptyViewState(EmptyViewState.NORMAL_EMPTY_DATA);
                                        if (mListView.getHeaderViewsCount() > 0) {
                                            mListView.setVisibility(View.VISIBLE);
                                            setHeadViewState(true);
                                        }
                                        mRefreshView.notifyDataLoaded();
                                        return;
                                    } else {
                                        setEmptyViewState(EmptyViewState.HAS_DATA_DATA);
                                    }
                                    if (!mDatas.isEmpty()) {
                                        mDatas.clear();
                                    }
                                    // Items loaded while editing get their checkboxes shown so
                                    // they match the current mode. Their checked flags are left as
                                    // they came from the response.
                                    if (menuState == RightMenuState.EDIT_STATE) {
                                        for (RecipeCollectListBean recipeCollectListBean : recipeCollectBeans) {
                                            recipeCollectListBean.setShow(true);
                                        }
                                    }
                                    mDatas.addAll(recipeCollectBeans);
                                    mAdapter.notifyDataSetChanged();
                                    break;
                                // NORMAL_EMPTY_DATA: the page is appended. A null list appends
                                // nothing but still moves to the list state, where isHasMore picks
                                // the footer.
                                case EmptyViewState.NORMAL_EMPTY_DATA:
                                    List<RecipeCollectListBean> moreRecipeBeans = bean.getRecipeList();
                                    if (moreRecipeBeans != null) {
                                        mDatas.addAll(moreRecipeBeans);
                                    }
                                    mAdapter.notifyDataSetChanged();
                                    setEmptyViewState(EmptyViewState.HAS_DATA_DATA);
                                    break;
                            }
                        }
                        // After the pull animation ends, the header background is set from the
                        // current item count.
                        mRefreshView.notifyDataLoaded(new Runnable() {
                            @Override
                            public void run() {
                                setHeadViewBg();
                            }
                        });
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        DMLog.d(TAG, "onError");
                        pendingFlag = false;
                        // Rolls back the page a load-more advanced. Any failure then switches to
                        // the full error view, which hides the list even when earlier pages were
                        // loaded.
                        if (freshState == EmptyViewState.NORMAL_EMPTY_DATA && mCurrentPage > 0) {
                            mCurrentPage--;
                        }
                        setEmptyViewState(EmptyViewState.EXCEPTION_DATA);
                        ToastUtil.showSuccessToast(context, errorMsg, 2000);
                        mRefreshView.notifyDataLoaded(new Runnable() {
                            @Override
                            public void run() {
                                setHeadViewBg();
                            }
                        });
                    }
                });
    }

    /**
     * White header over a filled list; an image background when the list is empty.
     */
    private void setHeadViewBg() {
        if (mDatas != null && mDatas.size() > 0) {
            mHeadView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            mHeadView.setBackground(context.getResources().getDrawable(R.drawable.mine_ic_bg_recipe_head_img));
        }
    }

    /**
     * Sends the selected ids as an array to the collect endpoint. onLoading shows the host's
     * loading dialog. On success the selection and bar are reset and page 0 is reloaded; on error
     * the selection is kept so the user can retry.
     */
    private void deleteRecipe(List<String> cookIds) {
        if (cookIds == null || cookIds.isEmpty()) {
            return;
        } else {
            String[] colltctIDs = cookIds.toArray(new String[cookIds.size()]);
            if (colltctIDs == null || colltctIDs.length <= 0) {
                return;
            }
            RecipeDeleteParams params = new RecipeDeleteParams();
            params.userId = UserManager.getInstance().getUserInfo().id;
            params.status = 0;
            params.cookIds = colltctIDs;
            DMLog.e(TAG, params.toJsonString());
            RequestManager.getInstance()
                    .post(ApiData.RecipeListInfo.URL_COLLECT, params.toJsonString(), BasePo.class,
                            new RequestListener<BasePo>() {
                                @Override
                                public void onLoading() {
                                    showLoadingDialog();
                                }

                                @Override
                                public void onSuccess(BasePo basePO) {
                                    DMLog.d(TAG, "BasePO>>>>: " + basePO);
                                    dismissLoadingDialog();
                                    mCookIds.clear();
                                    mCartManageView.setSelectAllChecked(false);
                                    mCartManageView.setDeleteViewText(getContext().getString(R.string.collection_del_text_label_2));
                                    // The reload replaces mDatas, so deleted entries disappear.
                                    // menuState is still EDIT_STATE, so the reloaded beans get
                                    // their checkboxes shown.
                                    loadData();
                                }

                                @Override
                                public void onError(String errorCode, String errorMsg) {
                                    ToastUtil.showSuccessToast(context, errorMsg, 2000);
                                    dismissLoadingDialog();
                                }
                            });
        }
    }

    /**
     * Toggles between edit and normal mode and updates pull, menu title, cart bar, checkboxes and
     * manage bar. Both branches end by dropping the whole selection.
     */
    public void clickMenuTitle() {
        if (menuState == RightMenuState.EDIT_STATE) {
            mRefreshView.setPullEnable(true);
            dmWantToBuyPage.setMenuTitleText(R.string.collection_rightmenu_label);
            dmWantToBuyPage.setCartViewVisibility(VISIBLE);
            setAllItemShow(false);

            // setBottomCartManageViewState below does not show the bar again; it only hides it
            // when mDatas is empty.
            mCartManageView.setVisibility(GONE);

            menuState = RightMenuState.NORMAL_STATE;
        } else if (menuState == RightMenuState.NORMAL_STATE) {
            mRefreshView.setPullEnable(false);
            dmWantToBuyPage.setMenuTitleText(R.string.collection_top_right_label_1);
            dmWantToBuyPage.setCartViewVisibility(GONE);
            setAllItemShow(true);

            // Whether the manage bar is shown in edit mode is decided by
            // setBottomCartManageViewState, which hides it when mDatas is empty.
            setBottomCartManageViewState();
            mCartManageView.setVisibility(VISIBLE);
            menuState = RightMenuState.EDIT_STATE;
        }
        // The selection is cleared in both places, in mCookIds and in the bean flags, so leaving
        // or entering edit mode never carries old ticks along.
        mCookIds.clear();
        setBottomCartManageViewState();
        setAllItemSelected(false);
    }

    /**
     * Sets every bean's checkbox visibility and redraws. It does nothing when the list is empty.
     */
    public void setAllItemShow(boolean show) {
        if (this.mDatas == null || this.mDatas.isEmpty()) {
            return;
        }
        for (RecipeCollectListBean bean : this.mDatas) {
            bean.setShow(show);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Changes bean flags only. Callers must keep mCookIds and the manage bar in step themselves.
     */
    public void setAllItemSelected(boolean checked) {
        if (this.mDatas == null || this.mDatas.isEmpty()) {
            return;
        }
        for (RecipeCollectListBean bean : this.mDatas) {
            bean.setChecked(checked);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Same effect as setAllItemSelected. Used by the manage bar's select-all callback, which
     * rebuilds mCookIds afterwards.
     */
    public void setAllItemChecked(boolean checked) {
        if (this.mDatas == null || this.mDatas.isEmpty()) {
            return;
        }
        for (RecipeCollectListBean bean : this.mDatas) {
            bean.setChecked(checked);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void setHeadViewState(boolean isVisibility) {
        mHeadView.setVisibility(isVisibility ? VISIBLE : GONE);
    }

    /**
     * The first flag drives the loading footer and its spinner, the second the no-more footer. The
     * combinations used are (true, false) while loading, (false, true) at the end, and (false,
     * false) to hide both.
     */
    private void setFootViewState(boolean isVisibility, boolean isVisibilityEnd) {
        mFootloadMoreView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        if (isVisibility) {
            mFootloadMoreView.setBackgroundResource(R.color.colorTranslucent);
        } else {
            mFootloadMoreView.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        }
        mGitView.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
        mFootNoMoreView.setRootVisibility(!isVisibilityEnd ? View.GONE : View.VISIBLE);
    }

    /**
     * Hides only the loading footer and its spinner; the no-more footer keeps its current
     * visibility.
     */
    private void hideRootView() {
        mFootloadMoreView.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        mGitView.setVisibility(View.GONE);
        mFootloadMoreView.setVisibility(View.GONE);
    }

    @Override
    public void onPullBegin() {
    }

    @Override
    public void onPullEnd() {
    }

    public void updateCarCount() {
    }

    /**
     * A pull reloads page 0 in LOADING_STATE, which hides the list behind the progress view until
     * the answer arrives.
     */
    @Override
    public void onRefresh() {
        mCurrentPage = 0;
        loadData(EmptyViewState.LOADING_STATE);
    }

    @Override
    public void back() {
        DMLog.d(TAG, "back");
    }

    /**
     * Guards against an unbound empty view. The new state is recorded only after the layout has
     * been switched.
     */
    private void setEmptyViewState(int emptyState) {
        if (mEmptyView == null) {
            return;
        }
        switch (emptyState) {
            // The list, its header, both footers and the manage bar are hidden behind the progress
            // indicator.
            case EmptyViewState.LOADING_STATE:
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showProgress();
                mCartManageView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                setHeadViewState(false);
                setFootViewState(false, false);
                break;

            // Empty collection: the button and empty text are shown, and the list, manage bar and
            // cart bar are hidden.
            case EmptyViewState.NORMAL_EMPTY_DATA:
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setContentVisible(View.GONE);
                mEmptyView.setSubContentVisible(View.VISIBLE);
                mEmptyView.setSubContent(context.getString(R.string.collection_recipe_empty_content));
                mEmptyView.setImage(R.drawable.common_ic_empty_no_collection);
                mEmptyView.setPbText("");
                mCartManageView.setVisibility(View.GONE);
                dmWantToBuyPage.setCartViewVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                // The action bar menu title is changed only while the host reports tab 0 as
                // current, so other tabs' action bars are left unchanged.
                if (dmWantToBuyPage.isShowCurrentTab(0)) {
                    setActionBarMenuTitleVisibility(false);
                    dmWantToBuyPage.setCartViewVisibility(GONE);
                }
                setFootViewState(false, false);
                setHeadViewState(false);
                break;
            // Error layout shows the retry text and image. The refresh button then retries because
            // mEmptyState becomes EXCEPTION_DATA.
            case EmptyViewState.EXCEPTION_DATA:
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setSubContentVisible(View.GONE);
                mEmptyView.setContent(context.getResources().getString(R.string.network_error_retry));
                mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
                mEmptyView.setPbText(context.getString(R.string.collection_load_error_label));
                mCartManageView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                if (dmWantToBuyPage.isShowCurrentTab(0)) {
                    setActionBarMenuTitleVisibility(false);
                    dmWantToBuyPage.setCartViewVisibility(GONE);
                }
                setFootViewState(false, false);
                setHeadViewState(false);
                break;
            case EmptyViewState.HAS_DATA_DATA:
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.GONE);
                if (dmWantToBuyPage.isShowCurrentTab(0)) {
                    setActionBarMenuTitleVisibility(true);
                    // In edit mode the host cart bar is hidden and the manage bar is shown; in
                    // normal mode it is the reverse.
                    dmWantToBuyPage.setCartViewVisibility(menuState == RightMenuState.EDIT_STATE ? GONE : VISIBLE);
                }
                mCartManageView.setVisibility(menuState == RightMenuState.EDIT_STATE ? VISIBLE : GONE);
                // The no-more footer is shown when the server reports no further pages; otherwise
                // both footers are hidden.
                if (mDatasBean != null && !mDatasBean.isHasMore()) {
                    setFootViewState(false, true);
                } else {
                    setFootViewState(false, false);
                }
                mListView.setVisibility(View.VISIBLE);
                setHeadViewState(true);
                break;
            default:
                break;
        }
        mEmptyState = emptyState;
    }

    private void setActionBarMenuTitleVisibility(boolean isVisibility) {
        dmWantToBuyPage.showActionMenuTitle(isVisibility);
    }

    private void showLoadingDialog() {
        dmWantToBuyPage.showLoadingDialog();
    }

    private void dismissLoadingDialog() {
        dmWantToBuyPage.dismissLoadingDialog();
    }

    /**
     * With a list shown, menuState is forced to EDIT_STATE so that clickMenuTitle flips it back to
     * normal, resetting pull, title, cart bar, checkboxes and selection in one pass. Without data
     * there is no manage bar, so only the cart bar and menu title are reset.
     */
    public void resetEditState() {
        mCartManageView.setSelectAllChecked(false);
        if (mEmptyState == EmptyViewState.HAS_DATA_DATA) {
            menuState = RightMenuState.EDIT_STATE;
            dmWantToBuyPage.setMenuTitleText(true);
            clickMenuTitle();
        } else {
            // 无数据的情况是没有底部栏的
            dmWantToBuyPage.setCartViewVisibility(GONE);
            dmWantToBuyPage.setMenuTitleText(false);
        }
    }

    /**
     * 设置底部管理栏的状态
     */
    private void setBottomCartManageViewState() {
        // No selection gives an unticked box and the plain delete label. Otherwise the box is
        // ticked only when every item is selected: 3 of 3 ticks it, 2 of 3 does not. The label
        // then shows the count.
        if (mCookIds.isEmpty()) {
            mCartManageView.setSelectAllChecked(false);
            mCartManageView.setDeleteViewText(getContext().getString(R.string.collection_del_text_label_2));
        } else {
            if (mCookIds.size() == mDatas.size()) {
                mCartManageView.setSelectAllChecked(true);
            } else {
                mCartManageView.setSelectAllChecked(false);
            }
            mCartManageView.setDeleteViewText(getContext().getString(R.string.collection_del_text_label, String.valueOf(mCookIds.size())));
        }
        // An empty list hides the manage bar whatever the selection state.
        if (mDatas.isEmpty()) {
            mCartManageView.setVisibility(GONE);
        }
    }


    /**
     * Records the tab-open click events; called once from init.
     */
    public void buryPointClick() {
        BuryPointApi.onElementClick(null, "wishlist_tab_menu", "菜谱收藏");
        BuryPointApi.onElementClick(null, "favor_tab_collect", "我的收藏页_tab_收藏");
    }
    public void buryPointClickRecipe() {
        BuryPointApi.onElementClick(null, "wishlist_to_menu", "去菜谱");
    }
    /**
     * Records a detail-entry click. The cookId is used as the sub type, or an empty string when it
     * is null or empty.
     */
    public void buryPointDetailClickRecipe(String cookId) {
        HashMap<String, String> custom = new HashMap<String, String>();
        custom.put("target_type", "cook");
        custom.put("target_sub_type", TextUtils.isEmpty(cookId)? "":cookId);
        BuryPointApi.onElementClick(null, "enter_menu", "菜谱入口", custom);
    }

    /**
     * Dismisses the host's dialog and cancels only the latest list request; a delete in progress
     * is not tracked here.
     */
    public void stopReq() {
        dmWantToBuyPage.dismissDialog();
        if (loadController != null) {
            loadController.cancel();
        }
        // A cancelled request answers nothing, so a load-more it held is no longer pending.
        pendingFlag = false;
    }
}
