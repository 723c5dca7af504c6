/*
 * Shows one suit as a card that starts collapsed, with a strip of item thumbnails, and expands
 * into full item rows plus a price and add-to-cart bar. loadDefaultOverViewData must run before
 * any tap, because switchDetailData reads mSuitDetailVo, storeId and page, which only that method
 * sets. The title listener, the strip's group listener and the reward-suit path all set isExpaned
 * before calling switchDetailData, so expansion happens at most once. Reward suits skip the strip
 * and expand at once. When expanded, each row opens that item's detail page, and the bar either
 * adds the suit to the cart or shows the not-for-sale text.
 */
package com.priberix.waredetail.recommand;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.R;
import com.priberix.framework.module.CartManagerRunService;
import com.priberix.framework.utils.DecimalUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.ResUtils;
import com.priberix.framework.utils.StringUtil;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.waredetail.page.DMPromotionSuitDetailPage;
import com.priberix.waredetailapi.extendinfo.SuitDetailVo;
import com.priberix.waredetailapi.extendinfo.SuitWareVo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class WareDetailSuitDetailItemView extends LinearLayout {

    ImageView               mExpandIcon;
    WareDetailSuitHorizontalScrollView mHorizontalScrollView;
    LinearLayout            mWareItemLayout;
    RelativeLayout          mSuitActionLayout;
    View                    mTitle;
    TextView                mSuitName, mSuitTag;

    private SuitDetailVo mSuitDetailVo;
    private String       storeId;
    /**
     * Starts false, is only ever set to true and is never reset, so switchDetailData runs at most
     * once; a second run would append a second copy of every row to mWareItemLayout.
     */
    private boolean       isExpaned;
    private DMPromotionSuitDetailPage page;
    public View magicImage;
    public View magicTitle;
    public View magicPrice;

    /**
     * Only the code constructor exists, so this view is built in code rather than from XML, and it
     * shows no data until loadDefaultOverViewData is called.
     */
    public WareDetailSuitDetailItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated layout as children of this view, so root
        // and this are the same view here.
        View root = inflate(context, R.layout.waredetail_layout_suit_detail_item, this);
        LinearLayout suitDetailLayout = (LinearLayout) root.findViewById(R.id.suitDetailLayout);
        suitDetailLayout.setBackground(ResUtils.getDrawableResById(context, R.drawable.common_card_view_bg));

        mTitle = root.findViewById(R.id.ware_suit_detail_item_title_layout);

        mSuitName = (TextView) root.findViewById(R.id.ware_suit_detail_item_title_name);
        mSuitTag = (TextView) root.findViewById(R.id.ware_suit_detail_item_title_tag);
        mExpandIcon = (ImageView) root.findViewById(R.id.ware_suit_detail_item_title_arrow);
        mHorizontalScrollView = (WareDetailSuitHorizontalScrollView) root.findViewById(R.id.ware_suit_detail_item_horizontal_list);

        mWareItemLayout = (LinearLayout) root.findViewById(R.id.ware_suit_detail_item_ware_detail);
        mSuitActionLayout = (RelativeLayout) root.findViewById(R.id.ware_suit_detail_item_action_layout);

        // Tapping the title expands the card the first time; after that the tap does nothing.
        mTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!isExpaned) {
                    isExpaned = true;
                    switchDetailData();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Keeps storeId, the suit data and the page for later use by switchDetailData and its click
     * handlers, then fills the title and either the collapsed strip or, for reward suits, the
     * expanded rows.
     */
    public void loadDefaultOverViewData(SuitDetailVo suitWareDetailVo,
                                        boolean isRewardSuit, String storeId,
                                        DMPromotionSuitDetailPage page) {

        this.storeId = storeId;
        this.mSuitDetailVo = suitWareDetailVo;
        this.page = page;

        mSuitName.setText(suitWareDetailVo.suitName);

        if (null != suitWareDetailVo.discountContent && !suitWareDetailVo.discountContent.equals("")) {
            mSuitTag.setVisibility(View.VISIBLE);
            mSuitTag.setText(suitWareDetailVo.discountContent);
        } else {
            // Hidden with GONE rather than left empty, so a suit without discount text takes no
            // space for the tag.
            mSuitTag.setVisibility(View.GONE);
        }

        // Reward suits never fill the strip; they go straight to the expanded rows.
        if (isRewardSuit) {
            isExpaned = true;
            switchDetailData();
        } else {
            // Collapsed state: the strip gets one thumbnail per ware that has an image URL.
            mHorizontalScrollView.addWareSuitDetial(suitWareDetailVo.suitWareList);
            // The suitCode and position are ignored here; the strip's detail mode always reports
            // "" and -1, and any thumbnail tap only triggers the one-time expansion.
            mHorizontalScrollView.setOnGroupListener(new WareDetailSuitHorizontalScrollView.OnGroupClickListener() {
                @Override
                public void onGroupClick(String suitCode, int position) {

                    if (!isExpaned) {
                        isExpaned = true;
                        switchDetailData();
                    }
                }
            });
        }
    }

    /**
     * Hides the strip and the arrow, builds one row per ware in mSuitDetailVo.suitWareList, and
     * then sets up the action bar according to the sell flag.
     */
    private void switchDetailData() {
        mHorizontalScrollView.setVisibility(View.GONE);
        mExpandIcon.setVisibility(View.GONE);

        // An empty list adds no rows, but the action bar below is still shown.
        final List<SuitWareVo> suitWareList = mSuitDetailVo.suitWareList;
        for (int i = 0; i < suitWareList.size(); i++) {
            final SuitWareVo vo = suitWareList.get(i);
            // Inflated with no parent, so the row is attached only by the addView call at the end
            // of the loop.
            View wareSuitLayout = View.inflate(getContext(), R.layout.waredetail_layout_suit_detail_single_layout, null);
            final GAImageView mNetImageView = (GAImageView) wareSuitLayout.findViewById(R.id.ware_suite_pic);
            mNetImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mNetImageView.setNormalImageUrl(vo.wareImgUrl);
            final TextView nameView = (TextView) wareSuitLayout.findViewById(R.id.ware_suite_desc);
            nameView.setText(vo.skuName);

            final TextView priceName = (TextView) wareSuitLayout.findViewById(R.id.ware_suite_price);
            // rewardPrice is divided by 100 as a double before formatting, so a rewardPrice of
            // 1990 is passed in as 19.9 and then put into the cart_price_format string.
            priceName.setText(String.format(getContext().getString(R.string.cart_price_format), DecimalUtil.formatFenToYuan((double) vo.rewardPrice / 100)));

            TextView ware_suite_num = (TextView) wareSuitLayout.findViewById(R.id.ware_suite_count);
            ware_suite_num.setText("x" + String.valueOf(vo.rewardQty));

            // A row tap opens the detail page for that ware, using the vo, image, name and price
            // views captured by this loop pass.
            wareSuitLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The row's image, price and name views are handed to the page before forward
                    // is called, so they are already set when the navigation starts.
                    page.magicImage = mNetImageView;
                    page.magicPrice = priceName;
                    page.magicTitle = nameView;
                    // The route passes the sku id, store id and vender id as they are, and
                    // rewardPrice in its raw undivided form; only the image URL and title are
                    // escaped, because they can contain characters that are reserved in a URL.
                    GANavigator
                            .getInstance()
                            .forward(
                                    "app://DMWareDetailPage?"
                                            + "@animate=magicmove&sku="
                                            + vo.skuId
                                            + "&magicImageUrl="
                                            + UrlEncoder.escape(vo.wareImgUrl)
                                            + "&title="
                                            + UrlEncoder.escape(vo.skuName)
                                            + "&price=" + vo.rewardPrice
                                            + "&stPageType=9"
                                            + "&pageStoreId=" + vo.storeId
                                            + "&pageVenderId=" + vo.venderId);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mWareItemLayout.addView(wareSuitLayout);
        }

        mSuitActionLayout.setVisibility(View.VISIBLE);
        TextView tipView = (TextView) mSuitActionLayout.findViewById(R.id.ware_suit_detail_item_action_tip);
        RelativeLayout realPriceLayout = (RelativeLayout) mSuitActionLayout.findViewById(R.id.ware_suit_detail_item_price_layout);
        LinearLayout mPriceLayout = (LinearLayout) mSuitActionLayout.findViewById(R.id.ware_suit_detail_item_price_red);
        TextView suitPrice = (TextView) mSuitActionLayout.findViewById(R.id.suite_detail_item_price);
        TextView orignPrice = (TextView) mSuitActionLayout.findViewById(R.id.suite_detail_item_origin_price);
        TextView mSoldoutView = (TextView) mSuitActionLayout.findViewById(R.id.suite_detail_item_sold_out);

        // sell decides whether the bar is active: a priced, tappable button, or a greyed, disabled
        // one with sellContent shown as sold-out text.
        if (mSuitDetailVo.sell) {
            // The limit tip is shown only when displayInfo exists and its proLimitDesc is
            // non-empty.
            if (mSuitDetailVo.displayInfo != null && !StringUtil.isEmpty(mSuitDetailVo.displayInfo.proLimitDesc)) {
                tipView.setVisibility(View.VISIBLE);
                tipView.setText(mSuitDetailVo.displayInfo.proLimitDesc);
            } else {
                tipView.setVisibility(View.GONE);
            }
            realPriceLayout.setEnabled(true);
            realPriceLayout.setBackgroundResource(R.drawable.waredetail_shpe_solid_680a_corner_18);
            suitPrice.setText(PriceUtil.setTextPriceStyle3(getContext(), mSuitDetailVo.suitPrice, R.style.suit_ware_price_label_white_style, R.style.suit_ware_price_price_white_style));
            // setFlags replaces all existing paint flags with exactly strike-through and
            // anti-alias.
            orignPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            // The same divide-by-100 step as the row prices, so a suitOrigPrice of 5990 is
            // formatted from 59.9 and shown after the yuan sign.
            orignPrice.setText("¥" + DecimalUtil.formatFenToYuan((double) mSuitDetailVo.suitOrigPrice / 100));
            mPriceLayout.setVisibility(View.VISIBLE);
            mSoldoutView.setVisibility(View.GONE);

            // Tapping the price sends an add-to-cart request for the whole suit by its suitCode
            // and the stored storeId; the other arguments are fixed literals.
            realPriceLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    CartManagerRunService.getInstance().sendAddToCartSimpleReq(storeId, "", mSuitDetailVo.suitCode, 1, "4", "", "1");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        } else {
            // No click listener is attached in this branch, and the layout is disabled, so the
            // greyed button does nothing.
            tipView.setVisibility(View.GONE);
            realPriceLayout.setEnabled(false);
            realPriceLayout.setBackgroundResource(R.drawable.waredetail_shape_solid_ccc_corner_18);
            mPriceLayout.setVisibility(View.GONE);
            mSoldoutView.setText(mSuitDetailVo.sellContent);
            mSoldoutView.setVisibility(View.VISIBLE);

        }
    }
}
