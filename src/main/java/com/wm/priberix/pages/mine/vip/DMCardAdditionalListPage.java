/*
 * Shows a list of card-related entries loaded from the server, and turns a tapped entry into an
 * action sheet whose choices navigate elsewhere. onPageInit builds the views first and then starts
 * the load, because the load callback fills the adapter and footer that initView creates. The
 * response is kept in additionalData, which the item-click listener reads. The click then fills
 * tipsArray and additionalItem, which showActionSheet and its listener read. setEmptyViewState
 * decides whether the list or the empty/error view is visible.
 */
package com.wm.priberix.pages.mine.vip;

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
import com.priberix.ui.widget.GAEmptyView;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.dto.cardbag.RespAdditionalData;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.views.common.dialog.ActionSheetDialog;
import com.wm.priberix.views.common.holder.HolderAdapter;

import java.util.List;

public class DMCardAdditionalListPage extends BasePage implements CustomActionBar.BackListener
{
    private CustomActionBar mCustomActionBar;

    private PullToRefreshView mPullFreshView;

    private JazzyListView mListView;

    private GAEmptyView mEmptyView;

    private View hintView;
    private TextView mTextHint;

    private HolderAdapter mAdapter;

    /**
     * Labels handed to the action sheet. The two fixed entries set in onPageInit are replaced on
     * every item click by the tapped item's option contents, so sheet row i always matches
     * options.get(i).
     */
    private String[] tipsArray = null;

    private List<RespAdditionalData.AdditionalItem> datas;

    private RespAdditionalData additionalData;

    /**
     * Entry tapped most recently; the action-sheet listener looks up the chosen option in it, so
     * it must be set before showActionSheet runs.
     */
    private RespAdditionalData.AdditionalItem additionalItem;

    public static void actionPageIn(GANavigator ganavigator)
    {

        ganavigator.pushFlow();

        ganavigator.forward("app://" + DMCardAdditionalListPage.class.getSimpleName());
    }

    public DMCardAdditionalListPage(Context context)
    {
        super(context);
    }

    @Override
    public void onPageInit()
    {
        super.onPageInit();

        mCustomActionBar.setBackListener(this);

        tipsArray = new String[2];
        tipsArray[0] = "已有青禾会员卡，去绑定";
        tipsArray[1] = "还没有青禾会员卡，去注册";

        // Must run before loadAdditionalList, since a successful load calls updateViews, which
        // uses mAdapter and mTextHint created here.
        initView();
        loadAdditionalList();
    }

