/*
 * A home-page floor that lists the user's always-buy wares as stacked rows. setData treats
 * IndexConfigPo.asyncResponse as a cache. When it is null, the floor is hidden and a request is
 * posted. When it holds an AlwaysBuyPo, its list is shown at once. Any other object is the marker
 * left by an empty or failed response, and it keeps the floor hidden without a new request. The
 * request callback writes its result into the config it was started for, but touches the views
 * only while that config is still bound, since the floor may have been rebound meanwhile.
 * bindWares keeps a pool of row views sized to the list.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.AlwaysBuyPo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.PromotionWareInfo;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.home.AlwaysBuyParams;

import java.util.LinkedList;
import java.util.List;

public class HomePageListItemAlwaysBuyFloor extends HomePageListItemView {

    @BindView(R.id.always_buy_shadow_view) View mShadowView;
    @BindView(R.id.always_buy_container) LinearLayout mRootView;

    /**
     * Pool of row views reused across bindings; after syncItemViews its size equals itemCount.
     */
    private LinkedList<HomePageAlwaysBuyFloorItemView> itemViews;
    /**
     * Shared by every row: full width and 100dp tall, matching the 100dp per row that showFloor
     * reserves.
     */
    private LinearLayout.LayoutParams itemLayoutParams;
    private int itemCount;
    /**
     * Config currently bound to this floor, compared by identity in the request callback to detect
     * stale responses.
     */
    private IndexConfigPo indexConfig2;

    public HomePageListItemAlwaysBuyFloor(Context context) {
        super(context);
        initView(context);
    }

    @Override
    protected void initView(Context context) {
        super.initView(context);
        inflate(context, R.layout.homepage_listview_always_buy_floor, contentLayout);
        ButterKnife.bind(this, this);
        setRootMargins();
        setShadowMargins();
        itemViews = new LinkedList<>();
        itemLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                AndroidUtil.dp2px(getContext(), 100));
    }

    /**
     * Grows or shrinks the pool to itemCount, then attaches the first itemCount rows to the
     * container. For example, a pool of 5 with itemCount 3 drops two rows from the head and keeps
     * the last three. The caller must clear the container first, because Android refuses to add a
     * view that still has a parent.
     */
    private void syncItemViews() {
        if (itemViews.isEmpty()) {
            for (int i = 0; i < itemCount; i++) {
                itemViews.add(new HomePageAlwaysBuyFloorItemView(getContext()));
            }
        } else {
            if (itemCount < itemViews.size()) {
                int count = itemViews.size() - itemCount;
                for (int i = 0; i < count; i++) {
                    itemViews.remove();
                }
            } else if (itemCount > itemViews.size()) {
                int count = itemCount - itemViews.size();
                for (int i = 0; i < count; i++) {
                    itemViews.add(new HomePageAlwaysBuyFloorItemView(getContext()));
                }
            }
        }

        for (int i = 0; i < itemCount; i++) {
            mRootView.addView(itemViews.get(i), itemLayoutParams);
        }
    }

    public void setData(final IndexConfigPo po) {
        indexConfig2 = po;
        // null means no fetch has been made for this config yet, so the floor stays collapsed
        // while the request runs.
        if (po.asyncResponse == null) {
            hideFloor();
            isNoTitleType(po.positionLimit);
        } else if (po.asyncResponse instanceof AlwaysBuyPo) {
            AlwaysBuyPo respData = (AlwaysBuyPo) po.asyncResponse;
            showFloor(respData.wareDisplayList.size());
            bindWares(respData.wareDisplayList);
        } else {
            hideFloor();
        }
    }

    private void isNoTitleType(int position) {
        final AlwaysBuyParams params = new AlwaysBuyParams(position);
        // Captured so the callback can both cache into the right config and tell whether this
        // floor still shows it.
        final IndexConfigPo requestConfig = indexConfig2;
        RequestManager.getInstance().post(ApiEndpoints.CustomerBuyUrls.alwaysBuyUrl,
                params.toJsonString(), AlwaysBuyPo.class, new RequestListener<AlwaysBuyPo>() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onSuccess(AlwaysBuyPo respData) {
                        // A null or empty response stores a plain Object marker, so a later
                        // setData for this config hides the floor instead of requesting again.
                        if (respData == null || respData.wareDisplayList.size() <= 0) {
                            requestConfig.asyncResponse = new Object();
                            if (indexConfig2 == requestConfig) {
                                hideFloor();
                            }
                            return;
                        }
                        requestConfig.asyncResponse = respData;
                        // The result is cached before this check, so a stale response is still
                        // reused when its config is bound again.
                        if (indexConfig2 != requestConfig) {
                            return;
                        }
                        showFloor(respData.wareDisplayList.size());
                        bindWares(respData.wareDisplayList);
                    }

                    @Override
                    public void onError(String errorMsg, String errorCode) {
                        // Errors also leave the marker, so this config is not retried when it is
                        // rebound.
                        requestConfig.asyncResponse = new Object();
                        if (indexConfig2 == requestConfig) {
                            hideFloor();
                        }
                    }
                });
    }

    private void bindWares(List<PromotionWareInfo> wares) {
        // Rows are rebuilt only when the count changes; with an equal count the existing rows are
        // refilled in place. For example, 3 rows and 4 wares clear the container, set itemCount to
        // 4, add one row to the pool and attach all four.
        if (itemViews.size() != wares.size()) {
            mRootView.removeAllViews();
            itemCount = wares.size();
            syncItemViews();
        }

        for (int i = 0; i < itemCount; i++) {
            HomePageAlwaysBuyFloorItemView itemView = itemViews.get(i);
            itemView.setData(wares.get(i));
            itemView.setLastItem(i == itemCount - 1);

        }
    }

    /**
     * The cast assumes the container sits in a FrameLayout. It is inset 20dp on each side, 2dp at
     * the top and 8dp at the bottom.
     */
    private void setRootMargins() {
        FrameLayout.LayoutParams rootViewParams = (FrameLayout.LayoutParams) mRootView
                .getLayoutParams();
        rootViewParams.topMargin = AndroidUtil.dp2px(getContext(), 2);
        rootViewParams.leftMargin = AndroidUtil.dp2px(getContext(), 20);
        rootViewParams.rightMargin = AndroidUtil.dp2px(getContext(), 20);
        rootViewParams.bottomMargin = AndroidUtil.dp2px(getContext(), 8);
        mRootView.setLayoutParams(rootViewParams);
    }

    /**
     * The card background is inset only 5dp at each side, so it extends past the 20dp-inset rows.
     */
    private void setShadowMargins() {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mShadowView
                .getLayoutParams();
        layoutParams.leftMargin = AndroidUtil.dp2px(getContext(), 5);
        layoutParams.rightMargin = AndroidUtil.dp2px(getContext(), 5);
        mShadowView.setLayoutParams(layoutParams);
        mShadowView.setBackground(getResources().getDrawable(R.drawable.common_card_view_bg));
    }

    private void showFloor(int itemNum) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout
                .getLayoutParams();
        // For example, 3 wares give 3 * 100 + 10 = 310dp: one 100dp row each plus 10dp of padding,
        // converted to pixels in one step.
        layoutParams.height = AndroidUtil.dp2px(getContext(), itemNum * 100 + 10);
        contentLayout.setLayoutParams(layoutParams);
        titleLayout.setVisibility(VISIBLE);
    }


    /**
     * Zero height and a GONE title collapse the floor while it stays in the list.
     */
    private void hideFloor() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout
                .getLayoutParams();
        layoutParams.height = 0;
        contentLayout.setLayoutParams(layoutParams);
        titleLayout.setVisibility(GONE);
    }

}
