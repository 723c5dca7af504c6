/*
 * Shows the action bar of a cart suit group: a selection checkbox, the suit's total price, a
 * quantity chooser, and stock or purchase-limit messages chosen by the group's stockStatus.
 * setData stores the RespCartWareGroup, edit mode, page source, position and listener. The count
 * listener and the select handler read these later, so setData must run before the user interacts.
 * In edit mode, quantity changes stay local in editCount and are reported through ActionListener.
 * Otherwise each change is clamped to stock and sent to CartManager as a cart update while a
 * loading dialog shows. Groups that are not suits hide the whole bar.
 */
package com.wm.priberix.views.cart;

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
import com.wm.priberix.business.dto.cart.RespCartWareGroup;
import com.wm.priberix.pages.shopcart.CartManager;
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


    private RespCartWareGroup wareGroup;
    private boolean editMode;
    private ActionListener listener;
    /**
     * Set only by the two-argument constructor; the attrs constructor leaves it false. It decides
     * the 0 or 1 passed along with the count listener.
     */
    private boolean countFromOne;
    /**
     * Looked up once at construction. It stays null if the lookup fails, and then no loading
     * dialog is shown during updates.
     */
    private BasePage topPage;
    /**
     * Forwarded unchanged with each count update request, together with position.
     */
    private String sourcePage;
    private int position;


    public CartSuitActionView(Context context, boolean countFromOne) {
        super(context);
        this.countFromOne = countFromOne;
        initView(context);
    }

    public CartSuitActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_cart_suit_action, this);
        ButterKnife.bind(this, this);
        // A failing navigator lookup, or a top page that is not a BasePage, is caught and printed
        // rather than rethrown.
        try {
            topPage = (BasePage) HomePageGotoManager.getInstance().getNavigator().getTopPage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener reads wareGroup, so a count change before a suit has been bound would fail.
        mChooseCountView.setOnCountListener(new ChooseCountView.OnCountChangeListener() {
            @Override
            public void onCountChange(int count, boolean add) {
                // Edit mode only records the count and flags the group as changed; nothing is sent
                // from here.
                if (editMode) {
                    wareGroup.isEditCountChanged = true;
                    wareGroup.editCount = count;
                    mChooseCountView.setChooseValue(count);
                    if (listener != null) {
                        listener.onEditCountChanged();
                    }
                } else {//修改套装数量
                    ThrdStatisticsAPI.onEvent(getContext(), "cart_edit_count");
                    // Clamp example: with stock 5, if the user picks 7, the request carries 5 and
                    // a toast says no more wares are available.
                    if (count > wareGroup.stock) {
                        count = wareGroup.stock;
                        ToastUtil.showAlertToast(getContext(), getContext().getString(R.string.no_more_ware), 0);
                    }
                    // The last request argument is "1" when the new count exceeds the current
                    // suitCount and "2" otherwise. For example, with suitCount 2, count 3 gives
                    // "1", while count 1 or 2 gives "2".
                    int isIncrement = (count > wareGroup.suitCount) ? 1 : 0;
                    if (topPage != null) {
                        // The dialog is shown before the request and is not dismissed here.
                        topPage.showLoadingDialog();
                    }
                    CartManager.getInstance(getContext()).sendUpdateCartReqWithStatistics("", wareGroup.suitId,
                            count, wareGroup.checked, sourcePage, position, isIncrement == 1 ? "1" : "2");
                }
            }
        }, countFromOne ? 0 : 1);
    }

    /**
     * A null group, or one that is not a suit, only hides the root; the stored fields keep their
     * previous values in that case.
     */
    public void setData(RespCartWareGroup wareGroup, boolean showDivider, String sourcePage, int position, boolean editMode, ActionListener listener) {
        if (wareGroup != null && wareGroup.isSuit) {
            mRootLayout.setVisibility(VISIBLE);
            this.wareGroup = wareGroup;
            this.sourcePage = sourcePage;
            this.position = position;
            this.editMode = editMode;
            this.listener = listener;
            // Resets editCount to suitCount on bind, unless an edit-mode count change is pending.
            if (!editMode || !wareGroup.isEditCountChanged) {
                this.wareGroup.editCount = wareGroup.suitCount;
            }

            // INVISIBLE keeps the divider's space in the layout, unlike GONE.
            mDivider.setVisibility(showDivider ? VISIBLE : INVISIBLE);

            // Statuses 1 and 2 replace the price and chooser with the remainStockMsg text and hide
            // both tip views.
            if (wareGroup.stockStatus == 2 || wareGroup.stockStatus == 1) {
                mPriceLayout.setVisibility(GONE);
                mChooseCountView.setVisibility(GONE);
                mAvaliableText.setVisibility(VISIBLE);
                mAvaliableText.setText(wareGroup.remainStockMsg);//设置缺货文案
                mLimitePop.setVisibility(GONE);
                mCountTips.setVisibility(GONE);
            } else {
                mPriceLayout.setVisibility(VISIBLE);
                // suitPrice is truncated to long before formatting.
                PriceUtil.formatPrice(mSuitPrice, (long) wareGroup.suitPrice, 12, 16, 16);
                mChooseCountView.setVisibility(VISIBLE);
                // Statuses 10 and 11 pass maxCount as both the first and last chooser bound. Other
                // statuses use minNumOfStockStore and minNumOfStockStoreUser. The middle value is
                // editCount, which was reset above unless an edit is pending.
                if(wareGroup.stockStatus == 10||wareGroup.stockStatus == 11)
                {
                    mChooseCountView.setNumber(wareGroup.maxCount, wareGroup.editCount,  wareGroup.maxCount);
                }else {
                    mChooseCountView.setNumber(wareGroup.minNumOfStockStore, wareGroup.editCount, wareGroup.minNumOfStockStoreUser);
                }
                mAvaliableText.setVisibility(GONE);
                // Every branch of this chain sets both tip views, so a reused row never keeps a
                // stale message.
                if(wareGroup.stockStatus == 4 || wareGroup.stockStatus == 6){//限量选择，显示限购文案，但要能选择。

                    if (!StringUtil.isEmpty(wareGroup.remainStockMsg)) {
                        mLimitePop.setVisibility(VISIBLE);
                        mLimitePop.setText(wareGroup.remainStockMsg);

                    } else {
                        mLimitePop.setVisibility(GONE);
                    }
                    mCountTips.setVisibility(GONE);
                }else if(wareGroup.stockStatus == 3){
                    if (!StringUtil.isEmpty(wareGroup.remainStockMsg)) {
                        mCountTips.setVisibility(VISIBLE);
                        mCountTips.setText(wareGroup.remainStockMsg);

                    } else {
                        mCountTips.setVisibility(GONE);
                    }
                    mLimitePop.setVisibility(GONE);
                } else if (wareGroup.stockStatus == 9 ||
                        wareGroup.stockStatus == 10 ||
                        wareGroup.stockStatus == 11) {
                    // Statuses 9, 10 and 11 show traLimitMsg rather than remainStockMsg in the
                    // inline tip.
                    if (!StringUtil.isEmpty(wareGroup.traLimitMsg)) {
                        mCountTips.setVisibility(VISIBLE);
                        mCountTips.setText(wareGroup.traLimitMsg);
                    } else {
                        mCountTips.setVisibility(GONE);
                    }
                    mLimitePop.setVisibility(GONE);
                } else {
                    // Any other status shows neither tip.
                    mCountTips.setVisibility(GONE);
                    mLimitePop.setVisibility(GONE);
                }
            }

            // The normal drawable is restored first, so a row reused from an invalid status does
            // not keep the invalid look.
            mSelectCB.setButtonDrawable(R.drawable.selector_cart_delivery_check);
            if (editMode) {
                mSelectCB.setVisibility(VISIBLE);
                mSelectCB.setChecked(wareGroup.isEditChecked);
            } else {
                // Statuses 1, 2, 5, 8 and 9 only get the invalid drawable; this branch sets
                // neither the checked state nor the visibility.
                int wareStatus = wareGroup.stockStatus;
                if (wareStatus == 1
                        || wareStatus == 2
                        || wareStatus == 5
                        || wareStatus == 8
                        || wareStatus == 9
                        ) {
                    mSelectCB.setButtonDrawable(R.drawable.cart_check_invalid);
                } else {
                    mSelectCB.setVisibility(VISIBLE);
                    mSelectCB.setChecked(wareGroup.isAllWareSelected());
                }
            }

        } else {
            mRootLayout.setVisibility(GONE);
        }
    }

    /**
     * Same behaviour as the store header: the box is flipped only in edit mode, then its current
     * state is reported.
     */
    @OnClick(R.id.cart_suit_select_layout)
    public void selectAll() {
        if (this.editMode) {
            mSelectCB.setChecked(!mSelectCB.isChecked());
        }
        if (listener != null) {
            listener.onSelectChanged(mSelectCB.isChecked());
        }
    }

    /**
     * Callbacks for a select click and for an edit-mode count change. The count callback carries
     * no value; the new count is in the group's editCount.
     */
    public interface ActionListener {
        void onSelectChanged(boolean selected);

        void onEditCountChanged();
    }
}
