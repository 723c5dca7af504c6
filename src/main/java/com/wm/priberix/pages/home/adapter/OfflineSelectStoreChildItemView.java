/*
 * A store row that inflates its layout into itself and looks up the logo, name, address, in-store
 * hint and distance views once. setData fills them from a StoreInfo. The two flags decide whether
 * the distance and the fixed in-store hint text are shown.
 */
package com.wm.priberix.pages.home.adapter;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;

public class OfflineSelectStoreChildItemView extends RelativeLayout {
    private int logoWidth;
    private int logoHeight;

    private GAImageView logoImage;
    private TextView nameText;
    private TextView addressText;
    private TextView inDescText;
    private TextView distanceText;

    public OfflineSelectStoreChildItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.item_offline_select_store_child, this);
        logoImage = (GAImageView) findViewById(R.id.item_view_store_logo);
        nameText = (TextView) findViewById(R.id.item_view_store_name);
        addressText = (TextView) findViewById(R.id.item_view_store_address);
        inDescText = (TextView) findViewById(R.id.item_view_store_in_desc);
        distanceText = (TextView) findViewById(R.id.item_view_store_distance);
        // The logo size is converted once and reused for every setData call.
        logoWidth = AndroidUtil.dp2px(getContext(), 40);
        logoHeight = AndroidUtil.dp2px(getContext(), 40);
    }

    public void setData(StoreInfo info, boolean isHasLocation, boolean isHasDistance) {
        // A null info returns without touching any view, so the row keeps whatever it showed
        // before.
        if (info != null) {
            // The logo is loaded as a circle at the 40dp size, with a light grey colour string and
            // the number 1 passed through to the loader.
            logoImage.setCircleImageUrl(info.storeLogo, logoWidth, logoHeight, "#eeeeee", 1);
            nameText.setText(info.storeName);
            addressText.setText(info.storeAddress);
            // Visibility is set on both branches of each flag, so a reused row never keeps the
            // previous store's state.
            if (isHasDistance) {
                distanceText.setVisibility(VISIBLE);
                distanceText.setText(info.distance);
            } else {
                distanceText.setVisibility(GONE);
            }
            if(isHasLocation){
                inDescText.setVisibility(VISIBLE);
                inDescText.setText("猜你在店");
            }else{
                inDescText.setVisibility(GONE);
            }
        }
    }
}
