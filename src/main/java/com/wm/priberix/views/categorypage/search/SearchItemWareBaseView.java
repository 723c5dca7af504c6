/*
 * Renders one ware summary as a search-result row and wires up its cart, subscribe and
 * similar-item actions. A subclass inflates and binds the layout in init, which both constructors
 * call. The caller then passes each row's data to bindData. bindData stores the per-row settings
 * in fields, fills the image, name, ad line, price, sales and store area, and delegates to
 * bindPromotionTags and bindActionButtons. bindActionButtons picks which action controls to show
 * from the pre-sale flag, the status and the spec flag, and for every non-pre-sale ware it also
 * calls setSelloutStatus. The click listeners created here read fields such as position,
 * sourceType and statistics, so at click time they see the values stored by the latest bindData.
 */
package com.wm.priberix.views.categorypage.search;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.gacommon.base.ThreadUtils;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.TagsImageView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.PromotionTagItem;
import com.wm.priberix.business.dto.WareDetailSummary;
import com.wm.priberix.business.dto.WareSearchResultStatistics;
import com.wm.priberix.business.util.NotificationHelper;
import com.wm.priberix.groupbuy.GroupCartManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.views.categorypage.home.NumberAddButton;
import com.wm.priberix.waredetailapi.baseinfo.PromotionInfoVO;
import com.wm.priberix.waredetailapi.baseinfo.PromotionWareVO;
import com.wm.priberix.waredetailapi.extendinfo.SubscribePo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class SearchItemWareBaseView extends RelativeLayout {
    @BindView(R.id.ware_number_btn)
    public NumberAddButton numberBTN;
    @BindView(R.id.rl_root)
    public RelativeLayout rlRoot;

    @BindView(R.id.rl_content)
    public RelativeLayout rlContent;

    @BindView(R.id.cart_ware_picture_iv)
    public TagsImageView pictureIV;

    @BindView(R.id.ware_video_iv)
    public View videoIV;

    @BindView(R.id.rl_ware_invalid)
    public RelativeLayout rlWareInvalid;

    @BindView(R.id.tv_ware_invalid)
    public TextView tvWareInvalid;

    @BindView(R.id.cart_ware_name_tv)
    public PromiseTextView nameTV;
    @BindView(R.id.tv_ware_ad)
    public TextView tvWareAd;
    @BindView(R.id.ware_promotion_layout)
    public LinearLayout promotionLayout;

    @BindView(R.id.cart_ware_price_tv)
    public TextView priceTV;
    @BindView(R.id.ware_price_unit_tv)
    public TextView unitPriceTV;
    @BindView(R.id.ware_origin_price_tv)
    public TextView originPriceTV;
    @BindView(R.id.ware_sales_volume)
    public TextView salesVolume;

    @BindView(R.id.ll_pop_store)
    public LinearLayout llPopStore;
    @BindView(R.id.tv_pop_store)
    public TextView tvPopStore;
    @BindView(R.id.tv_pop_store_link)
    public TextView tvPopStoreLink;

    @BindView(R.id.ll_sellout)
    public LinearLayout llSellout;
    @BindView(R.id.tv_subscribe_act)
    public TextView tvSubscribeAct;
    @BindView(R.id.ll_see_similar_act)
    public LinearLayout llSeeSimilar;
    @BindView(R.id.tv_subscribe_label)
    public TextView tvSubscribeLabel;
    @BindView(R.id.iv_book_forward)
    public ImageView ivBookForward;

    @BindView(R.id.tv_spec)
    public TextView tvSpec;

    /**
     * Used for resources, inflation and the cart managers. Nothing in this class assigns it, so a
     * subclass has to set it before bindData runs.
     */
    Context context;

    /**
     * Pixel budget for the promotion tag row. bindPromotionTags adds a tag only while the running
     * width stays strictly below this value.
     */
    int maxTagWidth;

    Handler handler = new Handler();

    int position;

    /**
     * Sku that should get an automatic add when it is on the first row. bindActionButtons clears
     * it once the add is posted.
     */
    String highlightSku;

    /**
     * Chooses which cart is asked for the current count: the group-buy cart when true, otherwise
     * the regular store cart.
     */
    boolean isGroupBuy;

    protected boolean statusFlag;

    protected boolean isSelected;

    /**
     * Only ever compared with 2, when the subscribe source code is derived.
     */
    int sourceType;

    /**
     * Receives clicks on the spec button. It is kept in a field because the listener set in
     * bindActionButtons reads it at click time.
     */
    private View.OnClickListener outerClickListener;

    /**
     * Supplies click-tracking parameters. The subscribe and similar-item handlers use it without a
     * null check, so it must be non-null whenever those buttons can be clicked.
     */
    private WareSearchResultStatistics statistics;

    public SearchItemWareBaseView(Context context) {
        super(context);
        init(context);
    }

    public SearchItemWareBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs inside the super constructor, before the subclass's own field initializers. Anything it
     * assigns to a subclass field that has an initializer is overwritten afterwards.
     */
    protected abstract void init(Context context);

    /**
     * Needs a non-null ware and runs on the UI thread. The listeners passed in are stored or
     * attached here, never invoked; clickListener serves only the store area.
     */
    protected void bindData(final WareDetailSummary ware, int position, String highlightSku, int maxTagWidth,
                            boolean isGroupBuy, int sourceType, final NumberAddButton.OnNumberChangeListener numberChangeListener,
                            OnClickListener clickListener, View.OnClickListener outerClickListener,
                            WareSearchResultStatistics statistics) {

        this.highlightSku = highlightSku;
        this.position = position;
        this.maxTagWidth = maxTagWidth;
        this.isGroupBuy = isGroupBuy;
        this.sourceType = sourceType;
        this.outerClickListener = outerClickListener;
        this.statistics = statistics;

        int imageWidth = AndroidUtil.dp2px(getContext(), 200);
        pictureIV.setImageUrl(ware.wareImg, imageWidth, imageWidth);
        // Tagging the ware on the picture and name views lets a listener on those views recover
        // which ware was tapped.
        pictureIV.setTag(ware);

        pictureIV.setImageTags(ware.cornerMarkImgList);

        if(ware.hasVideo()){
            videoIV.setVisibility(View.VISIBLE);
        } else {
            videoIV.setVisibility(View.GONE);
        }
        // With a type description, the name view receives both strings, and pre-sale wares also
        // pass the color #FBA900. Without a description, only the name is set.
        if (!StringUtil.isEmpty(ware.wareTypeDescr)) {
            if(!ware.isPreSale()){
                nameTV.setText(ware.wareTypeDescr, ware.wareName);
            } else {
                nameTV.setText(ware.wareTypeDescr, ware.wareName, Color.parseColor("#FBA900"));
            }
        } else {
            nameTV.setText(ware.wareName);
        }
        nameTV.setTag(ware);

        // 广告语
        if (ware.recTagAd != null) {
            tvWareAd.setVisibility(View.VISIBLE);
            tvWareAd.setText(ware.recTagAd.tag);
            tvWareAd.setTextColor(ware.recTagAd.getTagColor());
        } else {
            tvWareAd.setVisibility(View.GONE);
        }

        bindPromotionTags(ware.promotionWareVO, ware.skuTagDataList);

        // A non-empty priceDisplay overrides all numeric pricing: it is shown as-is at 14 dip and
        // the line price is hidden. Otherwise the promotion price is used when a promotion object
        // exists, else warePrice.
        if (TextUtils.isEmpty(ware.priceDisplay)) {
            if (ware.promotionWareVO != null) {
                if(ware.promotionWareVO.showLinePrice){
                    originPriceTV.setVisibility(View.VISIBLE);
                    // setFlags replaces the whole flag set, so anti-aliasing is added back next to
                    // the strike-through. marketPrice is then divided by 100.0, so 1299 is
                    // formatted as 12.99.
                    originPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    // 市场价
                    originPriceTV.setText(context.getResources().getString(R.string.currency_unit,
                            ware.promotionWareVO.marketPrice / 100.0));
                } else{
                    originPriceTV.setVisibility(View.GONE);
                }
                PriceUtil.formatPrice(priceTV, ware.promotionWareVO.unitProPrice, 12, 16, 16);
            } else {
                originPriceTV.setVisibility(View.GONE);
                // The cast to long drops any fractional part of warePrice before formatting.
                PriceUtil.formatPrice(priceTV, (long) ware.warePrice, 12, 16, 16);
            }
        } else {
            originPriceTV.setVisibility(View.GONE);
            priceTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            priceTV.setText(ware.priceDisplay);
        }

        // This runs before the unit, sales and store sections. It first hides every action view,
        // so each bind starts from the same state.
        bindActionButtons(ware, position, numberChangeListener);

        // The unit suffix is a slash plus the weight text. When the weight text is absent, the
        // view is blanked rather than hidden.
        if (!StringUtil.isEmpty(ware.wareWeightChine)) {
            unitPriceTV.setText("/" + ware.wareWeightChine);
        } else {
            unitPriceTV.setText("");
        }

        if(ware.showSubscribeNotify()){
            tvSubscribeLabel.setVisibility(View.VISIBLE);
        } else {
            tvSubscribeLabel.setVisibility(View.GONE);
        }

        // Sales text wins when present. Otherwise status 1 or 2 hides the view, and any other
        // status keeps it visible with empty text.
        if (!StringUtil.isEmpty(ware.monthSales)) {
            salesVolume.setVisibility(View.VISIBLE);
            salesVolume.setText(ware.monthSales);
        } else if(ware.wareStatus == 1 || ware.wareStatus == 2){
            salesVolume.setVisibility(View.GONE);
        } else {
            salesVolume.setVisibility(View.VISIBLE);
            salesVolume.setText("");
        }

        if(ware.showPopStoreArea()){
            llPopStore.setVisibility(View.VISIBLE);
            // A new listener is attached on every bind. It forwards to the clickListener captured
            // from this call and does nothing when that is null.
            llPopStore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null){
                        clickListener.onClick(v);
                    }
                }
            });
            tvPopStore.setText(ware.popVenderStoreName);
            // The link marker shows only when a store link exists; the store area stays clickable
            // either way.
            if(!StringUtil.isEmpty(ware.popVenderStoreLink)){
                tvPopStoreLink.setVisibility(View.VISIBLE);
            } else {
                tvPopStoreLink.setVisibility(View.GONE);
            }
        } else {
            llPopStore.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the tag row. Promotion tags come first and are drawn filled (true); ware tags
     * follow and are drawn outlined (false). Each tag is added only if it fits.
     */
    private void bindPromotionTags(PromotionWareVO promotionWareVO, List<String> waretags) {
        // Clearing first stops a rebind from stacking the previous ware's tags.
        promotionLayout.removeAllViews();

        List<PromotionTagItem> promotionTagItems = new ArrayList<>();
        if (promotionWareVO != null && promotionWareVO.promotionInfoList != null) {
            for (PromotionInfoVO promotionInfoVO : promotionWareVO.promotionInfoList) {
                PromotionTagItem promotionTagItem = new PromotionTagItem(promotionInfoVO.displayInfo.proTag, true);
                promotionTagItems.add(promotionTagItem);
            }
        }

        if (waretags != null) {
            for (String waretag : waretags) {
                PromotionTagItem promotionTagItem = new PromotionTagItem(waretag, false);
                promotionTagItems.add(promotionTagItem);
            }
        }

        if (promotionTagItems.size() > 0) {
            int totalTagWidth = 0;
            for (int i = 0; i < promotionTagItems.size(); i++) {
                PromotionTagItem promotionTagItem = promotionTagItems.get(i);
                // Tags with an empty name are skipped and use no width.
                if (!StringUtil.isEmpty(promotionTagItem.proDisplayName)) {
                    // Each tag costs its text width at size 9 plus 15 dp of padding.
                    int proDisplayNameWidth = AndroidUtil.getCharacterWidth(context, promotionTagItem.proDisplayName, 9);
                    int padding = AndroidUtil.dp2px(context, 15);
                    // 只有放得下的标签才计入已用宽度
                    int newTotalWidth = totalTagWidth + proDisplayNameWidth + padding;
                    // The comparison is strict, so a tag that would exactly reach maxTagWidth is
                    // dropped. Skipped tags use no width, so a later, shorter tag can still fit.
                    // With a budget of 200 px and costs 120, 100 and 50: the first is added (120),
                    // the second is skipped (220), and the third is added (170).
                    if (newTotalWidth < maxTagWidth) {
                        View view = View.inflate(context, R.layout.category_promotion_layout, null);
                        TextView tagLabel = view.findViewById(R.id.highlight_promotion_laber_tv);

                        if (promotionTagItem.isFilled) {
                            tagLabel.setTextColor(Color.parseColor("#ffffff"));
                            tagLabel.setBackgroundResource(R.drawable.promotion_laber_common_bg);
                        } else {
                            tagLabel.setTextColor(Color.parseColor("#FF4444"));
                            tagLabel.setBackgroundResource(R.drawable.promotion_laber_empty_bg);
                        }
                        tagLabel.setText(promotionTagItem.proDisplayName);

                        promotionLayout.addView(view);
                        totalTagWidth = newTotalWidth;
                    }
                }
            }
        }
    }

    /**
     * Hides all action views, then shows the ones that match the ware's state. Pre-sale wares get
     * only the forward arrow, which clicks the whole row.
     */
    private void bindActionButtons(final WareDetailSummary ware, int position, final NumberAddButton.OnNumberChangeListener numberChangeListener){
        if(!ware.isPreSale()){
            rlWareInvalid.setVisibility(View.GONE);
            numberBTN.setVisibility(GONE);
            llSellout.setVisibility(View.GONE);
            ivBookForward.setVisibility(View.GONE);
            tvSpec.setVisibility(View.GONE);

            String sku = ware.sku;

            // Status 1 and 2 are checked before the spec flag, and spec wares never show the
            // number button.
            if (ware.wareStatus == 1) {
                rlWareInvalid.setVisibility(View.VISIBLE);
                tvWareInvalid.setText("补货中");
            } else if(ware.wareStatus == 2){
                rlWareInvalid.setVisibility(View.VISIBLE);
                tvWareInvalid.setText(R.string.waredetail_status_undercarriage);
            }else if(ware.isSpecWare()){
                // 显示规格商品
                tvSpec.setVisibility(View.VISIBLE);
                tvSpec.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(outerClickListener != null){
                            outerClickListener.onClick(v);
                        }
                    }
                });
            } else {
                numberBTN.setVisibility(View.VISIBLE);

                int count;
                // Regular cart counts are keyed by store and sku; group-buy counts by sku alone.
                if (!isGroupBuy) {
                    count = CartManager.getInstance(context).getWareCount(ware.storeId, sku);
                } else {
                    count = GroupCartManager.getInstance(context).getWareCount(sku);
                }

                // A positive count is applied together with a flag saying whether it differs from
                // the number now shown. A count of zero or less resets the button.
                if (count > 0) {
                    int currentCount = numberBTN.getNumber();
                    numberBTN.setNumber(count, currentCount != count);
                } else {
                    numberBTN.reset();
                }

                // The listener and the ware tag are reattached on every bind, so the button
                // reports for the ware now shown.
                numberBTN.setNumberChangeListener(numberChangeListener);
                numberBTN.setTag(ware);

                // The auto-add applies only on the first row and only for a case-insensitive sku
                // match. The field is cleared before posting, but bindData sets it again from its
                // argument on every call, so the caller decides whether a later bind repeats the
                // add.
                if (position == 0 && !StringUtil.isEmpty(highlightSku) &&
                        ware.sku.equalsIgnoreCase(highlightSku)) {
                    highlightSku = null;
                    ThreadUtils.postOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (numberChangeListener != null) {
                                numberChangeListener.onAdd();
                            }
                        }
                    }, 300);
                }
            }

            // Runs for every non-pre-sale ware, including status 1 and 2, so the sellout actions
            // can appear next to the status label.
            setSelloutStatus(ware);
        } else {
            rlWareInvalid.setVisibility(View.GONE);
            numberBTN.setVisibility(GONE);
            llSellout.setVisibility(View.GONE);
            ivBookForward.setVisibility(View.VISIBLE);
            tvSpec.setVisibility(View.GONE);
            ivBookForward.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // performClick fires whatever click listener is set on this row view itself.
                    performClick();
                }
            });
        }
    }

    /**
     * 存在到货通知按钮 和 相似商品√
     */
    private void setSelloutStatus(final WareDetailSummary ware) {
        // Shows the sellout area when either action is supported. Both children are hidden first
        // so that only the supported ones reappear.
        if (ware.supportSubscribe() || ware.supportSimilar()) {
            llSellout.setVisibility(View.VISIBLE);
            tvSubscribeAct.setVisibility(View.GONE);
            llSeeSimilar.setVisibility(View.GONE);

            if (ware.supportSubscribe()) {
                tvSubscribeAct.setVisibility(View.VISIBLE);
                if (ware.hasSubscribe()) {
                    tvSubscribeAct.setTextColor(context.getResources().getColor(R.color.color_222222));
                    tvSubscribeAct.setText("已设提醒");
                    tvSubscribeAct.setBackgroundResource(R.drawable.border_ddd_corner_11);
                } else {
                    tvSubscribeAct.setTextColor(context.getResources().getColor(R.color.color_ff680a));
                    tvSubscribeAct.setText("到货提醒");
                    tvSubscribeAct.setBackgroundResource(R.drawable.border_680a_corner_11);
                }
                tvSubscribeAct.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is abandoned when the login check returns false.
                        if (!Main.getInstance().checkLoginStateAndForward("")) {
                            return;
                        }

                        // Read once, so the permission check, the toggle request and the tracking
                        // event all use the state from before the click. The request subscribes
                        // when this is false and unsubscribes when it is true.
                        boolean hasSubscribe = ware.hasSubscribe();
                        // The notification check gates only subscribing; unsubscribing proceeds
                        // without it.
                        if (!hasSubscribe && !NotificationHelper.checkNotificationOrShowDialog(context)) {
                            return;
                        }

                        // 订阅到货通知
                        int subscribeFrom = sourceType == 2 ? 1 : 2;
                        // The callbacks only show toasts: the result text on success (when
                        // non-empty), or the message on error. The button's look is not refreshed
                        // here, so it keeps its state until the next bind.
                        NotificationHelper.subscribeWareArrive(ware.venderId, ware.storeId, ware.sku, subscribeFrom, !hasSubscribe, new RequestListener<SubscribePo>() {
                            @Override
                            public void onLoading() {
                            }

                            @Override
                            public void onSuccess(SubscribePo subscribePo) {
                                if (!StringUtil.isEmpty(subscribePo.result)) {
                                    ToastUtil.showNormalToast(context, subscribePo.result, Toast.LENGTH_SHORT);
                                }
                            }

                            @Override
                            public void onError(String errcode, String message) {
                                ToastUtil.showAlertToast(context, message, Toast.LENGTH_SHORT);
                            }
                        });

                        // Tracking fires right after the request is issued, whatever the request's
                        // outcome.
                        HashMap<String, String> extraParams = statistics.getExtraParams4StatisticsClick(ware.sku, position);

                        if(!hasSubscribe){
                            BuryPointApi.onElementClick("", "subscribe", "订阅到货提醒", extraParams);
                        } else{
                            BuryPointApi.onElementClick("", "unsubscribe", "取消到货提醒", extraParams);
                        }
                    }
                });
            }

            if(ware.supportSimilar()){
                llSeeSimilar.setVisibility(View.VISIBLE);
                llSeeSimilar.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tracks the click with the current position, then navigates to
                        // recSimilarUrl.
                        BuryPointApi.onElementClick("", "looklike", "找相似", statistics.getExtraParams4StatisticsClick(ware.sku, position));
                        GANavigator.getInstance().forward(ware.recSimilarUrl);
                    }
                });
            }
        } else {
            llSellout.setVisibility(View.GONE);
        }
    }
}
