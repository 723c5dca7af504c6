/*
 * Renders one VIP welfare entry in a list: a badge image shown only when a badge URL is present, a
 * logo with a default placeholder, and a name whose colour depends on the receive status. Image
 * sizes are computed once in the constructor and reused on every bind. The last bound item is
 * kept, so a tap can open its activity URL or show a short toast.
 */
package com.wm.priberix.pages.mine.vip;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.R;
import com.priberix.framework.network.http.BasePo;
import com.wm.priberix.business.dto.VipWealListBean;
import com.wm.priberix.business.util.DisplayUtils;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.business.util.ToastUtils;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.common.holder.BaseHolderView;

public class VipBenefitsHolderView extends BaseHolderView{

    @Bind(R.id.iv_weal_tag)
    NetImageView mWealtag;

    @Bind(R.id.iv_benefit)
    NetImageView mWealIcon;

    @Bind(R.id.tv_benefit)
    TextView mBottomTitle;

    private int badgeWidth;
    private int badgeHeight;
    private int iconSize;

    private VipWealListBean welfareItem;

    public VipBenefitsHolderView(Context context) {
        super(context, R.layout.vip_benefit_items_layout);
        // The badge is requested at half the screen width by 16dp and the logo as a 32dp square;
        // on a 1080px-wide screen the badge width is 540px.
        badgeWidth = DisplayUtils.getScreenWidth(context) / 2;
        badgeHeight = DisplayUtils.dp2px(context, 16);
        iconSize = DisplayUtils.dp2px(context, 32);

    }

    @Override
    protected void bindData(BasePo data, int position) {
        // Assumes every item passed to this holder is a VipWealListBean; the reference is kept for
        // the click handler.
        welfareItem = (VipWealListBean) data;
        if (!StringUtils.isEmpty(welfareItem.welfareBadge)) {
            mWealtag.setScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            mWealtag.setImageUrl(welfareItem.welfareBadge, badgeWidth, badgeHeight);
            mWealtag.setVisibility(View.VISIBLE);
        } else {
            mWealtag.setVisibility(View.GONE);
        }
        // 设置主图
        mWealIcon.setScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        mWealIcon.setImageUrl(welfareItem.logo, iconSize, iconSize, R.drawable.vip_benefit_default);
        mBottomTitle.setText(welfareItem.name);
        // A receiveStatus of 4 greys the name out; any other status shows it in dark text.
        if(welfareItem.receiveStatus == 4) {
            mBottomTitle.setTextColor(Color.parseColor("#999999"));
        } else {
            mBottomTitle.setTextColor(Color.parseColor("#222222"));
        }
    }

    @OnClick(R.id.weal_item)
    void navigatorToDetails() {
        // With no activity URL, the tap shows a toast instead of navigating.
        if (!StringUtils.isEmpty(welfareItem.activityUrl)) {
            Main.getInstance().getGANavigator().forward(welfareItem.activityUrl);
        } else {
            ToastUtils.showToast(getContext(), "权益多多，敬请期待！", Toast.LENGTH_SHORT);
        }
    }
}
