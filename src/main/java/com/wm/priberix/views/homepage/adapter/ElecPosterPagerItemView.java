/*
 * Shows one page of a promotion's goods in a three-column grid, fetched from the poster endpoint,
 * with a refresh control that loads the next batch. setData binds a promotion and resets the
 * paging state, then starts loadData. Each response goes through handleResult or onError, and both
 * resize the grid through updateLayout and tell the enclosing floor the new height. A counter that
 * setData advances lets replies from a superseded binding be dropped. While a request runs, the
 * refresh icon spins.
 */
package com.wm.priberix.views.homepage.adapter;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.ElecPosterPo;
import com.wm.priberix.business.dto.homepage.PromotionInfo;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.home.ElecPosterParams;
import com.wm.priberix.business.tracking.OfflineHomeEvent;
import com.wm.priberix.views.homepage.HomePageListItemElecPosterFloor;

public class ElecPosterPagerItemView extends FrameLayout{
    private RelativeLayout refreshView;
    private ImageView refreshImage;
    private RecyclerView recyclerView;
    private OfflineWareShelfAdapter adapter;
    private PromotionInfo promotionInfo;
    /**
     * Paging offset sent with each request; it starts at 0 on setData and is replaced by the
     * offset returned in each successful response.
     */
    private int offset = 0;
    /**
     * Set true by the onLoading callback and cleared by a matching result or error; while true,
     * loadData returns at once.
     */
    private boolean loading = false;
    /**
     * Advanced on every setData. Callbacks compare it with the value captured at request time so
     * that a late reply for an earlier promotion cannot overwrite the current page.
     */
    private int requestId = 0;
    private ObjectAnimator rotateAnimator;
    private HomePageListItemElecPosterFloor floor;
    private long floorId;
    private int extraId;
    private RelativeLayout contentView;
    private RelativeLayout emptyView;

    public ElecPosterPagerItemView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_view_elec_poster_pager, this);
        refreshView = findViewById(R.id.item_view_elec_poster_refresh);
        refreshImage = findViewById(R.id.item_view_elec_poster_refresh_image);
        recyclerView = findViewById(R.id.item_view_elec_poster_recycler_view);
        contentView = findViewById(R.id.item_view_elec_poster_view);
        emptyView = findViewById(R.id.item_view_empty_view);
        // The refresh click requests the next batch using the stored offset, then reports the
        // floor and extra ids to the offline-home tracking event.
        refreshView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
                new OfflineHomeEvent(getContext(), null, null).offlineHomeLayerClick(String.valueOf(floorId), String.valueOf(extraId), "换一批");
            }
        });
        adapter = new OfflineWareShelfAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Nested scrolling is off so the grid does not scroll by itself; its height is set
        // explicitly in updateLayout.
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * The pool is shared by the caller so that pages can reuse item views. Resetting offset and
     * loading lets the new promotion load at once even if an earlier request is still in flight;
     * the requestId bump then discards that earlier reply.
     */
    public void setData(PromotionInfo promotionInfo, RecyclerView.RecycledViewPool recycledViewPool, HomePageListItemElecPosterFloor floor, long floorId, int extraId) {
        recyclerView.setRecycledViewPool(recycledViewPool);
        this.floor = floor;
        this.promotionInfo = promotionInfo;
        this.offset = 0;
        this.loading = false;
        this.requestId++;
        this.floorId = floorId;
        this.extraId = extraId;
        loadData();
    }

    public void loadData() {
        if (loading) {
            return;
        }
        // Captured per request so each callback can tell whether it still belongs to the current
        // binding.
        final int currentRequestId = requestId;
        ElecPosterParams params = new ElecPosterParams(promotionInfo.limitCount, offset, promotionInfo.searchType, promotionInfo.promotionType, promotionInfo.promotionIds);
        RequestManager.getInstance().post(ApiConfig.ApiEndpoints.CouponUrls.posterUrl, params.toJsonString(), ElecPosterPo.class, new RequestListener() {
            @Override
            public void onSuccess(Object o) {
                handleResult((ElecPosterPo)o);
            }

            @Override
            public void onLoading() {
                loading = true;
                startRefreshAnimation();
            }

            public void handleResult(ElecPosterPo po) {
                if (currentRequestId != requestId) {
                    return;
                }
                loading = false;
                stopRefreshAnimation();
                // An empty list or null response falls through to the empty state, not to the
                // adapter.
                if (po != null && po.wareDisplayList.size() > 0) {
                    // Row count is based on at least 6 items, so the grid is never shorter than
                    // two rows; for example, 4 items still reserve the height of 6.
                    int limitCount = po.wareDisplayList.size() >= 6 ? po.wareDisplayList.size() : 6;
                    updateLayout(limitCount, false);
                    adapter.setData(po.wareDisplayList);
                    offset = po.offset;
                    // The refresh control stays visible only while the server reports more items.
                    refreshView.setVisibility(po.hasMore ? VISIBLE : GONE);
                } else {
                    updateLayout(6, true);
                }
            }

            @Override
            public void onError(String message, String handleType) {
                if (currentRequestId != requestId) {
                    return;
                }
                loading = false;
                stopRefreshAnimation();
                // Errors reserve the same six-item height as an empty response and show the empty
                // view.
                updateLayout(6, true);
            }
        });

    }

    /**
     * Sets the refresh bar to 40 dp and the grid to itemHeight times the number of rows of three,
     * rounded up: count 7 gives (7+2)/3 = 3 rows and count 6 gives 2. The floor is told the same
     * count and item height so it can resize the outer list.
     */
    private void updateLayout(int count, boolean empty) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)refreshView.getLayoutParams();
        layoutParams.height = AndroidUtil.dp2px(getContext(), 40);
        refreshView.setLayoutParams(layoutParams);

        int itemHeight = adapter.getItemHeight();
        floor.updatePosterHeight(count, itemHeight);
        int height = itemHeight * ((count + 2) / 3);

        RelativeLayout.LayoutParams recyclerLayoutParams = (RelativeLayout.LayoutParams)recyclerView.getLayoutParams();
        recyclerLayoutParams.height = height;
        recyclerView.setLayoutParams(recyclerLayoutParams);

        contentView.setVisibility(empty ? GONE : VISIBLE);
        emptyView.setVisibility(empty ? VISIBLE : GONE);
    }

    /**
     * One full turn every 400 ms, repeating from 0 until cancelled.
     */
    private ObjectAnimator rotate() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(refreshImage, "rotation", 0.0f, 360f);
        animator.setDuration(400);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        return animator;
    }

    /**
     * The animator is created once and reused; a running one is cancelled first so start() always
     * begins a fresh cycle.
     */
    private void startRefreshAnimation() {
        if(rotateAnimator == null){
            rotateAnimator = rotate();
        }
        if(rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
        rotateAnimator.start();
    }

    private void stopRefreshAnimation(){
        if(rotateAnimator != null && rotateAnimator.isRunning()) {
            rotateAnimator.cancel();
        }
    }
}
