/*
 * Shows a store-level select-all box and a delete-all button for the group-buy cart and turns taps
 * on them into GroupCartManager calls. setData binds the RespCartStore that both click handlers
 * and getCartReqParamWithAllEditChecked read, and the handlers do nothing while it is null.
 * Select-all flips every group ware in the store and sends only the wares whose state changed;
 * delete-all asks for confirmation first. getCartReqParamWithAllEditChecked separately builds a
 * request body from the store's suits and promotion wares.
 */
package com.wm.priberix.groupbuy.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.ui.dialog.CommonDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.groupbuy.GroupCartManager;
import com.wm.priberix.groupbuy.resultbean.ReqStore;
import com.wm.priberix.groupbuy.resultbean.ReqWare;
import com.wm.priberix.groupbuy.resultbean.RespCartStore;
import com.wm.priberix.groupbuy.resultbean.RespCartWare;
import com.wm.priberix.groupbuy.resultbean.RespCartWareGroup;

import java.util.ArrayList;
import java.util.List;

public class LightCartSelectAllView extends RelativeLayout {

    @BindView(R.id.lightcart_settle_root_layout) View mRootLayout;
    @BindView(R.id.smart_cart_select_layout) RelativeLayout mSelectallLayout;
    @BindView(R.id.cart_store_select_cb) CheckBox mSelectallCB;
    @BindView(R.id.smart_cart_delete_layout) TextView mDeleteAllTV;
    private RespCartStore cartStore;
    /**
     * Kept from initView for string lookups and for building the confirm dialog.
     */
    private Context context;
    public LightCartSelectAllView(Context context) {
        super(context);
        initView(context);
    }

    public LightCartSelectAllView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        View.inflate(context, R.layout.light_shop_cart_item_select_all_group, this);
        ButterKnife.bind(this);

        mSelectallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (cartStore != null) {
                    // The new state is the opposite of whether all group wares are selected now,
                    // so a partly selected store becomes fully selected.
                    boolean currentSelect = cartStore.isAllGroupWareSelected();
                    List<RespCartWare> changedCartList = cartStore.setAllGroupWareSelected(!currentSelect);
                    // Nothing is sent when no ware changed. The checkbox is not touched here; it
                    // follows the store on the next setData.
                    if (changedCartList != null && !changedCartList.isEmpty()) {
                        GroupCartManager.getInstance(getContext()).addWareList(cartStore.venderId, cartStore.storeId, changedCartList);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mDeleteAllTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (cartStore != null) {
                    showDeleteConfirm(
                            LightCartSelectAllView.this.context.getString(R.string.cart_delete_all_confirm),
                            LightCartSelectAllView.this.context.getString(R.string.cart_delete_cancel),
                            LightCartSelectAllView.this.context.getString(R.string.cart_delete_sure),
                            cartStore);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * A null store shows an unchecked box and leaves both buttons inert.
     */
    public void setData(RespCartStore cartStore) {
        this.cartStore = cartStore;
        if(cartStore != null){
            mSelectallCB.setButtonDrawable(R.drawable.selector_cart_delivery_check);
            mSelectallCB.setChecked(this.cartStore.isAllGroupWareSelected());
        }else{
            mSelectallCB.setButtonDrawable(R.drawable.selector_cart_delivery_check);
            mSelectallCB.setChecked(false);
        }
    }

    /**
     * Requires a bound store, since cartStore is read without a null check. Suit groups add one
     * entry by suitId with editCount. Other groups add only wares whose promotionSkuType is 1, by
     * sku with count, and their wares list must not be null. Example: one suit with editCount 2
     * plus a group holding wares of types 1 and 0 gives two entries.
     */
    public List<ReqStore> getCartReqParamWithAllEditChecked(){
        List<ReqStore> storeList = new ArrayList<>();
        ReqStore reqStore = new ReqStore();
        List<ReqWare> reqWareList = new ArrayList<>();
        boolean atLeastOne = false;
        List<RespCartWareGroup> cartWareGroups = this.cartStore.wareGroup;
        if(cartWareGroups != null){
            for(int i=0; i<cartWareGroups.size(); i++){
                if(cartWareGroups.get(i).isSuit){
                    reqWareList.add(new ReqWare("", cartWareGroups.get(i).suitId, cartWareGroups.get(i).editCount, cartWareGroups.get(i).checked));
                    atLeastOne = true;
                }else{
                    List<RespCartWare> cartWares = cartWareGroups.get(i).wares;
                    for(int j=0; j<cartWares.size(); j++){
                        if(cartWares.get(j).promotionSkuType == 1){
                            RespCartWare cartWare = cartWares.get(j);
                            reqWareList.add(new ReqWare(cartWare.sku, "", cartWare.count, cartWare.checked));
                            atLeastOne = true;
                        }
                    }
                }
            }
        }

        reqStore.erpStoreId = cartStore.storeId;
        reqStore.wares = reqWareList;

        storeList.add(reqStore);
        // Returns null rather than a one-store list whose ware list is empty.
        return atLeastOne ? storeList : null;
    }

    /**
     * The left button only dismisses; the right one passes the store's venderId and storeId to
     * GroupCartManager.addStore before dismissing.
     */
    private void showDeleteConfirm(String content, String leftText, String rightText, final RespCartStore store) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.setContent(content);
        dialog.setLeftButtonColor(context.getResources().getColor(R.color.color_ff680a));
        dialog.setRightButtonColor(context.getResources().getColor(R.color.color_ff680a));
        dialog.setLeftButton(leftText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        dialog.setRightButton(rightText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String venderId = store.venderId;
                String storeId = store.storeId;
                GroupCartManager.getInstance(getContext()).addStore(venderId, storeId);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.show();
    }
}
