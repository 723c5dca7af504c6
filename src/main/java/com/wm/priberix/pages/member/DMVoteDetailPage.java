/*
 * Shows one vote activity, found by activityCode, together with its paged comments inside a single
 * NestedScrollView. loadData fetches the detail and handleData fills the header, vote view, shadow
 * and first comments. While isFastLoadPage is still true, handleData also starts comment page 1.
 * Later pages load through loadCommentData when the scroll view reaches its bottom, and
 * mCurrentPage, mHasMore and isLoading are shared between the scroll listener and the response
 * callbacks. setEmptyViewState swaps the scroll view and the empty overlay, and its retry resets
 * paging before reloading.
 */
package com.wm.priberix.pages.member;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.ViewUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.setting.utils.ViewUtils;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.VoteActivityPo;
import com.wm.priberix.business.dto.homepage.VoteCommentInfo;
import com.wm.priberix.business.dto.homepage.VoteCommentsPo;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.home.VoteCommentsParams;
import com.wm.priberix.business.http.param.home.VoteDetailParams;
import com.wm.priberix.business.util.ListViewUtils;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.member.adapter.VoteCommentAdapter;
import com.wm.priberix.pages.member.view.VoteUserView;
import com.wm.priberix.views.CommonListBottomView;
import com.wm.priberix.views.CommonListLoadMoreView;
import com.wm.priberix.views.homepage.views.NestedListView;
import com.wm.priberix.views.homepage.views.VoteDetailView;

public class DMVoteDetailPage extends BasePage implements CustomActionBar.BackListener, CustomActionBar.MenuTitleListener {

    private CustomActionBar mCustomActionBar;
    private NestedScrollView mNestedScrollView;
    private NestedListView mCommentListView;
    private TextView mVoteTitle;
    private TextView mVoteSubtitle;
    private TextView mVotePeriods;
    private TextView mVoteDetailRule;
    private VoteDetailView mVoteDetailView;
    private View mShadowView;
    private TextView mCommentCount;
    private VoteCommentAdapter mAdapter;
    private VoteUserView mVoteUserView;
    private CommonListLoadMoreView mLoadMoreView;
    private CommonListBottomView mBottomView;
    /**
     * Holds the next comment page to request. It starts at 1 and is then taken from the server's
     * nextPage.
     */
    private int mCurrentPage = 1;
    /**
     * Set in onLoading and cleared on both success and error, so loadCommentData skips calls while
     * a request is in flight.
     */
    private boolean isLoading = false;
    /**
     * Stays false until a comment response says more pages exist, so scrolling to the bottom does
     * nothing before then.
     */
    private boolean mHasMore = false;
    private GAEmptyView mEmptyView;
    private LinearLayout mVoteUserBottomView;

    public String activityCode;
    /**
     * True until the first detail response succeeds. Until then, showing the page loads data,
     * shows the loading overlay and requests comment page 1.
     */
    private boolean isFastLoadPage = true;

    /**
     * Measured in dp and converted to pixels for the shadow's side margins and its extra height.
     */
    private static final int RADIUS = 5;

