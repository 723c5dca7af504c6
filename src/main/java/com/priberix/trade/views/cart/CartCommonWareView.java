/*
 * Renders one ordinary ware row of the shopping cart and turns gestures on it into cart requests
 * or edit-mode changes. setData copies the ware, store and business values into fields, then
 * repaints in a fixed order: sellable state, then the top spacer and bottom divider from the
 * neighbouring models, then price, count and dash lines, then the pre-sale or normal overrides,
 * and last the bottom spacer and layout rules, which read the visibilities earlier steps left. In
 * normal mode, taps, long presses, count changes and selection go out as CartManager requests. In
 * edit mode they only change the model and the CartEditorManager collections. The handlers read
 * mWare or mCartCommonWareModel, which only setData assigns.
 */
package com.priberix.trade.views.cart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.module.WareDetailRunService;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.PromiseTextView;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.base.ImageCornerType;
import com.priberix.image.main.TagsImageView;
import com.priberix.trade.R;
import com.priberix.trade.business.CartEditorManager;
import com.priberix.trade.business.CartManager;
import com.priberix.trade.business.CommonWareEditor;
import com.priberix.trade.dialog.CartLimitNoticeDialog;
import com.priberix.trade.dialog.CartLimitNoticeDialog2;
import com.wm.priberix.business.dto.cart.RespCartBusiness;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.dto.cart.RespCartWare;
import com.wm.priberix.business.dto.cart.RespCartWareGroup;
import com.priberix.trade.dto.cart.manager.CartGotoManager;
import com.priberix.trade.dto.cart.model.CartCommonWareModel;
import com.priberix.trade.dto.cart.model.CartPromotionCopyModel;
import com.priberix.trade.dto.cart.model.CartSettlementModel;
import com.priberix.trade.dto.cart.model.CartSingleGiftModel;
import com.priberix.trade.dto.cart.model.CartStoreExchangeModel;
import com.priberix.trade.dto.cart.model.CartStoreModel;
import com.priberix.trade.dto.cart.model.CartSuitWareActionModel;
import com.priberix.trade.dto.cart.model.DashLineType;
import com.priberix.trade.dto.cart.model.DividerType;
import com.priberix.trade.dto.cart.model.ICartModelForItemView;
import com.priberix.trade.event.CartRefreshEvent;
import com.priberix.ui.dialog.CommonDialog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * Each gesture branches on mIsEditMode between a local-model path (checkedInEditMode,
 * countInEditMode) and a request path (checkedInNormalMode, countInNormalMode); getCount and
 * getChecked choose between the edited value and the server value the same way.
 */
public class CartCommonWareView extends FrameLayout implements ICartItemViewEditMode {
    /**
     * Copied from the model in setData; it picks which of the paired handlers runs and turns off
     * long-press deletion and detail navigation.
     */
    private boolean mIsEditMode;
    /**
     * Captured in setData and sent with update requests to identify the ware's store.
     */
    private String mStoreId;
    private String mStoreName;
    /**
     * Business type of the bound model, or -1 when the model has no business; passed to update,
     * delete and spec-chooser calls.
     */
    private int mBusinessCode;
    /**
     * setData(CartCommonWareModel) always passes true, so forwardWarePage appends the store-name
     * notice only when the private setData receives false.
     */
    private boolean mIsServiceable;
    /**
     * The ware currently bound; click, count and check handlers read it, so they rely on setData
     * having run.
     */
    private RespCartWare mWare;

    /**
     * Supplies the neighbour links (previous and next model, type, last-item flag) for the spacer
     * and divider logic, plus the edit-mode count and check state.
     */
    private CartCommonWareModel mCartCommonWareModel;
    /**
     * Taken from the model in setData; the switch in updateUICommon maps it onto the four dash
     * line views.
     */
    private DashLineType dashLineType;
    private Context mContext;
    private ViewGroup mRootLayout;
    private ViewGroup mContentLayout;
    private ViewGroup mSelectLayout;
    private CheckBox mCheckBox;
    private TagsImageView mPictureIV;
    private TextView mLimitTV;
    private View mInvalidCoverLayout;
    private TextView mInvalidCoverTV;
    private PromiseTextView mNameTV;
    private TextView mPriceTV;
    private TextView mInvalidTV;
    private ChooseCountView mChooseCountView;
    private TextView mYellowTv;
    private TextView mLimitNobuyTv;
    private TextView mStockPop;
    private TextView mStockTV;
    private ImageView mDeleteIV;
    private View mWideDividerView;
    private View mNarrowDividerView;
    private View mStoreDividerView;
    /**
     * Top spacer, toggled by adjustTopPaddingByOccupy; its dash line follows dashLineType.
     */
    private RelativeLayout mTradeCartTwentyOccupyLayout;
    private View mTradeCartTwentyOccupyDashLine;
    /**
     * Bottom spacer, shown only when neither stock message view is visible and the next row is not
     * a single gift.
     */
    private RelativeLayout mTradeCartTwentyOccupyLayoutDown;
    View mTradeCartTwentyOccupyDashLineDown;
    private TextView mSingleWareCount;
    private View dashLineUp;
    private View dashLineDown;
    private TextView mSingleLimitTv;
    private ShopCartMultiSkuView mMultiSkuTipsView;
    private LinearLayout mMiddleContentRel;
    private RelativeLayout mBottomRel;
    private FrameLayout mFindSimilarFrame;

    private TextView mWareRemindTv;//商品提醒
    private LinearLayout mDiscountSingleLayout;
    private LinearLayout mDiscountPriceLayout;
    private TextView mDiscountPriceTextView;
    private TextView mDiscountTagTextView;
    private TextView mDiscountAmountTextView;
    private TextView mOriginPriceTextView;
    private TextView mOriginAmountTextView;
    private TextView mCrossStoreTag;


    //商品(SKU)尺寸
    private int widthAndHeight;

