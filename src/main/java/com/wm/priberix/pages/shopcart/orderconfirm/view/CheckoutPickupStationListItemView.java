/*
 * Shows one pickup station as a list row: the logo drawn as a circle, the name, a distance text
 * supplied by the caller, the address, and a check mark when the station's checked flag is set. It
 * registers no click handlers of its own. setData only copies fields from PackageStationVO into
 * the bound children.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.PackageStationVO;

public class CheckoutPickupStationListItemView extends FrameLayout {

    @BindView(R.id.iv_logo)
    GAImageView ivLogo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_checked)
    ImageView ivChecked;

    /**
     * Border width for the circular logo, converted from 1dp to pixels once in initView so each
     * setData call can reuse it.
     */
    int strokeWidth;

    private Context context;

    public CheckoutPickupStationListItemView(Context context) {
        super(context);
        initView(context);
    }

    public CheckoutPickupStationListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        this.context = context;

        View.inflate(context, R.layout.order_confirm_pickup_station_list_item, this);

        ButterKnife.bind(this, this);

        strokeWidth = AndroidUtil.dp2px(context, 1);
    }

    public void setData(PackageStationVO vo, String distanceString) {
        // The logo is requested as a 40dp square, converted to pixels, with the given border color
        // string and the strokeWidth border.
        int size = AndroidUtil.dp2px(getContext(), 40);
        ivLogo.setCircleImageUrl(vo.stationStoreLogo, size, size, "#EEEEEE", strokeWidth);

        tvName.setText(vo.stationStoreName);
        tvDistance.setText(distanceString);
        tvAddress.setText(vo.stationAddress);

        // Visibility is set in both branches, so a row rebound from a checked station to an
        // unchecked one hides the mark.
        if (vo.checked) {
            ivChecked.setVisibility(View.VISIBLE);
        } else {
            ivChecked.setVisibility(View.GONE);
        }
    }


}
