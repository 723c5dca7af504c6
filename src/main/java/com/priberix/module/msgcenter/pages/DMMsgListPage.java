/*
 * Shows a paged list of messages for one category that is fetched from a remote endpoint. Page
 * init wires the back and retry handlers, sets up the list with pull-to-refresh and a scroll
 * listener, then reads the category from the page parameters and requests the first page. Every
 * request goes through getMessageList. Its callback fills the adapter from either the message list
 * or the message map, shows the empty view, or shows the no-network view on error. The canLoadMore
 * flag is set by the response handler when another page exists and is cleared by onLoadMore before
 * it fetches the page after the adapter's last message id.
 */
package com.priberix.module.msgcenter.pages;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.module.msgcenter.R;
import com.priberix.module.msgcenter.api.ApiConst;
import com.priberix.module.msgcenter.pages.adapter.MsgListAdapter;
import com.priberix.module.msgcenter.vo.MessageListVO;
import com.priberix.module.msgcenter.vo.MessageVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DMMsgListPage extends BasePage {
    private LinearLayout mEmptyView;
    private LinearLayout mNoNetworkView;
    private CustomActionBar mActionBar;
    private RecyclerView mRecycleView;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String mCategoryId;
    private String mCategoryName;
    private MsgListAdapter mMessageListAdapter;

    /**
     * Passed to every message list post as the mcVersion entry and filled once in the constructor.
     */
    private HashMap<String, String> mcVersion = new HashMap<>();
    /**
     * True only after a response reports another page and until the next load-more starts; the
     * scroll listener checks it before loading.
     */
    private boolean canLoadMore;
    /**
     * The only page action this page sends; the reference message id alone separates a first-page
     * load from a load-more.
     */
    private static final String BACKWARD = "backward";
    private Button mBtnRetry;

    public DMMsgListPage(@NonNull Context context) {
        super(context);
        mcVersion.put("mcVersion", "2.6.0");
        canLoadMore = false;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        initActionBar();
        initRecycleView();
        initData();
    }

    @Override
    public void onPageWillBeShown() {
        super.onPageWillBeShown();
        setStatusBarDarkFont(true);
    }

    @Override
    public void onPageWillBeHidden() {
        super.onPageWillBeHidden();
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    private void initActionBar() {
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });

        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry sends an empty reference id, so a successful response is handled as a
                // first page.
                getMessageList(BACKWARD, "");
            }
        });
    }

    private void initRecycleView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecycleView.setLayoutManager(layoutManager);
        mMessageListAdapter = new MsgListAdapter(this);
        mRecycleView.setAdapter(mMessageListAdapter);

        mSwipeRefreshLayout.setEnabled(true);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color_FF680A));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the first page; onSuccess and onError both stop the
                // spinner.
                getMessageList(BACKWARD, "");
            }
        });

        mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Refreshed on every onScrolled call; it stays 0 until the first scroll event arrives.
            int lastVisibleItem;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any change of scroll state closes a row's open delete action.
                mMessageListAdapter.closeDeleteAction();
                //判断是否滑动的距离要加载更多
                //newState == RecyclerView.SCROLL_STATE_IDLE 当前没有滚动
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 1 == mMessageListAdapter.getItemCount() && canLoadMore) {
                    // Fires when scrolling stops with the last adapter position visible, e.g. item
                    // count 20 and lastVisibleItem 19; canLoadMore keeps repeated idle events from
                    // starting a second request.
                    onLoadMore();
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //最后显示的条Item的position
                lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        });
    }

    private void initData() {
        // categoryId is sent as "category" in every request, and categoryName becomes the action
        // bar title.
        mCategoryId = pageParams.get("categoryId");
        mCategoryName = pageParams.get("categoryName");
        mActionBar.setTitle(mCategoryName);
        getMessageList(BACKWARD, "");
    }

    /**
     * 加载更多
     */
    private void onLoadMore() {
        // Cleared before the request starts; only processLoadMore sets it again, and only when a
        // successful response has a next page. onError never sets it.
        canLoadMore = false;
        getMessageList(BACKWARD, mMessageListAdapter.getLastMessageId());
    }


    public void getMessageList(final String pageActionType, final String referenceMessageId) {
        JSONObject params = new JSONObject();
        try {
            params.put("category", mCategoryId);
            params.put("pageActionType", pageActionType);
            // A null reference is sent as an empty string, and the callbacks treat it as a
            // first-page load.
            params.put("referenceMessageId", referenceMessageId == null ? "" : referenceMessageId);
        } catch (JSONException e) {
            // A failed put is only logged, and the request is still sent with the fields already
            // added.
            e.printStackTrace();
        }
        RequestManager.getInstance().post(ApiConst.MESSAGE_LIST,mcVersion, false, params.toString(), MessageListVO.class, new RequestListener<MessageListVO>() {

            @Override
            public void onLoading() {
                // changeMoreStatus gets 1 while a request runs, 0 when more pages remain and 2
                // when none do.
                mMessageListAdapter.changeMoreStatus(1);
            }

            @Override
            public void onSuccess(MessageListVO data) {
                mSwipeRefreshLayout.setRefreshing(false);
                // Runs before the content checks, so the footer status and canLoadMore are updated
                // even for a null or empty response.
                processLoadMore(data);
                mRecycleView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                mNoNetworkView.setVisibility(View.GONE);
                // The message list wins; the message map is used only when the list is null or
                // empty.
                if (data != null && data.getMessageList() != null && data.getMessageList().size() > 0) {
                    processMessageList(data, referenceMessageId);
                } else if (data != null && data.getMessageMap() != null && data.getMessageMap().size() > 0) {
                    processMessageMap(data, referenceMessageId);
                } else {
                    // An empty load-more response leaves the current list on screen; only an empty
                    // first page switches to the empty view.
                    if (TextUtils.isEmpty(referenceMessageId)) {
                        mRecycleView.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                        mNoNetworkView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(String errorCode, String error) {
                // Any failure, including a load-more request, hides the list and shows the
                // no-network view.
                mSwipeRefreshLayout.setRefreshing(false);
                mRecycleView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.GONE);
                mNoNetworkView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 处理完成列表数据
     * 每条消息前插入一条日期项
     */
    private void processMessageList(MessageListVO vo, String referenceMessageId) {
        // Each message is preceded by a date row with template code 0 that holds that message's
        // title date; for example, 3 messages become 6 items in the order date, message, date,
        // message, date, message.
        List<MessageVO> originList = vo.getMessageList();
        List<MessageVO> list = new ArrayList<>();
        for (MessageVO item : originList) {
            MessageVO dateVO = new MessageVO();
            dateVO.setTemplateCode(0);
            dateVO.setData(item.getTitleDate());
            list.add(dateVO);
            list.add(item);
        }
        // A non-empty reference id marks a load-more and passes true to setData; first loads and
        // refreshes pass false.
        if (!TextUtils.isEmpty(referenceMessageId)) {
            mMessageListAdapter.setData(list, true);
        } else {
            mMessageListAdapter.setData(list, false);
        }
    }

    /**
     * 标记是否能继续加载更多
     */
    private void processLoadMore(MessageListVO vo) {
        // A null response counts as having no next page.
        if (vo != null && vo.isHasNext()) {
            mMessageListAdapter.changeMoreStatus(0);
            canLoadMore = true;
        } else {
            mMessageListAdapter.changeMoreStatus(2);
            canLoadMore = false;
        }
    }

    /**
     * 处理自定义MessageMap数据
     */
    private void processMessageMap(MessageListVO vo, String referenceMessageId) {
        // Uses the same reference id rule as processMessageList, but the map goes to the adapter
        // without added date rows.
        if (!TextUtils.isEmpty(referenceMessageId)) {
            mMessageListAdapter.setData(vo.getMessageMap(), true);
        } else {
            mMessageListAdapter.setData(vo.getMessageMap(), false);
        }
    }


}
