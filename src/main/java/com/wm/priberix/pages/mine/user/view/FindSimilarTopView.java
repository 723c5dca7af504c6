/*
 * Card that shows one WareListVO: image, name with an optional time label, promotion tags, second
 * name, current and gray price, and cart controls. setSimilarityData fills all of it and wires the
 * add text and the quantity stepper to an OnTopViewActionListener. The listener is read at click
 * time, so it may be set before or after the data. setAddButtonNumber chooses between the add text
 * and the stepper from the cart count, and can be called again when that count changes.
 */
package com.wm.priberix.pages.mine.user.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.WareListVO;
import com.wm.priberix.business.util.TextViewUtil;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.views.categorypage.home.NumberAddButton;
import com.wm.priberix.waredetailapi.baseinfo.PromotionWareVOBean;

import java.util.List;

public class FindSimilarTopView extends FrameLayout {

    private Context context;

    @BindView(R.id.collection_image)
    GAImageView collectionImage;
    @BindView(R.id.collect_product_name)
    PromiseTextView collectProductName;
    @BindView(R.id.collect_product_second_name)
    TextView collectProductSecondName;
    @BindView(R.id.collection_pro_tags)
    LinearLayout collectionProTags;
    @BindView(R.id.collect_product_price)
    TextView collectProductPrice;
    @BindView(R.id.collect_gray_price)
    TextView collectGrayPrice;
    @BindView(R.id.collection_add)
    TextView collectionAdd;
    @BindView(R.id.collection_choose_count)
    NumberAddButton numberAddButton; // 加减数量选择按钮

    private final int imageSize;

    private OnTopViewActionListener listener;

    public void setListener(OnTopViewActionListener listener) {
        this.listener = listener;
    }

    /**
     * Last ware given to setSimilarityData. It stays null until then, and while it is null
     * setAddButtonNumber hides both cart controls.
     */
    private WareListVO wareVO;


    public FindSimilarTopView(Context context) {
        this(context, null);
    }

