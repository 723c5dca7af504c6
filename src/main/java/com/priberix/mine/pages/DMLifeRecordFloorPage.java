/*
 * Shows a profile page with the current user's name and photo, a horizontal strip of chosen tags
 * and a three-column grid of tags, each filled page by page from its own server endpoint.
 * onPageDidShown resets both page counters to 1, loads the strip at once and loads the grid 300 ms
 * later; later pages come from scroll listeners that bump a counter, set a loading flag and
 * request with isLoadMore true, so results are appended instead of replacing the list. Each list
 * has its own page counter, has-more flag and loading flag. setEmptyViewState switches between a
 * full-page network-error view and the scrollable content. Scrolling past the action bar's height
 * swaps its title, colours and back icon.
 */
package com.priberix.mine.pages;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.wm.priberix.callback.RecyclerItemClickListener;
import com.wm.priberix.business.http.param.TagListParams;
import com.wm.priberix.business.dto.my.UserTagBean;
import com.wm.priberix.business.dto.my.TagListResponse;
import com.wm.priberix.business.util.UserNameUtil;
import com.priberix.mine.view.specialfloor.liferecord.LifeRcordChosenTagAdapter;
import com.priberix.mine.view.specialfloor.liferecord.LifeRecordLoadFailedView;
import com.wm.priberix.business.user.UserInfoPo;
import com.priberix.mine.view.user.UserManager;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

/********************************************
 * @Description : 生活志模块页
 *********************************************/
public class DMLifeRecordFloorPage extends BasePage {
    /**
     * Page size sent per request.
     */
    public static final int PAGE_SIZE = 15;
    /**
     * Header image that setEmptyViewState hides together with the scroll view when the page fails
     * to load.
     */
    private ImageView IvHeader;
    private LifeRecordLoadFailedView bottomLoadFailedView;
    /**
     * Sent with every request as the second argument of TagListParams for both lists.
     */
    private String businessType;
    private LifeRcordChosenTagAdapter chosenTagAdapter;
    private CustomActionBar customActionBar;
    /**
     * 1-based page numbers. onPageDidShown resets them to 1, and each load-more increments one
     * before its request is built.
     */
    private int curPageForChosenTag = 1;
    private int curPageForTag = 1;
    private GAEmptyView emptyView;
    /**
     * Set only in onSuccess, to true when the page just received is full. Any error, empty page or
     * null response sets it to false, which stops further paging until a later success.
     */
    private boolean hasMoreChosenTagData;
    /**
     * Guards against overlapping load-more requests. The scroll path sets it to true, and both
     * onSuccess and onError set it back to false.
     */
    private boolean isLoadingChosenTag;
    private boolean hasMoreTagData;
    private boolean isLoadingTag;
    private LinearLayout llSpecialTagContainer;
    private Context mContext;
    private NestedScrollView nestedScrollView;
    private GAImageView nivHeadPhoto;
    private View rlContent;
    private RecyclerView rvChosenTagList;
    private RecyclerView rvTagList;
    private LifeRcordChosenTagAdapter tagAdapter;
    private LifeRecordLoadFailedView topLoadFailedView;
    private TextView tvChosenTagTip;
    private TextView tvNickName;
    /**
     * Backing lists for the grid and the strip. The click handlers index into these lists, so they
     * must stay in step with what the adapters show.
     */
    private List<UserTagBean> tagList = new ArrayList();
    private List<UserTagBean> chosenTagList = new ArrayList();

