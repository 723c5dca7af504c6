/*
 * Shows one time row with a title, an optional subtitle, the chosen or prompted time, two optional
 * tip lines and an arrow, and enables tapping only when there are times to choose from. setData
 * fully decides what each view shows, working from a preset text, then the ShipTime data, then a
 * prompt. The same view serves delivery (openMode true) and pickup (false), which changes only the
 * title and the prompt text.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.ShipTime;

public class CheckoutShipmentTimeView extends FrameLayout {

    private Context context;

    @BindView(R.id.order_confirm_shipment_layout)
    ViewGroup chooseTime;
    @BindView(R.id.tv_shipment_title)
    TextView shipmentTimeTitle;
    @BindView(R.id.tv_shipment_subtitle)
    TextView shipmentTimeSubTitle;
    @BindView(R.id.tv_shipment_time_tip)
    TextView shipmentTimeTip;
    @BindView(R.id.tv_shipment_time)
    TextView shipmentTime;
    @BindView(R.id.tv_shipment_tip)
    TextView shipmentTip;
    @BindView(R.id.iv_shipment_time_arrow)
    ImageView shipmentArrow;

    public CheckoutShipmentTimeView(Context context) {
        super(context);
        init(context);
    }

    public CheckoutShipmentTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        View.inflate(context, R.layout.order_confirm_shipment_time, this);
        ButterKnife.bind(this, this);
    }

    /**
     * shipTimeInfo takes priority over everything in shipTime. When it is empty and shipTime is
     * null, the time text and the time tip keep whatever an earlier call set.
     */
    public void setData(String shipTimeInfo, String shipmentTipString, ShipTime shipTime, boolean openMode, OnClickListener listener) {
        if (openMode) {
            shipmentTimeTitle.setText("配送时间");
        } else {
            shipmentTimeTitle.setText("自提时间");
        }
        if (shipTime != null && !StringUtil.isEmpty(shipTime.onTimeInsuranceTips)) { // 准点达就显示这里的文案
            shipmentTimeSubTitle.setVisibility(VISIBLE);
            shipmentTimeSubTitle.setText(shipTime.onTimeInsuranceTips);
        } else {
            shipmentTimeSubTitle.setVisibility(GONE);
        }

        // Preset text is shown in grey with no time tip; every other branch below uses orange.
        if (!StringUtil.isEmpty(shipTimeInfo)) {
            shipmentTime.setText(shipTimeInfo);
            shipmentTime.setTextColor(Color.parseColor("#cccccc"));
            shipmentTimeTip.setVisibility(GONE);
        } else if (shipTime != null) {
            if (!StringUtil.isEmpty(shipTime.currentShipTimeItemInvalidTips)) {
                shipmentTime.setText(shipTime.currentShipTimeItemInvalidTips);
                shipmentTime.setTextColor(Color.parseColor("#ff680a"));
                shipmentTimeTip.setVisibility(GONE);
            } else if (shipTime.currentShipTimeItem != null && !shipTime.currentShipTimeItem.isEmpty()) {
                shipmentTime.setText(shipTime.currentShipTimeItem.get(0).timeList_.get(0).shipTimeLabel);
                shipmentTime.setTextColor(Color.parseColor("#ff680a"));
                if (shipTime.showPromiseOptIcon) {
                    shipmentTimeTip.setVisibility(VISIBLE);
                    shipmentTimeTip.setText(shipTime.currentShipTimeItem.get(0).timeList_.get(0).promiseRatioMsg);
                } else {
                    shipmentTimeTip.setVisibility(GONE);
                }
            } else {
                shipmentTime.setTextColor(Color.parseColor("#ff680a"));
                if (openMode) {
                    shipmentTime.setText("请选择配送时间");
                } else {
                    shipmentTime.setText("请选择自提时间");
                }
                shipmentTimeTip.setVisibility(GONE);
            }
        }

        if (StringUtil.isEmpty(shipmentTipString)) {
            shipmentTip.setVisibility(GONE);
        } else {
            shipmentTip.setVisibility(VISIBLE);
            shipmentTip.setText(shipmentTipString);
        }
        // The 6dp vertical padding is applied only when both tip lines are hidden; as soon as
        // either tip shows, the padding drops to zero.
        if (shipmentTimeTip.getVisibility() == VISIBLE || shipmentTip.getVisibility() == VISIBLE) {
            chooseTime.setPadding(0, 0, 0, 0);
        } else {
            int _6dp = AndroidUtil.dp2px(getContext(), 6);
            chooseTime.setPadding(0, _6dp, 0, _6dp);
        }

        // The row is tappable, and the arrow shown, only when there is a non-empty
        // shipTimeItemList and canOpenDetail is set; in every other case the click listener is
        // removed so an earlier one cannot fire.
        if (shipTime == null || shipTime.shipTimeItemList == null || shipTime.shipTimeItemList.isEmpty()) {
            chooseTime.setOnClickListener(null);
            shipmentArrow.setVisibility(GONE);
        } else if (shipTime.canOpenDetail) {
            chooseTime.setOnClickListener(listener);
            shipmentArrow.setVisibility(VISIBLE);
        } else {
            chooseTime.setOnClickListener(null);
            shipmentArrow.setVisibility(GONE);
        }
    }
}
