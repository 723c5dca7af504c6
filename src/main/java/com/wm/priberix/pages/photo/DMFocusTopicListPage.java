/*
 * Shows a paged list of topics for one store and vendor, fetched from a remote endpoint, and hands
 * the chosen topic back to the previous page. Each time the page is forwarded to, getData(true)
 * resets paging and loadDataNet posts a request. Its listener fills modelList, which the adapter
 * also reads, sets hasMore and loadingStatus, and then calls setEmptyViewState to turn that state
 * into footer and empty-view visibility. Scrolling near the end fetches the next page, and a
 * refresh puts a local "no topic" entry first.
 */
package com.wm.priberix.pages.photo;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.network.http.ApiClientRequestParams;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.widget.GAEmptyView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.showvision.ShowPageTopicList;
import com.wm.priberix.business.dto.showvision.ShowTopic;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.photo.param.ReqTopicListParam;
import com.wm.priberix.pages.photo.view.TopicListItemView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The footer view sits below the topics and shows either a loading spinner or an end-of-list
 * message, depending on the paging state.
 */
public class DMFocusTopicListPage extends BasePage {
    private GAEmptyView mEmptyView;
    private CustomActionBar mCustomActionBar;
    private ListView listview;
    private TopicAdapter adapter;
    private View footerView;
    private TextView footerTextView;
    private GAImageView footerLoading;
    private View itemNoneView;

    /**
     * True while the server reports pageIndex below pageCount; it gates scroll-triggered loads and
     * decides whether the end-of-list footer appears.
     */
    private boolean hasMore;
    /**
     * The page number is 1-based and sent to the server; it is raised before a load-more and
     * lowered again if that request fails.
     */
    private int pageNum;
    private final int PAGE_SIZE = 20;

    /**
     * Holds the state of the last request; while it is LOADING, the scroll listener will not start
     * another load.
     */
    private EmptyStatus loadingStatus;

    /**
     * The adapter holds this same list object, so it is changed in place and never replaced.
     */
    private List<ShowTopic> modelList;

    /**
     * This is one past the last visible position, footer included, and it is updated on every
     * onScroll.
     */
    private int lastVisibleIndex;

    public DMFocusTopicListPage(Context context) {
        super(context);

    }