    public DMVoteDetailPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        mCustomActionBar.setBackListener(this);
        mCustomActionBar.setMenuTitleListener(this);
        // The menu title stays hidden until handleData applies showOverVote.
        mCustomActionBar.showActionMenuTitle(false);
        initShadowView();
        // The shadow and the detail view stay invisible until data arrives, because the shadow's
        // height depends on the laid-out detail view.
        mShadowView.setVisibility(View.INVISIBLE);
        mVoteDetailView.setVisibility(View.INVISIBLE);
        mAdapter = new VoteCommentAdapter(getContext());
        mLoadMoreView = new CommonListLoadMoreView(getContext());
        mLoadMoreView.setTitleViewVisible("\u66f4\u591a...");
        mBottomView = new CommonListBottomView(getContext());
        mCommentListView.setAdapter(mAdapter);
        // With its own nested scrolling off, the comment list moves with the outer scroll view.
        // That is why the bottom check is made on mNestedScrollView.
        mCommentListView.setNestedScrollingEnabled(false);
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Load the next page of comments once the bottom is reached
                if (!mNestedScrollView.canScrollVertically(1) && mHasMore) {
                    loadCommentData(mCurrentPage);
                }
            }
        });
    }

    private void initShadowView() {
        // The cast assumes the shadow view's parent is a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mShadowView.getLayoutParams();
        int shadowMarginWidth = AndroidUtil.dp2px(getContext(), RADIUS);
        layoutParams.leftMargin = shadowMarginWidth;
        layoutParams.rightMargin = shadowMarginWidth;
        mShadowView.setLayoutParams(layoutParams);
        mShadowView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        ViewUtil.requestDisallowAutoScroll(mNestedScrollView);
        // Once one detail load has succeeded, showing the page again does not reload it.
        if (isFastLoadPage) {
            loadData();
        }
    }

    private void loadData() {
        VoteDetailParams voteDetailParam = new VoteDetailParams(activityCode);
        RequestManager.getInstance().post(ApiConfig.VoteUrls.queryOngoingDetailUrl, voteDetailParam.toJsonString()
                , VoteActivityPo.class, new RequestListener() {

                    @Override
                    public void onSuccess(Object data) {
                        VoteActivityPo voteData = (VoteActivityPo) data;
                        handleVoteDetail(voteData);
                    }

                    @Override
                    public void onLoading() {
                        // Reloads triggered after the first success do not cover the content with
                        // the loading overlay.
                        if (isFastLoadPage) {
                            setEmptyViewState(EmptyStatus.LOADING);
                        }
                    }

                    public void handleVoteDetail(VoteActivityPo voteData) {
                        if (null != voteData) {
                            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                            handleData(voteData);
                            // Cleared after handleData has run, so this first handleData call
                            // still requests comment page 1.
                            isFastLoadPage = false;
                        } else {
                            setEmptyViewState(EmptyStatus.EMPTY);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorInfo) {
                        setEmptyViewState(EmptyStatus.LOAD_FAILED);
                    }
                });

    }

    public void handleData(VoteActivityPo data) {
        mVoteTitle.setText(data.mainTitle);
        mVoteSubtitle.setText(data.winnerRule);
        mVotePeriods.setText(data.periods);

        // When the rule URL is empty, the rule link is hidden. Otherwise a click forwards to that
        // URL through the main navigator.
        if (TextUtils.isEmpty(data.ruleUrl)) {
            mVoteDetailRule.setVisibility(View.GONE);
        } else {
            final String ruleUrl = data.ruleUrl;
            mVoteDetailRule.setVisibility(View.VISIBLE);
            mVoteDetailRule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    Main.getInstance().getGANavigator().forward(ruleUrl);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }


        mVoteDetailView.setVisibility(View.VISIBLE);

        // The history menu title appears only when the response sets showOverVote.
        mCustomActionBar.showActionMenuTitle(data.showOverVote);

        mVoteDetailView.setData(data, new VoteDetailView.VoteUpdateListener() {
            @Override
            public void onUpdate(final VoteActivityPo data) {
                // Reloads the detail after a vote update. isFastLoadPage is false by then, so no
                // overlay is shown and no comment page is requested.
                loadData();
            }
        });
        // Size the shadow to the laid-out detail view
        final ViewTreeObserver observer = mVoteDetailView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout pass, so each handleData call
                // resizes the shadow once. For example, at a density of 2 the shadow becomes the
                // detail height plus 10 px.
                if (observer.isAlive()) {
                    observer.removeOnGlobalLayoutListener(this);
                    mShadowView.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mShadowView.getLayoutParams();
                    layoutParams.height = mVoteDetailView.getHeight() + AndroidUtil.dp2px(getContext(), RADIUS);
                    mShadowView.setLayoutParams(layoutParams);
                }
            }
        });
        mAdapter.loadComments(data.comments, false);
        mVoteUserView.setData(data, "", 2);
        // A comment the user adds is appended locally, and the list height is then recomputed
        // without a new request.
        mVoteUserView.setCommentListener(new VoteUserView.CommentListener() {
            @Override
            public void onCommentAdded(VoteCommentInfo comment) {
                mAdapter.addComment(comment);
                ViewUtils.setListViewHeightBasedOnChildren(mCommentListView);
            }
        });
        if (isFastLoadPage) {
            loadCommentData(1);
        }
    }

    private void loadCommentData(int pageNum) {
        // Requests made while another is still in flight are dropped, not queued.
        if (isLoading) {
            return;
        }
        VoteCommentsParams voteCommentsParams = new VoteCommentsParams(activityCode, pageNum);
        RequestManager.getInstance().post(ApiConfig.VoteUrls.queryCommentListUrl, voteCommentsParams.toJsonString()
                , VoteCommentsPo.class, new RequestListener() {

                    @Override
                    public void onSuccess(Object data) {
                        VoteCommentsPo commentsPo = (VoteCommentsPo) data;
                        handleComments(commentsPo);
                    }

                    @Override
                    public void onLoading() {
                        isLoading = true;
                        // For pages after the first, the load-more footer replaces any existing
                        // footer. Removing the footers first keeps at most one attached.
                        if (mCurrentPage != 1) {
                            ListViewUtils.removeFooters(mCommentListView, mLoadMoreView, mBottomView);
                            mCommentListView.addFooterView(mLoadMoreView);
                        }
                    }

                    public void handleComments(VoteCommentsPo data) {
                        isLoading = false;
                        if (null != data) {
                            mCommentCount.setText(String.format("\u8bc4\u8bba\uff08%1$s\uff09", data.totalCount));
                            mAdapter.loadComments(data.comments, false);
                            // The next scroll to the bottom requests this page number from the
                            // server.
                            mCurrentPage = data.nextPage;
                            mHasMore = data.hasMore;
                            // When no pages remain, the bottom footer takes the place of the
                            // load-more footer.
                            if (!mHasMore) {
                                ListViewUtils.removeFooters(mCommentListView, mLoadMoreView, mBottomView);
                                mCommentListView.addFooterView(mBottomView);
                            }
                            // Recomputed after each change to the adapter, because the list sits
                            // inside the scroll view with its own nested scrolling turned off.
                            ViewUtils.setListViewHeightBasedOnChildren(mCommentListView);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorInfo) {
                        isLoading = false;
                    }
                });
    }


    private void setEmptyViewState(EmptyStatus pStatus) {
        // The content is hidden and the overlay shown before the switch. Only LOAD_SUCCESS
        // reverses this and shows the bottom vote-user view.
        mNestedScrollView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        switch (pStatus) {
            case LOAD_SUCCESS:
                mEmptyView.setVisibility(View.GONE);
                mNestedScrollView.setVisibility(View.VISIBLE);
                mVoteUserBottomView.setVisibility(View.VISIBLE);
                break;
            case LOADING:
                mEmptyView.showProgress();
                break;
            case LOAD_FAILED:
                // On failure, the bottom vote-user view is hidden and the loaded comments are
                // cleared, so the retry starts from an empty list.
                mVoteUserBottomView.setVisibility(View.GONE);
                mAdapter.clear();
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Resets paging before retrying. With isFastLoadPage true, the reload
                        // shows the loading state and handleData requests comment page 1.
                        isFastLoadPage = true;
                        mHasMore = false;
                        mCurrentPage = 1;
                        loadData();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;
            case EMPTY:
                // The empty state clears comments and hides the bottom view in the same way, but
                // offers no retry button.
                mVoteUserBottomView.setVisibility(View.GONE);
                mAdapter.clear();

                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.icon_empty_upgrade_repair);
                mEmptyView.hideProgress();
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setContent("\u6682\u65e0\u6295\u7968\u8be6\u60c5\u6570\u636e");
                mEmptyView.setSubContent("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
    }


    @Override
    public void back() {
        backward();
    }

    @Override
    public void clickMenuTitle() {
        // Opens the vote history list through the main navigator's route string.
        Main.getInstance().getGANavigator().forward("app://DMVoteHistoryListPage");
    }

}
