/*
 * Shows a compact product-detail dialog for one store and sku, with a front face for images,
 * price, promotions and the cart counter and a back face for specifications. show() slides the
 * page in, clears the previous binding, seeds the counter from CartManager and sends the detail
 * request through HttpManager. updateUI binds wareDetailBean into the views at most once per show,
 * and setEmptyViewState switches between the loading, empty, failed and loaded states. While the
 * dialog is attached, cart update events refresh the counter and mark the count as changed, and
 * closing posts MiniPageCountChangedEvent when that mark is set. dismiss() closes the dialog only
 * after the slide-out animation ends.
 */
package com.wm.priberix.pages.category.waredetail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.appframework.navigator.Navigator;
import com.wm.priberix.R;
import com.wm.priberix.business.constants.EmptyStatus;
import com.wm.priberix.dto.Promotion;
import com.wm.priberix.dto.PromotionWare;
import com.wm.priberix.waredetailapi.specification.SpecificationValue;
import com.wm.priberix.waredetailapi.baseinfo.WareDetailBean;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.MiniPageCountChangedEvent;
import com.wm.priberix.business.event.WareBrowserEvent;
import com.wm.priberix.business.favor.FavorManager;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.api.ApiUrls;
import com.wm.priberix.util.http.param.ProductDetailParams;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.wm.priberix.business.tracking.WareDetailTracker;
import com.wm.priberix.business.user.UserManager;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.pages.category.adapter.WareImageAdapter;
import com.wm.priberix.pages.mine.user.LoginPage;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.categorypage.home.NumberAddButton;
import com.wm.priberix.views.categorypage.waredetail.CircleIndicator;
import com.wm.priberix.views.categorypage.waredetail.PageFlipAnimator;
import com.wm.priberix.views.common.EmptyView;
import com.wm.priberix.views.common.dialog.XMLViewShareDialog;
import com.wm.priberix.views.dialog.FavorDialog;
import com.wm.priberix.views.dialog.ShareDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements click handling for its own views, so onClick dispatches on view id for the close,
 * favor, share and flip controls.
 */
public class WareDetailMiniPage extends XMLViewShareDialog implements View.OnClickListener {
    Context         mContext;
    private View    pageContainer;
    ViewPager       wareImageViewPager;
    CircleIndicator circleIndicator;
    View            frontPage, contraryPage;
    private ImageView ivShare, ivFavor, ivClose;
    private TextView  tvStatus;
    private LinearLayout specificationLayout;

    /**
     * mStoreId receives the venderId argument of show and is used as the store key for the cart
     * lookup, the request and tracking.
     */
    String                mStoreId             = null, mSkuId = null;
    private EmptyView mEmptyView;
    private EmptyView mEmptyViewContrary;

    /**
     * Guard that makes updateUI bind only once. show resets it to false, so each new sku is bound
     * again.
     */
    private boolean isUpdatedUI = false;

    private LinearLayout       promotionLayout;
    private NumberAddButton    mNumberAddButton;

    WareDetailBean wareDetailBean;
    private WareImageAdapter    wareImageAdapter;

    /**
     * When true, show and dismiss run the slide animations, and the real dismissal waits for the
     * slide-out listener. When false, dismiss closes at once.
     */
    private boolean animation = true;

    Animator pageContainerIn;
    private Animator pageContainerOut;

    /**
     * Set by each CartUpdateEvent and read when the dialog is closed, to decide whether to post
     * MiniPageCountChangedEvent.
     */
    private boolean mIsCountChanged;

