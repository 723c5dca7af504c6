/*
 * Renders one store header row of the shopping cart, and the same class serves as the sticky
 * header. setData stores the CartStoreModel and copies its edit-mode flag. It then fills the name,
 * logo, freight tip, delivery tip, promotion strip and select-all checkbox from the model's
 * RespCartStore and RespCartBusiness. The click listeners read mCartStoreModel when they fire, so
 * setData must run before any tap is handled. Tapping the checkbox area goes through selectAll,
 * which either toggles the model locally in edit mode or sends a cart update request through
 * CartManager in normal mode. When built as a sticky header, the spacer, delivery tip and
 * promotion strip stay hidden and the background is forced white.
 */
package com.priberix.trade.views.cart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.impression.ImpressionUtils;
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.HashMap;

public class CartStoreView extends FrameLayout implements IStickyHeaderView<CartStoreModel>, ICartItemViewEditMode {

    private static final String TAG = CartStoreView.class.getSimpleName();
    /**
     * Spacer shown above the store only when the previous list item is a CartSettlementModel; its
     * height is added into getItemViewTop.
     */
    private View mOccupyBetweenStore;

    private RelativeLayout mSelectAllLayout;
    private CheckBox mCheckBox;
    private GAImageView mStoreLogoImageView;
    private TextView mStoreNameTextView;
    private TextView mFreightTextView;
    private TextView mGoBuyTextView;
    private TextView mDeliveryTipTextView;
    private GAImageView mDeliveryTipImageView;
    private View mStorePromotionLayout;
    private TextView mStorePromotionGatherTextView;
    private TextView mStorePromotionDescTextView;

    /**
     * Set by setData and read by every click handler and by getChecked, so setData must be called
     * before any of these are used.
     */
    private CartStoreModel mCartStoreModel;

    /**
     * Set only by the two-argument constructor; the other constructors leave it false, so the view
     * behaves as a normal list row.
     */
    private boolean mIsStickyHeader;


    public CartStoreView(Context context) {
        super(context);
        init(context);
    }

    public CartStoreView(Context context, boolean isStickyHeader) {
        super(context);
        mIsStickyHeader = isStickyHeader;
        init(context);
    }

    public CartStoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Copied from the model in setData; it decides whether selectAll and getChecked use local
     * edit-mode state or the server's selection state.
     */
    private boolean mIsEditMode;
    private View mRootLayout;//店铺整体父布局，店铺内容变化时统一变化

    private View mTradeStoreLayout;//店铺布局，区别于店铺间距

