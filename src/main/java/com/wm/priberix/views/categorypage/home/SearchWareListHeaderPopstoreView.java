/*
 * Shows a POP store advertisement above search results: logo, name, banner image, a fan-count
 * label and a follow button. A caller passes a SearchPopstoreAd to bindStoreAd, which fills the
 * views, sets two click handlers and draws the follow button through updateFollowState. Tapping
 * the follow button sends a follow or unfollow request through PopShopDataManager but does not
 * redraw the button. The redraw arrives as a PopStoreFollowEvent on the EventBus, and the view
 * receives it only while it is attached to a window.
 */
package com.wm.priberix.views.categorypage.home;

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

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.SearchPopstoreAd;
import com.wm.priberix.business.event.PopStoreFollowEvent;
import com.wm.priberix.business.util.LoginGate;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.popshop.PopShopDataManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class SearchWareListHeaderPopstoreView extends FrameLayout {
    @BindView(R.id.mPopStoreAdLayout)
    View mPopStoreAdLayout;
    @BindView(R.id.pop_logo)
    GAImageView mPopAdLogo;
    @BindView(R.id.pop_ad_img)
    GAImageView mPopAdImg;
    @BindView(R.id.tv_pop_name)
    TextView mPopName;
    @BindView(R.id.tv_pop_fans)
    TextView tvPopFans;

    @BindView(R.id.pop_follow_view)
    RelativeLayout mStoreFollowView;
    /**
     * The text of this label also serves as the follow state that the follow click handler reads,
     * so it must stay in step with updateFollowState.
     */
    @BindView(R.id.pop_follow_state)
    TextView mStoreFollowState;

    private LayoutInflater inflater;
    private SearchPopstoreAd storeAd;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check stops a repeated attach from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops an off-screen view from receiving follow events and lets
        // the bus release it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public SearchWareListHeaderPopstoreView(Context context) {
        super(context);
        initView();
    }

    public SearchWareListHeaderPopstoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchWareListHeaderPopstoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_search_warelist_header_popstore, this);
        ButterKnife.bind(this, this);
    }

    public void bindStoreAd(final SearchPopstoreAd ad) {
        this.storeAd = ad;
        // A null ad only hides the ad layout; views and listeners from an earlier ad stay as they
        // were.
        if (ad != null) {
            mPopStoreAdLayout.setVisibility(View.VISIBLE);
            mPopName.setText(ad.storeName);
            mPopAdLogo.setCircleImageUrl(ad.storeLogo, "#e5e5e5", 1);
            mPopAdImg.setCornerImageUrl(ad.homepageAdsUrl, AndroidUtil.dp2px(getContext(), 6));

            // Each call replaces the previous listener, and the listener reads the captured ad
            // argument, not the storeAd field.
            mStoreFollowView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Nothing happens unless LoginGate.checkBindPhone returns true; either way
                    // control falls through to onClickEventExit, so an early return here would
                    // leave the enter call unpaired.
                    if (LoginGate.checkBindPhone(getContext(), Main.getInstance().getGANavigator())) {
                        if (ad != null) {
                            // 当前显示“关注”时发起关注，否则取消关注
                            int followState = "关注".equals(mStoreFollowState.getText().toString()) ? 1 : 0;
                            HashMap<String, String> map = new HashMap<String, String>();
                            // TextUtils.isEmpty treats null as empty, so both id keys are always
                            // present and hold an empty string when the ad lacks that id.
                            map.put("element_vender_id", TextUtils.isEmpty(ad.venderId) ? "" : ad.venderId);
                            map.put("element_store_id", TextUtils.isEmpty(ad.storeId) ? "" : ad.storeId);
                            map.put("scene", "10");
                            BuryPointApi.onElementClick("", "search_popfollow", "搜索页_pop关注", map);
                            // The state comes from the label, so a label of '关注' sends 1 and '已关注'
                            // sends 0; the button keeps its old look until a PopStoreFollowEvent
                            // arrives.
                            PopShopDataManager.getInstance().followStore(ad.venderId, ad.storeId, followState);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            updateFollowState(ad.followLabel, ad.memberFollowState);

            mPopStoreAdLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // With an empty link the tap does nothing, not even the analytics call.
                    if (!StringUtil.isEmpty(ad.link)) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("element_vender_id", TextUtils.isEmpty(ad.venderId) ? "" : ad.venderId);
                        map.put("element_store_id", TextUtils.isEmpty(ad.storeId) ? "" : ad.storeId);
                        map.put("scene", "9");
                        BuryPointApi.onElementClick("", "search_popbanner", "搜索页_pop门店", map);
                        GANavigator.getInstance().forward(ad.link);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            mPopStoreAdLayout.setVisibility(View.GONE);
        }
    }

    public void updateFollowState(String followLabel, int followState) {
        if (!StringUtil.isEmpty(followLabel)) {
            tvPopFans.setVisibility(VISIBLE);
            tvPopFans.setText(followLabel);
        } else {
            tvPopFans.setVisibility(GONE);
        }
        // Only 1 counts as followed; 0 or any other value draws the normal style with '关注', which
        // the follow click then reads as a request to follow.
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
     * EventBus calls methods with this name on the main thread, so view updates are allowed here.
     * The event's label and state are applied without checking them against the bound store.
     */
    public void onEventMainThread(PopStoreFollowEvent event) {
        updateFollowState(event.followLabel, event.followState);
    }
}