    public FindSimilarTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindSimilarTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.view_find_similar_top, this);
        ButterKnife.bind(this, this);
        imageSize = AndroidUtil.dp2px(context, 115);
    }

    /**
     * A null ware returns at once and leaves the earlier content and listeners in place. imgSize
     * is passed to the image view as its URL.
     */
    public void setSimilarityData(WareListVO wareVO, String imgSize, String secondName) {
        if(wareVO == null) return;
        this.wareVO = wareVO; // 添加数量时需要用此数据商品信息
        collectionImage.setNormalImageUrl(imgSize);
        // When promotion tags are present the name is held to one line, which leaves room for the
        // tag row; without tags it may take two.
        if (wareVO.promotionWareVO != null && wareVO.promotionWareVO.proTags != null && !wareVO.promotionWareVO.proTags.isEmpty()){
            collectProductName.setMaxLines(1);
        } else {
            collectProductName.setMaxLines(2);
        }

        if (!StringUtil.isEmpty(wareVO.timeLabel)) {
            // The time label goes to PromiseTextView's two-argument setText together with the
            // name. A missing name shows as empty text in both branches.
            collectProductName.setText(wareVO.timeLabel, StringUtil.isEmpty(wareVO.wareName) ? "" : wareVO.wareName);
        } else {
            collectProductName.setText(StringUtil.isEmpty(wareVO.wareName) ? "" : wareVO.wareName);
        }
        collectionProTags.removeAllViews();
        addPromotionTags(wareVO.promotionWareVO, collectionProTags);
        TextViewUtil.setTextSafely(collectProductSecondName, secondName);
        updatePrice(wareVO);

        // The cart count for this store and SKU (the SKU as a string) decides which control shows:
        // 0 shows the add text, and 3 shows the stepper set to 3.
        int currentCount = CartManager.getInstance(getContext()).getWareCount(wareVO.storeId, String.valueOf(wareVO.sku));
        setAddButtonNumber(currentCount);
        // Listeners are replaced on every call, so rebinding never stacks handlers. Both add paths
        // pass the image view along, and minus passes nothing.
        collectionAdd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onAddToCart(collectionImage);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        numberAddButton.setNumberChangeListener(new NumberAddButton.OnNumberChangeListener() {
            @Override
            public void onAdd() {
                if (listener != null) {
                    listener.onNumberAdd(collectionImage);
                }
            }

            @Override
            public void onSub() {
                if (listener != null) {
                    listener.onNumberMinus();
                }
            }
        });
    }

    /**
     * 设置数量控制按钮
     */
    public void setAddButtonNumber(int currentCount) {
        // With no ware, or with wareStatus 1 or 2, both controls are hidden and the stepper's
        // number is left unchanged.
        if (this.wareVO == null || this.wareVO.wareStatus == 1 ||
                this.wareVO.wareStatus == 2) {
            numberAddButton.setVisibility(View.GONE);
            collectionAdd.setVisibility(View.GONE);
        } else {
            if (currentCount <= 0) {
                if (numberAddButton.getVisibility() != View.GONE) {
                    numberAddButton.setVisibility(View.GONE);
                }
                if (collectionAdd.getVisibility() != View.VISIBLE) {
                    collectionAdd.setVisibility(View.VISIBLE);
                }
            } else {
                if (numberAddButton.getVisibility() != View.VISIBLE) {
                    numberAddButton.setVisibility(View.VISIBLE);
                }
                if (collectionAdd.getVisibility() != View.GONE) {
                    collectionAdd.setVisibility(View.GONE);
                }
            }
            // The stepper always receives the count, even when it stays hidden at 0.
            numberAddButton.setNumber(currentCount, false);
        }
    }

    /**
     * Nothing happens without a promotion object or a container. The container is emptied before
     * tags are added, and blank tag strings are skipped.
     */
    private void addPromotionTags(PromotionWareVOBean promotionWareVO, LinearLayout tagsContainer) {
        if (promotionWareVO == null)
            return;
        if (tagsContainer == null)
            return;

        if (tagsContainer.getChildCount() != 0) {
            // 清空促销标签
            tagsContainer.removeAllViews();
        }

        List<String> tags = promotionWareVO.proTags;
        if (tags == null || tags.size() == 0)
            return;

        for (String t :
                tags) {
            if (!StringUtil.isEmpty(t)) {
                addPromotionTag(t, tagsContainer);
            }
        }
    }

    /**
     * Builds each tag as a white 9dp label on the common promotion background. Padding and margin
     * are raw pixels, not dp.
     */
    private void addPromotionTag(String tag, LinearLayout tagsContainer) {
        TextView tv = new TextView(context);
        tv.setText(tag);
        tv.setTextColor(context.getResources().getColor(R.color.white));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tv.setGravity(Gravity.CENTER);
        tv.setBackground(context.getResources().getDrawable(R.drawable.promotion_laber_common_bg));
        tv.setPadding(10, 2, 10, 2);
        // Only tags after the first get explicit params with a 10px left margin, so tags are
        // spaced apart while the first sits flush with the container's default params.
        if (tagsContainer.getChildCount() != 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 10;
            tv.setLayoutParams(params);
        }
        tagsContainer.addView(tv);
    }


    /**
     * When priceDisplay is present it is shown as is and the gray price is hidden. With neither
     * priceDisplay nor promotion data, the price text is emptied.
     */
    private void updatePrice(WareListVO vo) {

        if (vo == null)
            return;
        if (!TextUtils.isEmpty(vo.priceDisplay)) {
            collectProductPrice.setText(vo.priceDisplay);
            collectGrayPrice.setVisibility(GONE);
        } else if (vo.promotionWareVO == null) {
            collectProductPrice.setText("");
            collectGrayPrice.setVisibility(GONE);
        } else {

            // Reached only when priceDisplay is empty and promotionWareVO is non-null.
            // Prices are in cents: 1290 becomes "12.90".
            PriceUtil.formatPrice(collectProductPrice, StringUtil.get2Decimals(Double.valueOf(vo.promotionWareVO.unitProPrice * 0.01)), 10, 17);

            // The gray price shows marketPrice only when unitProPrice differs from origPrice. For
            // example, unitProPrice 990 against origPrice 1290 shows it, while equal values hide
            // it.
            if (vo.promotionWareVO.unitProPrice != vo.promotionWareVO.origPrice) {
                PriceUtil.formatOriginalPrice(collectGrayPrice, StringUtil.get2Decimals(vo.promotionWareVO.marketPrice * 0.01));
                collectGrayPrice.setVisibility(VISIBLE);
            } else {
                collectGrayPrice.setVisibility(GONE);
            }
        }
    }

    public GAImageView getCollectionImage() {
        return collectionImage;
    }

    public TextView getCollectionAdd() {
        return collectionAdd;
    }

    public NumberAddButton getNumberAddButton() {
        return numberAddButton;
    }

    /**
     * Callbacks from the cart controls: the two add paths receive the image view, and the minus
     * path receives nothing.
     */
    public interface OnTopViewActionListener {
        void onAddToCart(GAImageView child);

        void onNumberAdd(GAImageView child);

        void onNumberMinus();
    }
}
