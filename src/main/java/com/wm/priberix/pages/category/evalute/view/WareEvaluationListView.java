/*
 * Shows paginated ware ratings for one sku and score option in a list with an auto-loading footer
 * and an empty or error panel. setSkuAndScoreOption has to be called before loadNextPage, because
 * the request parameters carry those values. loadNextPage posts a request for the next page. Its
 * RequestListener callbacks update loading, pageCount, currentPage and rateList, then give the
 * list to the HolderAdapter, which draws each record through WareEvaluateHolderView. The scroll
 * listener asks for the next page when the footer comes into view and records whether the list has
 * touched its top and bottom; updateFooter and loadNextPage use this to decide on the "no more"
 * text.
 */
package com.wm.priberix.pages.category.evalute.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.evalute.WareRateListVO;
import com.wm.priberix.business.dto.evalute.WareRateListVO.WareRateVO;
import com.wm.priberix.business.http.api.Api;
import com.wm.priberix.business.http.param.evalute.WareEvaluteListParams;
import com.wm.priberix.views.common.holder.HolderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品评价列表组件
 *
 */
public class WareEvaluationListView extends RelativeLayout {
    @BindView(R.id.list_view)
    JazzyListView mListView;

    @BindView(R.id.mEmptyView)
    GAEmptyView mEmptyView;

    private TextView noMoreView;

    private GAImageView loadingImage;

    private HolderAdapter adapter;

    /**
     * Set in onLoading and cleared in the success and error callbacks; while it is true,
     * loadNextPage sends nothing.
     */
    private boolean loading = false;
    /**
     * Set by reload so that the next successful page replaces rateList instead of being appended
     * to it.
     */
    private boolean refreshing = false;
    /**
     * Adapter position of the last visible row, counting the footer.
     */
    private int lastVisibleItem = 0;
    private int firstVisibleItem;

    /**
     * Number of the last page requested; 0 before any request.
     */
    private int currentPage = 0;
    /**
     * Number of pages known to exist. It starts one above currentPage so the first call loads page
     * 1, and it grows by one each time a full page arrives.
     */
    private int pageCount = 1;
    private int pageSize = 10;

    private String skuId;
    private int scoreOption;
    /**
     * Set to true by onScroll; nothing in this class sets them back to false, including reload.
     */
    private boolean reachedTop = false;
    private boolean reachedBottom = false;

    /**
     * Holds every loaded page; the adapter is given this same list each time.
     */
    private List<WareRateVO> rateList;

    public WareEvaluationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WareEvaluationListView(Context context) {
        super(context);
        init(context);
    }

    public void setSkuAndScoreOption(String skuId, int scoreOption) {
        this.skuId = skuId;
        this.scoreOption = scoreOption;
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_ware_evaluation_list, this);
        ButterKnife.bind(this);
        rateList = new ArrayList<>();

