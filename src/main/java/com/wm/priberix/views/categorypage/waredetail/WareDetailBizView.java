/*
 * Shows a merchant banner on the ware detail page from a WareBizDisplayVO: a rounded content box
 * with an optional logo, vender name, store name and delivery-time text. The constructors inflate
 * and bind the layout with the root hidden, so nothing appears until setData gets a non-null
 * value. Each setData call redraws every part from the given object, and a null argument hides the
 * whole banner.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.wm.priberix.R;
import com.wm.priberix.waredetailapi.baseinfo.WareBizDisplayVO;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.StringUtils;

public class WareDetailBizView extends FrameLayout {
    @BindView(R.id.biz_root_layout)
    View bizRootLayout;

    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.waredetail_biz_logo)
    NetImageView mBizLogo;
    @BindView(R.id.waredetail_time_desc_tv)
    TextView tvTimeDesc;
    @BindView(R.id.waredetail_store_tv)
    TextView tvStore;
    @BindView(R.id.waredetail_vender_tv)
    TextView tvVender;

    /**
     * Logo width and height, computed once in initView by passing 20 to dp2px and reused for every
     * image request.
     */
    private int logoSize;

    public WareDetailBizView(Context context) {
        super(context);
        initView(context);
    }

    public WareDetailBizView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_waredetail_biz, this);
        ButterKnife.bind(this, this);
        // Stays hidden until setData receives data, so an unbound view takes no layout space.
        bizRootLayout.setVisibility(GONE);

        logoSize = AndroidUtil.dp2px(context, 20);
    }

    public void setData(WareBizDisplayVO bizInfo) {
        if (bizInfo != null) {
            bizRootLayout.setVisibility(View.VISIBLE);

            // A fresh white drawable with a 6 corner radius is set first on each call, so a custom
            // color from an earlier call never carries over. The parsed color below replaces the
            // white only when parsing succeeds.
            GradientDrawable contentDrawable = new GradientDrawable();
            contentDrawable.setCornerRadius(AndroidUtil.dp2px(getContext(), 6));
            contentDrawable.setColor(Color.WHITE);
            rlContent.setBackgroundDrawable(contentDrawable);
            if (!StringUtils.isEmpty(bizInfo.bgColor)) {
                String bgColor = bizInfo.bgColor;
                // A bare hex value is accepted: "ff680a" becomes "#ff680a" before
                // Color.parseColor. If the value cannot be parsed, the exception is swallowed and
                // the white background stays.
                if (!bgColor.startsWith("#")) {
                    bgColor = "#" + bgColor;
                }
                try {
                    contentDrawable.setColor(Color.parseColor(bgColor));
                    rlContent.setBackgroundDrawable(contentDrawable);
                } catch (Exception e) {
                }
            }

            if(!StringUtils.isEmpty(bizInfo.topImgUrl)) {
                mBizLogo.setVisibility(View.VISIBLE);
                mBizLogo.setImageUrl(bizInfo.topImgUrl, logoSize, logoSize);
            } else {
                mBizLogo.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(bizInfo.venderName)) {
                tvVender.setVisibility(View.VISIBLE);
                tvVender.setText(bizInfo.venderName);
            } else {
                // INVISIBLE rather than GONE keeps the vender slot's space in the layout, unlike
                // the store and time lines.
                tvVender.setVisibility(View.INVISIBLE);
            }

            // Only the vender text is recolored. With no decorateFontColor, it keeps whatever
            // color it already had, including one set by an earlier setData call.
            if (!StringUtils.isEmpty(bizInfo.decorateFontColor)) {
                String fontColor = bizInfo.decorateFontColor;
                if (!fontColor.startsWith("#")) {
                    fontColor = "#" + fontColor;
                }
                try {
                    tvVender.setTextColor(Color.parseColor(fontColor));
                } catch (Exception e) {
                }
            }

            if (!StringUtils.isEmpty(bizInfo.storeName)) {
                tvStore.setVisibility(View.VISIBLE);
                tvStore.setText(bizInfo.storeName);
            } else {
                tvStore.setVisibility(GONE);
            }

            if (!TextUtils.isEmpty(bizInfo.deliveryTimeDesc)) {
                tvTimeDesc.setVisibility(VISIBLE);
                tvTimeDesc.setText(bizInfo.deliveryTimeDesc);
            } else {
                tvTimeDesc.setVisibility(GONE);
            }
        } else {
            bizRootLayout.setVisibility(View.GONE);
        }
    }


}
