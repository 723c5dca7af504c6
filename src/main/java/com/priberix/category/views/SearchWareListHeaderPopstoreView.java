/*
 * Shows a store advertisement card in the search header with a follow toggle. updatePopstoreAd
 * fills the card from a SearchPopstoreAd, installs click listeners for following and for opening
 * the store link, and sets the follow look through refreshFollowState. Following is a round trip:
 * the follow click records a tracking event and sends a follow request, and the new state comes
 * back as a PopStoreFollowEvent on EventBus, which onEventMainThread passes to refreshFollowState.
 * The view is subscribed to EventBus only while it is attached to a window, so follow events
 * posted while it is detached are not applied.
 */
package com.priberix.category.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.category.R;
import com.priberix.category.R2;
import com.wm.priberix.business.dto.SearchPopstoreAd;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.module.MainRunService;
import com.priberix.framework.module.SearchableBizRunService;
import com.wm.priberix.business.event.PopStoreFollowEvent;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * 销售终端广告位
 */
public class SearchWareListHeaderPopstoreView extends FrameLayout {

    private LayoutInflater layoutInflater;

    @BindView(R2.id.mPopStoreAdLayout)
    View mPopStoreAdLayout;
    @BindView(R2.id.pop_logo)
    GAImageView mPopAdLogo;
    @BindView(R2.id.pop_ad_img)
    GAImageView mPopAdImg;
    @BindView(R2.id.tv_pop_name)
    TextView mPopName;
    @BindView(R2.id.tv_pop_fans)
    TextView tvPopFans;
    @BindView(R2.id.pop_follow_view)
    RelativeLayout mStoreFollowView;
    @BindView(R2.id.pop_follow_state)
    TextView mStoreFollowState;
    /**
     * Set on every updatePopstoreAd call, including to null; the listeners read the method
     * parameter they captured rather than this field.
     */
    private SearchPopstoreAd popstoreAd;

    public SearchWareListHeaderPopstoreView(Context context) {
        super(context);
        init();
    }

    public SearchWareListHeaderPopstoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchWareListHeaderPopstoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        layoutInflater = LayoutInflater.from(getContext());
        layoutInflater.inflate(R.layout.view_search_warelist_header_popstore, this);
        ButterKnife.bind(this, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // EventBus rejects registering the same subscriber twice, so this check lets the view be
        // attached again after a detach without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach drops EventBus's reference to this view, so a detached view is
        // neither kept alive by the bus nor updated by later events.
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 更新终端店广告
     */
    public void updatePopstoreAd(final SearchPopstoreAd popstoreAd) {
        this.popstoreAd = popstoreAd;
        if (popstoreAd != null) {
            mPopStoreAdLayout.setVisibility(VISIBLE);
            mPopName.setText(popstoreAd.storeName);
            mPopAdLogo.setCircleImageUrl(popstoreAd.storeLogo, "#e5e5e5", 1);
            mPopAdImg.setCornerImageUrl(popstoreAd.homepageAdsUrl, AndroidUtil.dp2px(getContext(), 6));

            mStoreFollowView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Without a logged-in state nothing is tracked or requested. The follow
                    // direction is read from the label that refreshFollowState sets: when it shows
                    // "关注" the request carries 1, and any other label, such as "已关注", carries 0,
                    // so the toggle depends on that text matching exactly.
                    if (MainRunService.getInstance().checkLoginState() && (popstoreAd != null)) {
                        //关注/取消 关注透出数据埋点
                        boolean followState = "关注".equals(mStoreFollowState.getText().toString());
                        HashMap<String, String> datMap = new HashMap<>();
                        // Empty or null ids are sent as empty strings so the tracking map never
                        // holds null values; the request below still receives the raw ids.
                        datMap.put("element_vender_id", TextUtils.isEmpty(popstoreAd.venderId) ? "" : popstoreAd.venderId);
                        datMap.put("element_store_id", TextUtils.isEmpty(popstoreAd.storeId) ? "" : popstoreAd.storeId);
                        datMap.put("scene", "10"); //关注/取消关注
                        BuryPointApi.onElementClick("", "search_popfollow", "搜索页_pop关注", datMap);
                        // The follow look is not changed here; it changes only when a
                        // PopStoreFollowEvent arrives or updatePopstoreAd is called again.
                        SearchableBizRunService.getInstance().requestPopStoreFollow(popstoreAd.venderId, popstoreAd.storeId, followState ? 1 : 0);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            refreshFollowState(popstoreAd.followLabel, popstoreAd.memberFollowState);
            mPopStoreAdLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // With an empty link the click neither tracks nor navigates.
                    if (!StringUtil.isEmpty(popstoreAd.link)) {
                        //进入pop门店上报埋点
                        HashMap<String, String> datMap = new HashMap<>();
                        datMap.put("element_vender_id", TextUtils.isEmpty(popstoreAd.venderId) ? "" : popstoreAd.venderId);
                        datMap.put("element_store_id", TextUtils.isEmpty(popstoreAd.storeId) ? "" : popstoreAd.storeId);
                        datMap.put("scene", "9");
                        BuryPointApi.onElementClick("", "search_popbanner", "搜索页_pop门店", datMap);
                        GANavigator.getInstance().forward(popstoreAd.link);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            mPopStoreAdLayout.setVisibility(GONE);
        }
    }

    /**
     * 刷新关注信息
     *
     * @param followLabel 关注信息
     * @param followState 关注状态，1：已关注；其他：未关注
     */
    public void refreshFollowState(String followLabel, int followState) {
        // followLabel is shown as the fan text, and the label is hidden when it is empty.
        // followState 1 selects the followed background, icon and text; every other value, for
        // example 0 or 2, selects the unfollowed ones.
        if (!StringUtil.isEmpty(followLabel)) {
            tvPopFans.setVisibility(VISIBLE);
            tvPopFans.setText(followLabel);
        } else {
            tvPopFans.setVisibility(GONE);
        }
        if (followState == 1) {
            mStoreFollowView.setBackground(getResources().getDrawable(R.drawable.shape_pop_store_follow_selected));
            mStoreFollowState.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pop_follow_selected), null, null, null);
            mStoreFollowState.setText("已关注");
        } else {
            mStoreFollowView.setBackground(getResources().getDrawable(R.drawable.shape_pop_store_follow_normal));
            mStoreFollowState.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.pop_follow_normal), null, null, null);
            mStoreFollowState.setText("关注");
        }
    }

    /**
     * 更新pop 关注信息
     */
    public void onEventMainThread(PopStoreFollowEvent event) {
        // EventBus calls this on the main thread for each posted PopStoreFollowEvent while this
        // view is registered. Every registered header view applies the event whatever store it is
        // about, since no id is compared.
        refreshFollowState(event.followLabel, event.followState);
    }
}
