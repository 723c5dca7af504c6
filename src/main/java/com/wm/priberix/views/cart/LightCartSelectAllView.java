/*
 * Draws the footer of one cart store with a select-all checkbox and a delete action, both driven
 * by the RespCartStore given to setData. Select-all sends a cart update that selects every ware if
 * not all are selected, and clears them otherwise. Delete collects ware requests from the store's
 * groups, asks for confirmation in a CommonDialog and then sends a delete request. Both actions
 * call CartManager and show the top page's loading dialog; the checkbox itself only changes when
 * setData is called again.
 */
package com.wm.priberix.views.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.ui.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.cart.ReqStore;
import com.wm.priberix.business.dto.cart.ReqWare;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.dto.cart.RespCartWare;
import com.wm.priberix.business.dto.cart.RespCartWareGroup;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.pages.shopcart.CartSelectUtil;

import java.util.ArrayList;
import java.util.List;

public class LightCartSelectAllView extends RelativeLayout {
    private Context context;

    /**
     * Store last passed to setData. It may be null, which both click handlers check before use.
     */
    private RespCartStore cartStore;


    @BindView(R.id.lightcart_settle_root_layout)
    View mRootLayout;
    @BindView(R.id.smart_cart_select_layout)
    RelativeLayout mSelectallLayout;
    @BindView(R.id.cart_store_select_cb)
    CheckBox mSelectallCB;
    @BindView(R.id.smart_cart_delete_layout)
    TextView mDeleteAllTV;


    public LightCartSelectAllView(Context context) {
        super(context);
        initView(context);
    }

    public LightCartSelectAllView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View.inflate(context, R.layout.light_shop_cart_item_select_all, this);
        // Binding must follow the inflate so the annotated views exist, and must come before the
        // listener setup below, which dereferences them.
        ButterKnife.bind(this);
        mSelectallLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                //如果没有一个可用的商品,不发送请求
                if (cartStore == null || !cartStore.hasWareValid()) {
                    ToastUtil.showAlertToast(context, context.getString(R.string.cart_manage_no_ware_valid), Toast.LENGTH_SHORT);
                    // Each early return calls the exit hook itself to keep it paired with the
                    // enter call above.
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The requested selection state is the inverse of isAllWareSelected, so a partly
                // selected store becomes fully selected.
                CartManager.getInstance(context).sendUpdateCartReq(cartStore.storeId, cartStore.businessType, CartSelectUtil.buildStoreReqs(cartStore, !cartStore.isAllWareSelected()));
                // The navigator's top page is cast to BasePage; if it is null, no loading dialog
                // is shown.
                BasePage topPage = (BasePage) Main.getInstance().getGANavigator().getTopPage();
                if (topPage != null) {
                    topPage.showLoadingDialog();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mDeleteAllTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (cartStore == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                //如果没有一个勾选的商品， 不发请求
                List<ReqStore> reqParam = getCartReqParamWithAllEditChecked();
                if (reqParam == null) {
                    ToastUtil.showAlertToast(context, context.getString(R.string.cart_manage_no_ware_selected), Toast.LENGTH_SHORT);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                showDeleteConfirmDialog(context.getString(R.string.cart_delete_confirm), context.getString(R.string.cart_delete_cancel), context.getString(R.string.cart_delete_sure), reqParam);
                NBSActionInstrumentation.onClickEventExit();
            }
        });


    }

    /**
     * Null leaves the checkbox unchecked; both branches reapply the same button drawable.
     */
    public void setData(RespCartStore data) {
        this.cartStore = data;
        if (cartStore != null) {
            mSelectallCB.setChecked(data.isAllWareSelected());
            mSelectallCB.setButtonDrawable(R.drawable.selector_cart_delivery_check);
        } else {
            mSelectallCB.setChecked(false);
            mSelectallCB.setButtonDrawable(R.drawable.selector_cart_delivery_check);
        }
    }

    /**
     * Requires a non-null cartStore, which the click handler checks first. Suit groups are added
     * as one request keyed by suitId with editCount. In other groups, only wares whose
     * promotionSkuType is 1 are added, keyed by sku with count. Each request carries the item's
     * checked flag. Returns a one-element list for the store, or null when no request was added.
     */
    public List<ReqStore> getCartReqParamWithAllEditChecked() {
        List<ReqStore> storeReqList = new ArrayList<>();
        ReqStore storeReq = new ReqStore();
        List<ReqWare> wares = new ArrayList<>();
        List<RespCartWareGroup> wareGroups = cartStore.wareGroup;
        boolean hasChecked = false;
        if (wareGroups != null) {
            for (int i = 0; i < wareGroups.size(); i++) {
                if (wareGroups.get(i).isSuit) {
                    wares.add(new ReqWare("", wareGroups.get(i).suitId, wareGroups.get(i).editCount, wareGroups.get(i).checked));
                    // hasChecked records that a request was added, not the item's checked value.
                    hasChecked = true;
                } else {
                    List<RespCartWare> cartWares = wareGroups.get(i).wares;
                    for (int j = 0; j < cartWares.size(); j++) {
                        if (cartWares.get(j).promotionSkuType == 1) {
                            RespCartWare cartWare = cartWares.get(j);
                            ReqWare reqWare = new ReqWare(cartWare.sku, "", cartWare.count, cartWare.checked);
                            wares.add(reqWare);
                            hasChecked = true;
                        }

                    }
                }

            }
        }
        storeReq.erpStoreId = cartStore.storeId;
        storeReq.wares = wares;
        storeReqList.add(storeReq);
        // Example: one suit group plus a group whose wares all have promotionSkuType 2 yields one
        // store holding a single ReqWare, while a store with no groups yields null.
        if (hasChecked) {
            return storeReqList;
        } else {
            return null;
        }
    }


    /**
     * The three strings are the message and button labels; reqParam is final so the confirm
     * listener can still use it after this method returns.
     */
    private void showDeleteConfirmDialog(String title, String cancel, String sure, final List<ReqStore> reqParam) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setContent(title);
        dialog.setLeftButtonColor(context.getResources().getColor(R.color.color_ff680a));
        dialog.setRightButtonColor(context.getResources().getColor(R.color.color_ff680a));
        dialog.setLeftButton(cancel, new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Only the confirm button sends the request; cancel just dismisses the dialog.
        dialog.setRightButton(sure, new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                // The delete call passes null and -1 together with the collected store list, then
                // the top page's loading dialog is shown as in select-all.
                CartManager.getInstance(context).sendDeleteCartReq(null, -1, reqParam);
                BasePage topPage = (BasePage) Main.getInstance().getGANavigator().getTopPage();
                if (topPage != null) {
                    topPage.showLoadingDialog();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.show();
    }
}
