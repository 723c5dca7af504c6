/*
 * Renders one store row in the online store picker: a logo, the name with an optional pickup
 * badge, a selected mark, address and distance, a row of business views and a horizontal coupon
 * list. The constructor inflates the layout and saves the layout's original margins and height.
 * setData fills every part from a StoreInfo and switches between a compact layout, used when
 * address and distance are both empty, and the original one. Each branch of setData sets its own
 * visibility and layout values, so a reused view does not keep the previous store's layout.
 */
package com.wm.priberix.pages.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.home.adapter.decoration.AdapterSpaceDecoration;

import java.util.List;

/**
 * 选择门店列表的item view
 */
public class OnlineSelectStoreItemView extends LinearLayout {

    private GAImageView logoImage;
    private TextView nameText;
    private TextView deliveryLabel;
    private TextView deliveryDesc;
    private ImageView selectIcon;
    private TextView addressText;
    private TextView distanceText;
    private LinearLayout businessLayout;
    private View couponDashView;
    private RecyclerView couponRecyclerView;

    private View rootContainer;
    private RelativeLayout baseInfoLayout;
    private RelativeLayout addressLayout;
    private int logoWidth;
    private int logoHeight;
    /**
     * Original values read from the inflated XML in initViews and used to restore the full layout
     * after a compact one.
     */
    private int baseTopMargin;
    private int baseHeight;
    private int rootBottomMargin;
    private OnlineSelectStoreCouponAdapter couponAdapter;

