/*
 * Header row for a group of cart items under one promotion. setData hides the row entirely unless
 * the group is a real promotion. Otherwise it shows the promotion tag, slogan and condition text
 * and sets the checkbox from the group's state. Outside edit mode, a non-empty description
 * together with an activity URL makes the whole row open that URL; in edit mode the row has no
 * click action. Tapping the select area reports the checkbox state to an OnSelectListener, and the
 * box is toggled first only in edit mode.
 */
package com.wm.priberix.groupbuy.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.cart.RespCartWareGroup;
import com.wm.priberix.pages.main.Main;

public class CartPromotionView extends FrameLayout {

    public interface OnSelectListener {
        void onSelectChanged(boolean selected);
    }

    @BindView(R.id.cart_promotion_root_layout) View mRootLayout;
    @BindView(R.id.cart_promotion_select_layout) View mSelectLayout;
    @BindView(R.id.cart_promotion_select_cb) CheckBox mSelectCB;
    @BindView(R.id.cart_promotion_laber_tv) TextView mPromotionLaberTV;
    @BindView(R.id.cart_promotion_desc_tv) TextView mPromotionDescTV;
    @BindView(R.id.cart_promotion_satisfy_tv) TextView mSatisfyDescTV;

    /**
     * Copied in setData and read by selectAll to decide whether a tap toggles the box.
     */
    private boolean isEditMode;
    private OnSelectListener listener;

    public CartPromotionView(Context context) {
        super(context);
        initView(context);
    }

    public CartPromotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.item_cart_promotion, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Outside edit mode the box is not toggled, so the listener gets the unchanged state; a
     * checked box reports true again.
     */
    @OnClick(R.id.cart_promotion_select_layout)
    public void selectAll() {
        if (isEditMode) {
            mSelectCB.setChecked(!mSelectCB.isChecked());
        }
        if (listener != null) {
            listener.onSelectChanged(mSelectCB.isChecked());
        }
    }

    /**
     * group must be non-null. The early return for non-promotions skips storing isEditMode and
     * listener, so those fields keep the values from any earlier call.
     */
    public void setData(final RespCartWareGroup group, boolean isEditMode, OnSelectListener listener) {
        if (!group.isRealPromotion()) {
            mRootLayout.setVisibility(View.GONE);
            return;
        }
        this.isEditMode = isEditMode;
        this.listener = listener;
        mRootLayout.setVisibility(View.VISIBLE);
        if (group.isRealPromotion()) {
            mSelectLayout.setVisibility(View.VISIBLE);
        } else {
            mSelectLayout.setVisibility(View.INVISIBLE);
        }
        // A null or empty proTag falls back to the promotin_default_laber string resource.
        if (!TextUtils.isEmpty(group.proTag)) {
            mPromotionLaberTV.setText(group.proTag);
        } else {
            mPromotionLaberTV.setText(getContext().getResources().getString(R.string.promotin_default_laber));
        }
        mPromotionDescTV.setText(group.proSlogan);
        mSatisfyDescTV.setText(group.desc);
        mSatisfyDescTV.setTextColor(getResources().getColor(R.color.cart_delivery_color));

        // Every branch assigns the root click listener, either a new one or null, so a listener
        // from an earlier setData call is always replaced.
        if (isEditMode) {
            mSatisfyDescTV.setVisibility(View.GONE);
            mRootLayout.setOnClickListener(null);
        } else {
            if (!TextUtils .isEmpty(group.desc)) {
                mSatisfyDescTV.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(group.groupActivityUrl)) {
                    mRootLayout.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // Exceptions thrown during navigation are caught and printed, so a
                            // failed forward does not propagate out of the tap.
                            try {
                                Main.getInstance().getGANavigator().forward(group.groupActivityUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    mRootLayout.setOnClickListener(null);
                }
            } else {
                mSatisfyDescTV.setVisibility(View.GONE);
                mRootLayout.setOnClickListener(null);
            }
        }

        // stockStatus 1, 2 or 5 shows the cart_check_invalid drawable and leaves the checked state
        // as it was. Other values set the state from isEditChecked in edit mode, or from
        // isAllWareSelected otherwise.
        if (group.stockStatus == 1 || group.stockStatus == 2 || group.stockStatus == 5) {
            mSelectCB.setButtonDrawable(R.drawable.cart_check_invalid);
        } else {
            mSelectCB.setButtonDrawable(R.drawable.selector_cart_delivery_check);
            if (isEditMode) {
                mSelectCB.setChecked(group.isEditChecked);
            } else {
                mSelectCB.setChecked(group.isAllWareSelected());
            }
        }
    }
}
