/*
 * Shows the store header of the pop shop page (logo, name, follower label, delivery time and a
 * follow button) from the store detail cached in PopShopDataManager. The view stays hidden until a
 * refreshStore call finds a detail response. It refreshes again whenever the default EventBus
 * delivers a PopStoreFollowEvent on the main thread. Tapping the follow button passes through the
 * login gate and asks the data manager to follow or unfollow; tapping the logo or name opens the
 * store url. EventBus registration is made at construction, repeated on attach if absent, and
 * dropped on detach.
 */
package com.wm.priberix.pages.popshop.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.PopStoreDetailResp;
import com.wm.priberix.business.event.PopStoreFollowEvent;
import com.wm.priberix.business.util.LoginGate;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.popshop.DMPopShopPage;
import com.wm.priberix.pages.popshop.PopShopDataManager;

import de.greenrobot.event.EventBus;

/**
 * @description pop店铺的店铺信息view
 */

public class PopShopStoreView extends RelativeLayout implements View.OnClickListener {

    private GAImageView storeImage;

    private TextView storeName;

    private TextView followNumView;

    private TextView deliveryTimeView;

    private RelativeLayout followView;

    private ImageView followIcon;

    private TextView followStateView;


    public PopShopStoreView(Context context) {
        this(context, null);
    }

    public PopShopStoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PopShopStoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Registering here lets a view that is never attached still receive follow events;
        // onAttachedToWindow checks isRegistered before registering again, because EventBus
        // rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
        inflate(getContext(), R.layout.pop_shop_store_view, this);
        storeImage = findViewById(R.id.pop_shop_store_image);
        storeName = findViewById(R.id.pop_shop_store_name);
        followNumView = findViewById(R.id.pop_shop_store_follow_num);
        deliveryTimeView = findViewById(R.id.pop_shop_store_delivery_time);
        followView = findViewById(R.id.pop_shop_store_follow_view);
        followIcon = findViewById(R.id.pop_shop_store_follow_icon);
        followStateView = findViewById(R.id.pop_shop_store_follow_state);
        storeImage.setOnClickListener(this);
        storeName.setOnClickListener(this);
        followView.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the header's space reserved while no store detail has
        // been loaded.
        setVisibility(INVISIBLE);
    }

    public void refreshStore() {
        // With a null detail nothing changes, so the view keeps its previous content and
        // visibility.
        PopStoreDetailResp resp = PopShopDataManager.getInstance().getStoreDetail();
        if (resp != null) {
            setVisibility(VISIBLE);
            // Logo size and corner radius are given in dp and passed through dp2px before reaching
            // the image loader.
            int logoWidth = AndroidUtil.dp2px(getContext(), 40);
            int logoHeight = AndroidUtil.dp2px(getContext(), 40);
            int logoCornerRadius = AndroidUtil.dp2px(getContext(), 5);
            storeImage.setCornerImageUrl(resp.store.logo, logoWidth, logoHeight, logoCornerRadius);
            storeName.setText(resp.store.name);
            followNumView.setText(resp.followLabel);
            deliveryTimeView.setText(resp.timeMsg);
            // followState 1 selects the followed background, icon and label; any other value shows
            // the unfollowed look. onClick later reads this label text to decide which request to
            // send, so the two mappings must stay in step.
            if (resp.followState == 1) {
                followView.setBackground(getResources().getDrawable(R.drawable.shape_pop_store_follow_selected));
                followIcon.setImageResource(R.drawable.pop_follow_selected);
                followStateView.setText("已关注");
            } else {
                followView.setBackground(getResources().getDrawable(R.drawable.shape_pop_store_follow_normal));
                followIcon.setImageResource(R.drawable.pop_follow_normal);
                followStateView.setText("关注");
            }
        }
    }

    /**
     * Re-reads the cached detail instead of using the event's contents, so the data manager must
     * hold the new follow state before the event is posted, or the old state is shown.
     */
    public void onEventMainThread(PopStoreFollowEvent event) {
        refreshStore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach keeps the bus from holding this view; a later re-attach
        // registers it again in onAttachedToWindow.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.pop_shop_store_follow_view:
                // The follow request runs only after the login gate invokes the Runnable, and only
                // if the top page is a DMPopShopPage, whose vender and store ids identify the
                // store.
                LoginGate.requireLoginAndBindThen(getContext(), Main.getInstance().getGANavigator(), new Runnable() {
                    @Override
                    public void run() {
                        View topPage = Main.getInstance().getGANavigator().getTopPage();
                        if (topPage instanceof DMPopShopPage) {
                            DMPopShopPage page = (DMPopShopPage) topPage;
                            String venderId = page.pageVenderId;
                            String storeId = page.pageStoreId;
                            int state;
                            // The request comes from the button's current text: the unfollowed
                            // label set in refreshStore sends state 1 (follow); any other text
                            // sends 0 (unfollow).
                            if ("关注".equals(followStateView.getText().toString())) {
                                state = 1;
                            } else {
                                state = 0;
                            }
                            PopShopDataManager.getInstance().followStore(venderId, storeId, state);
                            BuryPointApi.onElementClick("", "popstore_concernbutton", "POP店铺首页_关注", PopShopDataManager.getInstance().getElementMap());
                        }
                    }
                });
                break;
            case R.id.pop_shop_store_image:
            case R.id.pop_shop_store_name:
                // Logo and name share one case: navigation happens only when a detail with a
                // non-empty url is cached; otherwise the tap is ignored.
                PopStoreDetailResp resp = PopShopDataManager.getInstance().getStoreDetail();
                if (resp != null && !TextUtils.isEmpty(resp.url)) {
                    BuryPointApi.onElementClick(resp.url, "popstore_arrowicon", "POP店铺首页_查看店铺详情", PopShopDataManager.getInstance().getElementMap());
                    Main.getInstance().getGANavigator().forward(resp.url);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
