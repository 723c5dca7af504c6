/*
 * One row of a product list. setData stores the ware and fills the image, the name with its
 * shipment time, the buyer-count tag and a styled price. The bound click handler then uses that
 * stored ware either to open the detail page or to add one unit to the cart. Both actions need
 * setData to have run with a non-null ware, or clicks do nothing. openWareDetail and
 * getMagicMoveSet are reachable from other classes in the package, so the parent list can open the
 * detail page from its own listener.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.views.span.SimpleSpannableString;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.WareInfoVOBean;
import com.wm.priberix.business.event.MagicMoveEvent;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.views.cart.CartDropAnimation;
import com.wm.priberix.views.homepage.HomePageGotoManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineShoppingListItemView extends FrameLayout {
    @BindView(R.id.niv_icon)
    GAImageView netImageView;
    @BindView(R.id.tv_ware_name)
    PromiseTextView tvWareName;
    @BindView(R.id.tv_ware_des)
    TextView tvWareDes;
    @BindView(R.id.tv_ware_price)
    TextView tvWarePrice;
    /**
     * Assigned only by the one-argument constructor; the two-argument path leaves it null.
     */
    private Context context;
    /**
     * The last ware passed to setData, null until then, and checked by both click actions before
     * use.
     */
    private WareInfoVOBean wareInfo;

    public MineShoppingListItemView(Context context) {
        this(context, null);
        this.context = context;
    }

    public MineShoppingListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.item_view_mine_shopping_list, this);
        ButterKnife.bind(this, MineShoppingListItemView.this);
    }

    public void setData(WareInfoVOBean data) {
        if (data == null) {
            return;
        }

        wareInfo = data;
        List<String> images = data.imgUrlList;
        // Only the first image is shown; with no images, the image view keeps whatever it showed
        // before.
        if (images != null && images.size() > 0) {
            netImageView.setNormalImageUrl(images.get(0));
        }

        tvWareName.setText(data.shipmentTime, data.name);
        tvWareDes.setText(data.userBuyCountTag);
        // When the formatted price is empty, the price view keeps its old text.
        String price = StringUtil.formatStringForRMBStyle(data.promotionPrice);
        if (!StringUtil.isEmpty(price)) {
            SimpleSpannableString spannableString = new SimpleSpannableString(price);
            // Size 16 covers index 1 to the end, so for a six-character result indices 1 to 6 are
            // enlarged and the character at index 0 keeps the view's default size.
            spannableString.setAbsoluteSizeSpan(16, 1, spannableString.length());

            // bold everything after the currency sign
            spannableString.setTextStyleBoldSpan(1, spannableString.length());

            tvWarePrice.setText(spannableString);
        }
    }

    @OnClick({R.id.root_layout, R.id.add_to_shop_cart})
    public void onViewClicked(View view) {
        // Both bound ids route here, and any other id falls through with no action.
        switch (view.getId()) {
            case R.id.root_layout:
                if (wareInfo == null) {
                    return;
                }
                openWareDetail();
                break;

            case R.id.add_to_shop_cart:
                if (wareInfo == null) {
                    return;
                }
                addToCart();
                break;
        }
    }

    /**
     * Package-private so that MineShoppingListView can call it from its own row listener.
     */
    void openWareDetail() {
        String skuId = wareInfo.skuId;
        List<String> images = wareInfo.imgUrlList;
        // An empty image list sends an empty magicImageUrl rather than leaving out the parameter.
        String imageUrl = (images != null && images.size() > 0) ? images.get(0) : "";
        // A sku of "-1" opens nothing and posts no event.
        if (!"-1".equals(skuId)) {
            // Posts the views from getMagicMoveSet before navigating, to go with the
            // @animate=magicmove parameter in the route.
            EventBus.getDefault().post(new MagicMoveEvent(getMagicMoveSet()));
            // Only the title and image URL are escaped; sku, price, store id and vendor id are
            // appended in their plain string form.
            HomePageGotoManager.getInstance().getNavigator()
                    .forward("app://DMWareDetailPage?" +
                            "@animate=magicmove&" +
                            "sku=" + skuId + "&" +
                            "magicImageUrl=" + UrlEncoder.escape(imageUrl) + "&" +
                            "title=" + UrlEncoder.escape(wareInfo.name) + "&" +
                            "price=" + wareInfo.promotionPrice + "&" +
                            "stPageType=26" + "&" +
                            "pageStoreId=" + wareInfo.storeId + "&" +
                            "pageVenderId=" + wareInfo.venderId);
        }
    }

    private void addToCart() {
        // Starts the drop animation from the product image toward the nav bar's cart icon, then
        // sends the add request with quantity 1; the 26 matches stPageType in openWareDetail.
        CartDropAnimation.startDrop(netImageView, Main.getInstance().getNavBarView().getShopcartIcon());
        CartManager.getInstance(getContext())
                .sendAddToCartSimpleReq(String.valueOf(wareInfo.storeId),
                        String.valueOf(wareInfo.skuId), "", 1, String.valueOf(26), "",
                        "1");
    }

    /**
     * Builds a new map on each call, keying the image, name and price views as "image", "title"
     * and "price".
     */
    public Map getMagicMoveSet() {
        Map<String, View> set = new HashMap<>();
        set.put("image", netImageView);
        set.put("title", tvWareName);
        set.put("price", tvWarePrice);
        return set;
    }
}
