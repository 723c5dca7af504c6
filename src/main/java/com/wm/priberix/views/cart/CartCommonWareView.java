/*
 * Renders one shopping-cart line item and turns taps on it into cart requests or edit-mode state
 * changes. setData stores the ware and its cart context, then works in layers. applyWareState sets
 * a valid or invalid baseline, bindWare fills the image, price, dividers, gifts, suit and
 * multi-spec controls, and bindBookWare or bindNormalWare fills the presale or regular status
 * texts. setLayHeight and adjustLayoutHeight then size the layout from the result. The click and
 * count listeners built in setListeners read the fields that setData writes, so setData must run
 * before any tap. In edit mode, taps only change the ware object and notify CartWareListener;
 * otherwise they send CartManager requests behind a loading dialog and record tracking events.
 */
package com.wm.priberix.views.cart;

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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.gacommon.base.UrlEncoder;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.TagsImageView;
import com.dranevia.task.callback.result.OnItemResult;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.cart.ReqStore;
import com.wm.priberix.business.dto.cart.ReqWare;
import com.wm.priberix.business.dto.cart.RespCartWare;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.pages.shopcart.CartViewRegistry;
import com.wm.priberix.pages.shopcart.DMShopcartPage;
import com.wm.priberix.pages.shopcart.orderconfirm.view.ShopCartMultiSkuView;
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.views.homepage.HomePageGotoManager;
import com.priberix.waredetail.comment.SpecificationChooseDialog;
import com.wm.priberix.waredetailapi.specification.SpecPropValueVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Triple;

/**
 * Shows one ware at a time; each setData call replaces the bound ware, cart key, index, notice
 * settings, edit flag and listener that later taps read.
 */
public class CartCommonWareView extends FrameLayout {

    /**
     * Set only by the two-argument constructor. It selects the light layout, smaller price fonts
     * and count-view style 0, and makes a detail tap collapse the smart cart first.
     */
    private boolean lightStyle;
    @BindView(R.id.cart_ware_choose_count_view)
    ChooseCountView mChooseCountView;
    @BindView(R.id.cart_ware_name_tv)
    PromiseTextView mNameTV;
    @BindView(R.id.cart_ware_gift_layout)
    LinearLayout mGiftLayout;
    @BindView(R.id.cart_ware_picture_iv)
    TagsImageView mPictureIV;
    @BindView(R.id.cart_ware_root_layout)
    ViewGroup mRootLayout;
    @BindView(R.id.cart_ware_common_layout)
    ViewGroup mCommonLayout;
    @BindView(R.id.cart_ware_content_layout)
    ViewGroup mContentLayout;
    @BindView(R.id.cart_ware_select_layout)
    ViewGroup mSelectLayout;
    @BindView(R.id.cart_ware_select_cb)
    CheckBox mSelectCB;
    @BindView(R.id.cart_ware_invalid_cover_layout)
    View mInvalidCoverLayout;
    @BindView(R.id.cart_ware_invalid_cover_tv)
    TextView mInvalidCoverTV;

    @BindView(R.id.cart_ware_price_tv)
    TextView mPriceTV;
    @BindView(R.id.cart_ware_limit_tv)
    TextView mLimitTV;
    @BindView(R.id.cart_ware_single_limit)
    TextView mSingleLimitTv;
    @BindView(R.id.cart_ware_invalid_tv)
    TextView mInvalidTV;
    @BindView(R.id.cart_ware_stock_tv)
    TextView mStockTV;
    @BindView(R.id.cart_ware_single_count_view)
    TextView mSingleWareCount;
    @BindView(R.id.cart_ware_count_tip_pop)
    TextView mStockPop;

    @BindView(R.id.cart_ware_wide_divider_view)
    View mWideDividerView;

    @BindView(R.id.cart_ware_delete_iv)
    ImageView mDeleteIV;

    @BindView(R.id.wareRemindTv)
    TextView mWareRemindTv;//预告商品提醒文本

    @BindView(R.id.find_similar_container_fl)
    FrameLayout mFindSimilarFrame;

    @BindView(R.id.cart_ware_limit_nobuy_tv)
    TextView mLimitNobuyTv;

    @BindView(R.id.discount_tag_text_view)
    TextView mDiscountTagTextView;

    @BindView(R.id.discount_price_text_view)
    TextView mDiscountPriceTextView;

    @BindView(R.id.discount_price_layout)
    LinearLayout mDiscountPriceLayout;

    @BindView(R.id.origin_price_text_view)
    TextView mOriginPriceTextView;

    @BindView(R.id.origin_amount_text_view)
    TextView mOriginAmountTextView;

    @BindView(R.id.discount_amount_text_view)
    TextView mDiscountAmountTextView;

    @BindView(R.id.discount_single_layout)
    LinearLayout mDiscountSingleLayout;

    @BindView(R.id.cart_ware_yellow_tv)
    TextView mYellowTv;

    @BindView(R.id.middleContentRel)
    RelativeLayout mMiddleContentRel;
    @BindView(R.id.bottomRel)
    RelativeLayout mBottomRel;
    @BindView(R.id.multiSkuTipsView)
    ShopCartMultiSkuView mMultiSkuTipsView;
    @BindView(R.id.cart__common_ware_up_dash_line)
    View dashLineUp;
    @BindView(R.id.cart__common_ware_down_dash_line)
    View dashLineDown;

