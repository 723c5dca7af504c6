/*
 * Shows the footer row of a bundled cart group: a select box, the bundle price, a count stepper
 * and stock messages. setData binds a group and uses its stockStatus to decide which of these
 * parts show. The stepper callback then takes one of two paths. In edit mode it records a pending
 * count on the group; otherwise it sends a cart update through CartManager at once. Edit-mode
 * count changes and select-all taps go up through CartSuitActionListener, so the bound group
 * object is state shared between this view and its owner.
 */
package com.wm.priberix.groupbuy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.priberix.framework.utils.PriceUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.wm.priberix.R;
import com.wm.priberix.groupbuy.resultbean.RespCartWareGroup;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.cart.ChooseCountView;
import com.wm.priberix.views.homepage.HomePageGotoManager;

public class CartSuitActionView extends FrameLayout {
    @BindView(R.id.cart_suit_root_lauout)
    View mRootLayout;

    @BindView(R.id.cart_suit_select_cb)
    CheckBox mSelectCB;

    @BindView(R.id.cart_suit_total_price_layout)
    LinearLayout mPriceLayout;

    @BindView(R.id.cart_suit_total_price)
    TextView mSuitPrice;

    @BindView(R.id.cart_suit_choose_count_view)
    ChooseCountView mChooseCountView;

    @BindView(R.id.cart_suit_avaliable_text)
    TextView mAvaliableText;

    @BindView(R.id.cart_suit_count_tip_view)
    TextView mCountTips;

    @BindView(R.id.cart_suit_divider_view)
    View mDivider;

    @BindView(R.id.cart_suit_count_tip_pop)
    TextView mLimitePop;

    public interface CartSuitActionListener {
        public void onSelectAllChanged(boolean selected);

        public void onEditCountChanged();
    }

    /**
     * Set only by setData when the group is a suit; the count callback reads it, so setData must
     * have bound a suit group before the stepper can fire.
     */
    private RespCartWareGroup suitGroup;
    private CartSuitActionListener listener;
    private String sourceTag;
    private int sourcePosition;
    private boolean editMode;
    /**
     * Looked up once at construction; if the lookup throws it stays null, and count updates then
     * run without a loading dialog.
     */
    private BasePage topPage;
    private boolean minCountOne;
    /**
     * minCountOne is assigned before initView because initView reads it when it registers the
     * count listener; the AttributeSet constructor leaves it false.
     */
    public CartSuitActionView(Context context, boolean minCountOne) {
        super(context);
        this.minCountOne = minCountOne;
        initView(context);
    }