    public CartCommonWareView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public CartCommonWareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    /**
     * Inflates the row layout into this view, then binds views, then attaches listeners; findView
     * needs the inflated children and setListener needs the bound fields, so this order must hold.
     * widthAndHeight is the 80dp square size requested for the picture.
     */
    private void init(Context context) {
        inflate(context, R.layout.trade_item_cart_common_ware, this);
        findView();
        setListener();
        widthAndHeight = AndroidUtil.dp2px(context, 80);
        mRootLayout.setClickable(true);
        // Long press offers deletion only in normal mode. Returning false in edit mode leaves the
        // event unconsumed; the other paths return true even when no dialog opens.
        mRootLayout.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mIsEditMode) {
                    return false;
                } else {
                    RespCartWare ware = mCartCommonWareModel.getRespCartWare();
                    RespCartStore store = mCartCommonWareModel.getRespCartStore();
                    RespCartBusiness business = mCartCommonWareModel.getRespCartBusiness();
                    RespCartWareGroup respCartWareGroup = mCartCommonWareModel.respCartWareGroup;
                    // Single promoted SKU (type 1): deletes by sku with the ware's own count,
                    // check flag and proId, and an empty suit id.
                    if (ware.promotionSkuType == 1) {
                        showConfirmDeleteWareDialog(
                                mContext.getString(R.string.cart_delete_confirm),
                                mContext.getString(R.string.cart_delete_cancel),
                                mContext.getString(R.string.cart_delete_sure),
                                ware.sku,
                                "",
                                ware.count,
                                ware.checked,
                                store.storeId,
                                business != null ? business.businessType : -1,
                                ware.promotionSkuType,
                                ware.proId);
                    } else if (ware.promotionSkuType == 4) {
                        // Suit row (type 4): the test is on the ware's suitId, but the dialog
                        // deletes the whole group using the group's suitId, suitCount and checked
                        // flag, with skuType 0 and an empty proId. Any other promotionSkuType
                        // opens no dialog.
                        if (!TextUtils.isEmpty(ware.suitId)) {
                            showConfirmDeleteWareDialog(
                                    mContext.getString(R.string.cart_delete_confirm),
                                    mContext.getString(R.string.cart_delete_cancel),
                                    mContext.getString(R.string.cart_delete_sure),
                                    "",
                                    respCartWareGroup.suitId,
                                    respCartWareGroup.suitCount,
                                    respCartWareGroup.checked,
                                    store.storeId,
                                    business != null ? business.businessType : -1,
                                    0,
                                    "");
                        }
                    }
                }
                return true;
            }
        });
    }


    /**
     * Looks up each child by id once; every later method works through these fields.
     */
    private void findView() {
        mRootLayout = (ViewGroup) findViewById(R.id.trade_cart_common_ware_root_layout);
        mContentLayout = (ViewGroup) findViewById(R.id.cart_ware_content_layout);
        mCrossStoreTag = (TextView) findViewById(R.id.cross_store_tag);
        mSelectLayout = (ViewGroup) findViewById(R.id.trade_cart_ware_select_layout);
        mCheckBox = (CheckBox) findViewById(R.id.cart_ware_select_cb);
        mPictureIV = (TagsImageView) findViewById(R.id.trade_cart_gift_ware_picture_iv);
        mLimitTV = (TextView) findViewById(R.id.trade_cart_gift_ware_limit_tv);
        mInvalidCoverLayout = findViewById(R.id.trade_cart_gift_ware_invalid_cover_layout);
        mInvalidCoverTV = (TextView) findViewById(R.id.cart_ware_invalid_cover_tv);
        mNameTV = (PromiseTextView) findViewById(R.id.trade_cart_gift_ware_name_tv);
        mPriceTV = (TextView) findViewById(R.id.trade_cart_gift_ware_price_tv);
        mInvalidTV = (TextView) findViewById(R.id.trade_cart_gift_ware_invalid_tv);
        mChooseCountView = (ChooseCountView) findViewById(R.id.cart_ware_choose_count_view);
        mYellowTv = (TextView) findViewById(R.id.cart_ware_yellow_tv);
        mLimitNobuyTv = (TextView) findViewById(R.id.cart_ware_limit_nobuy_tv);
        mStockPop = (TextView) findViewById(R.id.cart_ware_count_tip_pop);
        mStockTV = (TextView) findViewById(R.id.trade_cart_gift_ware_stock_tv);
        mDeleteIV = (ImageView) findViewById(R.id.trade_cart_gift_ware_delete_iv);
        mWideDividerView = findViewById(R.id.trade_cart_ware_wide_divider);
        mNarrowDividerView = findViewById(R.id.trade_cart_ware_narrow_divider);
        mStoreDividerView = findViewById(R.id.trade_cart_ware_store_divider);
        mTradeCartTwentyOccupyLayout = (RelativeLayout) findViewById(R.id.trade_cart_twenty_occupy);
        mTradeCartTwentyOccupyDashLine = findViewById(R.id.trade_cart_twenty_occupy_dash_line);
        mTradeCartTwentyOccupyLayoutDown = (RelativeLayout) findViewById(R.id.trade_cart_twenty_occupy_down);
        mTradeCartTwentyOccupyDashLineDown = findViewById(R.id.trade_cart_twenty_occupy_dash_line_down);
        mSingleWareCount = (TextView) findViewById(R.id.cart_ware_single_count_view);
        dashLineUp = findViewById(R.id.cart__common_ware_up_dash_line);
        dashLineDown = findViewById(R.id.cart__common_ware_down_dash_line);
        mSingleLimitTv = (TextView) findViewById(R.id.cart_ware_single_limit);
        mMultiSkuTipsView = (ShopCartMultiSkuView) findViewById(R.id.multiSkuTipsView);
        mMiddleContentRel = (LinearLayout) findViewById(R.id.middleContentRel);
        mBottomRel = (RelativeLayout) findViewById(R.id.bottomRel);
        mFindSimilarFrame = (FrameLayout) findViewById(R.id.find_similar_container_fl);
        mWareRemindTv = (TextView) findViewById(R.id.wareRemindTv);
        mDiscountSingleLayout = (LinearLayout) findViewById(R.id.discount_single_layout);
        mDiscountPriceLayout = (LinearLayout) findViewById(R.id.discount_price_layout);
        mDiscountPriceTextView = (TextView) findViewById(R.id.discount_price_text_view);
        mDiscountTagTextView = (TextView) findViewById(R.id.discount_tag_text_view);
        mDiscountAmountTextView = (TextView) findViewById(R.id.discount_amount_text_view);
        mOriginPriceTextView = (TextView) findViewById(R.id.origin_price_text_view);
        mOriginAmountTextView = (TextView) findViewById(R.id.origin_amount_text_view);


    }

    @SuppressWarnings("unused")
    private void processSoldOutRemind(final RespCartWare ware) {
    }

    /**
     * The name, picture and yellow button all lead to wareClicked, and the delete icon leads to
     * deleteWare. The whole select area, not just the box, toggles selection.
     */
    private void setListener() {
        mDeleteIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteWare();
            }
        });
        mNameTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                wareClicked();
            }
        });
        mPictureIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                wareClicked();
            }
        });

        mYellowTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                wareClicked();
            }
        });

        mSelectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAll();
            }
        });

        // Count changes from the picker: the add or subtract click is logged, then the value goes
        // to the local editor in edit mode or to a cart update request in normal mode.
        mChooseCountView.setOnCountListener(new ChooseCountView.OnCountListener() {
            @Override
            public void countResult(int count, boolean addorsub) {
                // The top page's tpc is saved, cleared while the click is logged, then restored,
                // so the log call runs with an empty tpc while the request that follows sees the
                // earlier value.
                String tpc = ((BasePage) GANavigator.getInstance().getTopPage()).tpc;
                ((BasePage) GANavigator.getInstance().getTopPage()).tpc = "";
                if (addorsub) {
                    HashMap<String, String> clickParams = new HashMap<>();
                    clickParams.put("sku_id", mCartCommonWareModel.getRespCartWare().sku);
                    clickParams.put("saletype", mCartCommonWareModel.getRespCartBusiness().cartSaleType + "");
                    BuryPointApi.onElementClick("", "addcart", "加购");
                } else {
                    HashMap<String, String> clickParams = new HashMap<>();
                    clickParams.put("sku_id", mCartCommonWareModel.getRespCartWare().sku);
                    clickParams.put("saletype", mCartCommonWareModel.getRespCartBusiness().cartSaleType + "");
                    BuryPointApi.onElementClick("", "putoff", "减购");
                }
                ((BasePage) GANavigator.getInstance().getTopPage()).tpc = tpc;
                if (mIsEditMode) {
                    countInEditMode(count);
                } else {
                    countInNormalMode(count);
                }
            }
        }, 1);
    }

    private void selectAll() {
        BuryPointApi.onElementClick("", "choice_item", "选择商品");
        // The tap is logged first; an invalid ware outside edit mode is then ignored, while in
        // edit mode even invalid wares can be toggled.
        if (mWare.isInvalidCommonWare() && !mIsEditMode) {
            return;
        }
        if (mIsEditMode) {
            checkedInEditMode();
        } else {
            checkedInNormalMode();
        }
    }

    /**
     * Requests a new count for this ware. The value is clamped to stock (with a toast), then
     * compared with the current count to tell adding from reducing. Example: stock 5, count 3,
     * request 7 gives 5; 5 > 3 sends flag "1" and logs addcart. A request of 2 sends "2" and logs
     * putoff. A request equal to the count also counts as reducing.
     */
    private void updateCartReq(int addCount) {
        boolean overStock = false;
        if (addCount > mWare.stock) {
            addCount = mWare.stock;
            ToastUtil.showAlertToast(getContext(), getContext().getString(R.string.no_more_ware), 0);
        }
        if (addCount > mWare.count) {
            overStock = true;
        }
        // The loading dialog is raised before the request is sent; a null top page just skips it.
        BasePage currentPage = (BasePage) GANavigator.getInstance().getTopPage();
        if (null != currentPage) {
            currentPage.showLoadingDialog();
        }
        // tpc is set to "shopcart_ware" only when the top page is a BasePage, right before the
        // request.
        if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
            ((BasePage) GANavigator.getInstance().getTopPage()).tpc = "shopcart_ware";
        }
        CartManager.getInstance().sendUpdateCartReqWithStatistics(mWare.sku, "", addCount, mWare.checked, mStoreId, mBusinessCode, overStock ? "1" : "2");
        cart4Statistics(overStock, mWare.sku);
    }

    /**
     * Logs add or subtract with the sku as parameter; isAdd is the same overStock flag that
     * updateCartReq sends with the request.
     */
    private void cart4Statistics(boolean isAdd, String skuId) {
        HashMap<String, String> clickParams = new HashMap<String, String>();
        clickParams.put("sku_id", skuId);
        if (isAdd) {
            BuryPointApi.onElementClick("", "addcart", "加购", clickParams);
        } else {
            BuryPointApi.onElementClick("", "putoff", "减购", clickParams);
        }
    }


    /**
     * A pre-sale ware with a jump URL opens that URL and logs the pre-sale button. Every other
     * ware goes to forwardWarePage, which does nothing in edit mode or without a ware.
     */
    public void wareClicked() {
        if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
            ((BasePage) GANavigator.getInstance().getTopPage()).tpc = "shopcart_ware";
        }
        if (mWare.isPreSale() && !StringUtil.isEmpty(mWare.preSaleJumpUrl)) {
            String url = mWare.preSaleJumpUrl;
            HashMap<String, String> clickParams = new HashMap<String, String>();
            clickParams.put("sku_id", mWare.sku);
            BuryPointApi.onElementClick(url, "presale_buy", "预售购买按钮", clickParams);
            GANavigator.getInstance().forward(mWare.preSaleJumpUrl);
        } else {
            forwardWarePage();
        }
    }

    /**
     * Entry point for the delete icon; nothing happens until a model has been bound.
     */
    public void deleteWare() {
        if (mCartCommonWareModel != null) {
            newDeleteWare();
        }
    }

    /**
     * A suit (promotionSkuType 4) needs confirmation and is deleted by the group's suit id. Any
     * other ware is deleted at once by sku with its count and checked flag.
     */
    public void newDeleteWare() {
        final RespCartStore store = mCartCommonWareModel.getRespCartStore();
        final RespCartWare ware = mCartCommonWareModel.getRespCartWare();
        final RespCartWareGroup respCartWareGroup = mCartCommonWareModel.respCartWareGroup;
        if (ware.promotionSkuType == 4) {
            final CommonDialog commonDialog = new CommonDialog(mContext);
            View contentView = View.inflate(mContext, R.layout.trade_suit_delete_comfirm_dialog, null);
            TextView bigTextView = (TextView) contentView.findViewById(R.id.trade_suit_delete_big_text);
            bigTextView.setText(mContext.getString(R.string.cart_delete_confirm));
            commonDialog.setContainerView(contentView);
            commonDialog.setLeftButtonColor(mContext.getResources().getColor(R.color.color_ff680a));
            commonDialog.setRightButtonColor(mContext.getResources().getColor(R.color.color_ff680a));
            commonDialog.setLeftButton(mContext.getString(R.string.cart_delete_cancel), new OnClickListener() {
                @Override
                public void onClick(View view) {
                    commonDialog.dismiss();
                }
            });
            commonDialog.setRightButton(mContext.getString(R.string.cart_delete_sure), new OnClickListener() {

                @Override
                public void onClick(View v) {
                    commonDialog.dismiss();

                    if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                        ((BasePage) GANavigator.getInstance().getTopPage()).tpc = "shopcart_ware";
                    }
                    // Uses the five-argument deleteWare, whereas showConfirmDeleteWareDialog also
                    // passes business code, sku type and proId.
                    CartManager.getInstance().deleteWare("", respCartWareGroup.suitId,
                            respCartWareGroup.suitCount, respCartWareGroup.checked, store.storeId);
                }
            });
            commonDialog.show();
        } else {
            if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                ((BasePage) GANavigator.getInstance().getTopPage()).tpc = "shopcart_ware";
            }
            CartManager.getInstance().deleteWare(ware.sku, "", ware.count, ware.checked, store.storeId);
        }
        try {
            ((BasePage) GANavigator.getInstance().getTopPage()).showLoadingDialog();
        } catch (Exception e) {
            // top page may be missing or not a BasePage
        }
    }

    private void forwardWarePage() {
        if (mWare != null && !mIsEditMode) {
            CartGotoManager.getInstance().setMagicWaresNameView(mNameTV);
            CartGotoManager.getInstance().setMagicWaresPriceView(mPriceTV);
            CartGotoManager.getInstance().setMagicWaresView(mPictureIV);
            StringBuilder builder = new StringBuilder();
            builder.append("app://DMWareDetailPage?@animate=magicmove");
            builder.append("&sku=").append(mWare.sku);
            builder.append("&magicImageUrl=").append(UrlEncoder.escape(mWare.imgUrl));
            builder.append("&magicTagUrls=").append(UrlEncoder.escape(StringUtil.list2String(mWare.cornerMarkImgList, ",")));
            builder.append("&title=").append(UrlEncoder.escape(mWare.name));
            builder.append("&price=").append(mWare.unitDiscountPrice);
            builder.append("&stPageType=").append(15);
            builder.append("&pageVenderId=").append(mWare.venderId);
            builder.append("&pageStoreId=").append(mWare.storeId);
            // The escaped store name is added only for a store marked not serviceable.
            if (!mIsServiceable) {
                builder.append("&noticeStoreName=").append(UrlEncoder.escape(mStoreName));
            }
            // Only the logged event differs: pre-sale wares log the pre-sale button with their
            // jump URL, others log the detail entry with sku and sale type. Both then open the
            // same detail route.
            if (mWare.isPreSale()) {
                String url = mWare.preSaleJumpUrl;
                HashMap<String, String> clickParams = new HashMap<String, String>();
                clickParams.put("sku_id", mWare.sku);
                BuryPointApi.onElementClick(url, "presale_buy", "预售购买按钮", clickParams);
            } else {
                HashMap<String, String> clickParams = new HashMap<String, String>();
                clickParams.put("sku_id", mWare.sku);
                clickParams.put("saletype", mCartCommonWareModel.getRespCartBusiness().cartSaleType + "");
                BuryPointApi.onElementClick("", "enter_detail", "商详入口", clickParams);
            }
            String gotoPageStr = builder.toString();
            GANavigator.getInstance().forward(gotoPageStr);
        }
    }

    /**
     * Binds a model. It reads the ware, the store id and name, the business type (-1 without a
     * business), edit mode and dash line type, then delegates with serviceable fixed to true. The
     * store must be non-null; the business may be null.
     */
    public void setData(CartCommonWareModel cartCommonWareModel) {
        mCartCommonWareModel = cartCommonWareModel;
        RespCartWare ware = cartCommonWareModel.getRespCartWare();
        String storeId = cartCommonWareModel.getRespCartStore().storeId;
        int businessCode = cartCommonWareModel.getRespCartBusiness() == null ? -1 : cartCommonWareModel.getRespCartBusiness().businessType;
        String storeName = cartCommonWareModel.getRespCartStore().storeName;
        boolean serviceabled = true;
        mIsEditMode = cartCommonWareModel.isEditMode();
        dashLineType = cartCommonWareModel.dashLineType();
        setData(ware, storeId, businessCode, storeName, serviceabled);
    }

    /**
     * Repaints the whole row in order; each later step may overwrite visibilities an earlier one
     * set, so moving a call changes what ends up on screen.
     */
    private void setData(RespCartWare ware, String storeId, int businessCode, String storeName, boolean serviceabled) {
        mWare = ware;
        mStoreId = storeId;
        mBusinessCode = businessCode;
        mStoreName = storeName;
        mIsServiceable = serviceabled;
        boolean isShowRedBg = false;
        // Stock statuses 1, 2 and 5 count as unsellable: the row gets the invalid cover and delete
        // icon. isShowRedBg then passes true to updateUICommon, which shows the plain "x count"
        // label for suit members.
        if (ware.stockStatus == 1
                || ware.stockStatus == 2
                || ware.stockStatus == 5) {
            updateUIByCanSell(false, ware.stockStatus, ware);
            isShowRedBg = true;
        } else {
            updateUIByCanSell(true, ware.stockStatus, ware);
        }

        // The spacer and divider depend only on the neighbouring models, not on the ware's fields.
        adjustTopPaddingByOccupy();
        adjustBottomDivider();

        updateUICommon(ware, isShowRedBg);

        // The pre-sale and normal updates run after updateUICommon and override several of its
        // visibilities.
        if (ware.isPreSale()) {
            updateUIByPreSale(ware);
        } else {
            updateUIByNormal(ware);
        }

        //没有商品状态ICON,也没有TV，显示Occupy
        if (mStockPop.getVisibility() != VISIBLE && mStockTV.getVisibility() != VISIBLE && !(mCartCommonWareModel.getNextCartModel() instanceof CartSingleGiftModel)) {
            // Besides the two hidden stock views, the spacer is also withheld before a single gift
            // row; the final visibilities from the pre-sale or normal update decide this.
            mTradeCartTwentyOccupyLayoutDown.setVisibility(VISIBLE);
        } else {
            mTradeCartTwentyOccupyLayoutDown.setVisibility(GONE);
        }

        // A visible stock message keeps 10dp bottom padding, except when a single gift row
        // follows, where the padding drops to 0; mStockTV below follows the same rule.
        if (mStockPop.getVisibility() == VISIBLE) {
            if (mCartCommonWareModel.getNextCartModel() instanceof CartSingleGiftModel) {
                mStockPop.setPadding(mStockPop.getPaddingLeft(), mStockPop.getPaddingTop(), mStockPop.getPaddingRight(), 0);
            } else {
                mStockPop.setPadding(mStockPop.getPaddingLeft(), mStockPop.getPaddingTop(), mStockPop.getPaddingRight(), AndroidUtil.dp2px(getContext(), 10));
            }
        }

        if (mStockTV.getVisibility() == VISIBLE) {
            if (mCartCommonWareModel.getNextCartModel() instanceof CartSingleGiftModel) {
                mStockTV.setPadding(mStockTV.getPaddingLeft(), mStockTV.getPaddingTop(), mStockTV.getPaddingRight(), 0);
            } else {
                mStockTV.setPadding(mStockTV.getPaddingLeft(), mStockTV.getPaddingTop(), mStockTV.getPaddingRight(), AndroidUtil.dp2px(getContext(), 10));
            }
        }

        // Layout rules come last, once text and visibilities are final, because they measure the
        // name, middle and bottom sections.
        setLayHeight();

        setSelectLayoutHeight();
    }

    /**
     * Shows at most one of the wide, narrow and store dividers. Type 0: a following store gives
     * STORE, a promotion copy NARROW, a settlement WIDE. Type 2 uses the same mapping plus NARROW
     * before another common ware, but only for the last item. Other types, other neighbours and
     * type 2 rows that are not last get no divider.
     */
    private void adjustBottomDivider() {
        DividerType type = DividerType.NONE;
        int t = mCartCommonWareModel.getType();
        ICartModelForItemView nextCartModel = mCartCommonWareModel.getNextCartModel();
        if (t == 0) {
            if (nextCartModel instanceof CartStoreModel) {
                type = DividerType.STORE;
            }

            if (nextCartModel instanceof CartPromotionCopyModel) {
                type = DividerType.NARROW;
            }

            if (nextCartModel instanceof CartSettlementModel) {
                type = DividerType.WIDE;
            }
        } else if (t == 2) {
            if (mCartCommonWareModel.isLastItem()) {

                if (nextCartModel instanceof CartStoreModel) {
                    type = DividerType.STORE;
                }

                if (nextCartModel instanceof CartPromotionCopyModel) {
                    type = DividerType.NARROW;
                }

                if (nextCartModel instanceof CartSettlementModel) {
                    type = DividerType.WIDE;
                }

                if (nextCartModel instanceof CartCommonWareModel) {
                    type = DividerType.NARROW;
                }

            }
        }

        if (type == DividerType.NONE) {
            mWideDividerView.setVisibility(GONE);
            mNarrowDividerView.setVisibility(GONE);
            mStoreDividerView.setVisibility(GONE);
        }

        if (type == DividerType.NARROW) {
            mWideDividerView.setVisibility(GONE);
            mNarrowDividerView.setVisibility(VISIBLE);
            mStoreDividerView.setVisibility(GONE);
        }

        if (type == DividerType.WIDE) {
            mWideDividerView.setVisibility(VISIBLE);
            mNarrowDividerView.setVisibility(GONE);
            mStoreDividerView.setVisibility(GONE);
        }

        if (type == DividerType.STORE) {
            mWideDividerView.setVisibility(GONE);
            mNarrowDividerView.setVisibility(GONE);
            mStoreDividerView.setVisibility(VISIBLE);
        }

    }

    /**
     * Shows the top spacer only for type 0 rows that follow a store header, a store exchange row,
     * a type 2 common ware, a suit action row, or a promotion copy that is a store exchange. After
     * a single gift it looks one row further back and shows the spacer when that model's type
     * differs from this one; that earlier model must be a CartCommonWareModel, or the cast throws.
     */
    private void adjustTopPaddingByOccupy() {
        boolean shouldOccupy = false;
        ICartModelForItemView preCartModel = mCartCommonWareModel.getPrevCartModel();
        int t = mCartCommonWareModel.getType();
        if (t == 0) {

            if (preCartModel instanceof CartStoreModel) {
                shouldOccupy = true;
            }

            if (preCartModel instanceof CartStoreExchangeModel) {
                shouldOccupy = true;

            }

            if (preCartModel instanceof CartCommonWareModel) {
                if (((CartCommonWareModel) preCartModel).getType() == 2) {
                    shouldOccupy = true;
                }
            }

            if (preCartModel instanceof CartSingleGiftModel) {
                ICartModelForItemView preCommonModel = preCartModel.getPrevCartModel();
                shouldOccupy = ((CartCommonWareModel) preCommonModel).getType() != mCartCommonWareModel.getType();
            }

            if (preCartModel instanceof CartSuitWareActionModel) {
                shouldOccupy = true;
            }

            if (preCartModel instanceof CartPromotionCopyModel && ((CartPromotionCopyModel) preCartModel).isStoreExchange()) {
                shouldOccupy = true;
            }

        }

        if (shouldOccupy) {
            mTradeCartTwentyOccupyLayout.setVisibility(VISIBLE);
        } else {
            mTradeCartTwentyOccupyLayout.setVisibility(GONE);
        }
    }

    /**
     * Replaces anything already in the find-similar container with a new CartFindSimilarView bound
     * to an empty RespCartWare; closing it calls setSelectLayoutHeight.
     */
    private void setFindSimilarLayout() {
        if (mFindSimilarFrame.getVisibility() != View.VISIBLE) {
            mFindSimilarFrame.setVisibility(View.VISIBLE);
        }
        if (mFindSimilarFrame.getChildCount() > 0) {
            mFindSimilarFrame.removeAllViews();
        }
        CartFindSimilarView similarView = new CartFindSimilarView(getContext());
        mFindSimilarFrame.addView(similarView);
        similarView.setData(new RespCartWare(), new CartFindSimilarView.OnCloseInterface() {
            @Override
            public void onSimilarClose() {
                setSelectLayoutHeight();
            }
        });
    }

    private void setSelectLayoutHeight() {
    }

    /**
     * Decides where the bottom section sits. If the 80dp picture is at least as tall as the name,
     * middle and bottom sections together, the bottom aligns to the picture's bottom; otherwise it
     * goes below the middle section. Example: at 3x density the picture is 240px, and 60 + 90 + 60
     * = 210 fits, so it aligns to the picture. The rule not chosen is set to 0, clearing it from
     * an earlier bind.
     */
    public void setLayHeight() {
        final int imgHeight = AndroidUtil.dp2px(getContext(), 80);
        final int titleHeight = calcViewHeight(mNameTV);
        final int middleHeight = calcViewGroupHeight(mMiddleContentRel);
        int bottomHeight = calcViewGroupHeight(mBottomRel);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomRel.getLayoutParams();
        DMLog.e("dsadadaa1", (params == null) + (mWare.name) + "  imgHeight:  " + imgHeight + "  titleHeight: " + titleHeight + "   middleHeight:  " + middleHeight + "   bottomHeight: " + bottomHeight);
        if (imgHeight >= titleHeight + middleHeight + bottomHeight) {
            params.addRule(RelativeLayout.BELOW, 0);
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.trade_cart_gift_ware_picture_iv);
        } else {
            params.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            params.addRule(RelativeLayout.BELOW, R.id.middleContentRel);
        }
        // Every child of the bottom section is then pinned to its parent's bottom; any exception
        // is only printed.
        try {
            makeChildRule(mBottomRel, RelativeLayout.ALIGN_PARENT_BOTTOM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the given verb to each child's RelativeLayout params and sets them again, which
     * requests a new layout. A null layout is ignored; a child with another params type throws,
     * and setLayHeight catches it.
     */
    private void makeChildRule(RelativeLayout layout, int mode) {
        if (layout == null) {
            return;
        }
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
            if (params != null) {
                params.addRule(mode);
            }
            child.setLayoutParams(params);
        }
    }

    /**
     * Measures the TextView without constraints and multiplies that height by its line count; for
     * example, 2 lines at 45px give 90. Before the first layout the line count is 0, so it returns
     * the single measurement and posts setLayHeight to run again after layout.
     */
    public int calcViewHeight(View view) {
        int lines = ((TextView) view).getLineCount();
        int spec;
        spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int height = view.getMeasuredHeight();
        if (lines == 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    setLayHeight();
                }
            });
            return height;
        } else {
            return lines * height;
        }
    }

    /**
     * Measures the group with a 0 spec, which is UNSPECIFIED with size 0. It then writes the
     * measured height into the group's layout params before returning it, so the group keeps that
     * fixed height afterwards. The group must already have layout params.
     */
    public static int calcViewGroupHeight(ViewGroup view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int tmp = params.height;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.measure(0, 0);
        params.height = view.getMeasuredHeight();
        return params.height;
    }

    /**
     * True only when a promotion quantity exists and the cart count exceeds it. Example:
     * promotionCount 2 with count 5 is over the limit; count 2, or promotionCount 0, is not.
     */
    private boolean isOverLimitPromotion(RespCartWare ware) {
        return ware.promotionCount != 0 && ware.count > ware.promotionCount;
    }

    /**
     * Fills in the picture, price, count area, dash lines, cross-store tag and multi-spec tip. The
     * second argument receives setData's isShowRedBg, which is true for stock statuses 1, 2 and 5.
     */
    private void updateUICommon(final RespCartWare ware, boolean isServiceable) {
        System.out.println("cartdev23 imgUrl " + mWare.imgUrl);
        mPictureIV.setImageUrl(mWare.imgUrl, widthAndHeight, widthAndHeight
                , AndroidUtil.dp2px(getContext(), 4), ImageCornerType.ALL,
                R.drawable.framework_icon_default);
        mPictureIV.setImageTags(mWare.cornerMarkImgList);
        // Over the promotion limit the price splits into two rows. Example: promotionCount 2 and
        // count 5 show the single discount price with x2 and the original price with x3.
        if (!isOverLimitPromotion(ware)) {
            PriceUtil.formatPrice(mPriceTV, ware.unitDiscountPrice, 12, 15, 15);
        } else {
            PriceUtil.formatPrice(mDiscountPriceTextView, ware.unitSingleDiscountPrice, 10, 15, 15);
            mDiscountTagTextView.setText(ware.singleProTagDesc);
            mDiscountAmountTextView.setText("x" + ware.promotionCount);
            PriceUtil.formatPrice(mOriginPriceTextView, ware.unitOriginPrice, 10, 15, 15);
            mOriginAmountTextView.setText(ware.singleProTagDesc);
            mOriginAmountTextView.setText("x" + (ware.count - ware.promotionCount));
        }

        // Suit members hide the checkbox area, the count picker and the stock pop; their "x count"
        // label shows only when the second argument is true.
        if (ware.isSuit()) {
            mSelectLayout.setVisibility(View.INVISIBLE);
            if (!isServiceable) {
                mSingleWareCount.setVisibility(View.VISIBLE);
                mSingleWareCount.setText("x" + ware.count);
            } else {
                mSingleWareCount.setVisibility(View.GONE);
            }
            mChooseCountView.setVisibility(View.INVISIBLE);
            mStockPop.setVisibility(View.GONE);
        } else {
            mSelectLayout.setVisibility(View.VISIBLE);
            mSingleWareCount.setVisibility(View.GONE);
            // Passes the stock twice and the current count from getCount, which in edit mode is
            // the model's edited count.
            mChooseCountView.setNumber(ware.stock, getCount(), ware.stock);
        }

        // Maps UP, NONE and ALL onto the row's own dash lines and the top and bottom spacer dash
        // lines.
        switch (dashLineType) {
            case UP: {
                dashLineUp.setVisibility(View.VISIBLE);
                mTradeCartTwentyOccupyDashLine.setVisibility(View.VISIBLE);
                mTradeCartTwentyOccupyDashLineDown.setVisibility(View.GONE);
                dashLineDown.setVisibility(View.INVISIBLE);
                break;
            }
            case NONE: {
                dashLineUp.setVisibility(View.INVISIBLE);
                mTradeCartTwentyOccupyDashLine.setVisibility(View.GONE);
                mTradeCartTwentyOccupyDashLineDown.setVisibility(View.GONE);
                dashLineDown.setVisibility(View.INVISIBLE);
                break;
            }
            case ALL: {
                dashLineUp.setVisibility(View.VISIBLE);
                mTradeCartTwentyOccupyDashLine.setVisibility(View.VISIBLE);
                mTradeCartTwentyOccupyDashLineDown.setVisibility(View.VISIBLE);
                dashLineDown.setVisibility(View.VISIBLE);
                break;
            }
            default:
                break;
        }

        final String wareFetureDesc = ware.wareFetureDesc;
        // The cross-store tag shows only when promotion info exists and carries a non-empty tag.
        if (ware.wareProInfo != null && !TextUtils.isEmpty(ware.wareProInfo.crossStoreProTag)) {
            mCrossStoreTag.setVisibility(View.VISIBLE);
            mCrossStoreTag.setText(ware.wareProInfo.crossStoreProTag);
        } else {
            mCrossStoreTag.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(wareFetureDesc)) {
            mMultiSkuTipsView.setShow(false);
        } else {
            mMultiSkuTipsView.setShow(true);
            mMultiSkuTipsView.setData(wareFetureDesc, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps within 1000 ms of the previous one are dropped. Otherwise the spec
                    // chooser opens with the ware's vendor, store, business code, sku, type,
                    // checked flag and count.
                    if (AndroidUtil.isFastClick(1000)) {
                        return;
                    }
                    //多规格商品，点击弹出商品弹层
                    BuryPointApi.onElementClick("", "spu", "多规格");
                    WareDetailRunService.getInstance().cartShowSpecificationChooseDialog(ware.venderId, ware.storeId, mBusinessCode, ware.sku, ware.promotionSkuType, ware.checked, ware.count);
                }
            });
        }
    }

    /**
     * Pre-sale rows show the booking tag before the name, an optional booking remark with no icon
     * or click, and the booking button text in the yellow button. The count picker and every stock
     * and limit message are hidden. Outside edit mode the checkbox uses the invalid drawable, and
     * getChecked reports unchecked for pre-sale.
     */
    private void updateUIByPreSale(RespCartWare ware) {
        mNameTV.setText(ware.bookTag, ware.name, Color.parseColor("#FBA900"));
        if (!StringUtil.isEmpty(ware.bookRemark)) {
            mSingleLimitTv.setVisibility(View.VISIBLE);
            mSingleLimitTv.setCompoundDrawablePadding(0);
            mSingleLimitTv.setCompoundDrawables(null, null, null, null);
            mSingleLimitTv.setText(ware.bookRemark);
            // Clears any limit-dialog listener an earlier bind attached to this view.
            mSingleLimitTv.setOnClickListener(null);
        } else {
            mSingleLimitTv.setVisibility(View.GONE);
        }
        mChooseCountView.setVisibility(View.INVISIBLE);
        if (mIsEditMode) {
            mCheckBox.setButtonDrawable(R.drawable.trade_selector_cart_delivery_check);
        } else {
            mCheckBox.setButtonDrawable(R.drawable.trade_cart_check_invalid);
        }
        mCheckBox.setChecked(getChecked());

        mInvalidTV.setVisibility(View.INVISIBLE);
        mInvalidCoverLayout.setVisibility(View.INVISIBLE);

        mStockTV.setVisibility(View.GONE);
        mStockPop.setVisibility(View.GONE);
        mSingleWareCount.setVisibility(View.GONE);
        mLimitTV.setVisibility(View.GONE);
        mLimitNobuyTv.setVisibility(View.GONE);

        if (!StringUtil.isEmpty(ware.bookButtonName)) {
            mYellowTv.setVisibility(View.VISIBLE);
            mYellowTv.setText(ware.bookButtonName);
        } else {
            mYellowTv.setVisibility(View.GONE);
        }

    }

    /**
     * Works in three independent passes: the tip line (invalid or limit), then the stock message
     * by stockStatus, then the purchase-limit text.
     */
    private void updateUIByNormal(final RespCartWare ware) {
        mLimitNobuyTv.setVisibility(View.GONE);
        mNameTV.setText(ware.speedTag, ware.name, Color.parseColor("#999999"));
        // Status 9 hides the picker and stock messages, shows the cover with remainStockMsg and
        // traLimitTip as plain text, and offers traLimitMsg as a dialog link for non-suit wares.
        // Because 9 is neither 10 nor 11, the final else of the next chain also runs, so an empty
        // remainStockMsg hides the cover again.
        if (ware.stockStatus == 9) {
            mStockTV.setVisibility(View.GONE);
            mStockPop.setVisibility(View.GONE);
            mChooseCountView.setVisibility(View.GONE);

            mInvalidCoverLayout.setVisibility(View.VISIBLE);
            mInvalidCoverTV.setText(ware.remainStockMsg);


            if (!StringUtil.isEmpty(ware.traLimitTip)) {
                mSingleLimitTv.setVisibility(View.VISIBLE);
                mSingleLimitTv.setCompoundDrawablePadding(0);
                mSingleLimitTv.setCompoundDrawables(null, null, null, null);
                mSingleLimitTv.setText(ware.traLimitTip);
                mSingleLimitTv.setOnClickListener(null);
            } else {
                mSingleLimitTv.setVisibility(View.GONE);
            }

            if (!ware.isSuit() && !StringUtil.isEmpty(ware.traLimitMsg)) {
                mLimitNobuyTv.setVisibility(VISIBLE);
                mLimitNobuyTv.setText(ware.traLimitMsg);
                mLimitNobuyTv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        showLimitDialog(ware);
                    }
                });
            }
            if (mIsEditMode) {
                mCheckBox.setButtonDrawable(R.drawable.trade_selector_cart_delivery_check);
            } else {
                mCheckBox.setButtonDrawable(R.drawable.trade_cart_check_invalid);
            }

            mCheckBox.setChecked(getChecked());
        } else if (ware.hasOverBatchLimit == 1) {
            mSingleLimitTv.setVisibility(View.VISIBLE);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.trade_icon_cart_limit);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mSingleLimitTv.setCompoundDrawablePadding(AndroidUtil.dp2px(getContext(), 3));
            mSingleLimitTv.setCompoundDrawables(drawable, null, null, null);
            mSingleLimitTv.setText((ware.hasOverBatchLimit == 1 ? ware.overBatchLimitTip : ware.overSingleLimitTip));
            mSingleLimitTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isBatch = ware.hasOverBatchLimit == 1;
                    CartLimitNoticeDialog dialog = new CartLimitNoticeDialog(mContext);
                    if (isBatch) {
                        dialog.setData(mCartCommonWareModel.respCartWareGroup.proBatchLimitDetailVO);
                    } else {
                        dialog.setData(mCartCommonWareModel.getRespCartWare().proSingleLimitDetailVO);
                    }
                    dialog.show();
                }
            });
        } else if ((ware.hasOverSingleLimit == 1) && !TextUtils.isEmpty(ware.overSingleLimitTip)) {
            // Single limit exceeded with a tip: the batch flag is not 1 here, so the text is
            // overSingleLimitTip and a tap shows the ware's single-limit detail through
            // showLimitDialog(false).
            mSingleLimitTv.setVisibility(View.VISIBLE);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.trade_icon_cart_limit);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mSingleLimitTv.setCompoundDrawablePadding(AndroidUtil.dp2px(getContext(), 3));
            mSingleLimitTv.setCompoundDrawables(drawable, null, null, null);
            mSingleLimitTv.setText((ware.hasOverBatchLimit == 1 ? ware.overBatchLimitTip : ware.overSingleLimitTip));
            mSingleLimitTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isBatch = ware.hasOverBatchLimit == 1;
                    showLimitDialog(isBatch);
                }
            });
        } else {
            mSingleLimitTv.setVisibility(View.GONE);
        }

        // Status 11 bounds the picker by maxCount. A non-suit traLimitMsg goes into mStockTV with
        // a 2dp-padded icon and opens CartLimitNoticeDialog2 on tap.
        if (ware.stockStatus == 11) {
            mChooseCountView.setNumber(ware.maxCount, getCount(), ware.maxCount);
            if (!ware.isSuit() && !StringUtil.isEmpty(ware.traLimitMsg)) {
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.trade_icon_cart_limit);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mStockTV.setCompoundDrawablePadding(AndroidUtil.dp2px(getContext(), 2));
                mStockTV.setCompoundDrawables(drawable, null, null, null);
                mStockTV.setText(ware.traLimitMsg);
                mStockTV.setVisibility(View.VISIBLE);
                mStockTV.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLimitDialog(ware);
                    }
                });
            } else {
                mStockTV.setVisibility(View.GONE);
            }
            mStockPop.setVisibility(View.GONE);
        } else if (ware.stockStatus == 10) {
            // Status 10 bounds the picker by maxCount and puts the message in mStockPop. Tapping
            // it requests maxCount through updateCartReq, which still clamps to stock;
            // checkedInNormalMode also sends maxCount for this status.
            mChooseCountView.setNumber(ware.maxCount, getCount(), ware.maxCount);
            mStockTV.setVisibility(View.GONE);
            if (!ware.isSuit() && !StringUtil.isEmpty(ware.traLimitMsg)) {
                mStockPop.setVisibility(View.VISIBLE);
                mStockPop.setText(ware.traLimitMsg);
                mStockPop.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateCartReq(ware.maxCount);
                    }
                });
            } else {
                mStockPop.setVisibility(View.GONE);
            }
        } else {
            // Other statuses first clear any icon and listener left on mStockTV by a status 11
            // bind. remainStockMsg goes into all four message views, but mStockTV becomes visible
            // only for status 3, and mStockPop keeps the visibility updateUIByCanSell gave it
            // (shown for 4 and 6).
            mStockTV.setCompoundDrawablePadding(0);
            mStockTV.setCompoundDrawables(null, null, null, null);
            mStockTV.setOnClickListener(null);
            if (!StringUtil.isEmpty(ware.remainStockMsg)) {
                mInvalidTV.setText(ware.remainStockMsg);
                mInvalidCoverTV.setText(ware.remainStockMsg);
                mStockTV.setText(ware.remainStockMsg);
                if (ware.stockStatus == 3) {
                    mStockTV.setVisibility(View.VISIBLE);
                }
                mStockPop.setText(ware.remainStockMsg);
            } else {
                mInvalidTV.setVisibility(View.INVISIBLE);
                mInvalidCoverLayout.setVisibility(View.INVISIBLE);
                mStockTV.setVisibility(View.GONE);
                mStockPop.setVisibility(View.GONE);
            }
        }


        // This only hides; the visible state comes from updateUIByCanSell for sellable wares.
        if (!TextUtils.isEmpty(ware.limitBuyCountMsg)) {
            mLimitTV.setText(ware.limitBuyCountMsg);
        } else {
            mLimitTV.setVisibility(View.GONE);
        }
        mYellowTv.setVisibility(View.GONE);
    }

    /**
     * Sets the baseline that later steps refine. Sellable: normal title colour, price or the split
     * promotion layout, picker visible, delete icon hidden, and the stock pop shown without a
     * click action only for status 4 or 6. Unsellable: cover, invalid label and delete icon shown,
     * price and picker hidden, and the invalid checkbox drawable unless in edit mode.
     */
    private void updateUIByCanSell(boolean canSell, int stockStatus, RespCartWare ware) {
        if (canSell) {
            mCheckBox.setButtonDrawable(R.drawable.trade_selector_cart_delivery_check);
            mInvalidCoverLayout.setVisibility(View.INVISIBLE);
            mLimitTV.setVisibility(View.VISIBLE);
            mNameTV.setTextColor(getResources().getColor(R.color.color_title_important));
            if (isOverLimitPromotion(ware)) {
                mDiscountSingleLayout.setVisibility(View.VISIBLE);
                mPriceTV.setVisibility(View.INVISIBLE);
            } else {
                mPriceTV.setVisibility(View.VISIBLE);
                mDiscountSingleLayout.setVisibility(View.GONE);
            }
            mInvalidTV.setVisibility(View.INVISIBLE);
            mChooseCountView.setVisibility(View.VISIBLE);
            mStockPop.setVisibility(View.GONE);
            mStockTV.setVisibility(View.GONE);
            if (stockStatus == 4 || stockStatus == 6) {
                mStockPop.setVisibility(View.VISIBLE);
                mStockPop.setOnClickListener(null);
            }
            mDeleteIV.setVisibility(View.INVISIBLE);
        } else {
            mInvalidCoverLayout.setVisibility(View.VISIBLE);
            mLimitTV.setVisibility(View.GONE);
            mNameTV.setTextColor(getResources().getColor(R.color.color_text_annotation));
            mPriceTV.setVisibility(View.INVISIBLE);
            mDiscountSingleLayout.setVisibility(View.GONE);
            mInvalidTV.setVisibility(View.VISIBLE);
            mChooseCountView.setVisibility(View.INVISIBLE);
            mStockPop.setVisibility(View.GONE);
            mStockTV.setVisibility(View.GONE);
            mDeleteIV.setVisibility(View.VISIBLE);
            if (mIsEditMode) {
                mCheckBox.setButtonDrawable(R.drawable.trade_selector_cart_delivery_check);
            } else {
                mCheckBox.setButtonDrawable(R.drawable.trade_cart_check_invalid);
            }
        }
        // The check state is applied for both cases here and again by the pre-sale and status 9
        // branches, which also reset the drawable.
        mCheckBox.setChecked(getChecked());
    }

    /**
     * Shows the second limit dialog style, built from the whole ware; it is opened from
     * traLimitMsg links.
     */
    private void showLimitDialog(RespCartWare ware) {
        CartLimitNoticeDialog2 dialog2 = new CartLimitNoticeDialog2(getContext());
        dialog2.show(ware);
    }

    /**
     * Shows a cancel/confirm dialog; a suit id selects the suit layout with the title as large
     * text, otherwise the title is plain content. Confirm raises the loading dialog and sends the
     * full deleteWare with business code, sku type and proId. It then logs the delete with the
     * sku, or with the suit id when the sku is empty.
     */
    private void showConfirmDeleteWareDialog(String title, String cancel, String ok, final String sku, final String suitId, final int count,
                                             final int checked, final String storeId, final int businessCode, final int skuType, final String proId) {
        final CommonDialog commonDialog = new CommonDialog(mContext);
        if (!StringUtil.isEmpty(suitId)) {
            View contentView = View.inflate(getContext(), R.layout.trade_suit_delete_comfirm_dialog, null);
            TextView bigTextView = (TextView) contentView.findViewById(R.id.trade_suit_delete_big_text);
            bigTextView.setText(title);
            commonDialog.setContainerView(contentView);
        } else {
            commonDialog.setContent(title);
        }
        commonDialog.setLeftButtonColor(mContext.getResources().getColor(R.color.color_ff680a));
        commonDialog.setRightButtonColor(mContext.getResources().getColor(R.color.color_ff680a));
        commonDialog.setLeftButton(cancel, new OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
            }
        });
        commonDialog.setRightButton(ok, new OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog.dismiss();
                BasePage currentPage = (BasePage) GANavigator.getInstance().getTopPage();
                if (null != currentPage) {
                    currentPage.showLoadingDialog();
                }
                CartManager.getInstance().deleteWare(sku, suitId, count, checked, storeId, businessCode, skuType, proId);
                String skuIdUse = "";
                if (!StringUtil.isEmpty(sku)) {
                    skuIdUse = sku;
                } else {
                    skuIdUse = suitId;
                }
                HashMap<String, String> clickParams = new HashMap<String, String>();
                clickParams.put("sku_id", skuIdUse);
                BuryPointApi.onElementClick("", "delect", "删除", clickParams);
            }
        });
        commonDialog.show();
    }

    /**
     * The batch case reads the group's batch detail, so the model must carry a ware group;
     * otherwise the ware's single-limit detail is shown.
     */
    public void showLimitDialog(boolean isBatch) {
        CartLimitNoticeDialog dialog = new CartLimitNoticeDialog(mContext);
        if (isBatch) {
            dialog.setData(mCartCommonWareModel.respCartWareGroup.proBatchLimitDetailVO);
        } else {
            dialog.setData(mCartCommonWareModel.getRespCartWare().proSingleLimitDetailVO);
        }
        dialog.show();
    }

    //=======================================编辑模式======================================

    @Override
    public void checkedInEditMode() {
        // Toggles the box and the model's edit check, then keeps the store header in step:
        // unchecking always clears it, and checking sets it only once every ware in the store is
        // checked. CartRefreshEvent is posted after the store state changes.
        boolean checked = !mCheckBox.isChecked();
        mCheckBox.setChecked(checked);
        mCartCommonWareModel.setEditModeChecked(checked);
        CartStoreModel cartStoreModel = mCartCommonWareModel.getCartStoreForView();
        if (!checked) {
            cartStoreModel.setEditModeChecked(false);
        } else if (cartStoreModel.isAllCheckedInEditMode()) {
            cartStoreModel.setEditModeChecked(true);
        }

        EventBus.getDefault().post(new CartRefreshEvent());

        //生成editor
        CommonWareEditor commonWareEditor = new CommonWareEditor(mCartCommonWareModel, checked, getCount());
        // A checked ware is collected with an editor that holds its current edit count; unchecking
        // removes it from the collection.
        if (checked) {
            CartEditorManager.getInstance().putCollect(mCartCommonWareModel, commonWareEditor);
        } else {
            CartEditorManager.getInstance().removeCollect(mCartCommonWareModel);
        }
    }

    @Override
    public void checkedInNormalMode() {
        BasePage currentPage = (BasePage) GANavigator.getInstance().getTopPage();
        if (null != currentPage) {
            currentPage.showLoadingDialog();
        }
        // The checked toggle goes to the server rather than to local state: 1 becomes 0 and any
        // other value becomes 1. The count is resent unchanged, except status 10, which sends
        // maxCount.
        int checked = mWare.checked == 1 ? 0 : 1;
        int count = mWare.count;
        if (mWare.stockStatus == 10) {
            count = mWare.maxCount;
        }
        if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
            ((BasePage) GANavigator.getInstance().getTopPage()).tpc = "shopcart_ware";
        }
        CartManager.getInstance().sendUpdateCartReq(mStoreId, mBusinessCode, CartManager.buildStoreGroup(mWare.sku, "", count, checked, mStoreId));
    }

    @Override
    public void countInEditMode(int count) {
        // Stores the count only on the model and the picker. The editor takes the checked state
        // from getCheckedInNormalMode, not from the edit check, and putEditor records it for this
        // model.
        mCartCommonWareModel.setEditModeCount(count);
        mChooseCountView.setChooseValue(count);
        //生成editor
        CommonWareEditor commonWareEditor = new CommonWareEditor(mCartCommonWareModel, getCheckedInNormalMode(), count);
        CartEditorManager.getInstance().putEditor(mCartCommonWareModel, commonWareEditor);
    }

    @Override
    public void countInNormalMode(int count) {
        //统计
        ThrdStatisticsAPI.onEvent(getContext(), "cart_edit_count");
        // Logs the third-party count-edit event, then sends the new count through updateCartReq,
        // which clamps it to stock.
        updateCartReq(count);
    }

    @Override
    public int getCount() {
        // Edit mode returns the model's pending count; normal mode returns the server count on the
        // ware.
        if (mIsEditMode) {
            return mCartCommonWareModel.getEditModeCount();
        } else {
            return mCartCommonWareModel.getRespCartWare().count;
        }
    }

    @Override
    public boolean getChecked() {
        // Chooses the edit or normal check state by mIsEditMode, like getCount.
        if (mIsEditMode) {
            return getCheckedInEditMode();
        } else {
            return getCheckedInNormalMode();
        }
    }

    public boolean getCheckedInEditMode() {
        return mCartCommonWareModel.isEditModeChecked();
    }

    public boolean getCheckedInNormalMode() {
        boolean checked = mWare.checked == 1;
        // Pre-sale wares and status 9 wares always report unchecked in normal mode, whatever the
        // server flag says.
        return mWare.isPreSale() || mWare.stockStatus == 9 ? false : checked;
    }

}
