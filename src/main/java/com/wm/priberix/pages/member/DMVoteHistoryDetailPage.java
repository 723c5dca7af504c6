/*
 * Shows one finished vote activity and its paged comment list. The activity arrives as JSON in
 * jsonVoteActivityPo. onPageInit parses it to fill the header views, and the parsed activityCode
 * goes into every comment request, so the field must be set before init. The first comment page
 * loads when the page is shown. Later pages load when the outer scroll view reaches its bottom and
 * the last response reported more. The paging fields are shared by the scroll listener,
 * onPageDidShown and the request callbacks.
 */
package com.wm.priberix.pages.member;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.GsonUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.setting.utils.ViewUtils;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.VoteActivityPo;
import com.wm.priberix.business.dto.homepage.VoteCommentsPo;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.home.VoteCommentsParams;
import com.wm.priberix.business.util.ListViewUtils;
import com.wm.priberix.pages.member.adapter.VoteCommentAdapter;
import com.wm.priberix.pages.member.view.VoteHistoryDetailView;
import com.wm.priberix.views.CommonListBottomView;
import com.wm.priberix.views.CommonListLoadMoreView;
import com.wm.priberix.views.homepage.views.NestedListView;

public class DMVoteHistoryDetailPage extends BasePage implements CustomActionBar.BackListener {

    /**
     * Inset in dp applied to both the left and right margins of the shadow view; it is converted
     * to pixels in initShadowView.
     */
    private static final int RADIUS = 5;
    private CustomActionBar mCustomActionBar;
    private TextView mVoteTitle;
    private TextView mVoteSubtitle;
    private TextView mVotePeriods;
    private NestedScrollView mNestedScrollView;
    private VoteHistoryDetailView mVoteHistoryDetailView;
    private VoteActivityPo mVoteActivityPo;
    private TextView mCommentCount;
    private NestedListView mCommentListView;
    private VoteCommentAdapter mAdapter;
    private CommonListLoadMoreView mLoadMoreView;
    private CommonListBottomView mBottomView;
    /**
     * Page number sent with the next comment request; it starts at 1 and is then taken from the
     * server's nextPage rather than incremented here.
     */
    private int mCurrentPage = 1;
    private boolean isLoading = false;
    private boolean mHasMore = false;
    /**
     * Stays true until a non-null comment response arrives, so each page show before then requests
     * the first page again.
     */
    private boolean isFastLoadPage = true;
    private View mShadowView;
    public String jsonVoteActivityPo;

    public DMVoteHistoryDetailPage(Context context) {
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
        // If parsing yields null, the header stays empty and loadCommentData returns at once, so
        // no comments are requested.
        mVoteActivityPo = GsonUtil.fromJson(jsonVoteActivityPo, VoteActivityPo.class);
        if (mVoteActivityPo != null) {
            mVoteTitle.setText(mVoteActivityPo.mainTitle);
            mVoteSubtitle.setText(mVoteActivityPo.winnerRule);
            mVotePeriods.setText(mVoteActivityPo.periods);
            mVoteHistoryDetailView.setData(mVoteActivityPo);
        }
        initShadowView();
        mAdapter = new VoteCommentAdapter(getContext());
        mLoadMoreView = new CommonListLoadMoreView(getContext());
        mLoadMoreView.setTitleViewVisible("更多...");
        mBottomView = new CommonListBottomView(getContext());
        mCommentListView.setAdapter(mAdapter);
        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // canScrollVertically(1) turns false at the bottom. This fires on every scroll
                // change, so once a request is under way the isLoading check in loadCommentData
                // stops repeats.
                if (!mNestedScrollView.canScrollVertically(1) && mHasMore) {
                    loadCommentData(mCurrentPage);
                }
            }
        });
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        if (isFastLoadPage) {
            loadCommentData(mCurrentPage);
        }
    }

    private void initShadowView() {
        // The shadow view's parent must be a FrameLayout or this cast fails.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mShadowView.getLayoutParams();
        layoutParams.leftMargin = AndroidUtil.dp2px(getContext(), RADIUS);
        layoutParams.rightMargin = AndroidUtil.dp2px(getContext(), RADIUS);
        mShadowView.setLayoutParams(layoutParams);
        mShadowView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));
    }

    private void loadCommentData(final int currentPage) {
        // without an activity there is nothing to load comments for
        if (isLoading || mVoteActivityPo == null) {
            return;
        }

        VoteCommentsParams params = new VoteCommentsParams(mVoteActivityPo.activityCode, currentPage);

        RequestManager.getInstance()
                .post(ApiEndpoints.VoteUrls.queryCommentListUrl, params.toJsonString(), VoteCommentsPo.class, new RequestListener() {

                    @Override
                    public void onSuccess(Object o) {
                        handleComments((VoteCommentsPo) o);
                    }

                    @Override
                    public void onLoading() {
                        isLoading = true;
                        // The first page gets no footer; later pages replace any current footer
                        // with the load-more view.
                        if (mCurrentPage != 1) {
                            ListViewUtils.removeFooters(mCommentListView, mLoadMoreView, mBottomView);
                            mCommentListView.addFooterView(mLoadMoreView);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                        // Only the flag is cleared and the paging fields stay put, so the next
                        // trigger retries the same page.
                        isLoading = false;
                    }

                    public void handleComments(VoteCommentsPo po) {
                        isLoading = false;
                        if (po != null) {
                            isFastLoadPage = false;
                            // A total of 0 hides the count; otherwise, for example, totalCount 12
                            // shows 评论（12）.
                            if (po.totalCount == 0) {
                                mCommentCount.setVisibility(View.GONE);
                            } else {
                                mCommentCount.setVisibility(View.VISIBLE);
                                mCommentCount.setText(String.format("评论（%1$s）", po.totalCount));
                            }
                            mAdapter.loadComments(po.comments, false);
                            mCurrentPage = po.nextPage;
                            mHasMore = po.hasMore;
                            // With no more pages, the end-of-list footer replaces the load-more
                            // one and the scroll listener stops requesting.
                            if (!mHasMore) {
                                ListViewUtils.removeFooters(mCommentListView, mLoadMoreView, mBottomView);
                                mCommentListView.addFooterView(mBottomView);
                            }
                            // Runs after every successful page so the list's height is
                            // recalculated once rows and footers have changed.
                            ViewUtils.setListViewHeightBasedOnChildren(mCommentListView);
                        }
                    }
                });

    }

    @Override
    public void back() {
        backward();
    }
}
