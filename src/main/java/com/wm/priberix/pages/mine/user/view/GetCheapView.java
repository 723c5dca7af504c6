/*
 * Hosts the discount grid: a two-column RecyclerView whose adapter is GetCheapAdapter wrapped to
 * add a footer. getCheapDataFromServer posts a request and reports the outcome through a
 * CheapDataCallback. On success the callback first receives the subtitle, then the items and icon
 * tip go to the adapter and the list is refreshed. A null response reports empty, and an error
 * shows its message as a toast before reporting the failure.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.view.View;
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
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.GrabCheapResponse;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.pages.home.adapter.decoration.StripedHeaderDecoration;

public class GetCheapView extends FrameLayout {

    private final Context context;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private GetCheapAdapter adapter;

    /**
     * The adapter actually set on the RecyclerView; it puts the FooterView after all of
     * GetCheapAdapter's items.
     */
    private com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper wrapperAdapter;

    public GetCheapView(Context context, ImageView imgvCart) {
        super(context);
        this.context = context;
        inflate(context, R.layout.view_get_cheap, this);
        ButterKnife.bind(this, this);

        adapter = new GetCheapAdapter(context, imgvCart);
        // Two spans per row, which the inner adapter's span lookup uses to make the header fill a
        // whole row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

        wrapperAdapter = new com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper<>(adapter);
        wrapperAdapter.addFootView(new FooterView(context));

        // The decoration is given the wrapper, the adapter the list really holds, not the inner
        // adapter.
        final StripedHeaderDecoration itemDecoration = new StripedHeaderDecoration(getContext(), wrapperAdapter);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(wrapperAdapter);
    }

    public void getCheapDataFromServer(final CheapDataCallback callback) {
        RequestManager.getInstance().post(ApiConfig.MyPageUrls.cheapGrabUrl,
                null,GrabCheapResponse.class, new RequestListener() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((GrabCheapResponse) o);
                    }

                    public void handleResponse(GrabCheapResponse response) {
                        if (response != null) {
                            // The callback learns of success before showCheapData fills the list.
                            callback.onLoadSuccess(response.subTitle, 0L);
                            showCheapData(response);
                            return;
                        }

                        callback.onLoadEmpty();
                    }

                    @Override
                    public void onError(String errorCode, String message) {
                        ToastUtil.showNormalToast(context, message, Toast.LENGTH_SHORT);
                        callback.onLoadError();
                    }

                    @Override
                    public void onLoading() {

                    }
                });
    }

    private void showCheapData(GrabCheapResponse response) {
        // The list is made visible only after data arrives; the layout decides its starting
        // visibility.
        if (recyclerView.getVisibility() != View.VISIBLE) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        adapter.setData(response.itemArr, response.iconTip);
        // Notifying the wrapper, which the RecyclerView observes, makes the list rebind with the
        // new items and footer.
        wrapperAdapter.notifyDataSetChanged();
    }
}