    public OnlineSelectStoreItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Child views cannot take focus, so focus stays on the row itself rather than the coupon
        // list or other inner views.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        initViews();
        initCouponList();
    }

    private void initCouponList() {
        // There is one coupon adapter per item view; setData swaps its coupons rather than
        // creating a new adapter.
        couponAdapter = new OnlineSelectStoreCouponAdapter(getContext());
        couponRecyclerView.setAdapter(couponAdapter);
        couponRecyclerView.addItemDecoration(new AdapterSpaceDecoration(getContext(),
                0, 0, 10));
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Coupons scroll sideways within the row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        couponRecyclerView.setLayoutManager(manager);
    }

    private void initViews() {
        inflate(getContext(), R.layout.item_online_select_store, this);
        baseInfoLayout = (RelativeLayout) findViewById(R.id.item_view_store_base_info);
        rootContainer = findViewById(R.id.rl_root_container);
        addressLayout = (RelativeLayout) findViewById(R.id.rl_view_store_address);
        logoImage = (GAImageView) findViewById(R.id.item_view_store_logo);
        nameText = (TextView) findViewById(R.id.item_view_store_name);
        deliveryLabel = (TextView) findViewById(R.id.item_view_store_delivery_label);
        deliveryDesc = (TextView) findViewById(R.id.item_view_store_delivery_desc);
        selectIcon = (ImageView) findViewById(R.id.item_view_store_select);
        addressText = (TextView) findViewById(R.id.item_view_store_address);
        distanceText = (TextView) findViewById(R.id.item_view_store_distance);
        businessLayout = (LinearLayout) findViewById(R.id.item_view_store_business_layout);
        couponDashView = findViewById(R.id.item_view_store_coupon_dash_view);
        couponRecyclerView = (RecyclerView) findViewById(R.id.item_view_store_coupon_recycler_view);
        // The logo is loaded as a 40dp square.
        logoWidth = AndroidUtil.dp2px(getContext(), 40);
        logoHeight = AndroidUtil.dp2px(getContext(), 40);
        RelativeLayout.LayoutParams baseLayoutParams = (RelativeLayout.LayoutParams) baseInfoLayout.getLayoutParams();
        baseTopMargin = baseLayoutParams.topMargin;
        baseHeight = baseLayoutParams.height;
        // Must run after inflate, because these layout params come from the XML.
        rootBottomMargin = ((LayoutParams) rootContainer.getLayoutParams()).bottomMargin;
    }

    public void setData(StoreInfo storeInfo, int position) {
        // logo
        logoImage.setCircleImageUrl(storeInfo.storeLogo, logoWidth, logoHeight, "#EEEEEE", 1);
        // 名字
        nameText.setText(storeInfo.storeName);
        // 名字的最大宽度
        int maxNameWidth = ScreenDimens.getInstance().getWidthMinus(120);
        // Both pickup cases show the "提" badge and take 70dp off the name's width, which starts
        // from ScreenDimens.getWidthMinus(120). Delivery-only stores and stores with neither
        // option hide the badge and keep the full width.
        if (storeInfo.isDelivery && storeInfo.isPickup) {
            deliveryLabel.setVisibility(VISIBLE);
            deliveryDesc.setVisibility(VISIBLE);
            deliveryLabel.setText("提");
            deliveryDesc.setText("支持自提");
            maxNameWidth -= AndroidUtil.dp2px(getContext(), 70);
        } else if (storeInfo.isPickup) {
            deliveryLabel.setVisibility(VISIBLE);
            deliveryDesc.setVisibility(VISIBLE);
            deliveryLabel.setText("提");
            deliveryDesc.setText("仅支持自提");
            maxNameWidth -= AndroidUtil.dp2px(getContext(), 70);
        } else {
            deliveryLabel.setVisibility(GONE);
            deliveryDesc.setVisibility(GONE);
        }
        // Set on every call, so a reused view does not keep a narrower width from an earlier
        // pickup store.
        nameText.setMaxWidth(maxNameWidth);
        // 选中标记
        if (position == 0) {
            // Only the row at position 0 shows the selected mark.
            selectIcon.setVisibility(VISIBLE);
        } else {
            selectIcon.setVisibility(GONE);
        }
        // 地址
        addressText.setText(storeInfo.storeAddress);
        // 距离
        distanceText.setText(storeInfo.distance);
        // 如果，地址和距离都为空，则隐藏掉，并调整基本信息布局和底部留白
        if (TextUtils.isEmpty(storeInfo.storeAddress) && TextUtils.isEmpty(storeInfo.distance)) {
            // Compact layout: the base info block moves to a 15dp top margin and a 40dp height.
            addressLayout.setVisibility(GONE);
            // 重新设置基本信息布局的属性：topMargin、height
            RelativeLayout.LayoutParams baseLayoutParams = (RelativeLayout.LayoutParams) baseInfoLayout.getLayoutParams();
            baseLayoutParams.topMargin = AndroidUtil.dp2px(getContext(), 15);
            baseLayoutParams.height = AndroidUtil.dp2px(getContext(), 40);
            baseInfoLayout.setLayoutParams(baseLayoutParams);
            // 重新设置整个view的属性
            LayoutParams params = (LayoutParams) rootContainer.getLayoutParams();
            // A plain pixel value, unlike the dp-converted values just above.
            params.bottomMargin = 16;
            rootContainer.setLayoutParams(params);
        } else {
            // Restores the values saved in initViews, undoing a compact layout left over from an
            // earlier store.
            addressLayout.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams baseLayoutParams = (RelativeLayout.LayoutParams) baseInfoLayout.getLayoutParams();
            baseLayoutParams.topMargin = baseTopMargin;
            baseLayoutParams.height = baseHeight;
            baseInfoLayout.setLayoutParams(baseLayoutParams);
            LayoutParams params = (LayoutParams) rootContainer.getLayoutParams();
            params.bottomMargin = rootBottomMargin;
            rootContainer.setLayoutParams(params);
        }
        // 业务
        businessLayout.removeAllViews();
        // Business views are rebuilt from scratch on every call. H5 businesses are skipped, and a
        // null list leaves the row empty.
        List<BusinessInfo> businessInfos = storeInfo.businessTypes;
        if (businessInfos != null) {
            for (BusinessInfo businessInfo : businessInfos) {
                // H5业务的不显示
                if (businessInfo.showType == BusinessInfo.BUSINESS_TYPE_H5) {
                    continue;
                }
                OnlineSelectStoreItemBusinessView businessView = new OnlineSelectStoreItemBusinessView(getContext());
                businessView.setData(businessInfo);
                businessLayout.addView(businessView);
            }
        }
        // 优惠券
        if (storeInfo.coupons == null || storeInfo.coupons.isEmpty()) {
            // With no coupons, the dashed separator and the list are hidden; the adapter keeps its
            // previous coupons, but they are not shown.
            couponDashView.setVisibility(GONE);
            couponRecyclerView.setVisibility(GONE);
        } else {
            couponDashView.setVisibility(VISIBLE);
            couponRecyclerView.setVisibility(VISIBLE);
            couponAdapter.setCoupons(storeInfo.coupons);
        }
    }
}