    public static String getPageInUrl(String storeId, String venderId) {
        return "app://" + DMFocusTopicListPage.class.getSimpleName() + "?" +
                "pageStoreId=" + storeId + "&pageVenderId=" + venderId;
    }

    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        initView();
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // The list reloads from page 1 every time this page becomes the visible one, not only the
        // first time.
        getData(true);
    }

    private void initView() {
        mCustomActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                DMFocusTopicListPage.this.backward();
            }
        });

        // The footer must be inflated before it is added to the list below, and it stays hidden
        // until a load-more runs or the end is reached.
        initFooterView();
        hideFooterView();

        // A single inflated view is reused for the "no topic" row instead of being recycled like
        // the topic rows.
        itemNoneView = getNoneView();

        modelList = new ArrayList<>();
        adapter = new TopicAdapter();
        adapter.setTopics(modelList);

        // The footer is added before setAdapter because older platform versions reject footers
        // added after an adapter is set.
        listview.addFooterView(footerView);
        listview.setAdapter(adapter);

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // One is added to count the footer row. With 21 rows, count is 22, so a stop or
                // fling with lastVisibleIndex at 20 or more loads the next page. A load is only
                // checked when the scroll state changes, not on every scroll step.
                int count = adapter.getCount() + 1;
                if (lastVisibleIndex >= count - 2 && loadingStatus != EmptyStatus.LOADING && hasMore){
                    getData(false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisibleIndex = firstVisibleItem + visibleItemCount;
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The footer's position equals modelList.size(), so this check keeps taps on the
                // footer from reaching the list.
                if(position < modelList.size()) {
                    ShowTopic topic = modelList.get(position);
                    if(topic.localNone) {
                        // The local placeholder entry sends an explicit "none" result so the
                        // caller can clear its topic.
                        navigator.backward("topicId=none");
                    }else {
                        navigator.backward("topicId=" + topic.topicId + "&topicName=" + topic.title);
                    }

                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * In load-more mode the page number is raised before the request, so loadDataNet asks for the
     * next page.
     */
    private void getData(boolean refresh) {
        if (refresh) {
            hasMore = true;
            pageNum = 1;
        } else {
            pageNum++;
        }
        loadDataNet(refresh);
    }

    private void loadDataNet(boolean refresh) {

        // Missing ids fall back to the current store and are written back, so later pages reuse
        // the same ids.
        if (StringUtil.isEmpty(pageStoreId)) {
            pageStoreId = StoreManager.getInstance().getStoreId();
        }
        if (StringUtil.isEmpty(pageVenderId)) {
            pageVenderId = StoreManager.getInstance().getVenderId();
        }
        ReqTopicListParam param = new ReqTopicListParam(pageStoreId, pageVenderId);
        param.pageNum = pageNum + "";
        param.pageSize = PAGE_SIZE + "";

        Map<String, String> paramMap = ApiClientRequestParams.getClientRequestParam(getContext(), "/show/topic/topicList", param);
        RequestManager.getInstance().post(Api.URLS.SHOW_VISION, paramMap, ShowPageTopicList.class, new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                onTopicListLoaded((ShowPageTopicList)data);
            }

            @Override
            public void onLoading() {
                loadingStatus = EmptyStatus.LOADING;
                // A page above 1 means load-more, which shows only the footer spinner; the first
                // page uses the full-screen progress instead.
                if(pageNum > 1){
                    showFooterView(false);
                }else{
                    setEmptyViewState();
                }
            }

            public void onTopicListLoaded(ShowPageTopicList response){

                // For example, pageIndex 2 of pageCount 3 leaves more pages, while 3 of 3 ends
                // paging.
                if (response.pageIndex < response.pageCount) {
                    hasMore = true;
                } else {
                    hasMore = false;
                }

                // A refresh replaces the whole list and puts the placeholder at position 0, ahead
                // of the server topics.
                if (refresh) {
                    modelList.clear();
                    // first entry lets the user pick "no topic"
                    ShowTopic none = new ShowTopic();
                    none.localNone = true;
                    modelList.add(none);
                }
                // Results are appended after any earlier pages; the adapter reads the same list,
                // so a notify is enough to show them.
                modelList.addAll(response.list);

                adapter.notifyDataSetChanged();

                if (modelList.size() == 0) {
                    loadingStatus = EmptyStatus.EMPTY;
                } else {
                    loadingStatus = EmptyStatus.LOAD_SUCCESS;
                }
                setEmptyViewState();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Undoing the increment makes the next scroll ask for the same failed page again;
                // a refresh keeps its page of 1.
                if (!refresh) {
                    pageNum--;
                }
                loadingStatus = EmptyStatus.LOAD_FAILED;
                setEmptyViewState();
                ToastUtil.showAlertToast(getContext(), errorMessage, Toast.LENGTH_SHORT);
            }
        });
    }

    private void initFooterView() {
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.collection_list_root_bottom, null);
        footerLoading = (GAImageView) footerView.findViewById(R.id.collection_progress);
        footerTextView = (TextView) footerView.findViewById(R.id.package_loading_data);
        footerLoading.setLocalImageUrl(R.raw.common_loading_gray);

    }

    /**
     * Passing true shows the grey end-of-list text, and false shows only the spinner.
     */
    private void showFooterView(boolean isNoData) {
        footerView.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        footerView.setVisibility(View.VISIBLE);
        if (isNoData) {
            footerLoading.setVisibility(View.GONE);
            footerTextView.setVisibility(View.VISIBLE);
            footerTextView.setTextColor(Color.parseColor("#999999"));
            footerTextView.setText(R.string.vip_footer_no_data);
        } else {
            footerLoading.setVisibility(View.VISIBLE);
            footerTextView.setVisibility(View.GONE);
        }
    }

    private void hideFooterView(){
        footerView.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        footerView.setVisibility(View.GONE);
    }

    private View getNoneView(){
        return LayoutInflater.from(getContext()).inflate(R.layout.publish_list_item_topic_none, null);
    }

    private void setEmptyViewState() {
        // The empty view is shown first, so any branch that wants it hidden must hide it itself,
        // as LOAD_SUCCESS does.
        mEmptyView.setVisibility(View.VISIBLE);
        switch (loadingStatus) {
            case LOADING:
                mEmptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                // Success with no further pages shows the end-of-list footer; otherwise the footer
                // is hidden until the next load-more.
                if (!hasMore) {
                    showFooterView(true);
                }
                else {
                    hideFooterView();
                }
                mEmptyView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                hideFooterView();
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                // Retry always reloads from page 1, whichever page failed.
                mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        getData(true);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                break;

            case EMPTY:
                hideFooterView();
                mEmptyView.hideProgress();
                mEmptyView.setImage(R.drawable.icon_empty_no_order);
                mEmptyView.hideProgress();
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setSubContent("");
                break;
        }
    }

    /**
     * The adapter uses two row types: 1 for the local "no topic" placeholder and 0 for server
     * topics.
     */
    class TopicAdapter extends BaseAdapter {

        private List<ShowTopic> topics;

        public void setTopics(List<ShowTopic> topics) {
            this.topics = topics;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The type comes from the item's localNone flag rather than its position, so the
            // placeholder counts as type 1 wherever it sits.
            ShowTopic topic = topics.get(position);
            if(topic.localNone) {
                return 1;
            }
            return 0;
        }

        @Override
        public int getCount() {
            return topics.size();
        }

        @Override
        public Object getItem(int position) {
            return topics.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, so they change when the list is refreshed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ShowTopic topic = topics.get(position);
            int type = getItemViewType(position);
            // A topic row creates a TopicListItemView only when nothing is recycled, and binds it
            // either way. The second bindTopic argument marks the last row.
            if(convertView == null) {
                if(type == 0) {
                    convertView = new TopicListItemView(getContext());
                    ((TopicListItemView)convertView).bindTopic(topic, position == topics.size() - 1);
                }else if(type == 1) {
                    // The placeholder row always returns the one shared itemNoneView, whether or
                    // not a view was recycled.
                    convertView = itemNoneView;
                }
            }else{
                if(type == 0) {
                    ((TopicListItemView)convertView).bindTopic(topic, position == topics.size() - 1);
                }else if(type == 1) {
                    convertView = itemNoneView;
                }
            }
            return convertView;
        }
    }
}