    /**
     * The tracking page name and type, defaulting to empty and "3", are passed only to
     * WareDetailTracker when the request fails.
     */
    String stPageName = "";
    String stPageType = "3";
    /**
     * The listener is created once per instance and reused each time images are bound.
     */
    private final ViewPager.OnPageChangeListener mChangeListener = new WareImagePageChangeListener(this);
    public WareDetailMiniPage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return null;
    }

    public void setStPageName(String stPageName) {
        this.stPageName = stPageName;
    }

    public void setStPageType(String stPageType) {
        this.stPageType = stPageType;

    }

    @Override
    public void onCreate() {
        // mContext must be set before the animators are built and before getFormatPrice runs, so
        // onCreate has to come before show.
        mContext = getContext();
        frontPage.setOnClickListener(this);
        contraryPage.setOnClickListener(this);
        specificationLayout.setOnClickListener(this);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) wareImageViewPager.getLayoutParams();
        // The pager height is the screen width minus 80 dp as converted by DensityUtil. For
        // example, if the width is 1080 and the conversion gives 240, the height is 840.
        layoutParams.height = DensityUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 80);
        wareImageViewPager.requestLayout();
        wareImageAdapter = new WareImageAdapter(mContext);
        wareImageAdapter.setDefaultImage(R.drawable.icon_default_600);
        // The adapter gets the same height as the pager, so each image fills the pager height.
        wareImageAdapter.setImageHeight(layoutParams.height);
        wareImageAdapter.setImageClickListener(new ImageClickListener(this));
        mNumberAddButton.setNumberChangeListener(new NumberChangeListener(this));
        // The tip strip stays hidden until updateTip finds at least one non-empty tip.
        findViewById(R.id.wareminidetail_tip_layout).setVisibility(View.GONE);
        findViewById(R.id.iv_close).setOnClickListener(this);
        findViewById(R.id.ll_outter).setOnClickListener(this);
        findViewById(R.id.iv_share).setOnClickListener(this);
        findViewById(R.id.iv_favor).setOnClickListener(this);

        // Built last because both animators read the screen height through mContext.
        initPageAnimation();
    }

    private void initPageAnimation() {
        // Slides the container up from one full screen height below its place to its resting
        // offset of 0 over 400 ms.
        pageContainerIn = ObjectAnimator.ofFloat(pageContainer, "translationY", DensityUtil.getScreenHeight(mContext), 0).setDuration(400);
        pageContainerIn.addListener(new PageInAnimatorListener(this));
        pageContainerOut = ObjectAnimator.ofFloat(pageContainer, "translationY", 0, DensityUtil.getScreenHeight(mContext)).setDuration(400);
        // The slide-out listener is where the dialog really closes, because the overridden dismiss
        // only starts this animation.
        pageContainerOut.addListener(new AnimatorListenerAdapter() {

            // 退出动画结束后才真正关闭对话框
            @Override
            public void onAnimationEnd(Animator animator) {
                WareDetailMiniPage.super.dismiss();
            }
        });
    }

    public void show(String venderId, String skuId) {
        // super.show() runs first so the dialog is attached, and therefore registered on EventBus,
        // before any cart events arrive.
        super.show();
        if (animation) {
            pageContainerIn.start();
            // The close icon has its own matching animator, so it slides in with the container.
            ObjectAnimator.ofFloat(ivClose, "translationY", DensityUtil.getScreenHeight(mContext), 0).setDuration(400).start();
        }

        mStoreId = venderId;
        mSkuId = skuId;
        // Clearing the old bean and the bound flag keeps a reused dialog from showing the previous
        // sku's detail and lets updateUI bind the new one.
        wareDetailBean = null;
        isUpdatedUI = false;
        mNumberAddButton.setVisibility(View.VISIBLE);
        mNumberAddButton.reset();
        // The counter starts from the quantity CartManager holds for this store and sku.
        mNumberAddButton.setNumber(CartManager.getInstance(getContext()).getWareCount(mStoreId, mSkuId), false);
        refreshData();
    }

    @Override
    public void dismiss() {
        // With animation on, the dialog stays open until pageContainerOut ends. Its listener then
        // calls super.dismiss.
        if (animation) {
            ObjectAnimator.ofFloat(ivClose, "translationY", 0, DensityUtil.getScreenHeight(mContext)).setDuration(400).start();
            pageContainerOut.start();
        } else {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the outer area or the close icon both close the dialog. The count-changed
            // event is posted right away, while the slide-out is still running.
            case R.id.ll_outter:
            case R.id.iv_close:
                dismiss();
                if (mIsCountChanged) {
                    EventBus.getDefault().post(new MiniPageCountChangedEvent());
                }
                break;
            case R.id.iv_favor:
                // Favoring requires a login. Otherwise the dialog closes and the login page opens
                // through the Navigator.
                if (UserManager.getInstance().isLoggedIn()) {
                    doFavor();
                } else {
                    dismiss();
                    if (mIsCountChanged) {
                    }
                    LoginPage.actionToLogin(Navigator.getInstance());
                }
                break;
            case R.id.iv_share:
                // The share dialog gets the three share managers held by the superclass and is
                // given the current sku.
                ShareDialog dialog = new ShareDialog(this, "5", mQQShareManager, mWXShareManager, mWBShareManager);
                dialog.setSkuId(mSkuId);
                showShareDialog(dialog);
                break;
            // Tapping the front face logs the statistics event and flips to the back face. The
            // back face and the specification list flip back to the front.
            case R.id.tl_front:
                ThrdStatisticsAPI.onEvent(getContext(), "mini_product_details_click");
                PageFlipAnimator.flip(frontPage, contraryPage, true);
                break;
            case R.id.tl_contrary:
            case R.id.ll_specification_detail:
                ThrdStatisticsAPI.onEvent(getContext(), "mini_product_details_click");
                PageFlipAnimator.flip(contraryPage, frontPage, false);
                break;
        }
    }

    protected void refreshData() {
        // The image list is emptied before the request so the previous sku's images are not shown
        // while the new detail loads.
        wareImageAdapter.setImageList((ArrayList) null);
        ProductDetailParams params = new ProductDetailParams(null, mSkuId);
        // The request is keyed by mStoreId, with params carrying only the sku, and
        // WareDetailRequestListener receives the parsed WareDetailBean.
        HttpManager.getInstance().request(mStoreId, ApiUrls.WareDetail.URL, params.toJsonString(), WareDetailBean.class, new WareDetailRequestListener(this));
    }

    private void onHttpSuccess() {
        // A successful response with no bean shows the empty state instead of binding.
        if (wareDetailBean != null) {
            updateUI(true);
        } else {
            setEmptyViewState(EmptyStatus.EMPTY);
        }
    }

    final void onHttpError() {
        // A failed load is tracked with mStoreId given twice, along with the page name and type
        // set by the caller.
        new WareDetailTracker(getContext(), null, mStoreId, mStoreId, mSkuId).trackWareDetailView(2, stPageName, stPageType, null, null, new HashMap<String, String>());
        // LOAD_FAILED does not change either face's visibility. It only restyles the empty view as
        // a retry prompt.
        setEmptyViewState(EmptyStatus.LOAD_FAILED);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows the window attachment, so cart events reach the dialog only while
        // it is on screen, and they stop once it is detached.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any cart update re-reads this sku's quantity from CartManager rather than trusting the
     * event, and marks the count as changed for the close handler.
     */
    public void onEventMainThread(CartUpdateEvent event) {
        mIsCountChanged = true;
        mNumberAddButton.setNumber(CartManager.getInstance(getContext()).getWareCount(mStoreId, mSkuId), false);
    }

    public void onEventMainThread(CartErrorEvent event) {
    }

    private void doFavor() {
        // Without a sku or loaded detail no favor request is made. The dialog reflects the current
        // state, and the request asks for the opposite one.
        if (TextUtils.isEmpty(mSkuId) || wareDetailBean == null) {
            return;
        }
        ThrdStatisticsAPI.onEvent(getContext(), "all_bookmark");
        if (wareDetailBean.fav) {
            FavorDialog.showCancelFavor(getContext());
        } else {
            FavorDialog.showFavor(getContext());
        }
        // The request asks for the opposite of the current fav flag. It also passes pageVenderId
        // and pageStoreId from the superclass, and FavorResultListener handles the result.
        FavorManager.getInstance().updateFavor(getContext(), pageVenderId, pageStoreId, mSkuId, wareDetailBean.wareName, !wareDetailBean.fav, new FavorResultListener(this));
    }

    /**
     *
     * @param isNeedCheck 为 true 时，若数据为空则显示空页面
     */
    final void updateUI(boolean isNeedCheck) {
        // When isNeedCheck is true, a null bean shows the empty state. When it is false, a null
        // bean returns silently at the inner check.
        if (isNeedCheck && wareDetailBean == null) {
            setEmptyViewState(EmptyStatus.EMPTY);
            return;
        }
        // Binding runs once per show. After the first non-null bean fills the views, later calls
        // return without rebinding until the next show.
        if (!isUpdatedUI) {
            if (wareDetailBean == null) {
                return;
            }

            // The flag is set before any binding, so calls made during binding return without
            // repeating it.
            isUpdatedUI = true;
            // LOAD_SUCCESS hides the empty view and shows the front face, with the back face kept
            // invisible until it is flipped.
            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);

            FavorManager.getInstance().syncFavorState(mContext, mSkuId);
            // WareBrowserEvent is posted once for each bound show.
            EventBus.getDefault().post(new WareBrowserEvent());
            fillTextValue(R.id.tvWareName, wareDetailBean.wareName);
            updateTip(wareDetailBean.deliveryTips, wareDetailBean.blackWareTips);
            bindWarePrice();
            bindHighlightPromotion();
            bindPromotionPanel();
            setWareFavor();
            updatePageStatus();
            updateWareImage();
            updateWareSpecification();
        }
    }

    private void updateTip(String tip_delivery, String tip_clearance) {
        View layout = findViewById(R.id.wareminidetail_tip_layout);
        View divider_view = findViewById(R.id.wareminidetail_tip_divider_view);
        TextView tv_delivery = (TextView) findViewById(R.id.tv_delivery);
        TextView tv_promotion_tip = (TextView) findViewById(R.id.tv_promotion_tip);

        // The strip is shown if either tip is non-empty, and each tip shows only if it has text.
        // The divider appears only when both do. For example, a delivery tip with an empty
        // clearance tip shows the strip and the delivery text but hides the divider.
        if (TextUtils.isEmpty(tip_delivery) && TextUtils.isEmpty(tip_clearance)) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(tip_delivery)) {
                tv_delivery.setVisibility(View.GONE);
            } else {
                tv_delivery.setVisibility(View.VISIBLE);
                tv_delivery.setText(tip_delivery);
            }

            if (TextUtils.isEmpty(tip_clearance)) {
                tv_promotion_tip.setVisibility(View.GONE);
            } else {
                tv_promotion_tip.setVisibility(View.VISIBLE);
                tv_promotion_tip.setText(tip_clearance);
            }

            if (TextUtils.isEmpty(tip_delivery) || TextUtils.isEmpty(tip_clearance)) {
                divider_view.setVisibility(View.GONE);
            } else {
                divider_view.setVisibility(View.VISIBLE);
            }
        }
    }

    final void setEmptyViewState(EmptyStatus state) {
        // The empty view is made visible first for every state, and only LOAD_SUCCESS hides it
        // again.
        mEmptyView.setVisibility(View.VISIBLE);
        switch (state) {
            case LOADING:
                frontPage.setVisibility(View.INVISIBLE);
                contraryPage.setVisibility(View.INVISIBLE);
                mEmptyView.showLoading(R.raw.common_loading_white);
                break;
            case LOAD_SUCCESS:
                frontPage.setVisibility(View.VISIBLE);
                contraryPage.setVisibility(View.INVISIBLE);
                mEmptyView.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                mEmptyView.hideLoading();
                mEmptyView.setImage(R.drawable.network_error_icon);
                mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
                mEmptyView.getSubContentView().setVisibility(View.GONE);
                mEmptyView.setButtonVisible(View.VISIBLE);
                mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
                break;

            case EMPTY:
                frontPage.setVisibility(View.INVISIBLE);
                contraryPage.setVisibility(View.INVISIBLE);
                mEmptyView.hideLoading();
                mEmptyView.setImage(R.drawable.empty_view_null);
                mEmptyView.hideLoading();
                mEmptyView.setButtonVisible(View.GONE);
                mEmptyView.setContent(getContext().getString(R.string.category_empty_null_tip));
                mEmptyView.setSubContent("");
                break;

        }
    }


    private void updateWareImage() {
        // With a null image list, neither the adapter nor the pager is touched. The indicator
        // count is set only for two or more images.
        if (wareDetailBean.wareImgList != null) {
            wareImageAdapter.setImageList(wareDetailBean.wareImgList);
            wareImageViewPager.setAdapter(wareImageAdapter);
            if (wareDetailBean.wareImgList.size() > 1) {
                circleIndicator.setCount(wareDetailBean.wareImgList.size());
                circleIndicator.setCurrentIndex(0);
            }
            wareImageViewPager.addOnPageChangeListener(mChangeListener);
        }
    }

    private void updatePageStatus() {
        // A null bean is treated as status 0. Statuses 0 and 3 show the counter, while 1 and 2
        // replace it with a status text. Any other value leaves both views as they were.
        int status = wareDetailBean == null ? 0 : wareDetailBean.wareStatus;
        switch (status) {
            case 0:
            case 3:
                tvStatus.setVisibility(View.GONE);
                mNumberAddButton.setVisibility(View.VISIBLE);
            break;
            case 1:
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.waredetail_status_out);
                mNumberAddButton.setVisibility(View.GONE);
            break;
            case 2:
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText(R.string.waredetail_status_undercarriage);
                mNumberAddButton.setVisibility(View.GONE);
            break;
        }
    }

    private void bindWarePrice() {
        TextView tvPrice = (TextView) findViewById(R.id.tvPrice);
        TextView tvOriginPrice = (TextView) findViewById(R.id.tvOriginPrice);
        tvOriginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // promotionWare must be non-null here because its prices are read directly.
        PromotionWare promotionWare = wareDetailBean.promotionWare;
        long wareOriginPrice = promotionWare.offPrice;
        String price = getFormatPrice(promotionWare.promotionPrice);
        SpannableString priceSpanString = new SpannableString(price);
        // The first character gets the text_price_laber style and the rest gets text_price. For
        // example, 1999 is formatted from 19.99 through the currency_unit string.
        priceSpanString.setSpan(new TextAppearanceSpan(getContext(), R.style.text_price_laber), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpanString.setSpan(new TextAppearanceSpan(getContext(), R.style.text_price), 1, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvPrice.setText(priceSpanString);
        // offPrice is shown struck through as the original price, and the price is always set even
        // when showOriginalPrice hides the view.
        tvOriginPrice.setText(getFormatPrice(wareOriginPrice));
        if (promotionWare.showOriginalPrice) {
            tvOriginPrice.setVisibility(View.VISIBLE);
        } else {
            tvOriginPrice.setVisibility(View.GONE);
        }
    }

    private void bindHighlightPromotion() {
        List<Promotion> highlightPromotions = wareDetailBean.promotionWare.promotionListUp;
        LinearLayout layout = (LinearLayout) findViewById(R.id.highlight_promotion_layout);
        // A null or empty list hides the row. Otherwise the rows are rebuilt from scratch on each
        // bind.
        if (highlightPromotions == null || highlightPromotions.isEmpty()) {
            layout.setVisibility(View.GONE);
        } else {
            layout.setVisibility(View.VISIBLE);
            layout.removeAllViews();
            for (int index = 0; index < highlightPromotions.size(); index++) {
                layout.addView(buildHighlightPromotionItem(highlightPromotions.get(index)));
            }
        }
    }

    private View buildHighlightPromotionItem(Promotion p) {
        View view = View.inflate(getContext(), R.layout.waredetail_highlight_promotion_layout, null);
        TextView tvHighlightPromotionLaber = (TextView) view.findViewById(R.id.highlight_promotion_laber_tv);
        TextView tvHighlightPromotionLimit = (TextView) view.findViewById(R.id.highlight_promotion_limit_tv);
        tvHighlightPromotionLaber.setText(p.subTypeName);
        if (!TextUtils.isEmpty(p.limitDesc)) {
            tvHighlightPromotionLimit.setVisibility(View.VISIBLE);
            tvHighlightPromotionLimit.setText(p.limitDesc);
        } else {
            tvHighlightPromotionLimit.setVisibility(View.GONE);
        }
        return view;
    }

    final void setWareFavor() {
        if (wareDetailBean.fav) { // 已收藏
            ivFavor.setImageResource(R.drawable.category_detail_favor_focus_mini);
        } else {
            ivFavor.setImageResource(R.drawable.category_detail_favor_normal_mini);
        }
    }

    private String getFormatPrice(long priceValue) {
        // Prices are whole hundredths. The value is divided by 100 as a float before it is
        // formatted, so 250 gives 2.5.
        return mContext.getResources().getString(R.string.currency_unit, (priceValue * 1f) / 100);
    }

    private void bindPromotionPanel() {
        PromotionWare promotionWare = wareDetailBean.promotionWare;
        // With no promotionWare, the panel keeps its current rows. Otherwise it is cleared, and
        // each promotion adds a row and logs its eventFlag as a statistics event if it has one.
        if (promotionWare != null) {
            List<Promotion> promotionList = promotionWare.promotionList;
            promotionLayout.removeAllViews();
            if (promotionList != null && promotionList.size() > 0) {
                for (int i = 0; i < promotionList.size(); i++) {
                    Promotion data = promotionList.get(i);
                    promotionLayout.addView(buildPromotionItem(data));
                    if (!TextUtils.isEmpty(data.eventFlag)) {
                        ThrdStatisticsAPI.onEvent(getContext(), data.eventFlag);
                    }
                }
            }
        }
    }

    private View buildPromotionItem(Promotion data) {
        View wareDetail_promotion_row =
                LayoutInflater.from(mContext).inflate(R.layout.wareminidetail_promotion_layout, null);
        TextView tag = (TextView) wareDetail_promotion_row.findViewById(R.id.tv_tag);
        // Promotions of type 2 get their own tag background, and all other types share the common
        // one.
        if (data.type == 2) {
            tag.setBackgroundResource(R.drawable.promotion_laber_mz_bg);
        } else {
            tag.setBackgroundResource(R.drawable.promotion_laber_common_bg);
        }
        tag.setText(data.subTypeName);
        TextView tvPromotionName = (TextView) wareDetail_promotion_row.findViewById(R.id.tv_promotion);

        boolean hasGift = data.buyGift != null;

        // The text is built as the promotion name plus a space, then the gift name, then "x" and
        // the count, then limitDesc. For example, "Buy 2", gift "Cup" on another sku and count 1
        // give "Buy 2 Cupx1".
        tvPromotionName.append(data.promotionName + " ");
        if (hasGift) {
            // The gift name is skipped when the gift is this same sku or the name or gift sku is
            // empty.
            if (!TextUtils.isEmpty(data.buyGift.giftSkuId) && !data.buyGift.giftSkuId.equals(mSkuId) && !TextUtils.isEmpty(data.buyGift.giftName)) {
                tvPromotionName.append(data.buyGift.giftName);
            }
            // The count uses a null-safe equality check, so a gift with no sku id still shows its
            // count when it is above 0.
            if (!TextUtils.equals(data.buyGift.giftSkuId, mSkuId)) {
                if (data.buyGift.giftCount > 0) {
                    tvPromotionName.append("x" + (data.buyGift.giftCount));
                }
            }
        }
        if (!TextUtils.isEmpty(data.limitDesc)) {
            tvPromotionName.append(data.limitDesc);
        }
        return wareDetail_promotion_row;
    }

    private void updateWareSpecification() {
        List<SpecificationValue> introduceList = wareDetailBean.introduceList;
        // Without specifications, the back face shows its own empty view and keeps any existing
        // rows. Otherwise the rows are rebuilt with one name and value pair each.
        if (introduceList == null || introduceList.size() <= 0) {
            mEmptyViewContrary.setVisibility(View.VISIBLE);
            mEmptyViewContrary.hideLoading();
            mEmptyViewContrary.setImage(R.drawable.empty_view_null);
            mEmptyViewContrary.setButtonVisible(View.GONE);
            mEmptyViewContrary.setContent(getContext().getString(R.string.waredetail_specification_null));
            mEmptyViewContrary.setSubContent("");
        } else {
            mEmptyViewContrary.setVisibility(View.GONE);

            specificationLayout.removeAllViews();
            for (int i = 0; i < introduceList.size(); i++) {
                View specificationRow = LayoutInflater.from(getContext()).inflate(R.layout.waredetailpage_specification_row_mini, null);
                TextView name = (TextView) specificationRow.findViewById(R.id.tv_name);
                TextView content = (TextView) specificationRow.findViewById(R.id.tv_content);
                name.setText(introduceList.get(i).name);
                content.setText(introduceList.get(i).value);
                specificationLayout.addView(specificationRow);
            }
        }
    }

    private void fillTextValue(int id, String text) {
        View v = findViewById(id);
        // Ids that are missing or not a TextView are ignored, so the layout can leave out the name
        // field.
        if (v != null && v instanceof TextView) {
            ((TextView) v).setText(text);
        }
    }

}