    private void init(Context context) {
        // Inflates into this FrameLayout itself, so every findViewById below searches the inflated
        // layout.
        inflate(context, R.layout.trade_item_cart_store, this);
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
        // Click handler for the go-buy label: it navigates to the freight info url only when both
        // the info and its url are present, otherwise the tap does nothing.
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                RespCartStore cartStore = mCartStoreModel.getRespCartStore();
                if (cartStore == null) {
                    // The instrumentation exit call must pair with the enter call on every return
                    // path, so it is repeated before this early return.
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                if (cartStore.expenseDescInfo != null && !TextUtils.isEmpty(cartStore.expenseDescInfo.url)) {
                    HashMap<Object, Object> map = new HashMap<>();
                    map.put("type", cartStore.expenseDescInfo.type);
                    BuryPointApi.onElementClick("", "addonItem_fare", "运费去凑单");
                    GANavigator.getInstance().forward(cartStore.expenseDescInfo.url);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        mGoBuyTextView.setOnClickListener(listener);
        mGoBuyTextView.setOnClickListener(listener);
        mStorePromotionLayout = findViewById(R.id.trade_cart_store_promotion_layout);
        mStorePromotionGatherTextView = (TextView) findViewById(R.id.trade_cart_store_promotion_gather_tv);
        mStorePromotionDescTextView = (TextView) findViewById(R.id.trade_cart_store_promotion_desc_tv);

        mSelectAllLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 点击选择当前门店商品
                HashMap<String, String> storeParams = new HashMap<>();
                storeParams.put("element_vender_id", mCartStoreModel.getRespCartStore().venderId);
                storeParams.put("element_store_id", mCartStoreModel.getRespCartStore().storeId);
                BuryPointApi.onElementClick("", "choice_store", "店铺名称前选择门店按钮", storeParams);

                // Reporting happens before the selection change, so the event is logged even when
                // selectAll rejects the tap for a store without valid wares.
                selectAll();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Posted so it runs after layout, when getHitRect returns the laid-out bounds; run inline
        // before layout, the rect would be empty.
        mSelectAllLayout.post(new Runnable() {
            @Override
            public void run() {
                Rect delegateArea = new Rect();
                mSelectAllLayout.getHitRect(delegateArea);
                // Grows the touch area by 10 dp on each side; for example a 24 dp square becomes
                // 44 dp, measured in the parent's coordinates.
                delegateArea.left -= AndroidUtil.dp2px(getContext(), 10);
                delegateArea.top -= AndroidUtil.dp2px(getContext(), 10);
                delegateArea.right += AndroidUtil.dp2px(getContext(), 10);
                delegateArea.bottom += AndroidUtil.dp2px(getContext(), 10);

                final TouchDelegate TouchDelegate = new TouchDelegate(delegateArea, mSelectAllLayout);
                final View View = (View) mSelectAllLayout.getParent();
                // The delegate is set on the parent, because a TouchDelegate forwards touches that
                // land inside the parent's given area to the delegate view; a parent holds only
                // one delegate.
                View.setTouchDelegate(TouchDelegate);
            }
        });
    }

    /**
     * 点击选择门店，全选门店
     */
    public void selectAll() {
        // Stores with no valid wares cannot be selected: a short toast is shown and neither mode
        // handler runs.
        if (!mCartStoreModel.getRespCartStore().hasWareValid()) {
            ToastUtil.showAlertToast(getContext(), getContext().getString(R.string.cart_manage_no_ware_valid), Toast.LENGTH_SHORT);
            return;
        }

        if (mIsEditMode) {
            checkedInEditMode();
        } else {
            checkedInNormalMode();
        }
    }

    private void updateFreight(RespCartExpenseDescInfo expenseDescInfo) {
        // Shows the freight tip and go-buy label together or hides both; the tip is parsed as
        // HTML, while desc is set as plain text.
        if(expenseDescInfo != null && !TextUtils.isEmpty(expenseDescInfo.tip)){
            mFreightTextView.setVisibility(VISIBLE);
            mGoBuyTextView.setVisibility(VISIBLE);
            mFreightTextView.setText(Html.fromHtml(expenseDescInfo.tip));
            mGoBuyTextView.setText(expenseDescInfo.desc);
            try {
                // indexOf gives -1 when the model is not in the shared list, and the item is still
                // added with that index; each call with a tip appends another item to the shared
                // list.
                int index = ImpressionUtils.listData.indexOf(mCartStoreModel);//为了打点考虑的，这个是当前店铺在listData里的索引
                ImpressionUtils.ImpressionItem item = new ImpressionUtils.ImpressionItem(index,mCartStoreModel.getRespCartStore());
                ImpressionUtils.sList.add(item);
            } catch (Exception e) {
            }
        }else{
            mFreightTextView.setVisibility(GONE);
            mGoBuyTextView.setVisibility(GONE);
        }
    }

    @Override
    public void setData(CartStoreModel cartStoreModel) {
        mCartStoreModel = cartStoreModel;
        // Edit mode is taken from the model on every bind, because the same view can be bound
        // again with another model.
        mIsEditMode = cartStoreModel.isEditMode();
        this.mCartStoreModel = cartStoreModel;
        setTag(cartStoreModel.toString());
        setData(cartStoreModel.getRespCartStore());
    }

    private void setData(RespCartStore store) {

        // The previous list item decides both the spacer visibility and the background chosen
        // below.
        ICartModelForItemView prevCartModel = mCartStoreModel.getPrevCartModel();
        updateFreight(store.expenseDescInfo);

        // 店铺view状态
        if (mIsStickyHeader) {
            // sticky view 不显示间隔
            mOccupyBetweenStore.setVisibility(GONE);
        } else if (prevCartModel instanceof CartSettlementModel) {
            // 前一项为结算view时显示间隔
            mOccupyBetweenStore.setVisibility(VISIBLE);
        } else {
            mOccupyBetweenStore.setVisibility(GONE);
        }

        // 当前view背景颜色
        if (mIsStickyHeader) {
            // 模拟 sticky view 背景
            mTradeStoreLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        } else if (prevCartModel != null && !(prevCartModel instanceof CartSettlementModel)
                && !(prevCartModel instanceof CartAddressModel)) {
            // 前一项不是结算或地址view时白色背景
            mTradeStoreLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            // 顶部圆角背景
            mTradeStoreLayout.setBackgroundResource(R.drawable.cart_top_radius_bg);
        }


        // The name is set only when a business is present; with a null business the text view
        // keeps whatever text it held from its last bind.
        if (mCartStoreModel != null) {
            RespCartBusiness cartBusiness = mCartStoreModel.getRespCartBusiness();
            if (cartBusiness != null) {
                //pop店的店铺展示名称为RespCartStore的storeName字段
                if (isPop(cartBusiness)) {
                    mStoreNameTextView.setText(store.storeName);
                } else {
                    mStoreNameTextView.setText(store.businessStoreMergeName);
                }
            }
        }
        // The logo source follows the same rule as the name: businessIcon when isPop holds,
        // storeLogo otherwise, and an empty string when there is no business.
        RespCartBusiness cartBusiness = mCartStoreModel.getRespCartBusiness();
        String logo = "";
        if (cartBusiness != null) {
            if (isPop(cartBusiness)) {
                logo = store.businessIcon;
            } else {
                logo = store.storeLogo;
            }
        }
        mStoreLogoImageView.setCircleImageUrl(logo, 0, 0, R.drawable.cart_store_logo_default);
        if (mIsStickyHeader) {
            mDeliveryTipTextView.setVisibility(GONE);
            mDeliveryTipImageView.setVisibility(GONE);
        } else if (!TextUtils.isEmpty(store.deliveryDateDisplay)) {
            mDeliveryTipTextView.setVisibility(VISIBLE);
            mDeliveryTipTextView.setText(store.deliveryDateDisplay);

            mDeliveryTipImageView.setVisibility(VISIBLE);
            if (store.deliveryType == 2) {
                //自取
                mDeliveryTipTextView.setTextColor(Color.parseColor("#6D9DFF"));
                mDeliveryTipImageView.setNormalImageUrl(store.deliveryDateDisplayImg, 0, 0, R.drawable.shopcart_store_selfpick_icon);
            } else {
                // Any deliveryType other than 2 takes this orange color and the delivery icon.
                mDeliveryTipTextView.setTextColor(Color.parseColor("#FE8F4B"));
                mDeliveryTipImageView.setNormalImageUrl(store.deliveryDateDisplayImg, 0, 0, R.drawable.shopcart_store_delivery_icon);
            }
        } else {
            mDeliveryTipTextView.setVisibility(GONE);
            mDeliveryTipImageView.setVisibility(GONE);
        }

        mCheckBox.setButtonDrawable(R.drawable.trade_selector_cart_delivery_check);
        // getChecked reads either the edit-mode flag or the server's all-selected flag, matching
        // the mode copied in setData.
        mCheckBox.setChecked(getChecked());

        if (!mIsStickyHeader) {
            updateStorePromotion(store.expenseDescInfo);
        } else {
            mStorePromotionLayout.setVisibility(GONE);
        }


        // Runs last, so the root click listener is replaced on each bind with one that captures
        // this store's url.
        updateShopPop(store);
    }

    private boolean isPop(RespCartBusiness cartBusiness) {
        // True when cartSaleType is 1, 2 or 7; such stores show storeName and businessIcon instead
        // of businessStoreMergeName and storeLogo.
        return cartBusiness.cartSaleType == 1 || cartBusiness.cartSaleType == 2 || cartBusiness.cartSaleType ==7;
    }


    private void updateShopPop(final RespCartStore store) {
        if (store == null){
            return;
        }
        final String popSkipUrl = store.popSkipUrl;
        if (TextUtils.isEmpty(popSkipUrl)) {
            mStoreNameTextView.setCompoundDrawables(null, null, null, null);
            mStoreNameTextView.setCompoundDrawablePadding(0);
        } else {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.trade_store_arrow_gray);
            // setCompoundDrawables uses the drawable's own bounds, so they must be set here or the
            // arrow would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mStoreNameTextView.setCompoundDrawables(null, null, drawable, null);
            //手动设置 set CompoundDrawable的间距
            mStoreNameTextView.setCompoundDrawablePadding(AndroidUtil.dp2px(getContext(), 5));
        }

        // The root is clickable even without a url; the listener then returns at once, so taps on
        // the row are consumed but do nothing.
        mRootLayout.setClickable(true);
        mRootLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (TextUtils.isEmpty(popSkipUrl)) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                HashMap<String, String> storeParams = new HashMap<>();
                storeParams.put("element_vender_id", store.venderId);
                storeParams.put("element_store_id", store.storeId);
                BuryPointApi.onElementClick(popSkipUrl, "cart_pop_enter", "pop门店入口", storeParams);
                GANavigator.getInstance().forward(popSkipUrl);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    private void updateStorePromotion(final RespCartExpenseDescInfo info) {
        // hasStoreTip decides visibility; aroundTip is parsed as HTML and aroundDesc is shown as
        // plain text.
        if (info != null && info.hasStoreTip()) {
            mStorePromotionLayout.setVisibility(VISIBLE);
            mStorePromotionDescTextView.setText(Html.fromHtml(info.aroundTip));
            mStorePromotionGatherTextView.setText(info.aroundDesc);
            mStorePromotionLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The click is reported with the info's clickTrackUrl before navigation, and
                    // it is reported even when aroundUrl is empty.
                    BuryPointApi.onElementClick("", "gg", "广告去逛逛", null, info.clickTrackUrl);
                    if (!TextUtils.isEmpty(info.aroundUrl)) {
                        GANavigator.getInstance().forward(info.aroundUrl);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            mStorePromotionLayout.setVisibility(GONE);
        }
    }

    @Override
    public void checkedInEditMode() {
        // Edit mode flips the checkbox's current state and cascades it to the ware groups of this
        // store in the model; no request is sent.
        boolean isSelected = !mCheckBox.isChecked();
        mCheckBox.setChecked(isSelected);
        mCartStoreModel.cascadeWareGroupInThisStore(isSelected);
    }

    @Override
    public void checkedInNormalMode() {
        // Normal mode shows a loading dialog on the top page when there is one and asks
        // CartManager to update the cart; the checkbox is not changed here, so it changes only
        // when the view is bound again.
        BasePage basePage = (BasePage) GANavigator.getInstance().getTopPage();
        if (basePage != null) {
            basePage.showLoadingDialog();
        }
        RespCartStore store = mCartStoreModel.getRespCartStore();
        // The new state is the inverse of whether all wares are selected: a store with some but
        // not all wares selected becomes fully selected.
        boolean checked = !store.isAllWareSelected();
        String storeId = store.storeId;
        RespCartBusiness business = mCartStoreModel.getRespCartBusiness();
        // -1 is sent as the business type when the model has no business.
        int businessType = -1;
        if (business != null) {
            businessType = business.businessType;
        }
        CartManager.getInstance().sendUpdateCartReq(storeId, businessType, ReqStore.getStoreReqParams(store, checked));
    }

    @Override
    public boolean getChecked() {
        if (mIsEditMode) {
            return mCartStoreModel.isEditModeChecked();
        } else {
            return mCartStoreModel.getRespCartStore().isAllWareSelected();
        }
    }

    /**
     * Count methods are empty and getCount returns 0: a store header holds no quantity.
     */
    @Override
    public void countInEditMode(int count) {

    }

    @Override
    public void countInNormalMode(int count) {

    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public IStickyHeaderView incubate() {
        return this;
    }

    @Override
    public int getItemViewTop() {
        // Top of the store content: the view's top plus the spacer height plus 7 dp; for example
        // top 100 px, a hidden spacer of 0 and a density of 2 give 114 px.
        return getTop() + mOccupyBetweenStore.getHeight() + AndroidUtil.dp2px(getContext(), 7);
    }
}
