/*
 * Abstract list-row view that renders one WareDetailSummary. It shows the image with corner tags,
 * name, ad line, promotion tags, prices, monthly sales, the POP store area and an action zone that
 * depends on the ware's status. Both constructors call the abstract init, and update writes to the
 * bound view fields, so those fields must be set before update runs. update saves the row
 * arguments into fields that later click handlers read, fills each view, and passes the tag row to
 * fillPromotionIcons and the action zone to setWareStatus. For wares that are not presale,
 * setWareStatus goes on to setSelloutStatus. Cart counts come from the regular or the group cart
 * service depending on isGroupBuy.
 */
package com.priberix.category.views;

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

import butterknife.BindView;

import com.priberix.category.R;
import com.priberix.category.bean.WareSearchResultStatistics;
import com.wm.priberix.waredetailapi.baseinfo.PromotionInfoVO;
import com.wm.priberix.business.dto.PromotionTagItem;
import com.wm.priberix.waredetailapi.baseinfo.PromotionWareVO;
import com.wm.priberix.business.dto.WareDetailSummary;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.module.CartManagerRunService;
import com.priberix.framework.module.GroupCartManagerRunService;
import com.priberix.framework.module.MainRunService;
import com.priberix.framework.module.SubscribeRunService;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.PromiseTextView;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.image.main.TagsImageView;
import com.priberix.run.IResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品项的基类，提取列表项中相似的属性和方法
 */

public abstract class SearchItemWareBaseView extends RelativeLayout {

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

    @BindView(R.id.ware_number_btn)
    public NumberAddButton numberBTN;

    /**
     * POP商家店铺区域
     */
    @BindView(R.id.ll_pop_store)
    public LinearLayout llPopStore;
    @BindView(R.id.tv_pop_store)
    public TextView tvPopStore;
    @BindView(R.id.tv_pop_store_link)
    public TextView tvPopStoreLink;

    /**
     * 售罄或者无货时区域中的订阅和找相似功能
     */
    @BindView(R.id.ll_sellout)
    public LinearLayout llSellout;
    @BindView(R.id.tv_subscribe_act)
    public TextView tvSubscribeAct;
    @BindView(R.id.ll_see_similar_act)
    public LinearLayout llSeeSimilar;
    @BindView(R.id.tv_subscribe_label)
    public TextView tvSubscribeLabel;

    public SearchItemWareBaseView(Context context) {
        super(context);
        init(context);
    }

    public SearchItemWareBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs once from either constructor, right after the RelativeLayout superclass is built; field
     * initializers such as mHandler have already run by then.
     */
    protected abstract void init(Context context);

    Handler mHandler = new Handler();

    /**
     * 第N件
     */
    protected boolean is2N;

    /**
     * Read for promotion tags, the struck-through price, subscribe colors and toasts, but never
     * assigned in this class, so it must be set before update runs.
     */
    Context mContext;

    int pagetype;

    boolean isGroupBuy;

    /**
     * Pixel budget for the promotion tag row; a tag is added only while the running width stays
     * strictly below it.
     */
    int maxPromLayoutWidth;

    /**
     * Supplies the extra tracking params for subscribe and find-similar clicks, keyed by sku and
     * row position.
     */
    private WareSearchResultStatistics wareSearchResultStatistics;

    /**
     * 规格点击事件
     */
    private OnClickListener specClickListener;

