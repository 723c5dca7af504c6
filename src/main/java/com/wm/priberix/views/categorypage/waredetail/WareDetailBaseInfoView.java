/*
 * Fills a ware detail header: the name with a long-press copy/share popup, an advertise line with
 * an optional colored link, the current price with a struck-through reference price, promotion
 * labels, a sold count and a cart counter row. Callers fill it through one of three entry points:
 * setData with the page and plain values, setData with a WareDetailBean, or setDataGroupBuy.
 * setDataExtend adds the sold count afterwards. Only the first setData overload assigns the page
 * field, yet updateCartVisibility and the ad click read it, so that overload must run before
 * setData(WareDetailBean) or setDataExtend. The venderId, storeId and sku saved there are later
 * handed to the ad tracker.
 */
package com.wm.priberix.views.categorypage.waredetail;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.GradientButton;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.waredetailapi.baseinfo.PromotionInfoVO;
import com.wm.priberix.waredetailapi.baseinfo.PromotionWareVO;
import com.wm.priberix.waredetailapi.extendinfo.WareDetailAdvertise;
import com.wm.priberix.waredetailapi.baseinfo.WareDetailBean;
import com.wm.priberix.waredetailapi.extendinfo.WareDetailExtendBean;
import com.wm.priberix.business.event.WareCopyShareClickEvent;
import com.wm.priberix.business.tracking.AdTracker;
import com.wm.priberix.business.util.FontManager;
import com.wm.priberix.business.util.StringUtils;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.views.categorypage.home.WareCountSmallView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class WareDetailBaseInfoView extends FrameLayout {
    @BindView(R.id.tv_waredetail_name)
    PromiseTextView tvName;
    @BindView(R.id.tv_waredetail_advertise)
    TextView tvAdvertise;
    @BindView(R.id.tv_waredetail_price)
    TextView tvPrice;
    @BindView(R.id.tv_waredetail_origin_price)
    TextView tvOriginPrice;
    @BindView(R.id.tv_promotion_label)
    TextView tvLabel;
    @BindView(R.id.tv_promotion_label_extra)
    TextView tvLabelExtra;
    @BindView(R.id.tv_waredetail_sold)
    TextView tvSold;
    /**
     * Holds both counters; updateCartVisibility and setDataGroupBuy decide which of countSmallView
     * and countGroupSmallView shows inside it.
     */
    @BindView(R.id.rl_cart_layout)
    RelativeLayout rlCartLayout;
    @BindView(R.id.v_count_small_view)
    WareCountSmallView countSmallView;
    @BindView(R.id.v_group_count_small_view)
    WareCountSmallView countGroupSmallView;
    @BindView(R.id.v_add_shop_cart)
    GradientButton vAddShopCart;

    /**
     * Both constructors go through init, so every bound field is ready right after construction.
     */
    public WareDetailBaseInfoView(Context context) {
        super(context);
        init(context);
    }

    public WareDetailBaseInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private WareDetailBean wareDetail;
    private LayoutInflater mInflater;
    private String venderId;
    private String storeId;
    private String sku;
    /**
     * Replaced on every long press; the popup's click handlers dismiss whichever instance is
     * stored here at the moment of the click.
     */
    private PopupWindow copyPopup;
    private String wareName;
    /**
     * Set only by setData(BasePage, ...); its pageSmartCart flag picks between showing the sold
     * count and showing the cart row.
     */
    private BasePage page;

    private void init(Context context) {
        // ButterKnife.bind must follow inflate, because it looks the annotated ids up among the
        // children that inflate just added to this view.
        inflate(context, R.layout.view_waredetail_base_info, this);
        ButterKnife.bind(this, this);
        // the layout's second column (its add button tvAddShopCart included) is the other base info class's: not shown here
        ((View) findViewById(R.id.tvAddShopCart).getParent()).setVisibility(GONE);
        mInflater = LayoutInflater.from(context);
    }

    public View getNameView() {
        return tvName;
    }

    public View getPriceView() {
        return tvPrice;
    }

    /**
     * Stores the ids used later by the ad click and fills the name and price from plain values; a
     * non-empty priceDisplay replaces the numeric price with normal-weight plain text.
     */
    public void setData(BasePage page, String venderId, String storeId, String sku, String wareName, long warePrice, String priceDisplay) {
        this.page = page;
        this.sku = sku;
        this.venderId = venderId;
        this.storeId = storeId;
        this.wareName = wareName;
        tvName.setText(this.wareName);
        if (TextUtils.isEmpty(priceDisplay)) {
            FontManager.setPriceText(tvPrice, warePrice, 18, 30, 30);
        } else {
            tvPrice.setTypeface(null, Typeface.NORMAL);
            tvPrice.setText(priceDisplay);
        }

        updateCartVisibility();

    }

    /**
     * Without smart cart, the sold text shows and the cart row hides; with it, the reverse, and
     * inside the row only the normal counter shows. It throws NullPointerException if page was
     * never set.
     */
    private void updateCartVisibility() {
        if (!page.pageSmartCart) {
            tvSold.setVisibility(VISIBLE);
            rlCartLayout.setVisibility(GONE);
        } else {
            tvSold.setVisibility(GONE);
            rlCartLayout.setVisibility(VISIBLE);
            countSmallView.setVisibility(VISIBLE);
            countGroupSmallView.setVisibility(GONE);
        }
    }

    public CharSequence getPriceText() {
        return tvPrice.getText();
    }


    /**
     * Price and labels change only when promotionWareVO is present; when it is null, they keep
     * whatever an earlier call left in them.
     */
    public void setData(WareDetailBean wareDetail) {
        this.wareDetail = wareDetail;
        this.sku = wareDetail.sku;
        this.wareName = wareDetail.wareName;
        if (!StringUtils.isEmpty(wareDetail.titleLabel)) {
            tvName.setText(wareDetail.titleLabel, wareName);
        } else {
            tvName.setText(wareName);
        }

        // Returning true consumes the long press, so no ordinary click follows it.
        tvName.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                showCopyPopup(tvName, wareName);
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });
        // Both callers pass an empty prefix, so the line shows only adWords.content.
        setAdvertise(wareDetail.adWords, "");

        PromotionWareVO promotionWareVO = wareDetail.promotionWareVO;
        if (null != promotionWareVO) {
            setPriceInfo(promotionWareVO.unitProPrice, promotionWareVO.marketPrice,promotionWareVO.showLinePrice, wareDetail.priceDisplay);
            // setPromotion reads element 0, so the list is checked for null and emptiness here
            // first.
            if (null != promotionWareVO.promotionInfoListUp && !promotionWareVO.promotionInfoListUp.isEmpty()) {
                setPromotion(promotionWareVO.promotionInfoListUp);
            } else {
                tvLabel.setVisibility(GONE);
                tvLabelExtra.setVisibility(GONE);
            }
        }

        updateCartVisibility();
    }

    /**
     * Group-buy variant: shows the cart row with the group counter instead of the normal one and
     * never calls updateCartVisibility. A later setDataExtend call hands the row back to
     * updateCartVisibility's choice. Prices come straight from the bean rather than from
     * promotionWareVO.
     */
    public void setDataGroupBuy(WareDetailBean wareDetail) {
        this.wareDetail = wareDetail;
        this.sku = wareDetail.sku;
        this.wareName = wareDetail.wareName;

        //团购 显示的是购物车
        rlCartLayout.setVisibility(View.VISIBLE);
        countSmallView.setVisibility(View.GONE);
        countGroupSmallView.setVisibility(View.VISIBLE);

        tvName.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                showCopyPopup(tvName, wareName);
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });
        if (!StringUtils.isEmpty(wareDetail.titleLabel)) {
            tvName.setText(wareDetail.titleLabel, 12, wareName);
        } else {
            tvName.setText(wareName);
        }
        setAdvertise(wareDetail.adWords, "");

        if (TextUtils.isEmpty(wareDetail.priceDisplay)) {
            FontManager.setPriceText(tvPrice, (long) wareDetail.warePrice, 18, 30, 30);
        } else {
            tvPrice.setTypeface(null, Typeface.NORMAL);
            tvPrice.setText(wareDetail.priceDisplay);
        }

        // Unlike setPriceInfo, a non-empty priceDisplay leaves tvOriginPrice's visibility as it
        // was instead of hiding it.
        if (TextUtils.isEmpty(wareDetail.priceDisplay)) {
            if (wareDetail.showLinePrice) {
                tvOriginPrice.setVisibility(View.VISIBLE);
                String text = "价格:" + FontManager.formatPrice(wareDetail.orginPrice);
                SpannableString spannableString = new SpannableString(text);
                // The span starts at index 3, just past the three-character prefix 价格:, so only
                // the formatted price is struck through; a 5-character price gives length 8 and a
                // span of 3..8.
                spannableString.setSpan(new StrikethroughSpan(), 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvOriginPrice.setText(spannableString);
            } else {
                tvOriginPrice.setVisibility(View.GONE);
            }
        }

        // Reset first so that a label from a previous ware does not linger when orderMinNumLabel
        // is empty.
        tvLabelExtra.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(wareDetail.orderMinNumLabel)) {
            tvLabelExtra.setVisibility(View.VISIBLE);
            tvLabelExtra.setText(wareDetail.orderMinNumLabel);
        }

    }

    /**
     * Builds a fresh popup on each call. Copy puts the text on the clipboard under the label
     * wareName and shows a toast; share only posts a WareCopyShareClickEvent on the default
     * EventBus for a subscriber to handle.
     */
    private void showCopyPopup(View targetView, final String copyText) {
        View popView = View.inflate(getContext(), R.layout.ware_name_copy_popup, null);
        popView.findViewById(R.id.tv_copy).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                copyPopup.dismiss();
                StringUtils.copyToClipboard(getContext(), "wareName", copyText);
                ToastUtil.showSuccessToast(getContext(), "复制成功", Toast.LENGTH_SHORT);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        popView.findViewById(R.id.tv_share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                copyPopup.dismiss();
                EventBus.getDefault().post(new WareCopyShareClickEvent());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The last argument makes the popup focusable, so it takes input while it is open.
        copyPopup = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        copyPopup.setTouchable(true);
        // Any exception while measuring or showing is swallowed, and then no popup appears.
        try {
            // Measuring with UNSPECIFIED specs gives the popup's natural size before it is shown,
            // which the offsets below depend on.
            int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            popView.measure(w, h);
            int popupWidth = popView.getMeasuredWidth();
            int popupHeight = popView.getMeasuredHeight();
            copyPopup.setOutsideTouchable(true);
            // PopupWindow needs a background for outside touches to dismiss it on older Android
            // releases.
            copyPopup.setBackgroundDrawable(new BitmapDrawable());
            // show centered above the target view
            int x = (targetView.getWidth() - popupWidth) / 2;
            // showAsDropDown anchors at the target's bottom-left, so x shifts by half the width
            // difference and y lifts by the popup height plus the target height. A 300x40 target
            // with a 120x60 popup gives x=90 and y=-100, which puts the popup's bottom at the
            // target's top.
            int y = -popupHeight - targetView.getHeight();
            copyPopup.showAsDropDown(targetView, x, y);
        } catch (Exception e) {
        }
    }

    /**
     * The text is filled only when sellOutCount is non-empty, but the final visibility comes from
     * updateCartVisibility. Without smart cart it shows tvSold even when its text was just
     * cleared, and with smart cart it hides it.
     */
    public void setDataExtend(WareDetailExtendBean extendBean) {
        tvSold.setVisibility(GONE);
        tvSold.setText("");
        if (!StringUtils.isEmpty(extendBean.sellOutCount)) {
            tvSold.setText(extendBean.sellOutCount);
            tvSold.setVisibility(VISIBLE);
        } else {
            tvSold.setVisibility(GONE);
        }

        updateCartVisibility();
    }


    /**
     * Shows adWords.content after an optional prefix. When a url is present, a colored, underlined
     * link label is appended and the whole line becomes clickable.
     */
    private void setAdvertise(final WareDetailAdvertise adWords, String adWordsDesc) {
        if (StringUtils.isEmpty(adWordsDesc)) {
            adWordsDesc = "";
        }
        // Cleared first so that a link from a previous ware stays inactive when the new data has
        // no url.
        tvAdvertise.setOnClickListener(null);
        if (null == adWords || StringUtils.isEmpty(adWords.content)) {
            if (!StringUtils.isEmpty(adWordsDesc)) {
                tvAdvertise.setVisibility(VISIBLE);
                tvAdvertise.setText(adWordsDesc);
            } else {
                tvAdvertise.setVisibility(GONE);
            }

        } else {
            String text = adWordsDesc + adWords.content;

            tvAdvertise.setVisibility(VISIBLE);
            tvAdvertise.setText(text);

            if (!TextUtils.isEmpty(adWords.url)) {
                // The label falls back to a string resource when none is sent, so
                // buildColoredLinkText receives non-empty text unless that resource is empty.
                String linkDesc = getResources().getString(R.string.waredetail_more_supprise);
                if (!TextUtils.isEmpty(adWords.linkDesc)) {
                    linkDesc = adWords.linkDesc;
                }
                SpannableString spannableString = buildColoredLinkText(linkDesc, R.color.color_ff680a);
                if (null != spannableString) {
                    tvAdvertise.append(spannableString);
                    tvAdvertise.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);

                            // The click is tracked first, with the page and ids saved by setData,
                            // and then the app navigates to adWords.url.
                            new AdTracker(getContext(), page, venderId, storeId, sku).track("ad");

                            Main.getInstance().getGANavigator().forward(adWords.url);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }

        }

    }


    /**
     * A non-empty priceDisplay wins over both numbers: it shows as plain text and the reference
     * price is hidden. Otherwise unitProPrice becomes the main price, and marketPrice is struck
     * through and shown only when showPrice is true.
     */
    private void setPriceInfo(long unitProPrice, long marketPrice, boolean showPrice, String priceDisplay) {

        if (TextUtils.isEmpty(priceDisplay)) {
            FontManager.setPriceText(tvPrice, unitProPrice, 18, 30, 30);

            if (showPrice) {
                tvOriginPrice.setVisibility(View.VISIBLE);
                String text = "价格:" + FontManager.formatPrice(marketPrice);
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new StrikethroughSpan(), 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvOriginPrice.setText(spannableString);
            } else {
                tvOriginPrice.setVisibility(View.GONE);
            }
        } else {
            tvPrice.setTypeface(null, Typeface.NORMAL);
            tvPrice.setText(priceDisplay);
            tvOriginPrice.setVisibility(View.GONE);
        }

    }

    /**
     * Shows only the first promotion; the caller guarantees at least one element. The extra label
     * appears only alongside a main label, so a proLimitDesc without a proTag shows nothing.
     */
    private void setPromotion(List<PromotionInfoVO> promotionInfoList) {
        boolean hasLabel = true;
        if (null == promotionInfoList.get(0).displayInfo || StringUtils.isEmpty(promotionInfoList.get(0).displayInfo.proTag)) {
            hasLabel = false;
        }
        if (hasLabel) {
            tvLabel.setText(promotionInfoList.get(0).displayInfo.proTag);
            tvLabel.setVisibility(VISIBLE);
            if (!StringUtils.isEmpty(promotionInfoList.get(0).displayInfo.proLimitDesc)) {
                tvLabelExtra.setText(promotionInfoList.get(0).displayInfo.proLimitDesc);
                tvLabelExtra.setVisibility(VISIBLE);
            } else {
                tvLabelExtra.setVisibility(GONE);

            }
        } else {
            tvLabel.setVisibility(GONE);
            tvLabelExtra.setVisibility(GONE);

        }

    }

    /**
     * Returns null for empty text, which the caller checks before appending. Otherwise it applies
     * an underline and the color resolved from colorId across the whole text.
     */
    private SpannableString buildColoredLinkText(String text, int colorId) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new UnderlineSpan(), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int color = getResources().getColor(colorId);
        spannableString.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * These accessors let the host drive the counters and the add button directly; nothing in this
     * view sets their values.
     */
    public WareCountSmallView getCountSmallView() {
        return countSmallView;
    }

    public WareCountSmallView getCountGroupSmallView() {
        return countGroupSmallView;
    }

    public GradientButton getAddCart() {
        return vAddShopCart;
    }

}
