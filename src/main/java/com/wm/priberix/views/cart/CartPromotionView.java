/*
 * Renders the promotion header of a cart group: a selection checkbox, a label, a slogan and an
 * optional link description that opens the group's activity page. setData stores the edit flag and
 * listener that selectAll reads, and the binder sends clicks on the select area to selectAll. A
 * group that is not a real promotion collapses the whole row.
 */
package com.wm.priberix.views.cart;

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
    @BindView(R.id.cart_promotion_root_layout)
    View mRootLayout;
    
    @BindView(R.id.cart_promotion_select_layout)
    View mSelectLayout;
    
    @BindView(R.id.cart_promotion_select_cb)
    CheckBox mSelectCB;
    
    @BindView(R.id.cart_promotion_laber_tv)
    TextView mPromotionLaberTV;
    
    @BindView(R.id.cart_promotion_desc_tv)
    TextView mPromotionDescTV;
    
    @BindView(R.id.cart_promotion_satisfy_tv)
    TextView mSatisfyDescTV;
    
    /**
     * Set by setData; decides whether a click on the select area toggles the checkbox.
     */
    private boolean editMode;
    /**
     * Stays null until setData gets a real promotion, so clicks before that notify nobody.
     */
    private OnSelectListener selectListener;
    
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
     * In edit mode the click flips the checkbox first. Otherwise the checkbox keeps the state
     * setData gave it, and the listener just receives that value.
     */
    @OnClick(R.id.cart_promotion_select_layout)
    public void selectAll() {
        if (editMode) {
            mSelectCB.setChecked(!mSelectCB.isChecked());
        }
        if (selectListener != null) {
            selectListener.onSelectChanged(mSelectCB.isChecked());
        }
    }
    
    public void setData(final RespCartWareGroup group, boolean editMode, OnSelectListener selectListener) {
        // Returning here leaves editMode and selectListener from any earlier call unchanged.
        if (!group.isRealPromotion()) {
            mRootLayout.setVisibility(View.GONE);
            return;
        } else {
            this.editMode = editMode;
            this.selectListener = selectListener;
            mRootLayout.setVisibility(View.VISIBLE);
        }
        
        if (group.isRealPromotion()) {
            mSelectLayout.setVisibility(View.VISIBLE);
        } else {
            mSelectLayout.setVisibility(View.INVISIBLE);
        }
        
        // An empty or null tag falls back to the default label resource.
        if (!TextUtils.isEmpty(group.proTag)) {
            mPromotionLaberTV.setText(group.proTag);
        } else {
            mPromotionLaberTV.setText(getContext().getResources().getString(R.string.promotin_default_laber));
        }
        
        mPromotionDescTV.setText(group.proSlogan);
        mSatisfyDescTV.setText(group.desc);
        mSatisfyDescTV.setTextColor(getResources().getColor(R.color.cart_delivery_color));
        
        // Outside edit mode the row is clickable only when both desc and groupActivityUrl are
        // non-empty. Every other branch clears the listener so that one from an earlier call
        // cannot linger.
        if (editMode) {
            mSatisfyDescTV.setVisibility(GONE);
            mRootLayout.setOnClickListener(null);
        } else if (!TextUtils.isEmpty(group.desc)) {
            mSatisfyDescTV.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(group.groupActivityUrl)) {
                mRootLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Navigation errors are printed and swallowed so the instrumentation exit
                        // call below still runs.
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
            mSatisfyDescTV.setVisibility(GONE);
            mRootLayout.setOnClickListener(null);
        }
        
        int stockStatus = group.stockStatus;
        // Stock status 1, 2 or 5 shows the invalid drawable and leaves the checked state
        // unchanged. Any other status takes the checked state from isEditChecked in edit mode, or
        // from isAllWareSelected otherwise.
        if (stockStatus == 1 || stockStatus == 2 || stockStatus == 5) {
            mSelectCB.setButtonDrawable(R.drawable.cart_check_invalid);
        } else {
            mSelectCB.setButtonDrawable(R.drawable.selector_cart_delivery_check);
            if (editMode) {
                mSelectCB.setChecked(group.isEditChecked);
            } else {
                mSelectCB.setChecked(group.isAllWareSelected());
            }
        }
    }
    
    public interface OnSelectListener {
        public void onSelectChanged(boolean isSelect);
    }
}