    /**
     * Keeps the context because the network checks, toasts, colours and layout managers all need
     * it.
     */
    public DMLifeRecordFloorPage(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Returns the bar whose title, colours and back icon the scroll listener restyles.
     */
    @Override
    public View getActionBarView() {
        return this.customActionBar;
    }

    /**
     * Opens this page by its route string through the app navigator.
     */
    public static void forwardToMe() {
        GANavigator.getInstance().forward("app://DMLifeRecordFloorPage");
    }

    /**
     * Wires the listeners that need the action bar and retry views, fills the user header and sets
     * up both lists. Data itself is loaded later in onPageDidShown.
     */
    @Override
    public void onPageInit() {
        super.onPageInit();
        this.customActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                DMLifeRecordFloorPage.this.backward();
            }
        });
        setUserInfo();
        initRecyclerView();
        // The full-page retry reruns onPageDidShown, so both counters return to 1 and both lists
        // are reloaded.
        this.emptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                DMLifeRecordFloorPage.this.onPageDidShown();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Each section's retry reloads only that section with isLoadMore false, so a success
        // replaces that list rather than appending to it.
        this.topLoadFailedView.setOnRefreshClickLisener(new LifeRecordLoadFailedView.OnRefreshClickListener() {
            @Override
            public void onRefresh() {
                DMLifeRecordFloorPage.this.loadChosenTagListFromServer(false);
            }
        });
        this.bottomLoadFailedView.setOnRefreshClickLisener(new LifeRecordLoadFailedView.OnRefreshClickListener() {
            @Override
            public void onRefresh() {
                DMLifeRecordFloorPage.this.loadTagListFromServer(false);
            }
        });
    }

    /**
     * Leaves the name and photo untouched when no user info is stored.
     */
    private void setUserInfo() {
        UserInfoPo userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null) {
            this.tvNickName.setText(UserNameUtil.getDisplayName(userInfo));
            this.nivHeadPhoto.setNormalImageUrl(userInfo.iconImage);
        }
    }

    /**
     * Gives the strip and the grid separate adapters and click handlers. It also attaches the
     * outer scroll listener that pages the grid and restyles the action bar.
     */
    private void initRecyclerView() {
        // The chosen tags form a single horizontal strip.
        this.rvChosenTagList.setLayoutManager(new LinearLayoutManager(this.mContext, LinearLayoutManager.HORIZONTAL, false));
        this.chosenTagAdapter = new LifeRcordChosenTagAdapter(this.mContext, false);
        this.rvChosenTagList.setAdapter(this.chosenTagAdapter);
        // Both scroll callbacks defer to loadMoreDataForChosenTag. Its gate is this horizontal
        // strip being at its end plus hasMoreChosenTagData.
        this.rvChosenTagList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                DMLifeRecordFloorPage.this.loadMoreDataForChosenTag();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                DMLifeRecordFloorPage.this.loadMoreDataForChosenTag();
            }
        });
        this.rvChosenTagList.addOnItemTouchListener(new RecyclerItemClickListener(this.rvChosenTagList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Bounds check against chosenTagList, so a tap during a reload that has emptied or
                // shortened the list is ignored.
                if (-1 < position && DMLifeRecordFloorPage.this.chosenTagList.size() > position) {
                    UserTagBean userTagBean = DMLifeRecordFloorPage.this.chosenTagList.get(position);
                    if (userTagBean == null) {
                        return;
                    }
                    String tagCode = userTagBean.tagCode;
                    if (StringUtil.isEmpty(tagCode)) {
                        DMLifeRecordFloorPage.this.backward();
                        return;
                    }
                    // Logs the click with the detail page URL, the tag code and the tag name
                    // before navigating.
                    BuryPointApi.onElementClick(DMLifeRecordTagsDetailsPage.getForwardUrl(tagCode, false), tagCode, userTagBean.tagName);
                    DMLifeRecordTagsDetailsPage.forwardToMe(tagCode, false);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        // Three columns. Because nested scrolling is turned off below, the grid scrolls with the
        // outer NestedScrollView, which is why its paging is driven from that view's listener and
        // not from the grid.
        this.rvTagList.setLayoutManager(new GridLayoutManager(this.mContext, 3));
        this.tagAdapter = new LifeRcordChosenTagAdapter(this.mContext, true);
        this.rvTagList.setAdapter(this.tagAdapter);
        this.rvTagList.setNestedScrollingEnabled(false);
        this.rvTagList.setFocusableInTouchMode(false);
        this.rvTagList.addOnItemTouchListener(new RecyclerItemClickListener(this.rvTagList, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Same bounds and null checks as the strip, but an empty tag code is ignored here
                // instead of leaving the page.
                if (-1 < position && DMLifeRecordFloorPage.this.tagList.size() > position) {
                    UserTagBean userTagBean = DMLifeRecordFloorPage.this.tagList.get(position);
                    if (userTagBean == null) {
                        return;
                    }
                    String tagCode = userTagBean.tagCode;
                    if (StringUtil.isEmpty(tagCode)) {
                        return;
                    }
                    BuryPointApi.onElementClick(DMLifeRecordTagsDetailsPage.getForwardUrl(tagCode, false), tagCode, userTagBean.tagName);
                    DMLifeRecordTagsDetailsPage.forwardToMe(tagCode, false);
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        this.nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Reached the bottom: load the next page of tags
                if (!DMLifeRecordFloorPage.this.nestedScrollView.canScrollVertically(1) && DMLifeRecordFloorPage.this.hasMoreTagData
                        && !DMLifeRecordFloorPage.this.isLoadingTag) {
                    // Without a network only a toast is shown; the counter is not bumped, so the
                    // same page is tried again on the next scroll at the bottom.
                    if (!NetworkUtil.isNetworkAvailable(DMLifeRecordFloorPage.this.mContext)) {
                        ToastUtil.showNoNetTip(DMLifeRecordFloorPage.this.mContext);
                        return;
                    } else {
                        // The flag is set before the request, so further scroll events at the
                        // bottom do nothing until onSuccess or onError clears it.
                        DMLifeRecordFloorPage.this.isLoadingTag = true;
                        DMLifeRecordFloorPage.this.curPageForTag++;
                        DMLifeRecordFloorPage.this.loadTagListFromServer(true);
                    }
                }
                // Switch the action bar look once scrolled past its height
                CharSequence text = DMLifeRecordFloorPage.this.customActionBar.getTvTitle().getText();
                // Example with a bar height of 120: scrollY 121 switches to the opaque white bar
                // with a dark title; scrollY 120 matches neither branch and keeps the current
                // look; scrollY 119 restores the transparent bar.
                if (scrollY > DMLifeRecordFloorPage.this.customActionBar.getHeight()) {
                    // The title text records which look is applied, so the colours and icon are
                    // set only once per crossing rather than on every scroll event.
                    if (!TextUtils.equals("特色标签·专属定制", text)) {
                        DMLifeRecordFloorPage.this.customActionBar.setActionBarTitleColor(ContextCompat.getColor(DMLifeRecordFloorPage.this.mContext, R.color.color_222222));
                        DMLifeRecordFloorPage.this.customActionBar.setTitle("特色标签·专属定制");
                        DMLifeRecordFloorPage.this.customActionBar.setBackgroundColor(ContextCompat.getColor(DMLifeRecordFloorPage.this.mContext, R.color.white));
                        DMLifeRecordFloorPage.this.customActionBar.setActionBarIconLeft(ContextCompat.getDrawable(DMLifeRecordFloorPage.this.mContext, R.drawable.framework_actionbar_black_back_v2));
                        return;
                    }
                    return;
                }
                // Already in the transparent look, so nothing needs resetting.
                if (TextUtils.equals("生活志", text)) {
                    return;
                }
                if (DMLifeRecordFloorPage.this.customActionBar.getHeight() > scrollY) {
                    DMLifeRecordFloorPage.this.customActionBar.setTitle("生活志");
                    DMLifeRecordFloorPage.this.customActionBar.setBackgroundColor(ContextCompat.getColor(DMLifeRecordFloorPage.this.mContext, R.color.transparent));
                    DMLifeRecordFloorPage.this.customActionBar.setActionBarBackgroundColor(ContextCompat.getColor(DMLifeRecordFloorPage.this.mContext, R.color.transparent));
                    DMLifeRecordFloorPage.this.customActionBar.setActionBarTitleColor(ContextCompat.getColor(DMLifeRecordFloorPage.this.mContext, R.color.white));
                    DMLifeRecordFloorPage.this.customActionBar.setActionBarIconLeft(ContextCompat.getDrawable(DMLifeRecordFloorPage.this.mContext, R.drawable.framework_actionbar_white_back_v2));
                }
            }
        });
    }

    /**
     * Needs three things at once: the strip at its right end, hasMoreChosenTagData true and no
     * chosen-tag request in flight. Because both scroll callbacks call this, the loading flag is
     * what keeps a single swipe from firing several requests.
     */
    private void loadMoreDataForChosenTag() {
        if (!this.rvChosenTagList.canScrollHorizontally(1) && this.hasMoreChosenTagData && !this.isLoadingChosenTag) {
            if (!NetworkUtil.isNetworkAvailable(this.mContext)) {
                ToastUtil.showNoNetTip(this.mContext);
                return;
            } else {
                this.isLoadingChosenTag = true;
                this.curPageForChosenTag++;
                loadChosenTagListFromServer(true);
            }
        }
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        this.curPageForTag = 1;
        this.curPageForChosenTag = 1;
        if (!NetworkUtil.isNetworkAvailable(this.mContext)) {
            // Without a network neither request is sent, and the error view replaces the content.
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
        } else {
            loadChosenTagListFromServer(false);
            // The grid request is delayed 300 ms. When it runs, rlContent gets top padding equal
            // to the action bar's height, read at that point, so the content starts below the bar
            // that overlays it.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    DMLifeRecordFloorPage.this.rlContent.setPadding(0, DMLifeRecordFloorPage.this.customActionBar.getHeight(), 0, 0);
                    DMLifeRecordFloorPage.this.loadTagListFromServer(false);
                }
            }, 300L);
        }
    }

    /**
     * Posts the grid request for curPageForTag. isLoadMore decides whether a result replaces
     * tagList or is appended to it, and how an error is shown.
     */
    private void loadTagListFromServer(final boolean isLoadMore) {
        TagListParams tagListParams = new TagListParams(this.curPageForTag, this.businessType);
        RequestManager.getInstance().post(ApiData.GetUserCenterInfo.TAG_LIST_URL, tagListParams.toJsonString(), TagListResponse.class, new RequestListener<TagListResponse>() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                // A failed later page only shows a toast and keeps the loaded items. A failed
                // first page hides the grid behind bottomLoadFailedView, while the rest of the
                // page stays visible.
                if (isLoadMore) {
                    DMLifeRecordFloorPage.this.showAlertToast(errorMsg, 2000);
                } else {
                    DMLifeRecordFloorPage.this.setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                    DMLifeRecordFloorPage.this.bottomLoadFailedView.setVisibility(View.VISIBLE);
                    DMLifeRecordFloorPage.this.rvTagList.setVisibility(View.GONE);
                }
                // After any error paging stops until a later success sets the flag again.
                DMLifeRecordFloorPage.this.hasMoreTagData = false;
                DMLifeRecordFloorPage.this.isLoadingTag = false;
            }

            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(TagListResponse tagListResponse) {
                // Any successful response, even an empty one, marks the page loaded and hides the
                // section error view.
                DMLifeRecordFloorPage.this.setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                DMLifeRecordFloorPage.this.bottomLoadFailedView.setVisibility(View.GONE);
                DMLifeRecordFloorPage.this.isLoadingTag = false;
                DMLifeRecordFloorPage.this.rvTagList.setVisibility(View.VISIBLE);
                if (tagListResponse != null) {
                    List<UserTagBean> list = tagListResponse.data;
                    int size = list != null ? list.size() : 0;
                    if (list != null && size > 0) {
                        // A full page (at least PAGE_SIZE items) means another page may
                        // exist. A page of 14 stops further requests until the next first-page
                        // load.
                        DMLifeRecordFloorPage.this.hasMoreTagData = size >= PAGE_SIZE;
                        // A first-page load clears old items before adding new ones, so a reload
                        // does not duplicate the list. A load-more keeps them and appends.
                        if (!isLoadMore && DMLifeRecordFloorPage.this.tagList.size() > 0) {
                            DMLifeRecordFloorPage.this.tagList.clear();
                        }
                        DMLifeRecordFloorPage.this.rvTagList.setVisibility(View.VISIBLE);
                        DMLifeRecordFloorPage.this.tagList.addAll(list);
                        // The adapter is given the same tagList instance each time and then
                        // refreshed as a whole.
                        DMLifeRecordFloorPage.this.tagAdapter.setData(DMLifeRecordFloorPage.this.tagList);
                        DMLifeRecordFloorPage.this.tagAdapter.notifyDataSetChanged();
                    } else {
                        DMLifeRecordFloorPage.this.hasMoreTagData = false;
                    }
                } else {
                    DMLifeRecordFloorPage.this.hasMoreTagData = false;
                }
            }
        });
    }

    /**
     * Same page flow as loadTagListFromServer but for the strip, using curPageForChosenTag and the
     * chosen-tag endpoint. An empty or null first page shows the tip text in place of the strip.
     */
    private void loadChosenTagListFromServer(final boolean isLoadMore) {
        TagListParams tagListParams = new TagListParams(this.curPageForChosenTag, this.businessType);
        RequestManager.getInstance().post(ApiData.GetUserCenterInfo.CHOSEN_TAG_LIST_URL, tagListParams.toJsonString(), TagListResponse.class, new RequestListener<TagListResponse>() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                // Paging stops and the loading flag is released before the error is shown,
                // whatever kind of load failed.
                DMLifeRecordFloorPage.this.hasMoreChosenTagData = false;
                DMLifeRecordFloorPage.this.isLoadingChosenTag = false;
                if (isLoadMore) {
                    DMLifeRecordFloorPage.this.showAlertToast(errorMsg, 2000);
                } else {
                    // The page still counts as loaded. Only the chosen-tag section switches to its
                    // retry view, and the tip is hidden as well.
                    DMLifeRecordFloorPage.this.setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                    DMLifeRecordFloorPage.this.topLoadFailedView.setVisibility(View.VISIBLE);
                    DMLifeRecordFloorPage.this.rvChosenTagList.setVisibility(View.GONE);
                    DMLifeRecordFloorPage.this.tvChosenTagTip.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(TagListResponse tagListResponse) {
                DMLifeRecordFloorPage.this.setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                DMLifeRecordFloorPage.this.topLoadFailedView.setVisibility(View.GONE);
                DMLifeRecordFloorPage.this.isLoadingChosenTag = false;
                if (tagListResponse != null) {
                    List<UserTagBean> list = tagListResponse.data;
                    int size = list != null ? list.size() : 0;
                    if (list != null && size > 0) {
                        // A full chosen-tag page (at least PAGE_SIZE items) means another page may be
                        // requested, as with the grid below.
                        DMLifeRecordFloorPage.this.hasMoreChosenTagData = size >= PAGE_SIZE;
                        // Hides the tip in case an earlier empty response showed it.
                        DMLifeRecordFloorPage.this.tvChosenTagTip.setVisibility(View.GONE);
                        DMLifeRecordFloorPage.this.rvChosenTagList.setVisibility(View.VISIBLE);
                        // A first-page load clears chosenTagList before appending, matching the
                        // grid's behaviour.
                        if (!isLoadMore && DMLifeRecordFloorPage.this.chosenTagList.size() > 0) {
                            DMLifeRecordFloorPage.this.chosenTagList.clear();
                        }
                        DMLifeRecordFloorPage.this.chosenTagList.addAll(list);
                        DMLifeRecordFloorPage.this.chosenTagAdapter.setData(DMLifeRecordFloorPage.this.chosenTagList);
                        DMLifeRecordFloorPage.this.chosenTagAdapter.notifyDataSetChanged();
                    } else {
                        // An empty page hides the strip and shows the tip even during a load-more,
                        // so items already shown are hidden as well.
                        DMLifeRecordFloorPage.this.hasMoreChosenTagData = false;
                        DMLifeRecordFloorPage.this.hideChosenTagList();
                    }
                } else {
                    DMLifeRecordFloorPage.this.hasMoreChosenTagData = false;
                    DMLifeRecordFloorPage.this.hideChosenTagList();
                }
            }
        });
    }

    /**
     * Shows the tip text in place of the strip when there are no chosen tags to show.
     */
    private void hideChosenTagList() {
        this.tvChosenTagTip.setVisibility(View.VISIBLE);
        this.rvChosenTagList.setVisibility(View.GONE);
    }

    /**
     * Only LOAD_FAILED and LOAD_SUCCESS change anything; any other status leaves the views as they
     * are.
     */
    private void setEmptyViewState(EmptyStatus emptyStatus) {
        switch (emptyStatus) {
            // Replaces the scrollable content and header with the error view, hides its progress
            // indicator and fills in the error text, image and button label.
            case LOAD_FAILED:
                this.emptyView.setVisibility(View.VISIBLE);
                this.nestedScrollView.setVisibility(View.GONE);
                this.IvHeader.setVisibility(View.GONE);
                this.emptyView.hideProgress();
                this.emptyView.setVisibility(View.VISIBLE);
                this.emptyView.setSubContentVisible(View.GONE);
                this.emptyView.setContent(getResources().getString(R.string.network_error_retry));
                this.emptyView.setImage(R.drawable.common_ic_empty_network_error);
                this.emptyView.setPbText(getString(R.string.collection_load_error_label));
                break;
            // Hides the error view and shows the content. Each section's own failed view is
            // handled separately by the request callbacks.
            case LOAD_SUCCESS:
                this.emptyView.setVisibility(View.GONE);
                this.nestedScrollView.setVisibility(View.VISIBLE);
                this.IvHeader.setVisibility(View.VISIBLE);
                this.emptyView.hideProgress();
                break;
            default:
                break;
        }
    }
}