    /**
     * Image width and height in pixels: 80dp converted in initView and used for both sides when
     * loading the picture.
     */
    private int imageSize;
    /**
     * True while the cart is in edit mode. In that mode, check and count taps stay local, and
     * detail navigation is blocked.
     */
    private boolean editMode;
    private RespCartWare cartWare;
    private CartWareListener listener;
    private DMShopcartPage shopcartPage;
    /**
     * cartKey and cartIndex are passed unchanged to every CartManager request and to the gift
     * rows, identifying which cart the ware belongs to.
     */
    private String cartKey;
    private int cartIndex;
    private String noticeStoreName;
    /**
     * showNotice and noticeStoreName are forwarded to gift rows and decide whether the detail URL
     * carries noticeStoreName.
     */
    private boolean showNotice;

    /**
     * Needed by the multi-spec chooser, which does nothing while this is null.
     */
    public void setShopcartPage(DMShopcartPage shopcartPage) {
        this.shopcartPage = shopcartPage;
    }

    public CartCommonWareView(Context context, boolean lightStyle) {
        super(context);
        // Assigned before initView because initView reads lightStyle to choose the layout.
        this.lightStyle = lightStyle;
        initView(context);
    }

    /**
     * Inflation from XML leaves lightStyle false, so this path always uses the v2 layout and
     * count-view style 1.
     */
    public CartCommonWareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        int layoutResId = lightStyle ? R.layout.item_cart_common_ware_light : R.layout.item_cart_common_ware_v2;
        // bind must follow inflate because the @BindView fields are looked up among the inflated
        // children, and setListeners must follow bind because it dereferences them.
        inflate(context, layoutResId, this);
        ButterKnife.bind(this, this);
        setListeners();
        // For example, at density 2.0 this gives 160 px.
        imageSize = AndroidUtil.dp2px(context, 80);
    }

    private void setListeners() {
        // The select column is the hit area for the checkbox; the checkbox state is changed here
        // rather than by its own click.
        mSelectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Edit mode flips only the local edit check and reports it with the sku; no
                // request is sent.
                if (editMode) {
                    mSelectCB.setChecked(!mSelectCB.isChecked());
                    cartWare.isEditChecked = mSelectCB.isChecked();
                    if (listener != null) listener.onEditCheckChanged(cartWare.sku, cartWare.isEditChecked);
                } else {
                    // Outside edit mode, stockStatus 1, 2, 5, 8 and 9 ignore the tap. The first
                    // three are the statuses setData binds as invalid.
                    if (cartWare.stockStatus == 2 ||
                            cartWare.stockStatus == 5
                            || cartWare.stockStatus == 1 ||
                            cartWare.stockStatus == 8 ||
                            cartWare.stockStatus == 9 ) return;
                    // The loading dialog is shown on the home navigator's top page, if there is
                    // one, before the request is sent.
                    BasePage topPage = (BasePage) HomePageGotoManager.getInstance().getNavigator().getTopPage();
                    if (topPage != null) {
                        topPage.showLoadingDialog();
                    }

                    // Toggles the server check flag: 1 becomes 0, and any other value becomes 1.
                    int check = cartWare.checked == 1 ? 0 : 1;
                    int num = cartWare.count;

                    // For stockStatus 10 the toggle also sends maxCount as the quantity. For
                    // example, count 5 with maxCount 3 sends 3.
                    if (cartWare.stockStatus == 10) {
                        num = cartWare.maxCount;
                    }
                    // Marks the top page with the source "shopcart_ware" before the request;
                    // updateCount and wareClicked set the same mark.
                    if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
                        BasePage topPage1 = (BasePage) GANavigator.getInstance().getTopPage();
                        topPage1.tpc = "shopcart_ware";
                    }
                    // Sends a single-ware store group with the new check flag, using this row's
                    // cart key and index.
                    CartManager.getInstance(getContext()).sendUpdateCartReq(cartKey, cartIndex, CartManager.buildStoreGroup(cartWare.sku, "", num, check, cartKey));
                }
            }
        });

        mChooseCountView.setOnCountListener(new ChooseCountView.OnCountChangeListener() {
            @Override
            public void onCountChange(int num, boolean isPlus) {
                // Edit mode keeps the new count only in editCount, flags isEditCountChanged,
                // updates the stepper directly and tells the listener.
                if (editMode) {
                    cartWare.isEditCountChanged = true;
                    cartWare.editCount = num;
                    mChooseCountView.setChooseValue(num);
                    listener.onEditCountChanged();
                } else {
                    //统计
                    ThrdStatisticsAPI.onEvent(getContext(),"cart_edit_count");
                    // Outside edit mode the change is counted as an event and sent to the server
                    // through updateCount.
                    updateCount(num);
                }
            }
        },lightStyle ? 0 : 1);
    }

    /**
     * Clamps the requested count to stock with a toast, then compares it with the current count.
     * For example, count 3, stock 4 and a request of 6 give num 4, so plus is true and "1" is
     * sent.
     */
    private void updateCount(int num) {
        if (num > cartWare.stock) {
            num = cartWare.stock;
            ToastUtil.showAlertToast(getContext(), getContext().getString(R.string.no_more_ware),Toast.LENGTH_SHORT);
        }
        boolean plus = num > cartWare.count;
        BasePage topPage = (BasePage) HomePageGotoManager.getInstance().getNavigator().getTopPage();
        if (topPage != null) {
            topPage.showLoadingDialog();
        }
        if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
            BasePage topPage1 = (BasePage) GANavigator.getInstance().getTopPage();
            topPage1.tpc = "shopcart_ware";
        }
        // The final argument is "1" for an increase and "2" for anything else, including an
        // unchanged count.
        CartManager.getInstance(getContext()).sendUpdateCartReqWithStatistics(cartWare.sku, "", num,
                cartWare.checked, cartKey, cartIndex, plus ? "1" : "2");
        trackCountChange(plus, cartWare.sku);
    }


    /**
     * Records an element click with the sku: "addcart" for an increase, "putoff" otherwise.
     */
    private void trackCountChange(boolean plus, String skuId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("sku_id", skuId);
        if (plus) {
            BuryPointApi.onElementClick("", "addcart", "加购" , param);
        } else {
            BuryPointApi.onElementClick("", "putoff", "减购", param);
        }
    }

    /**
     * The name, picture and whole root layout share one handler.
     */
    @OnClick({R.id.cart_ware_name_tv, R.id.cart_ware_picture_iv, R.id.cart_ware_root_layout})
    public void wareClicked() {
        if (GANavigator.getInstance().getTopPage() instanceof BasePage) {
            BasePage topPage1 = (BasePage) GANavigator.getInstance().getTopPage();
            topPage1.tpc = "shopcart_ware";
        }
        // A presale ware with a jump URL goes to that URL; every other ware opens the detail page.
        if (cartWare.isPreSale() && !StringUtil.isEmpty(cartWare.preSaleJumpUrl)) {
            GANavigator.getInstance().forward(cartWare.preSaleJumpUrl);
        } else {
            openWareDetail();
        }
    }

    @OnClick(R.id.cart_ware_delete_iv)
    public void deleteWare() {
        if (listener != null) {
            listener.onDelete();
        }
    }

    /**
     * Returns early with no ware or in edit mode. It registers the name, price and picture views
     * with CartViewRegistry before forwarding to a URL that requests the magicmove animation.
     */
    private void openWareDetail() {
        if (cartWare == null) return;
        if (editMode) return;
        CartViewRegistry.getInstance().setAnchorView(mNameTV);
        CartViewRegistry.getInstance().setHintView(mPriceTV);
        CartViewRegistry.getInstance().setBadgeView(mPictureIV);
        // The image URL, the comma-joined corner-mark list and the name are escaped; the unit
        // price, vender id and store id are appended as they are.
        String url = "app://DMWareDetailPage?@animate=magicmove&sku=" + cartWare.sku
                + "&magicImageUrl=" + UrlEncoder.escape(cartWare.imgUrl)
                + "&magicTagUrls=" + UrlEncoder.escape(StringUtil.list2String(cartWare.cornerMarkImgList, ","))
                + "&title=" + UrlEncoder.escape(cartWare.name)
                + "&price=" + cartWare.unitDiscountPrice
                + "&stPageType=15&pageVenderId=" + cartWare.venderId
                + "&pageStoreId=" + cartWare.storeId;
        // noticeStoreName is appended, escaped, only when showNotice is false.
        if (!showNotice) {
            url += "&noticeStoreName=" + UrlEncoder.escape(noticeStoreName);
        }
        if (lightStyle) {
            // In light style the smart cart is collapsed before navigating away.
            Main.getInstance().unExpandSmartCart();
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("sku_id", cartWare.sku);
        // Logs the detail entry with the sku before navigation.
        BuryPointApi.onElementClick("", "enter_detail","商详入口", param);
        Main.getInstance().getGANavigator().forward(url);

    }

    /**
     * Statuses 1, 2 and 5 are bound as invalid, and every other status as valid. applyWareState
     * runs first to set the baseline visibility, and the binders after it override parts of that.
     * Sizing runs last because it measures views whose visibility must already be final.
     */
    public void setData(RespCartWare cartWare, String cartKey, int cartIndex, String noticeStoreName, boolean showNotice,
                        DividerType dividerType, boolean editMode, DashLineType dashLineType, CartWareListener listener) {
        this.cartWare = cartWare;
        this.cartKey = cartKey;
        this.cartIndex = cartIndex;
        this.noticeStoreName = noticeStoreName;
        this.showNotice = showNotice;
        this.editMode = editMode;
        this.listener = listener;
        if (cartWare.stockStatus == 1 ||
                cartWare.stockStatus == 2 ||
                cartWare.stockStatus == 5) {

            applyWareState(false, editMode, cartWare.stockStatus, cartWare);
            bindWare(cartWare, true, dividerType, dashLineType);

        } else {
            applyWareState(true, editMode, cartWare.stockStatus, cartWare);
            bindWare(cartWare, false, dividerType, dashLineType);
        }

        // Presale wares use the book binding; all others use the normal binding. Each one
        // overwrites texts the other might have left on a reused view.
        if (cartWare.isPreSale()) {
            bindBookWare(cartWare);
        } else {
            bindNormalWare(cartWare);
        }

        // setLayHeight places the bottom row before adjustLayoutHeight measures the content, so
        // the select column matches the final height.
        setLayHeight();
        adjustLayoutHeight();
    }

    /**
     * 当有找找同款的时候，要调整布局高度
     */
    private void adjustLayoutHeight() {
        // A (0, 0) spec is UNSPECIFIED, so the content reports its natural height.
        mContentLayout.measure(0, 0);
        int mContentLayoutHeight = mContentLayout.getMeasuredHeight();

        int findSimilarHeight = 0;
        // The find-similar frame is not re-measured here; its last measured height is used, and
        // only while it is visible. For example, content 300 px plus a visible 60 px frame makes
        // the select column 360 px.
        if (mFindSimilarFrame.getVisibility() == View.VISIBLE) {
            findSimilarHeight = mFindSimilarFrame.getMeasuredHeight();
        }

        int layHeight = mContentLayoutHeight + findSimilarHeight;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mSelectLayout.getLayoutParams();
        // Without layout params the select column keeps its current height.
        if (layoutParams != null) {
            layoutParams.height = layHeight;
            mSelectLayout.requestLayout();
        }
    }

    /**
     * Compares a fixed 95dp against the summed title, middle and bottom heights. For example, at
     * density 2 that is 190 px, and 80 + 40 + 60 = 180 fits. When the rows fit, the bottom row
     * aligns to the picture's bottom; otherwise it goes below the middle content, and the count
     * view moves to the parent bottom.
     */
    public void setLayHeight() {
        //获取高度
        int lyHeight = AndroidUtil.dp2px(getContext(), 95);
        int height1 = measureTextHeight(mNameTV);     //标题高度
        int height2 = measureHeight(mMiddleContentRel);
        int height3 = measureHeight(mBottomRel);     //底部高度

        // New params on each call, so mBottomRel's own rules from an earlier bind are replaced,
        // not merged.
        RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        DMLog.e("dsadadaa1",false+cartWare.name+"  imgHeight:  "+lyHeight+"  titleHeight: "+height1+"   middleHeight:  "+height2+"   bottomHeight: "+height3);
        if(lyHeight >= height1 + height2 + height3){

            // Fitting case: the bottom row spans the title's left and right edges and ends level
            // with the picture.
            params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.cart_ware_picture_iv);
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.cart_ware_name_tv);
            params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.cart_ware_name_tv);
            params.bottomMargin = AndroidUtil.dp2px(getContext(), 0);
            try {
                addRuleToChildren(mBottomRel,RelativeLayout.ALIGN_PARENT_BOTTOM);
                mBottomRel.setLayoutParams(params);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            // Overflow case: the bottom row stacks under the middle content, with the same
            // horizontal span as the title.
            params.addRule(RelativeLayout.BELOW, R.id.middleContentRel);
            params.addRule(RelativeLayout.ALIGN_LEFT, R.id.cart_ware_name_tv);
            params.addRule(RelativeLayout.ALIGN_RIGHT, R.id.cart_ware_name_tv);

            // Bottom margin is 0 when a stock text or stock pop shows under the row, and 15dp
            // otherwise.
            if(mStockTV.getVisibility() == View.VISIBLE || mStockPop.getVisibility() == View.VISIBLE ){
                params.bottomMargin = AndroidUtil.dp2px(getContext(), 0);
            }else{
                params.bottomMargin = AndroidUtil.dp2px(getContext(), 15);
            }

            try {
                mBottomRel.setLayoutParams(params);
                addRuleToChildren(mBottomRel,RelativeLayout.ALIGN_PARENT_BOTTOM);
            }catch (Exception e){
                e.printStackTrace();
            }


            // Switches the count view from vertical centring to parent-bottom alignment so it
            // follows the stacked bottom row.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mChooseCountView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            }
            mChooseCountView.setLayoutParams(layoutParams);

        }
    }

    /**
     * Adds a rule that takes no anchor, such as ALIGN_PARENT_BOTTOM, to every child. Each child is
     * assumed to carry RelativeLayout params, and reassigning them requests a new layout.
     */
    private void addRuleToChildren(RelativeLayout rl,int id) {
        if (rl == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams;
        for(int i=0; i<rl.getChildCount(); i++){
            View v = rl.getChildAt(i);
            layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.addRule(id);
            }
            v.setLayoutParams(layoutParams);
        }

    }

    /**
     * Measures the text unconstrained to get one line's height, then multiplies it by the line
     * count from the last layout pass. For example, 2 lines at 40 px give 80. If the text has not
     * been laid out yet (0 lines), setLayHeight is posted to run again and the one-line height is
     * returned.
     */
    public int measureTextHeight(View view) {
        int lineCount = ((TextView)view).getLineCount();
        int des = 0;
        // 不限制宽高测量单行高度
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        des = view.getMeasuredHeight();
        DMLog.e("dsadadaa1",cartWare.name+"lineCount"+lineCount+" measuredHeight "+des);
        if(lineCount == 0){
            this.post(new Runnable() {
                @Override
                public void run() {
                    setLayHeight();
                }
            });
        }else{
            return lineCount*des;
        }
        return des;
    }

    /**
     * Temporarily sets the height field to WRAP_CONTENT so a fixed height does not mask the
     * content size, measures unconstrained, then restores the field. setLayoutParams is never
     * called.
     */
    public static int measureHeight(ViewGroup view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        int height = p.height;
        p.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        view.measure(0, 0);
        int h = view.getMeasuredHeight();
        p.height = height;
        return h;
    }


    /**
     * A promotionCount of 0 means no limit. For example, promotionCount 2 and count 5 is exceeded,
     * and the price shows 2 at the discount price and 3 at the original price.
     */
    private boolean isPromotionExceeded(RespCartWare cartWare) {
        return cartWare.promotionCount != 0 && cartWare.count > cartWare.promotionCount;
    }

    private void bindWare(final RespCartWare cartWare, boolean invalid, DividerType dividerType, DashLineType dashLineType) {

        // The picture loads as an imageSize square with the default icon as a placeholder, and
        // corner-mark tags are drawn over it.
        mPictureIV.setImageUrl(cartWare.imgUrl, imageSize, imageSize, R.drawable.framework_icon_default);
        mPictureIV.setImageTags(cartWare.cornerMarkImgList);

        //促销数量超了
        if (isPromotionExceeded(cartWare)) {


            // Split-price row: discount unit price × promotionCount and original unit price × the
            // rest. The three numbers are the font sizes passed to formatPrice.
            PriceUtil.formatPrice(mDiscountPriceTextView, cartWare.unitSingleDiscountPrice, 10, 13, 13);
            mDiscountTagTextView.setText(cartWare.singleProTagDesc);
            mDiscountAmountTextView.setText("x" + cartWare.promotionCount);


            PriceUtil.formatPrice(mOriginPriceTextView, cartWare.unitOriginPrice, 10, 13, 13);
            mOriginAmountTextView.setText(cartWare.singleProTagDesc);
            mOriginAmountTextView.setText("x" + (cartWare.count - cartWare.promotionCount));


        } else {
            // Single price: light style uses sizes 11/15/15, otherwise 12/16/16. applyWareState
            // decides which of the two price views is visible.
            if (lightStyle) {
                PriceUtil.formatPrice(mPriceTV, cartWare.unitDiscountPrice, 11, 15, 15);
            } else {
                PriceUtil.formatPrice(mPriceTV, cartWare.unitDiscountPrice, 12, 16, 16);
            }

        }

        // Only WIDE shows the divider; NARROW and NONE both hide it.
        if (dividerType == DividerType.WIDE) {
            mWideDividerView.setVisibility(View.VISIBLE);
        } else {
            mWideDividerView.setVisibility(View.GONE);
        }
        //虚线位置
        boolean dashLineVisible = false;
        switch (dashLineType) {
            case UP:
                dashLineUp.setVisibility(View.VISIBLE);
                dashLineDown.setVisibility(View.GONE);
                dashLineVisible = false;
                break;
            case DOWN:
                dashLineUp.setVisibility(View.GONE);
                dashLineDown.setVisibility(View.VISIBLE);
                dashLineVisible = true;
                break;
            case ALL:
                dashLineUp.setVisibility(View.VISIBLE);
                dashLineDown.setVisibility(View.VISIBLE);
                dashLineVisible = true;
                break;
            case NONE:
                dashLineUp.setVisibility(View.GONE);
                dashLineDown.setVisibility(View.GONE);
                dashLineVisible = false;
                break;
        }

        //赠品
        if (cartWare.giftWares != null && !cartWare.giftWares.isEmpty()) {
            mGiftLayout.setVisibility(View.VISIBLE);
            // Old gift rows are removed first, so rebinding a reused view does not duplicate them.
            // Each gift gets a new view with the same style, cart key, notice settings and edit
            // flag.
            mGiftLayout.removeAllViews();
            for (int i = 0; i < cartWare.giftWares.size(); i++) {
                Context context = getContext();
                CartGiftWareView giftWareView = new CartGiftWareView(context, lightStyle);
                giftWareView.setData(cartWare.giftWares.get(i), cartKey, noticeStoreName, showNotice, editMode);
                giftWareView.setDashLineVisibility(dashLineVisible?VISIBLE:GONE);
                mGiftLayout.addView(giftWareView);
            }

        } else {
            mGiftLayout.setVisibility(View.GONE);
        }

        //组合商品，不显示可选状态
        if (cartWare.isSuit()) {
            // Suit wares hide the selector and the stepper but keep their space (INVISIBLE). They
            // show a fixed "x count" only when valid.
            mSelectLayout.setVisibility(View.INVISIBLE);
            if (!invalid) {
                mSingleWareCount.setVisibility(View.VISIBLE);
                mSingleWareCount.setText("x" + cartWare.count);
            } else {
                mSingleWareCount.setVisibility(View.GONE);
            }
            mChooseCountView.setVisibility(View.INVISIBLE);
            mStockPop.setVisibility(View.GONE);
        } else {
            mSelectLayout.setVisibility(View.VISIBLE);
            mSingleWareCount.setVisibility(View.GONE);
            // Non-suit wares cap the stepper at stock. bindNormalWare replaces this with maxCount
            // for statuses 10 and 11.
            mChooseCountView.setNumber(cartWare.stock, cartWare.count, cartWare.stock);
        }


        //多规格提示更多选项
        String wareFetureDesc = cartWare.wareFetureDesc;
        // The multi-spec tip shows only when there is a feature description.
        if (TextUtils.isEmpty(wareFetureDesc)) {
            mMultiSkuTipsView.setShow(false);
        } else {
            mMultiSkuTipsView.setShow(true);
            mMultiSkuTipsView.setData(wareFetureDesc, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps within 1000 ms of the previous one are ignored.
                    if (CommonUtils2.isRapidClick(1000L)) {
                        return;
                    }
                    if (shopcartPage != null && cartWare != null) {
                        // Opens the spec chooser with the ware's store, vender and current count;
                        // only onItemFinish reacts to the result.
                        SpecificationChooseDialog selector = new SpecificationChooseDialog(getContext(), cartWare.storeId, cartWare.venderId,
                                cartWare.count, new OnItemResult<Triple<String, Long, List<SpecPropValueVO>>>() {
                            @Override
                            public void onItemStart(Triple<String, Long, List<SpecPropValueVO>> triple) {
                            }

                            @Override
                            public void onItemFinish(Triple<String, Long, List<SpecPropValueVO>> triple) {
                                // The result carries the new sku first and its count second; both
                                // must be present or nothing is sent.
                                if (triple != null && !TextUtils.isEmpty(triple.getFirst()) && triple.getSecond() != null) {
                                    String newSku = triple.getFirst();
                                    int newSkuCount;
                                    try {
                                        // Converts the Long count to int; any exception falls back
                                        // to a count of 1.
                                        newSkuCount = new Long(triple.getSecond()).intValue();
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        newSkuCount = 1;
                                    }
                                    // Uses the captured ware, so the ware whose spec was chosen
                                    // is the one replaced.
                                    RespCartWare currentWare = cartWare;
                                    List<ReqStore> reqStores = new ArrayList<>();
                                    List<ReqWare> ralList = new ArrayList<ReqWare>();
                                    // One request swaps the sku. The old sku goes into
                                    // deleteWareList with count 0, and the new sku into wares with
                                    // the chosen count. Both keep the old checked flag and
                                    // promotionSkuType, under a single ReqStore for the ware's
                                    // store.
                                    ReqWare oldWare = new ReqWare(currentWare.sku, "", 0, currentWare.checked);
                                    oldWare.skuType = currentWare.promotionSkuType;
                                    ralList.add(oldWare);

                                    List<ReqWare> reqWares = new ArrayList<>();
                                    ReqWare reqWare = new ReqWare(newSku, "", newSkuCount, currentWare.checked);
                                    reqWare.skuType = currentWare.promotionSkuType;
                                    reqWares.add(reqWare);
                                    ReqStore reqStore = new ReqStore();
                                    reqStore.erpStoreId = currentWare.storeId;
                                    reqStore.wares = reqWares;
                                    reqStore.deleteWareList = ralList;
                                    reqStores.add(reqStore);

                                    // Sends the swap with this row's cart key and index; the
                                    // remaining arguments are empty strings and null.
                                    CartManager.getInstance(getContext()).sendAddToCartListReqForMultiSku(reqStores, cartKey, cartIndex, "", "", "", null);
                                }

                            }

                            @Override
                            public void onItemSuccess(Triple<String, Long, List<SpecPropValueVO>> triple) {
                            }

                            @Override
                            public void onItemFailed(Triple<String, Long, List<SpecPropValueVO>> triple) {
                            }

                            @Override
                            public void onItemInterrupted(Triple<String, Long, List<SpecPropValueVO>> triple) {
                            }

                            @Override
                            public void onItemDoing(Triple<String, Long, List<SpecPropValueVO>> triple) {
                            }
                        });
                        // Loads spec data for the current sku, using shopcartPage as the host.
                        selector.getSpecificationData(shopcartPage, cartWare.sku);
                    }
                }
            });
        }

    }

    /**
     * Presale binding: the title is prefixed with bookTag in a fixed colour. The checkbox is
     * forced to the invalid drawable and unchecked whatever applyWareState set, and the stepper
     * and every stock and limit text are hidden.
     */
    private void bindBookWare(RespCartWare cartWare) {
        mNameTV.setText(cartWare.bookTag, cartWare.name, Color.parseColor("#FBA900"));


        if (!StringUtil.isEmpty(cartWare.bookRemark)) {
            mSingleLimitTv.setVisibility(View.VISIBLE);
            // The limit row is shared with the clickable, iconed limit tips of bindNormalWare, so
            // the icon, padding and click are cleared for a reused view.
            mSingleLimitTv.setCompoundDrawablePadding(0);
            mSingleLimitTv.setCompoundDrawables(null, null, null, null);
            mSingleLimitTv.setText(cartWare.bookRemark);
            mSingleLimitTv.setOnClickListener(null);
        } else {
            mSingleLimitTv.setVisibility(View.GONE);
        }

        mChooseCountView.setVisibility(View.INVISIBLE);
        mSelectCB.setButtonDrawable(R.drawable.cart_check_invalid);
        mSelectCB.setChecked(false);
        mInvalidTV.setVisibility(View.INVISIBLE);
        mInvalidCoverLayout.setVisibility(View.INVISIBLE);
        mStockTV.setVisibility(View.GONE);
        mStockPop.setVisibility(View.GONE);
        mSingleWareCount.setVisibility(View.GONE);
        mLimitTV.setVisibility(View.GONE);
        mLimitNobuyTv.setVisibility(View.GONE);
        // The yellow button shows bookButtonName only for presale wares; bindNormalWare always
        // hides it.
        if (!StringUtil.isEmpty(cartWare.bookButtonName)) {
            mYellowTv.setVisibility(View.VISIBLE);
            mYellowTv.setText(cartWare.bookButtonName);
        } else {
            mYellowTv.setVisibility(View.GONE);
        }


    }

    /**
     * The single-limit row has a fixed priority. Status 9 shows traLimitTip as plain text;
     * otherwise a batch over-limit shows overBatchLimitTip; otherwise a single over-limit with a
     * non-empty tip shows overSingleLimitTip; otherwise the row is hidden.
     */
    private void bindNormalWare(final RespCartWare cartWare) {
        mLimitNobuyTv.setVisibility(View.GONE);
        mNameTV.setText(cartWare.speedTag, cartWare.name);
        String stockStr = "";
        // Status 9 is bound as valid by setData, so this branch overrides that baseline: it shows
        // the cover with remainStockMsg and hides the stepper and stock texts.
        if (cartWare.stockStatus == 9) {//无效商品
            mStockTV.setVisibility(View.GONE);
            mStockPop.setVisibility(View.GONE);
            mChooseCountView.setVisibility(View.GONE);
            mInvalidCoverLayout.setVisibility(View.VISIBLE);
            mInvalidCoverTV.setText(cartWare.remainStockMsg);

            if (!StringUtil.isEmpty(cartWare.traLimitTip)) {
                mSingleLimitTv.setVisibility(View.VISIBLE);
                mSingleLimitTv.setCompoundDrawablePadding(0);
                mSingleLimitTv.setCompoundDrawables(null, null, null, null);
                mSingleLimitTv.setText(cartWare.traLimitTip);
                mSingleLimitTv.setOnClickListener(null);
            } else {
                mSingleLimitTv.setVisibility(View.GONE);
            }
            // 如果是组合商品这里是不能展示交易限制文字 的 所以加一条判断
            if (!cartWare.isSuit() && !StringUtil.isEmpty(cartWare.traLimitMsg)) {
                mLimitNobuyTv.setVisibility(View.VISIBLE);
                mLimitNobuyTv.setText(cartWare.traLimitMsg);
                mLimitNobuyTv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLimitNotice(cartWare);
                    }
                });
            }
            // Forces the invalid checkbox drawable and unchecked state, overriding applyWareState.
            mSelectCB.setButtonDrawable(R.drawable.cart_check_invalid);
            mSelectCB.setChecked(false);
        }

        //批量超限购
        else if (cartWare.hasOverBatchLimit == 1) {
            mSingleLimitTv.setVisibility(View.VISIBLE);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_cart_limit);
            // setCompoundDrawables draws nothing without bounds, so they are set from the
            // drawable's minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mSingleLimitTv.setCompoundDrawablePadding(AndroidUtil.dp2px(getContext(), 3));
            mSingleLimitTv.setCompoundDrawables(drawable, null, null, null);
            if (cartWare.hasOverBatchLimit == 1) {
                stockStr = cartWare.overBatchLimitTip;
            } else {
                stockStr = cartWare.overSingleLimitTip;
            }

            mSingleLimitTv.setText(stockStr);
            mSingleLimitTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reports true for a batch over-limit, letting the listener pick the
                    // matching explanation.
                    if (listener != null) listener.onLimitTipClick(cartWare.hasOverBatchLimit == 1);
                }
            });
        }
        //单品超限购
        else if (cartWare.hasOverSingleLimit == 1 && !TextUtils.isEmpty(cartWare.overSingleLimitTip)) {
            mSingleLimitTv.setVisibility(View.VISIBLE);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_cart_limit);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mSingleLimitTv.setCompoundDrawablePadding(AndroidUtil.dp2px(getContext(), 3));
            mSingleLimitTv.setCompoundDrawables(drawable, null, null, null);

            mSingleLimitTv.setText(cartWare.hasOverBatchLimit == 1 ? cartWare.overBatchLimitTip : cartWare.overSingleLimitTip);
            mSingleLimitTv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onLimitTipClick(cartWare.hasOverBatchLimit == 1);
                }
            });
        } else {
            mSingleLimitTv.setVisibility(View.GONE);
        }

        // editCount restarts from the server count on every bind, so a later edit session starts
        // from the current value.
        cartWare.editCount = cartWare.count;

        // Status 11 caps the stepper at maxCount. A non-suit trade-limit message shows in the
        // stock text with an icon and opens the limit dialog.
        if (cartWare.stockStatus == 11) {
            mChooseCountView.setNumber(cartWare.maxCount, cartWare.count, cartWare.maxCount);
            if (!cartWare.isSuit() && !StringUtil.isEmpty(cartWare.traLimitMsg)) {
                Drawable drawable = getContext().getResources().getDrawable(R.drawable.icon_cart_limit);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mStockTV.setCompoundDrawablePadding(AndroidUtil.dp2px(getContext(), 2));
                mStockTV.setCompoundDrawables(drawable, null, null, null);
                mStockTV.setText(cartWare.traLimitMsg);
                mStockTV.setVisibility(View.VISIBLE);
                mStockTV.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLimitNotice(cartWare);
                    }
                });
            } else {
                mStockTV.setVisibility(View.GONE);
            }
            mStockPop.setVisibility(View.GONE);
        } else if (cartWare.stockStatus == 10) {
            mChooseCountView.setNumber(cartWare.maxCount, cartWare.count, cartWare.maxCount);
            mStockTV.setVisibility(View.GONE);
            if (!cartWare.isSuit() && !StringUtil.isEmpty(cartWare.traLimitMsg)) {
                mStockPop.setVisibility(View.VISIBLE);
                mStockPop.setText(cartWare.traLimitMsg);
                mStockPop.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        updateCount(cartWare.maxCount);
                    }
                });
            } else {
                mStockPop.setVisibility(View.GONE);
            }
        } else {
            // Resets the icon, padding and click that statuses 11 or 10 may have left on the stock
            // text of a reused view.
            mStockTV.setCompoundDrawablePadding(0);
            mStockTV.setCompoundDrawables(null, null, null, null);
            mStockTV.setOnClickListener(null);
            // remainStockMsg feeds the invalid, cover, stock and pop texts. Only status 3 makes
            // the stock text visible here, and the pop keeps the visibility applyWareState gave it
            // (visible for 4 and 6).
            if (!StringUtil.isEmpty(cartWare.remainStockMsg)) {
                mInvalidTV.setText(cartWare.remainStockMsg);
                mInvalidCoverTV.setText(cartWare.remainStockMsg);
                mStockTV.setText(cartWare.remainStockMsg);
                if (cartWare.stockStatus == 3) {
                    mStockTV.setVisibility(View.VISIBLE);
                }
                mStockPop.setText(cartWare.remainStockMsg);

            } else {
                mInvalidTV.setVisibility(View.INVISIBLE);
                mInvalidCoverLayout.setVisibility(View.INVISIBLE);
                mStockTV.setVisibility(View.GONE);
                mStockPop.setVisibility(View.GONE);
            }
        }
        // applyWareState made the limit text visible for valid wares; an empty message hides it
        // again.
        if (!TextUtils.isEmpty(cartWare.limitBuyCountMsg)) {
            mLimitTV.setText(cartWare.limitBuyCountMsg);
        } else {
            mLimitTV.setVisibility(View.GONE);
        }
        mYellowTv.setVisibility(View.GONE);

    }

    /**
     * Sets the baseline that the binders refine. Valid: normal checkbox, title colour, single or
     * split price, visible stepper, stock pop only for statuses 4 and 6, delete hidden. Invalid:
     * cover, grey title, no price or stepper, invalid text, delete shown.
     */
    private void applyWareState(boolean valid, boolean edit, int status, RespCartWare cartWare) {
        if (valid) {
            mSelectCB.setButtonDrawable(R.drawable.selector_cart_delivery_check);
            mInvalidCoverLayout.setVisibility(INVISIBLE);
            mLimitTV.setVisibility(View.VISIBLE);
            mNameTV.setTextColor(getResources().getColor(R.color.color_title_important));

            // Exceeded promotions show the split-price layout and keep the single price's space
            // with INVISIBLE.
            if (isPromotionExceeded(cartWare)) {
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
            if (status == 4 || status == 6) {
                mStockPop.setVisibility(View.VISIBLE);
                // Clears any click left from the status 10 binding, which used the same pop to set
                // maxCount.
                mStockPop.setOnClickListener(null);
            }
            mDeleteIV.setVisibility(INVISIBLE);
        } else {

            mInvalidCoverLayout.setVisibility(VISIBLE);
            mLimitTV.setVisibility(View.GONE);
            mNameTV.setTextColor(getResources().getColor(R.color.color_text_annotation));

            mPriceTV.setVisibility(View.INVISIBLE);
            mDiscountSingleLayout.setVisibility(View.GONE);

            mInvalidTV.setVisibility(View.VISIBLE);
            mChooseCountView.setVisibility(View.INVISIBLE);
            mStockPop.setVisibility(View.GONE);
            mStockTV.setVisibility(View.GONE);
            mDeleteIV.setVisibility(VISIBLE);
            // In edit mode invalid wares keep the normal checkbox drawable; otherwise they get the
            // invalid one.
            if (edit) {
                mSelectCB.setButtonDrawable(R.drawable.selector_cart_delivery_check);
            } else {
                mSelectCB.setButtonDrawable(R.drawable.cart_check_invalid);
            }

        }


        // Edit mode shows the local edit check; normal mode shows the server flag, where only 1
        // counts as checked.
        if (edit) {
            mSelectCB.setChecked(cartWare.isEditChecked);
        } else {
            mSelectCB.setChecked(cartWare.checked == 1);
        }
    }

    /**
     * A new dialog is built for each call, and the whole ware is passed to it.
     */
    private void showLimitNotice(RespCartWare cartWare) {

        CartLimitNoticeDialog2 dialog = new CartLimitNoticeDialog2(getContext());
        dialog.showLimitNotice(cartWare);
    }

    /**
     * Only WIDE changes anything in this class; NARROW and NONE look the same here.
     */
    public enum DividerType {
        NONE,
        NARROW,
        WIDE
    }

    /**
     * Chooses which dash lines show. DOWN and ALL also turn on the dash line of each gift row.
     */
    public enum DashLineType {
        UP,
        DOWN,
        ALL,
        NONE,
    }

    /**
     * Callbacks to the owning list: the edit check (with sku and new state), an edit count change,
     * a limit tip tap (true for batch) and a delete tap.
     */
    public interface CartWareListener {
        void onEditCheckChanged(String wareId, boolean check);

        void onEditCountChanged();

        void onLimitTipClick(boolean batchOverLimit);

        void onDelete();
    }


}
