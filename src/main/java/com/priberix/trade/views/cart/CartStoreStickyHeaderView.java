/*
 * Draws one cart store header, either as a floating sticky header or as a row in the list, from a
 * CartStoreModel. setData saves the model and its edit-mode flag. It then fills in the name, logo,
 * freight line, delivery tip, promotion strip and checkbox from the model's RespCartStore and
 * RespCartBusiness. Tapping the select area toggles the whole store. In edit mode the checkbox
 * flips locally and the change cascades into the model; in normal mode a loading dialog appears
 * and CartManager sends a cart update request. Every click handler reads mCartStoreModel, so
 * setData has to run before any tap.
 */
package com.priberix.trade.views.cart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.GAImageView;
import com.priberix.trade.R;
import com.priberix.trade.business.CartManager;
import com.wm.priberix.business.dto.cart.ReqStore;
import com.wm.priberix.business.dto.cart.RespCartBusiness;
import com.wm.priberix.business.dto.cart.RespCartExpenseDescInfo;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.priberix.trade.dto.cart.model.CartAddressModel;
import com.priberix.trade.dto.cart.model.CartSettlementModel;
import com.priberix.trade.dto.cart.model.CartStoreModel;
import com.priberix.trade.dto.cart.model.ICartModelForItemView;
import com.priberix.trade.stickyheader.IStickyHeaderView;

import java.util.HashMap;

public class CartStoreStickyHeaderView extends FrameLayout implements IStickyHeaderView<CartStoreModel>, ICartItemViewEditMode {
    private static final String TAG = CartStoreStickyHeaderView.class.getSimpleName();

    /**
     * Spacer shown only when the view is not sticky and the item above is a CartSettlementModel;
     * getItemViewTop adds its height.
     */
    private View mOccupyBetweenStore;// 占位用，跟购物车页的店铺间距

    private View mRootLayout;// 整个条目根布局
    private CheckBox mCheckBox;// 多选框
    private View mTradeStoreLayout;
    private TextView mStoreNameTextView;// 店铺名称
    private RelativeLayout mSelectAllLayout;// 全选布局
    private GAImageView mStoreLogoImageView;// 店铺图标区域
    private GAImageView mDeliveryTipImageView; // 店铺服务小图标
    private TextView mDeliveryTipTextView;// 店铺服务（或标签）描述信息
    private TextView mFreightTextView;// 运费（或满减）信息
    private TextView mGoBuyTextView;// 去凑单

    private View mStorePromotionLayout;// 该店铺优惠信息
    private TextView mStorePromotionGatherTextView;// 该店铺优惠信息aroundDesc
    private TextView mStorePromotionDescTextView;// 该店铺优惠信息aroundTip

    /**
     * Copied from the model on each setData; chooses both the checked-state source in getChecked
     * and the toggle path in selectAll.
     */
    private boolean mIsEditMode;

    /**
     * Null until the first setData; the click listeners and getChecked dereference it.
     */
    private CartStoreModel mCartStoreModel;

    /**
     * While true, the compact header look is used: no spacer, no delivery tip, no promotion strip,
     * and a plain white background.
     */
    private boolean mIsStickyHeader = true;