    public CartSuitActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        View.inflate(context, R.layout.item_cart_suit_action, this);
        ButterKnife.bind(this, this);
        try{
            topPage = (BasePage) HomePageGotoManager.getInstance().getNavigator().getTopPage();
        }catch (Exception e){
            e.printStackTrace();
        }
        // The stepper's minimum passed below is 0 when minCountOne is true and 1 otherwise.
        mChooseCountView.setOnCountListener(new ChooseCountView.OnCountChangeListener() {
            @Override
            public void onCountChange(int count, boolean needJudge) {
                // In edit mode nothing is sent: the new count is kept on the group, and
                // isEditCountChanged stops the next setData from resetting editCount to suitCount.
                if(editMode){
                    suitGroup.isEditCountChanged = true;
                    suitGroup.editCount = count;
                    // The stepper is set here explicitly so its shown value matches the stored
                    // editCount.
                    mChooseCountView.setChooseValue(count);
                    if(listener != null){
                        listener.onEditCountChanged();
                    }
                }else{
                    ThrdStatisticsAPI.onEvent(getContext(), "cart_edit_count");
                    int targetCount = count;
                    // Requests above stock are clamped with a toast. Example: stock 5, suitCount 2
                    // and a request of 7 give targetCount 5, and since 5 > 2 the update carries
                    // action "1"; a request of 1 would carry "2".
                    if(targetCount > suitGroup.stock){
                        targetCount = suitGroup.stock;
                        ToastUtil.showAlertToast(getContext(), getContext().getString(R.string.no_more_ware), 0);
                    }
                    boolean addAction = targetCount > suitGroup.suitCount;
                    if(topPage != null){
                        topPage.showLoadingDialog();
                    }
                    // Updates by suitId with an empty first argument, keeping the group's current
                    // checked state and the source tag and position given to setData.
                    CartManager.getInstance(getContext()).sendUpdateCartReqWithStatistics("",
                            suitGroup.suitId, targetCount, suitGroup.checked,
                            sourceTag, sourcePosition, addAction ? "1" : "2");
                }
            }
        }, minCountOne ? 0 : 1);
    }

    public void setData(RespCartWareGroup group, boolean showDivider, String sourceTag, int sourcePos, boolean editMode, CartSuitActionListener listener){
        // Null or non-suit groups hide the whole row and return before any field is replaced, so
        // the previous group, listener and mode stay in place.
        if(null == group || !group.isSuit){
            mRootLayout.setVisibility(GONE);
            return;
        }

        mRootLayout.setVisibility(VISIBLE);

        this.suitGroup = group;
        this.sourceTag = sourceTag;
        this.sourcePosition = sourcePos;
        this.editMode = editMode;
        this.listener = listener;
        // editCount is reset to suitCount on every bind except in edit mode after a count change,
        // so a pending edit survives rebinding.
        if (!editMode || !group.isEditCountChanged) {
            this.suitGroup.editCount = this.suitGroup.suitCount;//默认编辑数量设置为套餐数量
        }

        mDivider.setVisibility(showDivider ? VISIBLE : INVISIBLE);

        // Statuses 1 and 2 replace price and stepper with remainStockMsg. Other statuses show the
        // price and stepper; a non-empty remainStockMsg goes to the pop label for 4 or 6 and to
        // the tip line for 3.
        if(group.stockStatus == 2 || group.stockStatus == 1){
            mPriceLayout.setVisibility(GONE);
            mChooseCountView.setVisibility(GONE);
            mAvaliableText.setVisibility(VISIBLE);
            mAvaliableText.setText(group.remainStockMsg);
            mLimitePop.setVisibility(GONE);
            mCountTips.setVisibility(GONE);
        }else{
            mPriceLayout.setVisibility(VISIBLE);
            PriceUtil.formatPrice(mSuitPrice, (long) group.suitPrice, 12, 16, 16);
            mChooseCountView.setVisibility(VISIBLE);
            // The stepper is fed editCount rather than suitCount, so edit mode shows the pending
            // value.
            mChooseCountView.setNumber(group.minNumOfStockStore, group.editCount, group.minNumOfStockStoreUser);
            mAvaliableText.setVisibility(GONE);
            if(group.stockStatus == 4 || group.stockStatus == 6){
                if(!StringUtil.isEmpty(group.remainStockMsg)){
                    mLimitePop.setVisibility(VISIBLE);
                    mLimitePop.setText(group.remainStockMsg);
                }else{
                    mLimitePop.setVisibility(GONE);
                }
                mCountTips.setVisibility(GONE);
            }else if(group.stockStatus == 3){
                mLimitePop.setVisibility(GONE);
                if(!StringUtil.isEmpty(group.remainStockMsg)){
                    mCountTips.setVisibility(VISIBLE);
                    mCountTips.setText(group.remainStockMsg);
                }else{
                    mCountTips.setVisibility(GONE);
                }
            }else{
                mLimitePop.setVisibility(GONE);
                mCountTips.setVisibility(GONE);
            }
        }

        // The default drawable is set first so that a reused view which showed the invalid
        // drawable gets it back.
        mSelectCB.setButtonDrawable(R.drawable.selector_cart_delivery_check);
        if(editMode){
            mSelectCB.setVisibility(VISIBLE);
            mSelectCB.setChecked(group.isEditChecked);
        }else{
            // For statuses 1, 2 and 5 outside edit mode only the drawable changes; visibility and
            // checked state are left as they were.
            if(group.stockStatus == 1
                    || group.stockStatus == 2
                    || group.stockStatus == 5){
                mSelectCB.setButtonDrawable(R.drawable.cart_check_invalid);
            }else{
                mSelectCB.setVisibility(VISIBLE);
                mSelectCB.setChecked(group.isAllWareSelected());
            }
        }
    }

    @OnClick(R.id.cart_suit_select_layout)
    public void selectAll(){
        // Only edit mode flips the box here; otherwise the listener gets the box's current state
        // unchanged.
        if(editMode){
            mSelectCB.setChecked(!mSelectCB.isChecked());
        }
        if(listener != null){
            listener.onSelectAllChanged(mSelectCB.isChecked());
        }
    }
}
