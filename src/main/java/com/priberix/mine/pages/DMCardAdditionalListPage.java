/*
 * Shows a list of additional member cards fetched from the server and lets the user choose an
 * action for one of them. onPageInit sets up the list and its footer, then starts
 * loadAdditionalList, whose callback stores the response in additionalData and fills the adapter
 * through updateViews. A tap on a row copies that item's option texts into tipsArray and opens an
 * ActionSheet, and the sheet's index is mapped back to the same item's options to pick the route
 * to forward to. setEmptyViewState switches between the list and the empty/error view for each
 * load outcome.
 */
package com.priberix.mine.pages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.ApiParam;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.PullToRefreshView;
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.wm.priberix.business.dto.cardbag.RespAdditionalData;
import com.priberix.mine.view.card.ActionSheet;
import com.wm.priberix.pages.mine.vip.AdditionalCardViewHolder;
import com.priberix.mine.view.card.HolderViewAdapter;
import com.priberix.ui.widget.GAEmptyView;
import com.twotoasters.jazzylistview.JazzyListView;

import java.util.List;

/**
 * 功能：发现更多会员卡列表页
 */
public class DMCardAdditionalListPage extends BasePage implements CustomActionBar.BackListener{
    private CustomActionBar mCustomActionBar;
    private HolderViewAdapter mAdapter;
    private List<RespAdditionalData.AdditionalItem> datas;
    private PullToRefreshView mPullFreshView;//下拉刷新
    private JazzyListView mListView;
    private GAEmptyView mEmptyView;
    private RespAdditionalData additionalData;
    private View hintView;
    private TextView mTextHint;
    private RespAdditionalData.AdditionalItem additionalItem;
    private String[] tipsArray = null;
    /**
     * Opens this page in a new flow; the route is built from the class's simple name, so renaming
     * the class changes the route it answers to.
     */
    public static void actionPageIn(GANavigator navigator) {
        navigator.pushFlow();
        navigator.forward("app://" + DMCardAdditionalListPage.class.getSimpleName());
    }
    public DMCardAdditionalListPage(Context context) {
        super(context);
    }
    /**
     * 页面初始化
     */
    @Override
    public void onPageInit(){
        // tipsArray starts with two fixed texts, but any row tap replaces it with that row's
        // option texts before the sheet is shown.
        super.onPageInit();
        mCustomActionBar.setBackListener(this);
        tipsArray = new String[2];
        tipsArray[0] = "已有物美会员卡，去绑定";
        tipsArray[1] = "还没有物美会员卡，去注册";
        initView();
        loadAdditionalList();
    }

