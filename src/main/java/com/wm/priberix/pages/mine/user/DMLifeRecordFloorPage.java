/*
 * Shows the signed-in user's name and avatar above two server-paged tag lists: a horizontal strip
 * of chosen tags and a three-column grid of tags inside a NestedScrollView. onPageInit binds
 * adapters and listeners. onPageDidShown resets both page counters to 1 and requests the first
 * pages, the grid after a 300 ms delay. Each list has its own page counter, loading flag and
 * has-more flag. Reaching the end of a list bumps its counter and appends the next page, while a
 * non-load-more response replaces the list, and a failure shows either a per-list retry view or a
 * toast.
 */
package com.wm.priberix.pages.mine.user;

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
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.TagListResponse;
import com.wm.priberix.business.dto.my.UserTagBean;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.TagListParams;
import com.wm.priberix.business.user.UserInfoPo;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.UserNameUtil;
import com.wm.priberix.callback.RecyclerItemClickListener;
import com.wm.priberix.pages.mine.DMLifeRecordTagsDetailsPage;
import com.wm.priberix.pages.mine.user.adapter.LifeRcordChosenTagAdapter;
import com.wm.priberix.pages.mine.user.view.LifeRecordLoadFailedView;

import java.util.ArrayList;
import java.util.List;

/**
 * 生活志页面
 */
public class DMLifeRecordFloorPage extends BasePage
{
    /**
     * A response with at least this many items is read as a full page, so another page may exist.
     * Fewer items stop paging for that list.
     */
    public static final int PAGE_SIZE = 15;

    /**
     * Both counters are incremented before a load-more request and reset to 1 in onPageDidShown.
     * Retries and refreshes send whatever value the counter holds at that moment.
     */
    private int curPageForChosenTag = 1;    //当前获取精选标签的页  从1开始
    private int curPageForTag = 1;    //当前获取标签分类的页  从1开始

    private CustomActionBar        customActionBar;
    private View                rlContent;
    private GAEmptyView         emptyView;
    private NestedScrollView    nestedScrollView;
    private ImageView           IvHeader;
    private TextView            tvNickName;
    private TextView            tvChosenTagTip;
    private GAImageView         nivHeadPhoto;
    private RecyclerView        rvChosenTagList;
    private RecyclerView        rvTagList;
    private LinearLayout        llSpecialTagContainer;
    private LifeRecordLoadFailedView topLoadFailedView;
    private LifeRecordLoadFailedView bottomLoadFailedView;

    /**
     * Both flags start false, so no scroll can trigger a load-more until a full first page has
     * arrived. Any error sets the list's flag back to false until the page is shown again.
     */
    private boolean hasMoreChosenTagData = false;
    private boolean hasMoreTagData = false;
    /**
     * Set only by the load-more triggers and cleared in both success and error callbacks. They
     * stop repeated scroll callbacks from sending duplicate requests for the same page.
     */
    private boolean isLoadingChosenTag;
    private boolean isLoadingTag;
    /**
     * These backing lists are owned by this page and handed to the adapters. The click handlers
     * index into them, so they must stay in step with what the adapters display.
     */
    private List<UserTagBean>   tagList;                    //标签数据
    private List<UserTagBean>   chosenTagList;              //精选标签数据
    /**
     * Sent as the business type in every tag request. Nothing in this class assigns it.
     */
    private String              businessType;               //标签业务类型

    private LifeRcordChosenTagAdapter chosenTagAdapter;
    private LifeRcordChosenTagAdapter tagAdapter;

    private Context context;

    public DMLifeRecordFloorPage(Context context)
    {
        super(context);
        this.context = context;
        tagList = new ArrayList<>();
        // Created here so the lists are non-null before any callback or click can read them.
        chosenTagList = new ArrayList<>();
    }

    @Override
    public View getActionBarView()
    {
        return customActionBar;
    }

    public static void forwardToMe()
    {
        // Opens this page through the router by its app URL.
        GANavigator.getInstance().forward("app://DMLifeRecordFloorPage");
    }