        initViews();
    }

    private void initViews() {
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.auto_loading_footer, null);
        loadingImage = footerView.findViewById(R.id.loading_gif);
        loadingImage.setLocalImageUrl(R.raw.common_loading_small);

        noMoreView = footerView.findViewById(R.id.noMoreEvaluation);

        mListView.addFooterView(footerView);
        // The footer starts invisible; updateFooter later makes the view with ID loading_footer
        // visible.
        footerView.setVisibility(View.INVISIBLE);

        adapter = new HolderAdapter(getContext());
        // List rows are created as WareEvaluateHolderView instances.
        adapter.setHolderType(WareEvaluateHolderView.class);

        mListView.setAdapter(adapter);

        mEmptyView.setRefreshButtonClickLinstener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                reload();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // No header views are added, so the footer sits at position adapter.getCount();
                // equality means the footer is on screen when scrolling stops.
                int itemsLastIndex = adapter.getCount();
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (lastVisibleItem == itemsLastIndex) {
                        loadNextPage();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The field receives visibleItemCount. Adding the first visible position and
                // subtracting one gives the last visible position: with first 4 and 7 rows visible
                // it is 10, the footer's position when 10 ratings are loaded.
                WareEvaluationListView.this.firstVisibleItem = visibleItemCount;
                lastVisibleItem = WareEvaluationListView.this.firstVisibleItem + firstVisibleItem - 1;
                // 判断是否滚动到listview的顶部
                if (WareEvaluationListView.this.firstVisibleItem > 0 && firstVisibleItem == 0) {
                    View topChildView = view.getChildAt(0);
                    // 首个child已经出现在ListView的顶部则认为到达顶部
                    if (topChildView.getTop() >= 0) {
                        reachedTop = true;
                    }
                }
                // 判断是否滚动到listview的底部
                else if (totalItemCount > 0) {
                    int lastItemPosition = view.getLastVisiblePosition();
                    // The bottom counts as reached when the last position is visible and the last
                    // child's bottom equals the list's bottom.
                    if (lastItemPosition == totalItemCount - 1) {
                        View lastChildView = view.getChildAt(view.getChildCount() - 1);
                        if (view.getBottom() == lastChildView.getBottom()) {
                            reachedBottom = true;
                        }
                    }
                }
            }
        });
    }

    /**
     * 底部提示更新,逻辑是:<br>
     * 在还有下一页时显示加载..; <br>
     * 若永远没有下一页，且是新加载的评论列表（没有触底触顶等事件发生，则不显示没有更多评论。否则，显示没有更多评论 ）
     */
    private void updateFooter() {
        mListView.findViewById(R.id.loading_footer).setVisibility(View.VISIBLE);
        // When no pages remain, the footer shows "no more" only if nothing is loading and either
        // more than 10 ratings are listed or the list has touched both ends. For example, 7
        // ratings on one page that were never scrolled leave the footer empty, while 23 ratings
        // show the text.
        if (currentPage >= pageCount) {
            // 到底了
            loadingImage.setVisibility(View.GONE);

            noMoreView.setVisibility(View.GONE);
            if (!loading && adapter.getCount() > 10) {
                noMoreView.setVisibility(View.VISIBLE);
            } else if (!loading && reachedTop && reachedBottom) {
                noMoreView.setVisibility(View.VISIBLE);
            }
        } else {
            loadingImage.setVisibility(View.VISIBLE);

            noMoreView.setVisibility(View.GONE);
        }
    }

    /**
     * Resets paging so the next request is page 1 and its result replaces the current list. If a
     * request is already loading, loadNextPage sends nothing.
     */
    private void reload() {
        currentPage = 0;
        pageCount = 1;
        refreshing = true;
        loadNextPage();
    }

    /**
     * 加载下一页评论
     */
    public void loadNextPage() {
        // Nothing is sent while a request is loading, or once currentPage has reached pageCount.
        if (!loading && currentPage < pageCount) {
            if (currentPage < pageCount) {
                // Moves on to the next page: after reload, 0 becomes 1; after a full first page,
                // pageCount is 2, so 1 becomes 2.
                currentPage = pageCount;
            }
            WareEvaluteListParams param = new WareEvaluteListParams(skuId, scoreOption, currentPage, pageSize);
            RequestManager.getInstance().post(Api.OrderWareRateUrls.wareRateListUrl, param.toJsonString(), WareRateListVO.class,
                    new RequestListener() {
                        @Override
                        public void onSuccess(Object rsp) {
                            WareRateListVO vo = (WareRateListVO) rsp;
                            handleRateList(vo);
                        }

                        @Override
                        public void onLoading() {
                            loading = true;
                            // Only the first page shows the full-panel progress; later pages rely
                            // on the footer's loading image.
                            if (currentPage == 1) {
                                // 首页加载
                                setEmptyViewState(EmptyStatus.LOADING);
                            }
                            updateFooter();
                        }

                        public void handleRateList(WareRateListVO vo) {
                            loading = false;
                            if (vo != null && vo.wareRateList != null) {
                                // An empty first page shows the empty panel; an empty later page
                                // takes the success path and adds nothing.
                                if (currentPage == 1 && vo.wareRateList.size() == 0) {
                                    setEmptyViewState(EmptyStatus.EMPTY);
                                } else {
                                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                                    if (refreshing) {
                                        rateList.clear();
                                        refreshing = false;
                                    }
                                    // A full page means another page may exist: 10 items on page 2
                                    // set pageCount to 3. Fewer items leave pageCount equal to
                                    // currentPage, which ends paging.
                                    if (vo.wareRateList.size() == pageSize) {
                                        pageCount = currentPage + 1;
                                    }
                                    rateList.addAll(vo.wareRateList);
                                    adapter.setItems(rateList);
                                    adapter.notifyDataSetChanged();

                                    updateFooter();
                                }
                            } else {
                                // A null response or a null list shows the error panel, whatever
                                // the page.
                                setEmptyViewState(EmptyStatus.LOAD_FAILED);
                            }
                        }

                        @Override
                        public void onError(String errCode, String errMsg) {
                            loading = false;
                            if (currentPage == 1) {
                                // first page load.
                                setEmptyViewState(EmptyStatus.LOAD_FAILED);
                            }
                            // Rolls currentPage back so the same page is requested on the next
                            // call: a failed page 2 leaves currentPage at 1 with pageCount at 2.
                            currentPage--;
                        }
                    });

        } else if (reachedTop && reachedBottom) {
            // 已触顶且触底
            noMoreView.setVisibility(View.VISIBLE);
        }
    }

    private void setEmptyViewState(EmptyStatus status) {
        // The panel is made visible first; LOAD_SUCCESS is the only state that hides it again and
        // shows the list.
        mEmptyView.setVisibility(View.VISIBLE);
        switch (status) {
            case LOADING:
                mEmptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                mListView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                // The retry button calls reload, which starts again from page 1 and replaces the
                // list.
                mEmptyView.setRefreshButtonClickLinstener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        reload();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;
            case EMPTY:
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.icon_empty_no_evaluate);
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setSubContentVisible(View.VISIBLE);
                mEmptyView.setContentVisible(View.GONE);
                mEmptyView.setSubContent(getContext().getString(R.string.empty_no_comment));
                break;
            default:
                break;
        }
    }
}
