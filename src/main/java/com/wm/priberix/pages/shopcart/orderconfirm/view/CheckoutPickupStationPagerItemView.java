/*
 * Shows one pickup station as a card page, with the same logo, name, distance and address fields
 * as the list row plus either a selected label or a confirm button. For a station that is not
 * checked, pressing the button hands this view and the station's VO to the ConfirmClickListener. A
 * checked station shows the label and hides the button. The listener is set apart from setData and
 * read at click time, so it may be set before or after the data.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.views.GradientButton;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.PackageStationVO;

public class CheckoutPickupStationPagerItemView extends FrameLayout {

    /**
     * Gets both the page view that was pressed and the station it shows.
     */
    public interface ConfirmClickListener {
        void onConfirmClick(CheckoutPickupStationPagerItemView view, PackageStationVO pickupStationVO);
    }

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.iv_logo)
    GAImageView ivLogo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.bt_confirm)
    GradientButton btConfirm;

    /**
     * May be null; a click then does nothing beyond the instrumentation calls.
     */
    private ConfirmClickListener confirmListener;

    int strokeWidth;

    private Context context;

    public CheckoutPickupStationPagerItemView(Context context) {
        super(context);
        initView(context);
    }

    public CheckoutPickupStationPagerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        this.context = context;

        View.inflate(context, R.layout.order_confirm_pickup_station_pager_item, this);

        ButterKnife.bind(this, this);

        strokeWidth = AndroidUtil.dp2px(context, 1);

        // The rounded white background is applied in code at init and replaces any background the
        // layout gives rl_root.
        rlRoot.setBackgroundResource(R.drawable.common_shape_white_corner_8);
    }

    public void setOnConfirmClickListener(ConfirmClickListener listener){
        confirmListener = listener;
    }

    public void setData(final PackageStationVO vo, String distanceString) {
        int size = AndroidUtil.dp2px(getContext(), 40);
        ivLogo.setCircleImageUrl(vo.stationStoreLogo, size, size, "#EEEEEE", strokeWidth);

        tvName.setText(vo.stationStoreName);
        tvDistance.setText(distanceString);
        tvAddress.setText(vo.stationAddress);

        // Only the unchecked case attaches a handler, and each such call replaces the previous
        // one. vo is final, so the handler reports the station from this call.
        if (vo.checked) {
            tvSelect.setVisibility(View.VISIBLE);
            btConfirm.setVisibility(GONE);
        } else {
            tvSelect.setVisibility(View.GONE);
            btConfirm.setVisibility(View.VISIBLE);
            btConfirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (confirmListener != null) {
                        confirmListener.onConfirmClick(CheckoutPickupStationPagerItemView.this, vo);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }
    }


}
