/*
 * One row of the always-buy floor. setData fills the image, name, optional buy-count tag and
 * promotion price from a PromotionWareInfo, and keeps that object for later. A click on the row
 * copies the kept ware into a WareSimpleInfo and shows it in a detail dialog. setLastItem toggles
 * the divider under the row. setData is expected to run before the first click, because the click
 * handler reads the kept ware directly.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.PromotionWareInfo;
import com.wm.priberix.business.dto.homepage.WareSimpleInfo;
import com.wm.priberix.views.common.dialog.WareDetailDialog;

public class HomePageAlwaysBuyFloorItemView extends RelativeLayout {

    /**
     * Created lazily on the first click together with wareInfo, then refilled and reused on every
     * later click, so one row never opens more than one dialog instance.
     */
    private WareDetailDialog dialog;


    @BindView(R.id.always_buy_item_image) GAImageView mWareImage;
    @BindView(R.id.always_buy_item_name) TextView mWareName;
    @BindView(R.id.always_buy_item_count) TextView mBuyCount;
    @BindView(R.id.always_buy_item_price) TextView mWarePrice;
    @BindView(R.id.always_buy_horizontal_line) View mHorizontalLine;

    private PromotionWareInfo promotionWare;
    private WareSimpleInfo wareInfo;
    private int imageWidth;
    private int imageHeight;

    public HomePageAlwaysBuyFloorItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_floor_always_buy, this);
        // Binding runs after inflate so the annotated fields resolve against the views just added
        // to this row.
        ButterKnife.bind(this, this);
        // The image is requested at a fixed 70dp square, converted to pixels for the current
        // screen density.
        imageWidth = AndroidUtil.dp2px(getContext(), 70);
        imageHeight = AndroidUtil.dp2px(getContext(), 70);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the real handler, so the detail
                // dialog opens between them.
                NBSActionInstrumentation.onClickEventEnter(v,this);
                showWareDetail();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void showWareDetail(){
        // dialog and wareInfo are only ever assigned together here, so a non-null dialog implies a
        // usable wareInfo.
        if (dialog == null) {
            dialog = new WareDetailDialog(getContext());
            wareInfo = new WareSimpleInfo();
        }
        wareInfo.name = promotionWare.name;
        wareInfo.skuId = promotionWare.skuId;
        // Every ware opened from this row is tagged with page type "26", whatever the ware.
        wareInfo.pageType = "26";
        wareInfo.promotionPrice = promotionWare.promotionPriceShow;
        wareInfo.price = promotionWare.originalPriceShow;

        wareInfo.rotationChat = promotionWare.rotationChat;
        wareInfo.offlinePromotionList = promotionWare.offlinePromotionList;

        dialog.setWareInfo(wareInfo);
        // setWareInfo above already refreshed the content, so an open dialog just shows the new
        // ware without being shown a second time.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void setData(PromotionWareInfo promotionWare) {
        this.promotionWare = promotionWare;
        mWareImage.setNormalImageUrl(promotionWare.imgUrl, imageWidth,
                imageHeight);
        mWareName.setText(promotionWare.name);
        // A null or empty tag hides the count view with GONE so it takes no space. Both branches
        // set visibility because a reused row may still carry the previous ware's state.
        if (TextUtils.isEmpty(promotionWare.userBuyCountTag)) {
            mBuyCount.setVisibility(GONE);
        } else {
            mBuyCount.setVisibility(VISIBLE);
            mBuyCount.setText(promotionWare.userBuyCountTag);
        }
        PriceUtil.formatPrice(mWarePrice, promotionWare.promotionPriceShow,
                10, 16);
    }

    public void setLastItem(boolean isLastItem) {
        // Only the final row drops its divider, so the list ends without a trailing line.
        mHorizontalLine.setVisibility(isLastItem ? GONE : VISIBLE);
    }
}
