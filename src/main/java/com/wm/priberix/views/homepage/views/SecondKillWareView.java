/*
 * Shows one flash-sale product card with an image, name, current price and original price. setData
 * stores the config, business info, product and position, then fills the views. A click branches
 * on the store's online state from StoreManager. Online taps on a product with a URL send a layer
 * event, record an element click and forward to the URL. Offline taps open a reused detail dialog.
 * The same online check decides whether corner tags appear on the image.
 */
package com.wm.priberix.views.homepage.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.image.main.TagsImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.business.dto.homepage.SecondKillWareInfo;
import com.wm.priberix.business.dto.homepage.WareSimpleInfo;
import com.wm.priberix.business.tracking.HomeLayerEvent;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.views.common.dialog.WareDetailDialog;
import com.wm.priberix.views.homepage.HomePageGotoManager;

public class SecondKillWareView extends RelativeLayout {

    private IndexConfigPo config;
    private BusinessInfo businessInfo;
    private SecondKillWareInfo wareInfo;
    private int position;

    private TagsImageView wareImage;
    private PromiseTextView nameView;
    private TextView currentPriceView;
    private TextView originPriceView;
    private int imageWidth;
    private int imageHeight;

    private WareDetailDialog detailDialog;
    private WareSimpleInfo simpleInfo;

    public SecondKillWareView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.item_view_second_kill_ware, this);

        wareImage = this.findViewById(R.id.item_view_ware_image);
        nameView = this.findViewById(R.id.item_view_ware_name);
        currentPriceView = this.findViewById(R.id.item_view_ware_current_price);
        originPriceView = this.findViewById(R.id.item_view_ware_origin_price);

        // The image is a square whose side is this width minus 20 dp. With 10 dp margins on each
        // side, image plus margins span realWidth horizontally.
        int realWidth = ScreenDimens.getInstance().getWidthDivided(20, 3.3f);
        imageWidth = realWidth - AndroidUtil.dp2px(getContext(), 20);
        imageHeight = realWidth - AndroidUtil.dp2px(getContext(), 20);

        // Reuses the params from the inflated layout, so the layout must give wareImage
        // RelativeLayout params.
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) wareImage.getLayoutParams();
        imageParams.width = imageWidth;
        imageParams.height = imageHeight;
        imageParams.leftMargin = AndroidUtil.dp2px(getContext(), 10);
        imageParams.topMargin = AndroidUtil.dp2px(getContext(), 10);
        imageParams.rightMargin = AndroidUtil.dp2px(getContext(), 10);
        imageParams.bottomMargin = AndroidUtil.dp2px(getContext(), 10);
        wareImage.setLayoutParams(imageParams);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (StoreManager.getInstance().isOnline()) {
                    // Online taps with no product or no URL do nothing.
                    if (wareInfo != null && !TextUtils.isEmpty(wareInfo.url)) {
                        new HomeLayerEvent((BasePage) Main.getInstance().getGANavigator().getTopPage(), config, "1", wareInfo.url).send();
                        // Position is zero-based, so the first card under orderNo 5 gives the
                        // track id "5_1".
                        String trackId = String.format("%1$s_%2$s", config.orderNo, position + 1);
                        // A null groupFeature gives an empty track name.
                        String trackName = config.groupFeature == null ? "" : config.groupFeature.titleNew;
                        BuryPointApi.onElementClick(wareInfo.url, trackId, trackName);
                        HomePageGotoManager.getInstance().forwardWithBusiness(wareInfo.url, businessInfo);
                    }
                } else if (wareInfo != null) {
                    showDetailDialog();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void showDetailDialog() {
        // The dialog and its info object are created on the first offline tap and reused
        // afterwards. Each tap overwrites every copied field.
        if (detailDialog == null) {
            detailDialog = new WareDetailDialog(getContext());
            simpleInfo = new WareSimpleInfo();
        }
        simpleInfo.name = wareInfo.name;
        // The numeric sku is converted to text for the dialog.
        simpleInfo.skuId = String.valueOf(wareInfo.sku);
        simpleInfo.promotionPrice = wareInfo.promotionPrice;
        simpleInfo.price = wareInfo.price;
        simpleInfo.rotationChat = wareInfo.rotationChat;
        simpleInfo.offlinePromotionList = wareInfo.offlinePromotionList;
        detailDialog.setWareInfo(simpleInfo);
        // A dialog that is already visible just receives the new info.
        if (!detailDialog.isShowing()) {
            detailDialog.show();
        }
    }

    public void setData(IndexConfigPo config, BusinessInfo businessInfo, SecondKillWareInfo wareInfo, int position) {
        this.config = config;
        this.businessInfo = businessInfo;
        this.wareInfo = wareInfo;
        this.position = position;
        // A null product leaves all views as they were after the previous bind.
        if (wareInfo != null) {
            wareImage.setImageUrl(wareInfo.imgUrl, imageWidth, imageHeight);
            if (StoreManager.getInstance().isOnline()) {
                wareImage.setImageTags(wareInfo.cornerSign);
            } else {
                wareImage.setImageTags(null);
            }
            nameView.setText(config.timeStamp, wareInfo.name);
            // With no promotion price, both price views are cleared.
            if (TextUtils.isEmpty(wareInfo.promotionPrice)) {
                currentPriceView.setText("");
                originPriceView.setText("");
                return;
            }
            PriceUtil.formatPrice(currentPriceView, wareInfo.promotionPrice, 10, 14);
            // The original price is blanked when it is missing or equal to the promotion price.
            // For example, promotion "9.9" with price "9.9" shows only the current price, while
            // price "12.9" fills both views.
            if (TextUtils.isEmpty(wareInfo.price) || wareInfo.price.equals(wareInfo.promotionPrice)) {
                originPriceView.setText("");
            } else {
                PriceUtil.formatOriginalPrice(originPriceView, wareInfo.price);
            }
        }
    }

}
