/*
 * Shows a vertical list of hot-sale items fed from a server request. The constructor inflates the
 * layout into this frame, binds the list, and gives it a HotSaleAdapter that also receives a
 * banner image. getHotSaleDataFromServer posts a group id to the cheap-grab endpoint and reports
 * the outcome through the caller's callback. On success it also pushes the item array into the
 * adapter and keeps the subtitle for getSubTitle.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.support.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.GrabCheapResponse;
import com.wm.priberix.business.http.ApiClient;
import com.wm.priberix.business.http.HttpCallback;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.SpecialFloorParam;
import com.wm.priberix.business.util.ToastUtil;
import com.priberix.mine.view.specialfloor.hotsale.HotSaleAdapter;

/**
 * Class Note：
 * 热卖视图
 *
 */
public class HotSaleView extends FrameLayout {
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    private final Context context;

    private HotSaleAdapter adapter;
    private String subTitle;

    public HotSaleView(@NonNull Context context, ImageView iv_hot_sale_banner) {
        super(context);
        this.context = context;
        inflate(context, R.layout.view_hot_sale, this);
        // Binding must come after inflate, because recyclerView only exists in the inflated layout
        // and the next line uses it.
        ButterKnife.bind(this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HotSaleAdapter(context,iv_hot_sale_banner);
        recyclerView.setAdapter(adapter);
    }

    public void getHotSaleDataFromServer(String groupId,final HotSaleCallback callback) {
        SpecialFloorParam param = new SpecialFloorParam(groupId);
        ApiClient.getInstance().request(ApiEndpoints.MyPageUrls.cheapGrabUrl,param.toJsonString(), GrabCheapResponse.class,new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                GrabCheapResponse response = (GrabCheapResponse) data;
                handleResponse(response);
            }

            @Override
            public void onLoading() {

            }

            // The callback runs before applyResponse, so getSubTitle called from onDataLoaded
            // still returns the earlier subtitle, which is null on the first load. A null response
            // counts as a failure.
            public void handleResponse(GrabCheapResponse response) {
                if (response != null) {
                    callback.onDataLoaded(response.subTitle, response.timestamp);
                    applyResponse(response);
                } else {
                    callback.onDataFailed();
                }
            }

            // A network error shows its message as a toast and then takes the same failure path as
            // a null response.
            @Override
            public void onError(int code, String msg) {
                ToastUtil.showNormalToast(context, msg, Toast.LENGTH_SHORT);
                callback.onDataFailed();
            }
        });
    }

    private void applyResponse(GrabCheapResponse response) {
        subTitle = response.subTitle;
        adapter.setData(response.itemArr);
        adapter.notifyDataSetChanged();
    }

    public String getSubTitle() {
        return subTitle;
    }
}
