/*
 * Shows one product of a floor from an IndexConfigPo: a side image, the product image with corner
 * tags, the name, a price label, the promotion price and the original price. Both images are set
 * before additional is checked, so a config without additional shows only its images and leaves
 * the text views unchanged. A tap passes the image, name and price views to the shared
 * HomePageGotoManager, then calls handleGoto with the stored config and business info.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.PriceUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.image.main.TagsImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.views.PromiseTextView;

/**
 * 1N楼层
 */

public class HomePageOneNFloorItemView extends RelativeLayout {

    private BusinessInfo businessInfo;
    private IndexConfigPo indexConfig;

    @BindView(R.id.left_image)
    GAImageView mExtraImage;
    @BindView(R.id.right_image)
    TagsImageView mWareImage;
    @BindView(R.id.ware_name)
    PromiseTextView mWareName;
    @BindView(R.id.current_price_label)
    TextView mCurrentPriceLabel;
    @BindView(R.id.current_price)
    TextView mCurrentPrice;
    @BindView(R.id.orginal_price)
    TextView mOrginPrice;
    @BindView(R.id.divider_horizontal_line)
    View mDividerHorizontalLine;


    public HomePageOneNFloorItemView(Context context) {
        // Passes a null AttributeSet to the two-argument constructor, so initView runs exactly
        // once on either path.
        this(context, null);
    }

    public HomePageOneNFloorItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.homepage_1n_floor_item_view, this);
        ButterKnife.bind(this, this);
    }

    public void setData(BusinessInfo businessInfo, IndexConfigPo data) {
        this.businessInfo = businessInfo;
        this.indexConfig = data;
        // The side image is requested at 60 dp square and the product image at 85 dp square, both
        // sizes taken from ScreenDimens.
        mExtraImage.setNormalImageUrl(data.extraImgUrl, ScreenDimens.getInstance().dp60, ScreenDimens.getInstance().dp60);
        mWareImage.setImageUrl(data.spImgUrl, ScreenDimens.getInstance().dp85, ScreenDimens.getInstance().dp85);
        // Without additional, there is no name or price data, so the method stops after the
        // images.
        if (data.additional == null) {
            return;
        }
        mWareImage.setImageTags(data.additional.cornerSign);
        mWareName.setText(data.timeStamp, data.additional.name);
        //为预售商品添加标识
        if (data.additional.book && !TextUtils.isEmpty(data.additional.preSaleWareSuffix)) {
            // A presale item (book true and a non-empty suffix) shows the suffix in colour #FBA900
            // before its name; otherwise the name is shown with the timeStamp value.
            mWareName.setText(data.additional.preSaleWareSuffix, data.additional.name,
                    Color.parseColor("#FBA900"));
        } else
            mWareName.setText(data.timeStamp, data.additional.name);

        mCurrentPriceLabel.setText(data.adText);
        // The promotion price and the original price each go through PriceUtil helpers that write
        // the formatted text into their TextViews.
        PriceUtil.formatPrice(mCurrentPrice, data.additional.promotionPrice, 10, 17);
        PriceUtil.formatOriginalPrice(mOrginPrice, data.additional.price);
    }

    public void hideDivider() {
        // GONE, unlike INVISIBLE, also gives back the divider's layout space.
        mDividerHorizontalLine.setVisibility(View.GONE);
    }


    @OnClick(R.id.root_layout)
    public void forwardOneNFloor() {
        // The three views are put on the singleton before handleGoto, so the manager holds this
        // item's views and not those left by an earlier tap.
        HomePageGotoManager.getInstance().setMiddleView(mWareImage);
        HomePageGotoManager.getInstance().setTopView(mWareName);
        HomePageGotoManager.getInstance().setBottomView(mCurrentPrice);
        HomePageGotoManager.getInstance().handleGoto(indexConfig, businessInfo);
    }

}
