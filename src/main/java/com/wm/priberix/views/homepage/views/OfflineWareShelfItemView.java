/*
 * Shows one promoted product as a shelf cell, laid out three to a row. The constructor inflates
 * the layout and sizes the image from the screen width. setData binds a PromotionWareInfo, picks
 * the left, middle or right shelf background and inner margins from the cell's position, and shows
 * or hides the add-cart button. A click on the cell in mode 1 opens the offline category page for
 * the product, and in mode 2 shows a detail dialog; other modes do nothing. The add-cart button
 * opens the category page with true. Both clicks do nothing until setData has supplied a product.
 */
package com.wm.priberix.views.homepage.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.PromotionWareInfo;
import com.wm.priberix.business.dto.homepage.WareSimpleInfo;
import com.wm.priberix.business.util.PageRouter;
import com.wm.priberix.business.util.PromotionTagViews;
import com.wm.priberix.views.common.dialog.WareDetailDialog;

public class OfflineWareShelfItemView extends RelativeLayout {

    /**
     * Image size in pixels, computed once in setImageSize and reused for loading the image and
     * limiting tag width.
     */
    private int itemWidth;
    private int itemHeight;
    private int mode;

    private GAImageView image;
    private TextView nameView;
    private TextView priceView;
    private TextView originPriceView;
    private LinearLayout promotionLayout;
    private ImageView addCartView;
    private RelativeLayout baseInfoLayout;
    private WareDetailDialog detailDialog;
    private WareSimpleInfo simpleInfo;
    private PromotionWareInfo promotionInfo;

    public OfflineWareShelfItemView(Context context) {
        this(context, null);
    }

    public OfflineWareShelfItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OfflineWareShelfItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        setImageSize();
    }

    public void initViews() {
        // Inflates into this view itself, so the ids below are looked up among its own children.
        inflate(getContext(), R.layout.item_view_offline_ware_shelf, this);
        image = (GAImageView) findViewById(R.id.item_view_ware_image);
        nameView = (TextView) findViewById(R.id.item_view_ware_name);
        priceView = (TextView) findViewById(R.id.item_view_ware_price);
        originPriceView = (TextView) findViewById(R.id.item_view_ware_origin_price);
        promotionLayout = (LinearLayout) findViewById(R.id.item_view_ware_promotion);
        baseInfoLayout = (RelativeLayout) findViewById(R.id.item_view_ware_base_info);
        addCartView = (ImageView) findViewById(R.id.item_view_add_cart);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (promotionInfo != null) {
                    if (mode == 1) {
                        PageRouter.forwardOfflineCategory(promotionInfo.skuId, false);
                    } else if (mode == 2) {
                        showDetailDialog();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        addCartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (promotionInfo != null) {
                    PageRouter.forwardOfflineCategory(promotionInfo.skuId, true);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void setImageSize() {
        // Takes one third of the screen minus 10 dp, then removes 40 dp for the image's 20 dp side
        // margins. For example, 1080 px at density 3 gives (1080 - 30) / 3 = 350, so the image is
        // 350 - 120 = 230 px square.
        int totalSize = (AndroidUtil.getScreenWidth(getContext()) - AndroidUtil.dp2px(getContext(), 10)) / 3;
        itemWidth = totalSize - AndroidUtil.dp2px(getContext(), 40);
        itemHeight = totalSize - AndroidUtil.dp2px(getContext(), 40);
        LayoutParams imageParams = new LayoutParams(itemWidth, itemHeight);
        imageParams.leftMargin = AndroidUtil.dp2px(getContext(), 20);
        imageParams.topMargin = AndroidUtil.dp2px(getContext(), 20);
        imageParams.rightMargin = AndroidUtil.dp2px(getContext(), 20);
        imageParams.bottomMargin = AndroidUtil.dp2px(getContext(), 40);
        image.setLayoutParams(imageParams);
    }

    private void showDetailDialog() {
        // The dialog and its WareSimpleInfo are created once and refilled on each click, so
        // repeated clicks reuse a single dialog.
        if (detailDialog == null) {
            detailDialog = new WareDetailDialog(getContext());
            simpleInfo = new WareSimpleInfo();
        }
        simpleInfo.name = promotionInfo.name;
        simpleInfo.skuId = promotionInfo.skuId;
        simpleInfo.promotionPrice = promotionInfo.promotionPriceShow;
        simpleInfo.price = promotionInfo.originalPriceShow;
        simpleInfo.rotationChat = promotionInfo.rotationChat;
        simpleInfo.offlinePromotionList = promotionInfo.offlinePromotionList;
        detailDialog.setWareInfo(simpleInfo);
        // A dialog already on screen is only given the new data, not shown again.
        if (!detailDialog.isShowing()) {
            detailDialog.show();
        }
    }

    public void setData(PromotionWareInfo promotionInfo, int position, boolean addCartVisible, int mode) {
        this.promotionInfo = promotionInfo;
        this.mode = mode;
        // position % 3 picks the column: 0 is the left edge with a 10 dp outer margin, 1 is the
        // middle with 3 dp on both sides, and anything else is the right edge. For example,
        // position 4 gives 1, a middle cell. A negative position yields a negative remainder and
        // lands in the right-edge case.
        switch (position % 3) {
            case 0:
                setBackgroundResource(R.drawable.ic_offline_ware_shelf_left);
                setBaseInfoMargin(10, 3);
                break;
            case 1:
                setBackgroundResource(R.drawable.ic_offline_ware_shelf_mid);
                setBaseInfoMargin(3, 3);
                break;
            default:
                setBackgroundResource(R.drawable.ic_offline_ware_shelf_right);
                setBaseInfoMargin(3, 10);
                break;
        }
        image.setNormalImageUrl(promotionInfo.imgUrl,itemWidth,itemHeight);
        nameView.setText(promotionInfo.name);
        PriceUtil.formatPrice(priceView, promotionInfo.promotionPriceShow, 10, 14, 10);
        PriceUtil.formatOriginalPrice(originPriceView, promotionInfo.originalPriceShow);
        // Tags may run 10 dp wider than the image, for example 230 + 30 = 260 px in the example
        // above.
        int tagMaxWidth = itemWidth + AndroidUtil.dp2px(getContext(), 10);
        PromotionTagViews.fillTags(getContext(), promotionLayout, tagMaxWidth, promotionInfo.promotionTags, R.drawable.ic_offline_promotion_tag);
        addCartView.setVisibility(addCartVisible ? VISIBLE : GONE);
    }

    private void setBaseInfoMargin(int leftMargin, int rightMargin) {
        LayoutParams baseInfoParams = (LayoutParams) baseInfoLayout.getLayoutParams();
        // The bottom margin is fixed at 5 dp; only the side margins vary by column.
        baseInfoParams.bottomMargin = AndroidUtil.dp2px(getContext(), 5);
        baseInfoParams.leftMargin = AndroidUtil.dp2px(getContext(), leftMargin);
        baseInfoParams.rightMargin = AndroidUtil.dp2px(getContext(), rightMargin);
        baseInfoLayout.setLayoutParams(baseInfoParams);
    }
}