    /**
     * Stores the row arguments into fields first, because the click listeners built below read
     * position, pagetype, specClickListener and the statistics object from fields, so a reused row
     * reports the values from its latest bind.
     */
    protected void update(final WareDetailSummary wareSummary, int position, int maxPromLayoutWidth,
                          boolean isGroupBuy, int pagetype, NumberAddButton.OnNumberChangeListener numberChangeListener,
                          final OnClickListener popClickListener, OnClickListener specClickListener, WareSearchResultStatistics wareSearchResultStatistics) {
        this.position = position;
        this.maxPromLayoutWidth = maxPromLayoutWidth;
        this.isGroupBuy = isGroupBuy;
        this.pagetype = pagetype;
        this.specClickListener = specClickListener;
        this.wareSearchResultStatistics = wareSearchResultStatistics;
        // The image is requested as a 200dp square converted to pixels.
        int width = AndroidUtil.dp2px(getContext(), 200);
        pictureIV.setImageUrl(wareSummary.wareImg, width, width);
        pictureIV.setTag(wareSummary);

        //右上角标
        pictureIV.setImageTags(wareSummary.cornerMarkImgList);

        if (wareSummary.hasVideo()) {
            videoIV.setVisibility(View.VISIBLE);
        } else {
            videoIV.setVisibility(View.GONE);
        }

        // With a type description, the name view gets it as a separate first argument, colored
        // #FBA900 for presale wares; without one, only the name is set.
        if (!StringUtil.isEmpty(wareSummary.wareTypeDescr)) {
            if (!wareSummary.isPreSale()) {
                nameTV.setText(wareSummary.wareTypeDescr, wareSummary.wareName);
            } else { // 添加预售标签
                nameTV.setText(wareSummary.wareTypeDescr, wareSummary.wareName, Color.parseColor("#FBA900"));
            }
        } else {
            nameTV.setText(wareSummary.wareName);
        }

        nameTV.setTag(wareSummary);

        //广告语
        if (wareSummary.recTagAd != null) {
            tvWareAd.setVisibility(VISIBLE);
            tvWareAd.setText(wareSummary.recTagAd.tag);
            tvWareAd.setTextColor(wareSummary.recTagAd.getTagColor());
        } else {
            tvWareAd.setVisibility(GONE);
        }

        //促销标签
        fillPromotionIcons(wareSummary.promotionWareVO, wareSummary.skuTagDataList);

        //价格展示
        if (TextUtils.isEmpty(wareSummary.priceDisplay)) {
            // A non-empty priceDisplay text overrides numeric pricing; otherwise the promotion
            // unit price is used when promotionWareVO exists, else warePrice cast to long.
            if (wareSummary.promotionWareVO != null) {
                if (wareSummary.promotionWareVO.showLinePrice) {
                    originPriceTV.setVisibility(View.VISIBLE);
                    originPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    // marketPrice is divided by 100.0 before formatting, e.g. 1299 becomes 12.99
                    // inside the currency_unit string; the paint also gets a strike-through flag.
                    originPriceTV.setText(mContext.getResources().getString(R.string.currency_unit, wareSummary.promotionWareVO.marketPrice / 100.0));
                } else {
                    originPriceTV.setVisibility(View.GONE);
                }

                PriceUtil.formatPrice(priceTV, wareSummary.promotionWareVO.unitProPrice, 12, 16, 16);
            } else {
                originPriceTV.setVisibility(View.GONE);
                PriceUtil.formatPrice(priceTV, (long) wareSummary.warePrice, 12, 16, 16);
            }
        } else {
            originPriceTV.setVisibility(View.GONE);
            // The display text is shown at 14dp directly and skips PriceUtil formatting.
            priceTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            priceTV.setText(wareSummary.priceDisplay);
        }

        //商品状态及数量编辑框
        setWareStatus(wareSummary, position, numberChangeListener);

        if (!StringUtil.isEmpty(wareSummary.wareWeightChine)) {
            // Example: a wareWeightChine of 500g renders as /500g; the else branch clears it so a
            // reused row shows no stale unit.
            unitPriceTV.setText("/" + wareSummary.wareWeightChine);
        } else {
            unitPriceTV.setText("");
        }

        /*
         * 订阅提醒标签
         */
        if (wareSummary.showSubscribeNotify()) {
            tvSubscribeLabel.setVisibility(View.VISIBLE);
        } else {
            tvSubscribeLabel.setVisibility(View.GONE);
        }

        /*
         *月销量
         */
        if (!StringUtil.isEmpty(wareSummary.monthSales)) {
            // Three cases: month sales text is shown when present, hidden for status 1 or 2, and
            // otherwise left visible with empty text.
            salesVolume.setVisibility(VISIBLE);
            salesVolume.setText(wareSummary.monthSales);
        } else if (wareSummary.wareStatus == 1 || wareSummary.wareStatus == 2) {//已下架和补货中不显示月销量
            salesVolume.setVisibility(GONE);
        } else {
            salesVolume.setVisibility(VISIBLE);
            salesVolume.setText("");
        }

        //POP商家店铺区域
        if (wareSummary.showPopStoreArea()) {
            llPopStore.setVisibility(VISIBLE);
            // The wrapper is reattached on each bind and null-checks popClickListener, so with a
            // null listener taps do nothing.
            llPopStore.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (popClickListener != null) {
                        popClickListener.onClick(view);
                    }
                }
            });

            tvPopStore.setText(wareSummary.popVenderStoreName);
            // The link view is only shown or hidden here; the link value itself is not used.
            if (!StringUtil.isEmpty(wareSummary.popVenderStoreLink)) {
                tvPopStoreLink.setVisibility(VISIBLE);
            } else {
                tvPopStoreLink.setVisibility(GONE);
            }
        } else {
            llPopStore.setVisibility(GONE);
        }
    }

    /**
     * 展示商品促销、满减标签
     */
    private void fillPromotionIcons(PromotionWareVO promotionWareVO, List<String> labelList) {
        // Clearing first keeps a rebound row from stacking tags left over from a previous item.
        promotionLayout.removeAllViews();
        // Promotion tags go in first as filled tags, then sku labels as outlined ones, so
        // promotions get first claim on the width budget.
        List<PromotionTagItem> promTagList = new ArrayList<>();
        if (promotionWareVO != null && promotionWareVO.promotionInfoList != null) {
            for (PromotionInfoVO promotionInfo : promotionWareVO.promotionInfoList) {
                promTagList.add(new PromotionTagItem(promotionInfo.displayInfo.proTag, true));
            }
        }

        if (labelList != null) {
            for (String labelInfo : labelList) {
                promTagList.add(new PromotionTagItem(labelInfo, false));
            }
        }

        if (promTagList.size() > 0) {
            int width = 0;
            for (int i = 0; i < promTagList.size(); i++) {
                PromotionTagItem tagItem = promTagList.get(i);
                if (!StringUtil.isEmpty(tagItem.proDisplayName)) {
                    // Running width plus text width at 9 plus 15dp padding. Example with max 300
                    // and 15dp = 45px: a 60px tag gives 105 and is added; a 200px tag gives 350
                    // and is skipped, with width left at 105; a 100px tag gives 250 and is added.
                    int newWidth = AndroidUtil.getCharacterWidth(mContext, tagItem.proDisplayName, 9) + AndroidUtil.dp2px(mContext, 15) + width;
                    // 放不下的标签跳过，继续尝试后面的标签
                    if (newWidth < maxPromLayoutWidth) {
                        // Each tag inflates a fresh layout; no tag view is reused between binds.
                        View promotionView = View.inflate(mContext, R.layout.category_promotion_layout, null);
                        TextView promotionTag = promotionView.findViewById(R.id.highlight_promotion_laber_tv);
                        if (tagItem.isFilled) {
                            promotionTag.setTextColor(Color.parseColor("#ffffff"));
                            promotionTag.setBackgroundResource(R.drawable.promotion_laber_common_bg);
                        } else {
                            promotionTag.setTextColor(Color.parseColor("#FF4444"));
                            promotionTag.setBackgroundResource(R.drawable.promotion_laber_empty_bg);
                        }
                        promotionTag.setText(tagItem.proDisplayName);
                        promotionLayout.addView(promotionView);
                        width = newWidth;
                    }
                }
            }
        }
    }

    /**
     * Row index from the latest update, used for tracking in the subscribe and find-similar
     * handlers.
     */
    int position;

    /**
     * Resets the action views to GONE, then shows only one of them: the invalid overlay for status
     * 1 or 2, the spec button for multi-spec wares, or the number button. Presale wares show only
     * the book-forward icon.
     */
    private void setWareStatus(final WareDetailSummary wareSummary, int position, NumberAddButton.OnNumberChangeListener numberChangeListener) {
        if (!wareSummary.isPreSale()) {
            rlWareInvalid.setVisibility(GONE);
            numberBTN.setVisibility(GONE);
            llSellout.setVisibility(GONE);
            ivBookForward.setVisibility(GONE);
            tvSpec.setVisibility(GONE);
            final String wareCode = wareSummary.sku;

            // Status 1 shows the restocking text and status 2 the delisted text; both skip the
            // spec button and the number button.
            if (wareSummary.wareStatus == 1) {
                rlWareInvalid.setVisibility(VISIBLE);
                tvWareInvalid.setText("补货中");
            } else if (wareSummary.wareStatus == 2) {
                rlWareInvalid.setVisibility(VISIBLE);
                tvWareInvalid.setText("已下架");
            }else if (wareSummary.isSpecWare()){
                //多规格商品
                tvSpec.setVisibility(VISIBLE);
                tvSpec.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (specClickListener != null) {
                            specClickListener.onClick(v);
                        }
                    }
                });
            } else {
                numberBTN.setVisibility(VISIBLE);
                int count;
                // Group-buy rows look up the count by sku alone; regular rows use store id and
                // sku.
                if (!isGroupBuy) {
                    count = CartManagerRunService.getInstance().getWareCount(wareSummary.storeId, wareCode);
                } else {
                    count = GroupCartManagerRunService.getInstance().getCountByWareCode(wareCode);
                }

                // A count of zero or less clears the button instead of setting a number.
                if (count > 0) {
                    int oldNum = numberBTN.getNumber();
                    // The flag tells whether the cart count differs from what the button shows,
                    // e.g. showing 2 with a cart count of 3 passes true, and rebinding at 3 passes
                    // false.
                    numberBTN.setNumber(count, count != oldNum);
                } else {
                    numberBTN.clearNumber();
                }
                // The listener and the tag are replaced on every bind, so callbacks see the
                // current summary through the tag.
                numberBTN.setNumberChangeListener(numberChangeListener);
                numberBTN.setTag(wareSummary);
            }
            // Runs for every ware that is not presale, including ones with a normal status.
            setSelloutStatus(wareSummary);
        } else {
            //预售的时候，把相关的先隐藏。
            rlWareInvalid.setVisibility(GONE);
            numberBTN.setVisibility(GONE);
            llSellout.setVisibility(GONE);
            ivBookForward.setVisibility(VISIBLE);
            tvSpec.setVisibility(GONE);
            //这里设置跳转添加点击事件
            ivBookForward.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the tap to the row's own click handling, so the icon acts like tapping
                    // the whole item.
                    performClick();
                }
            });
        }
    }

    @BindView(R.id.iv_book_forward)
    public ImageView ivBookForward;

    /**
     * 售罄状态下订阅和找相似功能
     */
    private void setSelloutStatus(final WareDetailSummary wareSummary) {
        // When neither action is supported, the whole area is hidden and no listeners are set.
        // Otherwise both buttons are hidden first and then shown one by one, so a reused row keeps
        // no stale button.
        if (!wareSummary.supportSubscribe() && !wareSummary.supportSimilar()) {
            llSellout.setVisibility(GONE);
            return;
        } else {
            llSellout.setVisibility(VISIBLE);
            tvSubscribeAct.setVisibility(GONE);
            llSeeSimilar.setVisibility(GONE);
        }

        if (wareSummary.supportSubscribe()) {
            tvSubscribeAct.setVisibility(VISIBLE);
            if (wareSummary.hasSubscribe()) {
                // Subscribed wares get the grey border and text; unsubscribed ones get the orange
                // border and text.
                tvSubscribeAct.setTextColor(mContext.getResources().getColor(R.color.color_222222));
                tvSubscribeAct.setText("已设提醒");
                tvSubscribeAct.setBackgroundResource(R.drawable.border_ddd_corner_11);
            } else {
                tvSubscribeAct.setTextColor(mContext.getResources().getColor(R.color.color_ff680a));
                tvSubscribeAct.setText("到货提醒");
                tvSubscribeAct.setBackgroundResource(R.drawable.border_680a_corner_11);
            }

            tvSubscribeAct.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The handler stops when the login check returns false.
                    if (!MainRunService.getInstance().checkLoginStateAndForward("")) {
                        return;
                    }
                    // The subscription state is read at click time rather than bind time.
                    boolean isSubscribed = wareSummary.hasSubscribe();
                    // Only a new subscription needs checkNotification to pass; cancelling skips
                    // that check.
                    if (!isSubscribed && !SubscribeRunService.getInstance().checkNotification()) {
                        return;
                    }
                    int subType;
                    // pagetype 2 maps to subType 1; any other page type maps to 2.
                    if (pagetype == 2) {
                        subType = 1;
                    } else {
                        subType = 2;
                    }
                    // Passes !isSubscribed, the same flag that picks the subscribe or unsubscribe
                    // tracking event below.
                    SubscribeRunService.getInstance().subscribeWareArrive(wareSummary.venderId, wareSummary.storeId, wareSummary.sku, subType, !isSubscribed, new IResult() {
                        @Override
                        public void result(Object resultObject) {
                            if (resultObject instanceof String) {
                                String message = (String) resultObject;
                                // The string results onLoading and onError are not shown; any
                                // other string result is toasted.
                                if (!message.equalsIgnoreCase("onLoading") && !message.equalsIgnoreCase("onError")) {
                                    ToastUtil.showNormalToast(mContext, message, 0);
                                }
                            }
                        }
                    });

                    // The tracking event is sent right after the request starts, without waiting
                    // for its result.
                    final HashMap<String, String> stringHashMap = wareSearchResultStatistics.getExtraParams4StatisticsClick(wareSummary.sku, position);
                    if (!isSubscribed) {
                        BuryPointApi.onElementClick("", "subscribe", "订阅到货提醒", stringHashMap);
                    } else {
                        BuryPointApi.onElementClick("", "unsubscribe", "取消到货提醒", stringHashMap);
                    }
                }
            });
        }

        if (wareSummary.supportSimilar()) {
            llSeeSimilar.setVisibility(VISIBLE);
            llSeeSimilar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The tracking event is sent before navigation, and recSimilarUrl is then
                    // forwarded unchanged.
                    BuryPointApi.onElementClick("", "looklike", "找相似", wareSearchResultStatistics.getExtraParams4StatisticsClick(wareSummary.sku, position));

                    //跳转到找相似页面
                    String url = wareSummary.recSimilarUrl;
                    GANavigator.getInstance().forward(url);
                }
            });
        }
    }

    @BindView(R.id.tv_spec)
    public TextView tvSpec;
}