    private void initView() {
        mPullFreshView.setHeaderBackgroundGif(getResources().openRawResource(R.raw.pullbg_gray));
        mAdapter = new HolderViewAdapter(getContext());
        mAdapter.setHolderViews(AdditionalCardViewHolder.class);
        initFootView();
        // The footer is added before setAdapter because older ListView versions reject
        // addFooterView once an adapter is set.
        mListView.addFooterView(hintView);
        mListView.setAdapter(mAdapter);
        // The error view's refresh button repeats the whole load, including the network check.
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadAdditionalList();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
               //跳转到相应的页面得加一层判断！！
                if (additionalData.list.size() > i){
                    // The guard skips the footer row: its position equals list.size(), so with 3
                    // items a footer tap arrives as i = 3 and is ignored.
                    additionalItem = additionalData.list.get(i);
                    // tipsArray is rebuilt in option order, so sheet index j always refers to
                    // additionalItem.options.get(j); an item with no options gives an empty sheet.
                    tipsArray  = new String[additionalItem.options.size() ];
                    for (int j = 0; j< additionalItem.options.size(); j ++){
                        RespAdditionalData.AdditionalOption option = additionalItem.options.get(j );
                        tipsArray[j ] = option.content;
                    }
                    // Only items whose type is "1" (compared ignoring case) send the statistics
                    // event; every row still opens the sheet.
                    if (additionalItem.type.equalsIgnoreCase("1")){
                        // 添加物美会员卡
                        ThrdStatisticsAPI.onEvent(getContext(), "add_wumart_card");
                    }
                    showActionSheet();
                }
            }
        });
    }
    private void initFootView(){
        // Inflated without a parent, so its layout attributes are resolved only when the ListView
        // attaches it as a footer.
        hintView = LayoutInflater.from(getContext()).inflate(R.layout.mine_layout_add_vip_card_bottom, null);
        mTextHint = (TextView) hintView.findViewById(R.id.text_hint);
    }
    /**
     * 加载发现更多列表
     */
    private void loadAdditionalList(){
        // Without a network connection no request is made and the error view is shown at once.
        if (!NetworkUtil.isNetworkAvailable(getContext())) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
            return;
        }
        // The list request carries no parameters beyond the defaults in ApiParam.
        ApiParam params = new ApiParam();
        RequestManager.getInstance().post(ApiData.CardInfo.URL_ADDITIONAL_LIST, params.toJsonString(), RespAdditionalData.class, new RequestListener<RespAdditionalData>() {
            @Override
            public void onLoading() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(RespAdditionalData data) {
                dismissLoadingDialog();
                // Ends the pull-to-refresh animation whether or not the response body is usable.
                mPullFreshView.notifyDataLoaded();
                additionalData = data;
                // A null body counts as a failure and shows the retry view instead of the list.
                if (data != null){
                    setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                    updateViews();
                }else{
                   setEmptyViewState(EmptyStatus.LOAD_FAILED);
                }
            }

            @Override
            public void onError(String code, String message) {
                dismissLoadingDialog();
                showAlertToast(message);
                setEmptyViewState(EmptyStatus.LOAD_FAILED);
            }
        });
    }

    private void updateViews() {
        mAdapter.setData(additionalData.list);
        mAdapter.notifyDataSetChanged();
        // The server's hint text goes into the footer below the list.
        mTextHint.setText(additionalData.hint);
    }

    public void showActionSheet() {
        ActionSheet actionSheet = new ActionSheet(getContext());
        actionSheet.setCancelButtonTitle("取消");
        actionSheet.addItems(tipsArray);
        // Reads additionalItem at tap time, which is the item set by the latest row click that
        // opened this sheet.
        actionSheet.setItemClickListener(new ActionSheet.MenuItemClickListener() {
            @Override
            public void onItemClick(int index) {
                //action 跳转
                String actionPath = additionalItem.options.get(index).actionPath;
                // An option with a null or empty actionPath closes the sheet without navigating.
                if (actionPath != null && actionPath.length()>0){
                    getNavigator().forward(additionalItem.options.get(index).actionPath);
                }
            }
        });
        actionSheet.setCancelableOnTouchMenuOutside(true);
        actionSheet.showMenu();
    }


    @Override
    public void back() {
        // Closes the flow that actionPageIn pushed.
        navigator.popFlow(null);
    }

    @Override
    public boolean onEnableBackPressed() {
        // The hardware back key takes the same popFlow path as the action bar back button.
        back();
        return false;
    }


    @Override
    public View getActionBarView() {
        return mCustomActionBar;
    }
    private void setEmptyViewState(EmptyStatus status) {
        switch (status) {
            case LOADING:
                mPullFreshView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.showProgress();
                break;
            case LOAD_SUCCESS:
                mPullFreshView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.VISIBLE);
                mEmptyView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                // The failure state also clears any progress left from a loading state and shows
                // the network-error image and retry text.
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setSubContentVisible(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setImage(R.drawable.common_ic_empty_network_error);
                mEmptyView.setPbText(getString(R.string.collection_load_error_label));
                mPullFreshView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                break;
            // The empty state hides the retry button and main content and shows only the no-card
            // sub text.
            case EMPTY:
                mPullFreshView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                mEmptyView.hideProgress();
                mEmptyView.setContentVisible(View.GONE);
                mEmptyView.setSubContentVisible(View.VISIBLE);
                mEmptyView.setSubContent("您还没有添加商超会员卡或美通卡");
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setImage(R.drawable.common_ic_empty_no_vip_card);
                mEmptyView.setVisibility(View.VISIBLE);
                break;
        }
    }
}
