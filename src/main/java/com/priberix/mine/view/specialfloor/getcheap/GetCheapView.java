/*
 * Shows a two-column grid of bargain items fetched from the server. The constructor inflates the
 * layout, binds the RecyclerView, and wraps the item adapter in a header/footer wrapper that
 * carries a footer view and a grid divider. getCheapDataFromServer posts the request and reports
 * the outcome to an ILoadDataCallBack. On success it also pushes the items and icon tip into the
 * adapter and refreshes the grid through the wrapper.
 */
package com.priberix.mine.view.specialfloor.getcheap;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.mine.R;
import com.priberix.mine.R2;
import com.priberix.mine.constant.ApiData;
import com.priberix.mine.view.specialfloor.DividerGridItemDecoration2NWrapperAdatper;
import com.wm.priberix.business.dto.my.GrabCheapResponse;
import com.wm.priberix.pages.mine.user.view.FooterView;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

public class GetCheapView extends FrameLayout {
    @BindView(R2.id.recycler_view)
    RecyclerView recyclerView;
    private GetCheapAdapter adapter;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private final Context context;

    public GetCheapView(Context context, ImageView floorBgIv) {
        super(context);
        this.context = context;
        inflate(context, R.layout.mine_layout_view_get_cheap, this);
        // Binding must follow inflate, because recycler_view is looked up among the views just
        // inflated into this layout, and the lookup throws if it is missing.
        ButterKnife.bind(this, this);
        adapter = new GetCheapAdapter(context, floorBgIv);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
        // The footer goes on the wrapper, not on the item adapter, so it sits after the last item
        // cell.
        headerAndFooterWrapper.addFootView(new FooterView(context));
        DividerGridItemDecoration2NWrapperAdatper dividerGridItemDecorationWrapperAdatper =
                new DividerGridItemDecoration2NWrapperAdatper(getContext(), headerAndFooterWrapper);
        recyclerView.addItemDecoration(dividerGridItemDecorationWrapperAdatper);
        // The RecyclerView holds the wrapper, so change notices go to the wrapper, as
        // updateUIByResponse and notifyListView do.
        recyclerView.setAdapter(headerAndFooterWrapper);
    }

    /**
     * 数据请求
     */
    public void getCheapDataFromServer(ILoadDataCallBack loadDataCallBack) {
        // Posts with no parameters; onLoading does nothing, so any loading indicator is up to the
        // caller.
        RequestManager.getInstance().post(ApiData.GetUserCenterInfo.BARGAIN_GRAB_URL, null, GrabCheapResponse.class, new RequestListener<GrabCheapResponse>() {
            @Override
            public void onLoading() {
            }

            @Override
            public void onSuccess(GrabCheapResponse result) {
                if (result != null) {
                    // The countdown is always passed as 0, and the caller hears of success before
                    // the grid is refreshed.
                    loadDataCallBack.onSuccess(result.subTitle, 0);
                    updateUIByResponse(result);
                } else {
                    //空数据逻辑
                    loadDataCallBack.onEmpty();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Shows the server's error message, then lets the caller switch to its failure
                // state.
                ToastUtil.showNormalToast(context, errorMsg, Toast.LENGTH_SHORT);
                loadDataCallBack.onFailed();
            }
        });
    }

    /**
     * 刷新布局
     */
    private void updateUIByResponse(GrabCheapResponse response) {
        // Each successful load makes the grid visible, whatever visibility it had before.
        if (recyclerView.getVisibility() != VISIBLE) {
            //显示 RecyclerView
            recyclerView.setVisibility(VISIBLE);
        }
        adapter.setData(response.itemArr, response.iconTip);
        headerAndFooterWrapper.notifyDataSetChanged();
    }

    /**
     * Notifies the wrapper the RecyclerView holds.
     */
    public void notifyListView() {
        // Redraws every item and the footer from the adapter's current data, without a new
        // request.
        headerAndFooterWrapper.notifyDataSetChanged();
    }
}
