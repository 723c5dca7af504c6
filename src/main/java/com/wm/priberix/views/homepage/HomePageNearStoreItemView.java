/*
 * Shows one nearby store on the home page: the constructors inflate the row layout and bind its
 * child views, and setData fills in the store's logo, name, delivery fee, delivery time and an
 * optional pickup label. setData also stores the position, business info and config. A tap on the
 * root layout reads those stored values to build and send a HomeSiteEvent.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.addrbusiness.NearbyStoreInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.tracking.HomeSiteEvent;
import com.wm.priberix.pages.main.Main;

/**
 * 首页面周边店铺显示
 */

public class HomePageNearStoreItemView extends FrameLayout {

    /**
     * Pixel size used for both the width and the height of the logo request, so every row asks for
     * the same square image.
     */
    private int logoSize;

    private int position;
    private BusinessInfo businessInfo;
    private IndexConfigPo indexConfig;
    private NearbyStoreInfo nearbyStore;

    @BindView(R.id.nearstore_icon_iv)
    GAImageView mIconIV;
    @BindView(R.id.nearstore_name_tv)
    TextView mNameTV;
    @BindView(R.id.nearstore_delivery_fee_tv)
    TextView mDeliveryFeeTV;
    @BindView(R.id.nearstore_delivery_time_tv)
    TextView mDeliveryTimeTV;
    @BindView(R.id.nearstore_delivery_type_tv)
    TextView mDeliveryTypeTV;

    public HomePageNearStoreItemView(Context context) {
        super(context);
        initView(context);
    }

    public HomePageNearStoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Worked out once per view from 55 dp, so each setData call reuses it instead of
        // converting again.
        logoSize = AndroidUtil.dp2px(context, 55);
        inflate(context, R.layout.homepage_near_store_item_view, this);
        // Binding must come after inflate, because it looks up the required child ids in the
        // inflated layout and would fail if they were not there yet.
        ButterKnife.bind(this, this);
    }

    /**
     * A tap builds, fills and sends a tracking event. The position is sent as a string, e.g. "0" for
     * the first store.
     */
    @OnClick(R.id.nearstore_root_layout)
    public void forwardNearbyStore() {
        // The top page is cast to BasePage without a check, so this throws ClassCastException if
        // some other page type is on top.
        HomeSiteEvent trackEvent = new HomeSiteEvent(getContext(), (BasePage) Main.getInstance().getGANavigator().getTopPage(), indexConfig, "1", businessInfo, String.valueOf(position));
        trackEvent.send();
    }

    public void setData(int position, NearbyStoreInfo info, BusinessInfo businessInfo, IndexConfigPo config) {
        this.position = position;
        this.nearbyStore = info;
        this.businessInfo = businessInfo;
        this.indexConfig = config;
        mIconIV.setNormalImageUrl(info.logo, logoSize, logoSize);
        mNameTV.setText(info.storeName);
        // The fee and time texts go through Html.fromHtml so that any markup in them shows as
        // styled text rather than as raw tags.
        mDeliveryFeeTV.setText(Html.fromHtml(info.deliveryFeeDesc));
        mDeliveryTimeTV.setText(Html.fromHtml(info.deliveryTimeDesc));
        // A null or empty pickup text makes the label INVISIBLE rather than GONE, so it still
        // takes up its space and rows with and without it keep the same layout.
        if (!TextUtils.isEmpty(info.deliveryPickupDesc)) {
            mDeliveryTypeTV.setVisibility(View.VISIBLE);
            mDeliveryTypeTV.setText(info.deliveryPickupDesc);
        } else {
            mDeliveryTypeTV.setVisibility(View.INVISIBLE);
        }
    }

}
