/*
 * Renders one promotion header row in the cart: a label icon chosen by promotion type, the
 * promotion name and an optional condition hint. setData chooses the layout from groupType, edit
 * mode and groupSatisfy. In edit mode the hint is hidden and the row does nothing when clicked. A
 * met promotion shows the saved amount. An unmet one shows a gather-order prompt only for the
 * currently selected store and only when it is not a discount type; tapping the row then opens a
 * promotion detail page, a vendor web page or the main page. The last promotion is kept in
 * mPromotion so the click handler reads it when clicked.
 */
package com.wm.priberix.cart.view;

import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wm.priberix.R;
import com.wm.priberix.activity.MainActivity;
import com.wm.priberix.activity.mainpage.CommonWebViewActivity;
import com.wm.priberix.activity.mainpage.PromotionDetailActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.cart.RespPromotion;
import com.wm.priberix.preference.Store;
import com.wm.priberix.util.DecimalUtil;

public class CartPromotionView extends LinearLayout {

    @SuppressWarnings("unused")
    private final static String TAG = CartWareView.class.getSimpleName();

    /**
     * groupType codes read by setData; 0 means there is no promotion and hides the whole info row.
     */
    private final static int TYPE_PROMOTION_NULL = 0;
    private final static int TYPE_PROMOTION_FULLSUBTRACT = 4;// 4：满减
    private final static int TYPE_PROMOTION_DISCOUNT = 7;// 7：折扣

    /**
     * groupSatisfy codes: 0 means the promotion's condition is not met, 1 means it is met.
     */
    private final static int VALUE_DISSATISFY = 0;
    private final static int VALUE_SATISFY = 1;

    private BaseActivity mActivity;

    private View mPromotionInfoView;
    private ImageView mPromotionLaberIV;
    private TextView mPromotionDescTV;
    private View mSatisfyDescLayout;
    private TextView mSatisfyDescTV;
    private ImageView mSatisfyDescIV;

    private RespPromotion mPromotion;

    /**
     * The superclass receives the application context, while inflation, string lookups and
     * starting other activities use the activity passed in.
     */
    public CartPromotionView(BaseActivity context) {
        super(context.getApplicationContext());
        init(context);
    }

    public CartPromotionView(BaseActivity context, AttributeSet attrs) {
        super(context.getApplicationContext(), attrs);
        init(context);
    }

    private void init(BaseActivity context) {
        mActivity = context;
        inflate(mActivity, R.layout.item_cart_promotion, this);
        mPromotionInfoView = findViewById(R.id.promotion_info_layout);
        mPromotionLaberIV = (ImageView) findViewById(R.id.promotion_laber_iv);// 促销活动标签
        mPromotionDescTV = (TextView) findViewById(R.id.promotion_desc_tv);// 促销活动描述
        mSatisfyDescLayout = findViewById(R.id.promotion_satisfy_layout);// 促销活动满足条件提示
        mSatisfyDescTV = (TextView) findViewById(R.id.promotion_satisfy_tv);
        mSatisfyDescIV = (ImageView) findViewById(R.id.promotion_satisfy_iv);// 箭头
    }

    public void setData(RespPromotion promotion, String storeId, String storeName, boolean isEdit) {
        mPromotion = promotion;
        if (promotion.groupType == TYPE_PROMOTION_NULL) {// 无促销活动时不显示
            mPromotionInfoView.setVisibility(View.GONE);
        } else {
            mPromotionInfoView.setVisibility(View.VISIBLE);
            // Only types 4 and 7 set a label image; any other type keeps the image already in
            // place.
            if (promotion.groupType == TYPE_PROMOTION_FULLSUBTRACT) {// 4：满减
                mPromotionLaberIV.setImageResource(R.drawable.cart_fullsubtract_icon);
            } else if (promotion.groupType == TYPE_PROMOTION_DISCOUNT) {// 7：折扣
                mPromotionLaberIV.setImageResource(R.drawable.cart_discount_icon);
            }
            mPromotionDescTV.setText(mPromotion.groupName);
            // Every branch from here sets both the hint visibility and the row's click listener,
            // because setData can be called again on the same view with different data.
            if (isEdit) {// 编辑模式，促销活动描述区域不可点击
                mSatisfyDescLayout.setVisibility(View.GONE);
                mPromotionInfoView.setOnClickListener(null);
            } else {
                if (promotion.groupSatisfy == VALUE_SATISFY) {// 1：满足，显示优惠金额
                    mPromotionInfoView.setOnClickListener(null);
                    mSatisfyDescLayout.setVisibility(View.VISIBLE);
                    mSatisfyDescIV.setVisibility(View.GONE);
                    // The amount is divided by 100.0 before formatting, e.g. 1250 becomes 12.5,
                    // and the result fills the promotion_satisfy_format string.
                    mSatisfyDescTV.setText(String.format(mActivity.getString(R.string.promotion_satisfy_format), DecimalUtil.formatFenToYuan(mPromotion.groupDiscountAmountForUser / 100.0)));
                } else if (promotion.groupSatisfy == VALUE_DISSATISFY) {// 0：不满足
                    // The prompt and the click action are offered only when this row's store
                    // equals the store id saved in Store and the promotion is not a discount;
                    // otherwise the hint is hidden and the row does nothing when clicked.
                    String selectStoreId = Store.getInstance(mActivity).getStoreId();
                    // storeId must not be null here because equals is called on it.
                    if (storeId.equals(selectStoreId) && promotion.groupType != TYPE_PROMOTION_DISCOUNT) {
                        mSatisfyDescLayout.setVisibility(View.VISIBLE);
                        mSatisfyDescIV.setVisibility(View.VISIBLE);
                        mSatisfyDescTV.setText(mActivity.getString(R.string.promotion_gather_order));
                        mPromotionInfoView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Destinations are tried in order: an activity id opens the detail
                                // page; otherwise a URL that also has a vendor id opens the web
                                // page; otherwise the main page is started with argument 1.
                                if (!TextUtils.isEmpty(mPromotion.groupActivityId)) {// 进入促销活动详情页
                                    PromotionDetailActivity.actionToPromotionDetailAct(mActivity, mPromotion.groupActivityId, -1);
                                } else if (!TextUtils.isEmpty(mPromotion.groupActivityUrl) && !TextUtils.isEmpty(mPromotion.vendorId)) {// 进入商家活动网页
                                    CommonWebViewActivity.actionToHomePageAct(mActivity, mPromotion.groupActivityUrl, mPromotion.groupActivityName, 6, mPromotion.vendorId);
                                } else {// 否则跳转主页
                                    MainActivity.startAction(mActivity, 1);
                                }
                            }
                        });
                    } else {
                        mSatisfyDescLayout.setVisibility(View.GONE);
                        mPromotionInfoView.setOnClickListener(null);
                    }
                }
            }
        }
    }
}