    public CartStoreStickyHeaderView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 初始化控件
     *
     * @param context
     */
    private void init(Context context) {
        // Inflating with this as root attaches the layout's children to this FrameLayout, so the
        // findViewById calls below resolve against them.
        inflate(context, R.layout.trade_item_cart_store_sticky_header, this);

        mRootLayout = findViewById(R.id.trade_cart_store_root_layout);
        mCheckBox = (CheckBox) findViewById(R.id.trade_cart_store_check_box);
        mOccupyBetweenStore = findViewById(R.id.trade_cart_store_occupy);
        mTradeStoreLayout = findViewById(R.id.trade_store_layout);
        mStoreNameTextView = (TextView) findViewById(R.id.trade_cart_store_name_text_view);
        mSelectAllLayout = (RelativeLayout) findViewById(R.id.trade_cart_store_select_layout);
        mStoreLogoImageView = (GAImageView) findViewById(R.id.trade_cart_store_icon_img);
        mDeliveryTipImageView = (GAImageView) findViewById(R.id.trade_cart_store_tag_icon);
        mDeliveryTipTextView = (TextView) findViewById(R.id.trade_cart_store_serviceable_text_view);
        mFreightTextView = (TextView) findViewById(R.id.trade_cart_store_freight_text_view);
        mGoBuyTextView = (TextView) findViewById(R.id.trade_cart_go_buy_text_view);
        mGoBuyTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is read when the tap happens, not when the listener is built, so it
                // reflects the most recent setData.
                RespCartStore respCartStore = mCartStoreModel.getRespCartStore();
                if (respCartStore == null)
                    return;
                RespCartExpenseDescInfo expenseDescInfo = respCartStore.expenseDescInfo;
                // Navigation happens only when the freight info has a non-empty url; otherwise the
                // tap does nothing.
                if (expenseDescInfo != null && !TextUtils.isEmpty(expenseDescInfo.url)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("type",expenseDescInfo.type);
                    BuryPointApi.onElementClick("", "addonItem_fare", "运费去凑单");
                    GANavigator.getInstance().forward(expenseDescInfo.url);
                }
            }
        });

        mStorePromotionLayout = findViewById(R.id.trade_cart_store_promotion_layout);
        mStorePromotionGatherTextView = (TextView) findViewById(R.id.trade_cart_store_promotion_gather_tv);
        mStorePromotionDescTextView = (TextView) findViewById(R.id.trade_cart_store_promotion_desc_tv);

        mSelectAllLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                selectAll();
            }
        });
        // Posted so the hit rect is read after layout; before layout the rect is empty. Each side
        // grows by 10dp, so a 40x40dp select area becomes a 60x60dp target, and this replaces any
        // delegate the parent already had.
        mSelectAllLayout.post(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                mSelectAllLayout.getHitRect(rect);
                int margin = AndroidUtil.dp2px(getContext(), 10);
                rect.left -= margin;
                rect.top -= margin;
                rect.right += margin;
                rect.bottom += margin;
                TouchDelegate touchDelegate = new TouchDelegate(rect, mSelectAllLayout);
                ((View) mSelectAllLayout.getParent()).setTouchDelegate(touchDelegate);
            }
        });
    }

    /**
     * 全选
     */
    public void selectAll() {
        // The click is logged with vender and store ids before the validity check, so taps on
        // stores with no valid wares are logged too.
        HashMap<String, String> params = new HashMap<>();
        params.put("element_vender_id", mCartStoreModel.getRespCartStore().venderId);
        params.put("element_store_id", mCartStoreModel.getRespCartStore().storeId);
        BuryPointApi.onElementClick("",
                "choice_store", "店铺名称前选择门店按钮", params);
        RespCartStore cartStore = mCartStoreModel.getRespCartStore();
        // A store with no valid wares only shows a toast; neither the checkbox nor the cart
        // changes.
        if (!cartStore.hasWareValid()) {
            ToastUtil.showAlertToast(getContext(), getContext().getString(R.string.cart_manage_no_ware_valid),
                    Toast.LENGTH_SHORT);
            return;
        }

        if (mIsEditMode) {
            checkedInEditMode();
        } else {
            checkedInNormalMode();
        }
    }

    /**
     * 更新运费信息
     *
     * @param expenseDescInfo
     */
    private void updateFreight(RespCartExpenseDescInfo expenseDescInfo) {
        // The freight text and the go-buy button are shown or hidden together. They appear only
        // when tip is non-empty; tip is rendered as HTML, while desc is set as plain text.
        if (expenseDescInfo != null && !TextUtils.isEmpty(expenseDescInfo.tip)) {
            mFreightTextView.setVisibility(View.VISIBLE);
            mGoBuyTextView.setVisibility(View.VISIBLE);
            mFreightTextView.setText(Html.fromHtml(expenseDescInfo.tip));
            mGoBuyTextView.setText(expenseDescInfo.desc);
        } else {
            mFreightTextView.setVisibility(View.GONE);
            mGoBuyTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setData(CartStoreModel data) {
        mCartStoreModel = data;
        mIsEditMode = data.isEditMode();
        this.mCartStoreModel = data;

        // The tag is replaced with the model's string form on each bind.
        setTag(data.toString());

        // The overload does the actual binding. It must run after mIsEditMode is set, because
        // getChecked reads that flag.
        setData(data.getRespCartStore());
    }

    /**
     * 设置数据，更新界面
     *
     * @param data
     */
    private void setData(RespCartStore data) {
        // The item above this one in the list decides both the spacer and the background shape.
        ICartModelForItemView prevCartModel = mCartStoreModel.getPrevCartModel();
        updateFreight(data.expenseDescInfo);

        if (mIsStickyHeader) {
            mOccupyBetweenStore.setVisibility(GONE);
        } else if (prevCartModel instanceof CartSettlementModel) {
            mOccupyBetweenStore.setVisibility(VISIBLE);
        } else {
            mOccupyBetweenStore.setVisibility(GONE);
        }

        // 设置最外层背景
        if (mIsStickyHeader) {
            mTradeStoreLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        } else if ((prevCartModel == null)
                || (prevCartModel instanceof CartSettlementModel) || (prevCartModel instanceof CartAddressModel)) {
            mTradeStoreLayout.setBackgroundResource(R.drawable.cart_top_radius_bg);
        } else {
            mTradeStoreLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // Store types that isPop accepts show storeName; the others show the merged business/store
        // name. With no RespCartBusiness the text is left untouched from the previous bind.
        if (mCartStoreModel != null) {
            RespCartBusiness respCartBusiness = mCartStoreModel.getRespCartBusiness();
            if (respCartBusiness != null) {
                if (isPop(respCartBusiness)) {
                    mStoreNameTextView.setText(data.storeName);
                } else {
                    mStoreNameTextView.setText(data.businessStoreMergeName);
                }
            }
        }

        // The logo follows the same split as the name, but the URL stays empty when there is no
        // RespCartBusiness; the default logo resource is passed alongside it.
        String storeLogoUrl = "";
        RespCartBusiness respCartBusiness = mCartStoreModel.getRespCartBusiness();
        if (respCartBusiness != null) {
            if (isPop(respCartBusiness)) {
                storeLogoUrl = data.businessIcon;
            } else {
                storeLogoUrl = data.storeLogo;
            }
        }
        mStoreLogoImageView.setCircleImageUrl(storeLogoUrl, 0, 0,
                R.drawable.cart_store_logo_default);

        // 设置配送日期说明
        if (mIsStickyHeader) {
            mDeliveryTipTextView.setVisibility(GONE);
            mDeliveryTipImageView.setVisibility(GONE);
        } else if (!TextUtils.isEmpty(data.deliveryDateDisplay)) {
            mDeliveryTipTextView.setVisibility(VISIBLE);
            mDeliveryTipTextView.setText(data.deliveryDateDisplay);
            mDeliveryTipImageView.setVisibility(VISIBLE);
            if (data.deliveryType == 2) {
                mDeliveryTipTextView.setTextColor(Color.parseColor("#6D9DFF"));
                mDeliveryTipImageView.setNormalImageUrl(data.deliveryDateDisplayImg,
                        0, 0, R.drawable.shopcart_store_selfpick_icon);
            } else {
                mDeliveryTipTextView.setTextColor(Color.parseColor("#FE8F4B"));
                mDeliveryTipImageView.setNormalImageUrl(data.deliveryDateDisplayImg,
                        0, 0, R.drawable.shopcart_store_delivery_icon);
            }
        } else {
            mDeliveryTipTextView.setVisibility(GONE);
            mDeliveryTipImageView.setVisibility(GONE);
        }
        mCheckBox.setButtonDrawable(R.drawable.trade_selector_cart_delivery_check);
        // The checked state is recomputed on every bind, so a reused view never keeps another
        // store's checkbox state.
        mCheckBox.setChecked(getChecked());

        if (!mIsStickyHeader)
            updateStorePromotion(data.expenseDescInfo);
        else
            mStorePromotionLayout.setVisibility(GONE);

        updateShopPop(data);
    }

    /**
     * Only cartSaleType 1, 2 or 7 counts. For example, type 3 returns false and selects the merged
     * name and storeLogo.
     */
    private boolean isPop(RespCartBusiness respCartBusiness) {
        return respCartBusiness.cartSaleType == 1
                || respCartBusiness.cartSaleType == 2
                || respCartBusiness.cartSaleType == 7;
    }

    /**
     * 执行pop相关操作
     *
     * @param store
     */
    private void updateShopPop(final RespCartStore store) {
        if (store == null) return;

        final String popSkipUrl = store.popSkipUrl;

        // The gray arrow marks the name as tappable only when a pop URL exists. setBounds is
        // needed because setCompoundDrawables draws the drawable with exactly the bounds it
        // already has.
        if (TextUtils.isEmpty(popSkipUrl)) {
            mStoreNameTextView.setCompoundDrawables(null, null, null, null);
            mStoreNameTextView.setCompoundDrawablePadding(0);
        } else {
            Drawable drawable = getContext().getResources().
                    getDrawable(R.drawable.trade_store_arrow_gray);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            mStoreNameTextView.setCompoundDrawables(null, null, drawable, null);
            mStoreNameTextView.setCompoundDrawablePadding(
                    AndroidUtil.dp2px(getContext(), 5));
        }

        // A listener is installed on every bind and captures this bind's store and URL; with an
        // empty URL the tap returns at once.
        mRootLayout.setClickable(true);
        mRootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(popSkipUrl)) return;

                HashMap<String, String> params = new HashMap<>();
                params.put("element_vender_id", store.venderId);
                params.put("element_store_id", store.storeId);
                BuryPointApi.onElementClick(popSkipUrl,
                        "cart_pop_enter", "pop门店入口", params);

                GANavigator.getInstance().forward(popSkipUrl);
            }
        });
    }

    /**
     * 更新门店优惠信息
     *
     * @param expenseDescInfo
     */
    private void updateStorePromotion(final RespCartExpenseDescInfo expenseDescInfo) {
        // The strip is visible only when hasStoreTip is true; aroundTip is rendered as HTML,
        // aroundDesc as plain text.
        if (expenseDescInfo != null && expenseDescInfo.hasStoreTip()) {
            mStorePromotionLayout.setVisibility(VISIBLE);
            mStorePromotionDescTextView.setText(Html.fromHtml(expenseDescInfo.aroundTip));
            mStorePromotionGatherTextView.setText(expenseDescInfo.aroundDesc);
            mStorePromotionLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click is always tracked with clickTrackUrl, but navigation needs a
                    // non-empty aroundUrl.
                    BuryPointApi.onElementClick("", "gg",
                            "广告去逛逛", null, expenseDescInfo.clickTrackUrl);
                    if (!TextUtils.isEmpty(expenseDescInfo.aroundUrl)) {
                        GANavigator navigator = GANavigator.getInstance();
                        navigator.forward(expenseDescInfo.aroundUrl);
                    }
                }
            });
        } else {
            mStorePromotionLayout.setVisibility(GONE);
        }
    }

    @Override
    public void checkedInEditMode() {
        // The new state comes from the checkbox as it is currently shown, not from the model;
        // cascadeWareGroupInThisStore then applies it to the store's ware groups.
        boolean isCheck = !mCheckBox.isChecked();
        mCheckBox.setChecked(isCheck);
        mCartStoreModel.cascadeWareGroupInThisStore(isCheck);
    }

    @Override
    public void checkedInNormalMode() {
        // The loading dialog is shown only if the navigator has a top page.
        BasePage currentPage = (BasePage) GANavigator.getInstance().getTopPage();
        if (currentPage != null) {
            currentPage.showLoadingDialog();
        }
        RespCartStore cartStore = mCartStoreModel.getRespCartStore();
        // The request asks for the inverse of "all selected". If 3 of 3 wares are selected it
        // sends false and clears them; if 1 of 3 is selected it sends true and selects all 3.
        boolean wareGroupCheckedState = !cartStore.isAllWareSelected();
        String storeId = cartStore.storeId;
        RespCartBusiness these = mCartStoreModel.getRespCartBusiness();
        // -1 is sent as the business type when the model has no RespCartBusiness.
        int businessType = these == null ? -1 : these.businessType;
        CartManager.getInstance().sendUpdateCartReq(storeId, businessType,
                ReqStore.getStoreReqParams(cartStore, wareGroupCheckedState));
    }

    /**
     * Count hooks from the interface do nothing here, since a store header carries no quantity.
     */
    @Override
    public void countInEditMode(int deltaHeight) {
    }

    @Override
    public void countInNormalMode(int deltaHeight) {
    }

    @Override
    public int getCount() {
        // A header has no count of its own, so it reports 0.
        return 0;
    }

    @Override
    public boolean getChecked() {
        // Edit mode uses the model's own edit-check flag; normal mode derives the state from
        // whether every ware in the store data is selected.
        if (mIsEditMode) {
            return mCartStoreModel.isEditModeChecked();
        } else {
            return mCartStoreModel.getRespCartStore().isAllWareSelected();
        }
    }

    @Override
    public int getItemViewTop() {
        // Skips the spacer so the result is the top of the visible store content. For example, top
        // 300 with a 24px spacer gives 324; a GONE spacer has height 0 after layout.
        return getTop() + mOccupyBetweenStore.getHeight();
    }

    @Override
    public IStickyHeaderView incubate() {
        // Returns this same instance rather than a new view, so the bound view itself serves as
        // the header.
        return this;
    }

}
