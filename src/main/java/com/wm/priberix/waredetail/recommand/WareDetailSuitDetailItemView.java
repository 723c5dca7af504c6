/*
 * Shows one suit of wares as a card that opens from a collapsed state. bind fills in the name and
 * the discount tag. It then either expands at once or shows a strip of thumbnails, and tapping a
 * thumbnail or the title expands the card later. Expanding hides the strip and the arrow, inflates
 * one row per ware into mWareItemLayout, and shows the action area with either the suit price or a
 * sold-out text. bind must run before any tap, because expandSuit reads the suitDetail, sourceCode
 * and promotionPage that bind stores.
 */
package com.wm.priberix.waredetail.recommand;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.DecimalUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.priberix.waredetailapi.extendinfo.SuitDetailVo;
import com.priberix.waredetailapi.extendinfo.SuitWareVo;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.homepage.HomePageGotoManager;
import com.wm.priberix.waredetail.extendinfo.DMPromotionSuitDetailPage;

import java.util.List;

public class WareDetailSuitDetailItemView extends LinearLayout {
    @BindView(R.id.ware_suit_detail_item_title_name)
    TextView mSuitName;
    @BindView(R.id.ware_suit_detail_item_title_tag)
    TextView mSuitTag;
    @BindView(R.id.ware_suit_detail_item_horizontal_list)
    WareDetailSuitHorizontalScrollView mHorizontalScrollView;
    @BindView(R.id.ware_suit_detail_item_title_layout)
    View mTitle;
    // 未展开与展开图标
    @BindView(R.id.ware_suit_detail_item_title_arrow)
    ImageView mExpandIcon;
    @BindView(R.id.ware_suit_detail_item_ware_detail)
    LinearLayout mWareItemLayout;
    @BindView(R.id.ware_suit_detail_item_action_layout)
    RelativeLayout mSuitActionLayout;

    /**
     * Set to true just before each expandSuit call. The tap handlers test it, so repeated taps do
     * not inflate the ware rows a second time.
     */
    private boolean expanded;
    private SuitDetailVo suitDetail;

    private String sourceCode;

    /**
     * Receives the views of a tapped ware row. It must be non-null by the time an expanded row is
     * tapped.
     */
    private DMPromotionSuitDetailPage promotionPage;