    @Override
    public void onPageInit()
    {
        // Every step below dereferences the view fields, so they must already be assigned when
        // this runs.
        super.onPageInit();

        customActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });
        // Called once at init, so a later change to the user info is not shown until the page is
        // rebuilt.
        setUserInfo();
        initRecyclerView();
        // The refresh button re-runs onPageDidShown, which resets both counters and reloads both
        // lists from page 1.
        emptyView.setRefreshButtonClickLinstener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                DMLifeRecordFloorPage.this.onPageDidShown();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Retries run as a refresh (isLoadMore false), so a successful response replaces the
        // chosen list rather than appending to it.
        topLoadFailedView.setOnRefreshClickLisener(new LifeRecordLoadFailedView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadChosenTagListFromServer(false);
            }
        });
        bottomLoadFailedView.setOnRefreshClickLisener(new LifeRecordLoadFailedView.OnRetryListener() {
            @Override
            public void onRetry() {
                loadTagListFromServer(false);
            }
        });
    }

    /**
     * 设置用户信息数据
     */
    private void setUserInfo()
    {
        UserInfoPo po  = UserManager.getInstance().getUserInfo();
        // With no user info, the name and avatar views keep whatever they showed before.
        if(po!=null){
            tvNickName.setText(UserNameUtil.getDisplayName(po));
            nivHeadPhoto.setNormalImageUrl(po.iconImage);
        }
    }

    /**
     * 初始化RecyclerView的属性
     */
    private void initRecyclerView()
    {
        rvChosenTagList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        chosenTagAdapter = new LifeRcordChosenTagAdapter(context,false);
        rvChosenTagList.setAdapter(chosenTagAdapter);
        // Both callbacks delegate to the same check, and the loading flag keeps the many scroll
        // events from issuing more than one request at a time.
        rvChosenTagList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Both callbacks check this horizontal list's own scroll position.
                loadMoreDataForChosenTag();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                loadMoreDataForChosenTag();
            }
        });
        rvChosenTagList.addOnItemTouchListener(new RecyclerItemClickListener(rvChosenTagList,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The bounds check guards against positions outside the backing list,
                        // including -1 for a touch that hit no item.
                        if(-1 < position && chosenTagList.size() > position) {
                            UserTagBean tagBean = chosenTagList.get(position);
                            if(tagBean != null){
                                String tagCode = tagBean.tagCode;
                                if (!StringUtil.isEmpty(tagCode)) {
                                    // Records the click with the target URL, tag code and name
                                    // before navigating to the tag details page.
                                    BuryPointApi.onElementClick(DMLifeRecordTagsDetailsPage.getForwardUrl(tagCode, false), tagCode, tagBean.tagName);
                                    DMLifeRecordTagsDetailsPage.forwardToMe(tagCode, false);
                                    return;
                                }else{
                                    // In this strip, an item with an empty tag code closes the
                                    // page. The grid's handler below ignores such items instead.
                                    DMLifeRecordFloorPage.this.backward();
                                }
                            }
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));


        rvTagList.setLayoutManager(new GridLayoutManager(context, 3));
        tagAdapter = new LifeRcordChosenTagAdapter(context,true);
        rvTagList.setAdapter(tagAdapter);
        // With nested scrolling off, the outer NestedScrollView moves the grid. For that reason,
        // grid paging is triggered from the scroll view's listener rather than from the grid
        // itself.
        rvTagList.setNestedScrollingEnabled(false);
        rvTagList.setFocusableInTouchMode(false);
        //条目点击事件处理
        rvTagList.addOnItemTouchListener(new RecyclerItemClickListener(rvTagList,
                new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if(-1 < position && tagList.size() > position) {
                            UserTagBean tagBean = tagList.get(position);
                            if(tagBean != null){
                                String tagCode = tagBean.tagCode;
                                if (!StringUtil.isEmpty(tagCode)) {
                                    BuryPointApi.onElementClick(DMLifeRecordTagsDetailsPage.getForwardUrl(tagCode, false), tagCode, tagBean.tagName);
                                    DMLifeRecordTagsDetailsPage.forwardToMe(tagCode, false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onItemLongClick(View view, int position) {

                    }
                }));

        //滑动监听
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // canScrollVertically(1) is false once the scroll view is at its bottom. Offline,
                // the method shows a toast and returns early, so this scroll event skips the title
                // update below.
                if (!nestedScrollView.canScrollVertically(1) && hasMoreTagData && !isLoadingTag)
                {
                    if(NetworkUtil.isNetworkAvailable(context))
                    {
                        isLoadingTag = true;
                        // The counter is advanced before the request. After the first page, for
                        // example, this sends page 2.
                        curPageForTag++;
                        loadTagListFromServer(true);
                    }else{
                        ToastUtil.showNoNetTip(context);
                        return;
                    }
                }

                // The title text decides whether the bar styling must change, so colors and icons
                // are reapplied only on a switch. With a bar height of 150, scrollY 151 gives a
                // white bar with the dark tag title and scrollY 149 gives a transparent bar with
                // the white title. At exactly 150, neither branch changes anything.
                CharSequence title = customActionBar.getTvTitle().getText();
                if(scrollY > customActionBar.getHeight()) {
                    if(!TextUtils.equals("特色标签·专属定制", title)) {
                        customActionBar.setActionBarTitleColor(ContextCompat.getColor(context, R.color.color_222222));
                        customActionBar.setTitle("特色标签·专属定制");
                        customActionBar.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        customActionBar.setActionBarIconLeft(ContextCompat.getDrawable(context, R.drawable.actionbar_back_v2));
                    }
                }else{
                    if(!TextUtils.equals("生活志", title) && customActionBar.getHeight() > scrollY)
                    {
                        customActionBar.setTitle("生活志");
                        customActionBar.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                        customActionBar.setActionBarBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                        customActionBar.setActionBarTitleColor(ContextCompat.getColor(context, R.color.white));
                        customActionBar.setActionBarIconLeft(ContextCompat.getDrawable(context, R.drawable.actionbar_back_white_v2));
                    }
                }
            }
        });
    }

    /**
     * 判断用户精选标签是否显示显示更多
     */
    private void loadMoreDataForChosenTag()
    {
        // canScrollHorizontally(1) is false when the strip's last item is fully reached. The same
        // guards as the grid apply, but no early return is needed because nothing follows.
        if (!rvChosenTagList.canScrollHorizontally(1) && hasMoreChosenTagData && !isLoadingChosenTag) {
            if (NetworkUtil.isNetworkAvailable(context)) {
                isLoadingChosenTag = true;
                curPageForChosenTag++;
                loadChosenTagListFromServer(true);
            } else {
                ToastUtil.showNoNetTip(context);
            }
        }
    }

    @Override
    public void onPageDidShown()
    {
        super.onPageDidShown();
        // Both counters restart at 1 on every show, so the following loads are refreshes that
        // replace any earlier items.
        curPageForTag = 1;
        curPageForChosenTag = 1;
        // Offline, the page-level failure view replaces all content and no request is sent.
        if (!NetworkUtil.isNetworkAvailable(context))
        {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
            return;
        }

        loadChosenTagListFromServer(false);
        // The padding is computed from the action bar's height when the runnable runs, so the
        // content starts below the bar. The grid request is sent from the same runnable.
        postDelayed(new Runnable(){
            @Override
            public void run() {
                rlContent.setPadding(0, customActionBar.getHeight(), 0, 0);
                loadTagListFromServer(false);
            }
        }, 300);
    }

    /**
     * 加载标签列表数据
     *
     * @param isLoadMore  是否是加载更多
     */
    private void loadTagListFromServer(final boolean isLoadMore)
    {
        // The page number is read from the counter when the request is built, after any increment
        // made by the scroll trigger.
        final TagListParams params = new TagListParams(curPageForTag, businessType);
        RequestManager.getInstance().post(ApiEndpoints.MyPageUrls.tagListUrl, params.toJsonString(), TagListResponse.class, new RequestListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(Object target) {
                onTagListResponse((TagListResponse) target);
            }

            public void onTagListResponse(TagListResponse tagListResponse) {
                // Any success hides the page-level empty view and the bottom retry view and makes
                // the grid visible again.
                setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                bottomLoadFailedView.setVisibility(View.GONE);
                rvTagList.setVisibility(View.VISIBLE);
                isLoadingTag = false;
                if (tagListResponse != null) {
                    List<UserTagBean> tagList = tagListResponse.data;
                    int respCount = tagList != null ? tagList.size() : 0;
                    if (tagList != null && respCount > 0) {
                        // For example, 15 items keep paging on, while 9 items mark this as the
                        // last page.
                        hasMoreTagData = respCount >= PAGE_SIZE;

                        //用于判断是否是刷新数据
                        if (!isLoadMore && DMLifeRecordFloorPage.this.tagList.size() > 0) {
                            DMLifeRecordFloorPage.this.tagList.clear();
                        }
                        rvTagList.setVisibility(View.VISIBLE);
                        DMLifeRecordFloorPage.this.tagList.addAll(tagList);
                        // The adapter receives the same list instance and is fully redrawn rather
                        // than given a range insert.
                        tagAdapter.setTagBeans(DMLifeRecordFloorPage.this.tagList);
                        tagAdapter.notifyDataSetChanged();
                    }else{
                        // An empty or null response stops paging but leaves the items already
                        // shown.
                        hasMoreTagData = false;
                    }

                }else{
                    hasMoreTagData = false;
                }
            }

            @Override
            public void onError(String s, String s2)
            {
                // A failed load-more keeps the loaded items and shows the second error message for
                // 2000 ms. A failed first load swaps the grid for the bottom retry view while
                // keeping the rest of the page visible.
                if(isLoadMore){
                    showAlertToast(s2, 2000);
                }else{
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                    bottomLoadFailedView.setVisibility(View.VISIBLE);
                    rvTagList.setVisibility(View.GONE);
                }
                // This clears the loading flag on failure, so a later refresh can load again. It
                // also disables further paging until then.
                hasMoreTagData = false;
                isLoadingTag = false;
            }
        });
    }

    /**
     * 加载精选标签列表数据
     *
     * @param isLoadMore  是否是加载更多
     */
    private void loadChosenTagListFromServer(final boolean isLoadMore)
    {
        final TagListParams params = new TagListParams(curPageForChosenTag, businessType);
        RequestManager.getInstance().post(ApiEndpoints.MyPageUrls.chosenTagListUrl, params.toJsonString(), TagListResponse.class, new RequestListener() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(Object target) {
                onChosenTagListResponse((TagListResponse) target);
            }

            public void onChosenTagListResponse(TagListResponse tagListResponse) {
                // A response from either list reveals the page content, whichever request finishes
                // first.
                setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                topLoadFailedView.setVisibility(View.GONE);
                isLoadingChosenTag = false;
                if (tagListResponse != null) {
                    List<UserTagBean> tagList = tagListResponse.data;
                    int respCount = tagList != null ? tagList.size() : 0;
                    // A non-empty response hides the "no chosen tags" tip and shows the strip.
                    if (tagList != null && respCount > 0) {
                        // As with the tag list, paging continues when a full page of PAGE_SIZE
                        // items arrives.
                        hasMoreChosenTagData = respCount >= PAGE_SIZE;
                        tvChosenTagTip.setVisibility(View.GONE);
                        rvChosenTagList.setVisibility(View.VISIBLE);
                        //用于判断是否是刷新数据
                        if (!isLoadMore && chosenTagList.size() > 0) {
                            chosenTagList.clear();
                        }
                        chosenTagList.addAll(tagList);
                        chosenTagAdapter.setTagBeans(chosenTagList);
                        chosenTagAdapter.notifyDataSetChanged();
                    } else{
                        hasMoreChosenTagData = false;
                        hideChosenTagList();
                    }
                }else{
                    hasMoreChosenTagData = false;
                    hideChosenTagList();
                }
            }

            @Override
            public void onError(String s, String s2)
            {
                hasMoreChosenTagData = false;
                isLoadingChosenTag = false;
                // A failed load-more only shows a toast. A failed first load hides both the strip
                // and the tip and shows the top retry view, whose retry re-requests as a refresh.
                if(isLoadMore){
                    showAlertToast(s2, 2000);
                }else{
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                    topLoadFailedView.setVisibility(View.VISIBLE);
                    rvChosenTagList.setVisibility(View.GONE);
                    tvChosenTagTip.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the tip in place of the strip. The top retry view is left as it is, since callers on
     * the success path have already hidden it.
     */
    private void hideChosenTagList()
    {
        tvChosenTagTip.setVisibility(View.VISIBLE);
        rvChosenTagList.setVisibility(View.GONE);
    }

    /**
     * 设置空布局状态
     */
    private void setEmptyViewState(EmptyStatus status){
        // Only LOAD_FAILED and LOAD_SUCCESS are handled, and other statuses leave the views
        // unchanged. Per-list errors pass LOAD_SUCCESS, so the full-page failure view appears only
        // when the device is offline as the page is shown.
        switch (status){
            case LOAD_FAILED:
            {
                // Failure hides the scrollable content and header image and shows the
                // network-error message, image and retry label with the progress indicator
                // stopped.
                emptyView.setVisibility(View.VISIBLE);
                nestedScrollView.setVisibility(View.GONE);
                IvHeader.setVisibility(View.GONE);

                emptyView.hideProgress();
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setSubContentVisible(View.GONE);
                emptyView.setContent(getResources().getString(R.string.network_error_retry));
                emptyView.setImage(R.drawable.framework_empty_network_error);
                emptyView.setPbText(getString(R.string.collection_load_error_label));

            }
            break;

            case LOAD_SUCCESS:
            {
                // Success reverses the failure state, showing the content and header and hiding
                // the empty view and its progress.
                emptyView.setVisibility(View.GONE);
                nestedScrollView.setVisibility(View.VISIBLE);
                IvHeader.setVisibility(View.VISIBLE);
                emptyView.hideProgress();

            }
            break;
            default:
                break;
        }
    }
}