    private void initView()
    {
        mPullFreshView.setHeaderBackgroundGif(getResources().openRawResource(R.raw.pullbg_gray));

        mAdapter = new HolderAdapter(getContext());
        mAdapter.setHolderType(AdditionalCardViewHolder.class);
        initFootView();
        // The footer is added before setAdapter; older ListView versions only accept footers added
        // before the adapter is set.
        mListView.addFooterView(hintView);
        mListView.setAdapter(mAdapter);

        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                loadAdditionalList();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Ignores positions beyond the data, such as the footer row: with 3 entries the
                // footer sits at position 3, and 3 > 3 is false, so tapping it does nothing.
                if (additionalData.list.size() > position)
                {
                    additionalItem = additionalData.list.get(position);
                    // Sized to this entry's option count, so an entry with three options yields a
                    // three-row sheet.
                    tipsArray = new String[additionalItem.options.size()];

                    for (int i = 0; i < additionalItem.options.size(); i++)
                    {
                        RespAdditionalData.AdditionalOption option = additionalItem.options.get(i);
                        tipsArray[i] = option.content;
                    }

                    // Only entries whose type equals "1", ignoring case, log a statistics event
                    // before the sheet opens.
                    if (additionalItem.type.equalsIgnoreCase("1"))
                    {
                        ThrdStatisticsAPI.onEvent(getContext(), "add_wumart_card");
                    }

                    showActionSheet();
                }
            }
        });
    }

    private void initFootView()
    {
        hintView = LayoutInflater.from(getContext()).inflate(R.layout.add_vip_card_bottom, null);
        mTextHint = (TextView) hintView.findViewById(R.id.text_hint);
    }

    private void loadAdditionalList()
    {
        // When offline, no request is made and the failure view is shown at once; its refresh
        // button calls this method again.
        if (!NetworkUtil.isNetworkAvailable(getContext()))
        {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
            return;
        }

        // No fields are set on the parameters, so the post carries whatever an empty ApiParam
        // serializes to.
        ApiParam apiParam = new ApiParam();

        RequestManager.getInstance().post(ApiEndpoints.MemberCardUrls.additionalListUrl, apiParam.toJsonString(), RespAdditionalData.class,
                new RequestListener()
                {
                    @Override
                    public void onSuccess(Object object)
                    {
                        applyAdditionalData((RespAdditionalData) object);
                    }

                    @Override
                    public void onLoading()
                    {
                        showLoadingDialog();
                    }

                    // Stores the response even when it is null. A null response shows the failure
                    // view, and a non-null one shows the list and refreshes it. The loading dialog
                    // and the pull-to-refresh header are closed either way.
                    public void applyAdditionalData(RespAdditionalData data)
                    {
                        dismissLoadingDialog();
                        mPullFreshView.notifyDataLoaded();
                        additionalData = data;
                        if (data != null)
                        {
                            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                            updateViews();
                        }
                        else
                        {
                            setEmptyViewState(EmptyStatus.LOAD_FAILED);
                        }
                    }

                    @Override
                    public void onError(String apiName, String messsage)
                    {
                        dismissLoadingDialog();
                        showAlertToast(messsage);
                        setEmptyViewState(EmptyStatus.LOAD_FAILED);
                    }
                });

    }

    private void updateViews()
    {
        mAdapter.setItems(additionalData.list);
        mAdapter.notifyDataSetChanged();
        mTextHint.setText(additionalData.hint);
    }

    /**
     * Builds a new dialog on each call from the current tipsArray. Choosing row n follows
     * options.get(n).actionPath; when that path is null or empty, the choice only closes the sheet
     * without navigating.
     */
    public void showActionSheet()
    {
        ActionSheetDialog dialog = new ActionSheetDialog((BaseActivity) getContext());
        dialog.setCancelText("取消");

        dialog.setItems(tipsArray);
        dialog.setOnItemClickListener(new ActionSheetDialog.OnItemClickListener()
        {
            @Override
            public void onItemClick(int position)
            {
                String url = additionalItem.options.get(position).actionPath;
                if (url != null && url.length() > 0)
                {
                    getNavigator().forward(additionalItem.options.get(position).actionPath);
                }
            }
        });
        dialog.setCancelable(true);
        dialog.showSheet();
    }

    @Override
    public void back()
    {
        // Pops the flow pushed in actionPageIn.
        navigator.popFlow(null);

    }

    @Override
    public boolean onEnableBackPressed()
    {
        back();
        return false;
    }

    @Override
    public View getActionBarView()
    {
        return mCustomActionBar;
    }

    /**
     * Maps a load state onto the three views. The list and pull-to-refresh container are visible
     * only for LOAD_SUCCESS, and the empty view is shown for the other three states.
     */
    private void setEmptyViewState(EmptyStatus status)
    {
        switch (status)
        {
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
                // The failure view stops its progress indicator, hides the sub-content and shows
                // the network-error text and image, while its refresh button stays available for
                // retrying.
                mEmptyView.hideProgress();
                mEmptyView.setVisibility(View.VISIBLE);
                mEmptyView.setSubContentVisible(View.GONE);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.setImage(R.drawable.framework_empty_network_error);
                mEmptyView.setPbText(getString(R.string.collection_load_error_label));
                mPullFreshView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                break;
            // The empty state shows a fixed sub-content message and hides the button, so it offers
            // no retry.
            case EMPTY:
                mPullFreshView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                mEmptyView.hideProgress();
                mEmptyView.setContentVisible(View.GONE);
                mEmptyView.setSubContentVisible(View.VISIBLE);
                mEmptyView.setSubContent("您还没有添加商超会员卡或美通卡");
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setImage(R.drawable.icon_empty_no_vip_card);
                mEmptyView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