    public WareDetailSuitDetailItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.ware_suit_detail_item_layout, this);
        ButterKnife.bind(this, this);

        // Only a collapsed card reacts to a title tap. There is no collapse path, so once the card
        // is expanded the handler does nothing.
        mTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!expanded) {
                    expanded = true;
                    expandSuit();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void bind(final SuitDetailVo suitDetail, boolean expand, String sourceCode, DMPromotionSuitDetailPage promotionPage) {

        this.sourceCode = sourceCode;

        this.suitDetail = suitDetail;

        this.promotionPage = promotionPage;

        mSuitName.setText(suitDetail.suitName);

        // The tag is shown only for discount text that is non-null and non-empty; otherwise it is
        // GONE, so it takes no space.
        if (suitDetail.discountContent != null && !(suitDetail.discountContent.equals(""))) {
            mSuitTag.setVisibility(View.VISIBLE);
            mSuitTag.setText(suitDetail.discountContent);
        } else {
            mSuitTag.setVisibility(View.GONE);
        }

        if (expand) {
            expanded = true;
            expandSuit();
        } else {
            // In the collapsed path the thumbnails load now, and selecting any of them expands the
            // card. The barcode and index passed to the listener are ignored.
            mHorizontalScrollView.loadWares(suitDetail.suitWareList);
            mHorizontalScrollView.setOnGroupListener(new WareDetailSuitHorizontalScrollView.OnGroupListener() {

                @Override
                public void onItemSelected(String barcode, int index) {
                    if (!expanded) {
                        expanded = true;
                        expandSuit();
                    }
                }
            });
        }
    }

    private void expandSuit() {
        // The detailed rows below replace the thumbnail strip and the expand arrow.
        mHorizontalScrollView.setVisibility(View.GONE);
        mExpandIcon.setVisibility(View.GONE);
        List<SuitWareVo> suitWareList = suitDetail.suitWareList;
        // One row is added per ware in list order, including wares with no image URL, which the
        // thumbnail strip skips.
        for (int i = 0; i < suitWareList.size(); i++) {
            final SuitWareVo ware = suitWareList.get(i);
            View wareItemView = View.inflate(getContext(), R.layout.ware_suit_detail_single_layout, null);
            final GAImageView imageView = (GAImageView) wareItemView.findViewById(R.id.ware_suite_pic);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setNormalImageUrl(ware.wareImgUrl);
            final TextView descView = (TextView) wareItemView.findViewById(R.id.ware_suite_desc);
            descView.setText(ware.skuName);
            final TextView priceView = (TextView) wareItemView.findViewById(R.id.ware_suite_price);
            // rewardPrice is divided by 100 as a double before formatting, so 1250 is passed on as
            // 12.5. The count shows as "x" plus rewardQty, for example x2.
            priceView.setText(String.format(getContext().getString(R.string.cart_price_format),
                    DecimalUtil.formatFenToYuan(ware.rewardPrice / 100d)));
            TextView countView = (TextView) wareItemView.findViewById(R.id.ware_suite_count);
            countView.setText("x" + ware.rewardQty);
            wareItemView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The tapped row's image, price and title views are stored on promotionPage
                    // before the navigation whose URL asks for the magicmove animation.
                    promotionPage.magicImage = imageView;

                    promotionPage.magicPrice = priceView;
                    promotionPage.magicTitle = descView;
                    // The image URL and title are escaped as query values, while skuId,
                    // rewardPrice, storeId and venderId are appended as they are.
                    HomePageGotoManager.getInstance().getNavigator().forward("app://DMWareDetailPage?@animate=magicmove"
                            + "&sku=" + ware.skuId + "&magicImageUrl=" + UrlEncoder.escape(ware.wareImgUrl)
                            + "&title=" + UrlEncoder.escape(ware.skuName) + "&price=" + ware.rewardPrice
                            + "&stPageType=9&pageStoreId=" + ware.storeId + "&pageVenderId=" + ware.venderId);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mWareItemLayout.addView(wareItemView);
        }

        mSuitActionLayout.setVisibility(View.VISIBLE);
        // These views sit inside mSuitActionLayout and are looked up on each expansion rather than
        // bound by ButterKnife.
        final TextView proLimitDesc = (TextView) mSuitActionLayout.findViewById(R.id.ware_suit_detail_item_action_tip);
        RelativeLayout price = (RelativeLayout) mSuitActionLayout.findViewById(R.id.ware_suit_detail_item_price_layout);
        LinearLayout redBg = (LinearLayout) mSuitActionLayout.findViewById(R.id.ware_suit_detail_item_price_red);
        TextView priceTxt = (TextView) mSuitActionLayout.findViewById(R.id.suite_detail_item_price);
        TextView priceOrig = (TextView) mSuitActionLayout.findViewById(R.id.suite_detail_item_origin_price);
        TextView soldOut = (TextView) mSuitActionLayout.findViewById(R.id.suite_detail_item_sold_out);

        // 是否可售
        if (suitDetail.sell) {
            // The limit tip is hidden when displayInfo is missing or its proLimitDesc is empty.
            if (suitDetail.displayInfo == null || StringUtil.isEmpty(suitDetail.displayInfo.proLimitDesc)) {
                proLimitDesc.setVisibility(View.GONE);
            } else {
                proLimitDesc.setVisibility(View.VISIBLE);
                proLimitDesc.setText(suitDetail.displayInfo.proLimitDesc);
            }
            price.setEnabled(true);
            priceTxt.setText(
                    PriceUtil.setTextPriceStyle3(getContext(), suitDetail.suitPrice, R.style.suit_ware_price_label_white_style, R.style.suit_ware_price_price_white_style));
            // The original price is struck through and prefixed with ¥, after the same
            // divide-by-100 step used for the ware prices.
            priceOrig.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            priceOrig.setText("¥" + DecimalUtil.formatFenToYuan(suitDetail.suitOrigPrice / 100d));
            redBg.setVisibility(View.VISIBLE);
            soldOut.setVisibility(View.GONE);
            // Only a sellable suit gets a cart listener. A tap sends the suit code with the
            // sourceCode that was given to bind.
            price.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    CartManager.getInstance(getContext()).sendAddToCartSimpleReq(sourceCode, "", suitDetail.suitCode, 1, "4", "", "1");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            // For a suit that cannot be sold, the price area is disabled, the red background and
            // the tip are hidden, and sellContent is shown in their place.
            proLimitDesc.setVisibility(View.GONE);
            price.setEnabled(false);
            redBg.setVisibility(View.GONE);
            soldOut.setText(suitDetail.sellContent);
            soldOut.setVisibility(View.VISIBLE);

        }

    }

}
