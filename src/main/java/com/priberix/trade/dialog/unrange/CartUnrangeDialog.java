/*
 * Shows a bottom sheet listing the cart's out-of-range goods grouped under store headers, lets the
 * user tick which ones to remove, and sends one delete request for the ticked ones. setData
 * flattens the response's business, store and ware tree into dataList, which the inner adapter
 * reads directly. Every selection change edits beans in that list and then rebinds the whole grid.
 * The allSelect flag and the confirm button's count are recomputed from the ware beans' checked
 * flags after each change. onConfirm walks the same list in order and relies on each store header
 * coming before its own wares to group them per store.
 */
package com.priberix.trade.dialog.unrange;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.GradientButton;
import com.priberix.framework.views.recyclerview.ItemViewHolder;
import com.priberix.trade.R;
import com.priberix.trade.R2;
import com.priberix.trade.business.CartManager;
import com.wm.priberix.business.dto.cart.CartErrData;
import com.priberix.trade.dto.cart.CartUnrangeBean;
import com.wm.priberix.business.dto.cart.ReqStore;
import com.wm.priberix.business.dto.cart.ReqWare;
import com.wm.priberix.business.dto.cart.RespCart;
import com.wm.priberix.business.dto.cart.RespCartBusiness;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.dto.cart.RespCartWare;
import com.wm.priberix.business.dto.cart.RespCartWareGroup;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 清除购物车超区商品弹层
 *
 */
public class CartUnrangeDialog extends Dialog {
    /**
     * View-type codes returned by getItemViewType; any bean that is not a ware type is drawn as a
     * store header.
     */
    private static final int TYPE_WARE = 0;
    private static final int TYPE_STORE = 1;
    @BindView(R2.id.iv_close)
    View ivClose;
    @BindView(R2.id.ll_content)
    LinearLayout llContent;
    @BindView(R2.id.tv_tips)
    TextView tvTips;
    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.tv_select_all)
    TextView tvSelAll;
    @BindView(R2.id.bt_confirm)
    GradientButton btConfirm;
    CartUnrangeAdapter cartUnrangeAdapter;
    CartErrData cartErrData;
    /**
     * Flat rows in display order: each store header bean followed by its ware beans, all sharing
     * one group number. The adapter, the selection helpers and onConfirm all index into this same
     * list.
     */
    List<CartUnrangeBean> dataList;
    Context mContext;
    /**
     * True when every ware bean is checked; drives the bottom select-all icon and is what the
     * select-all click flips.
     */
    boolean allSelect;
    /**
     * Passed unchanged to the cart manager's delete request.
     */
    String pageType;

    public CartUnrangeDialog(Context context, RespCart dataRespCart, String pageType) {
        super(context, R.style.DialogStyle);
        mContext = context;
        this.pageType = pageType;
        // initView binds the views before it calls setData, so the bound views exist when data is
        // applied.
        initView(dataRespCart);
    }

    private void initView(RespCart dataRespCart) {
        setContentView(R.layout.trade_dialog_cart_unrange);
        // Must run after setContentView so the annotated views can be found in the inflated
        // layout.
        ButterKnife.bind(this, this);
        dataList = new ArrayList<>();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Full screen width, anchored at the bottom, with the dialog animation style, giving a
            // bottom-sheet look.
            params.width = AndroidUtil.getScreenWidth(mContext);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.DialogAnimation);
            window.setAttributes(params);
        }
        setData(dataRespCart);
        BuryPointApi.onElementImpression("", "clearsku_tc", "清空商品弹层");
    }

    @Override
    public void show() {
        super.show();
        ViewGroup.LayoutParams params = llContent.getLayoutParams();
        // The height is set after super.show(). The content panel fills the screen height minus
        // 180dp; for example, a 2000px screen at density 3 gives 2000 - 540 = 1460px.
        params.height = AndroidUtil.getScreenHeight(getContext()) - AndroidUtil.dp2px(getContext(), 180);
        llContent.setLayoutParams(params);
    }

    /**
     * Rebuilds dataList from the response's error data and ends with every ware checked. A later
     * call keeps the existing adapter and only notifies it.
     */
    public void setData(RespCart dataRespCart) {
        cartErrData = dataRespCart.errData;
        handCartData();
        tvTips.setText(cartErrData.overSumLimitDesc);
        if (cartUnrangeAdapter == null) {
            // The grid layout manager is set before the adapter, so onAttachedToRecyclerView finds
            // it and installs the full-width span rule for store rows.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            cartUnrangeAdapter = new CartUnrangeAdapter();
            recyclerView.setAdapter(cartUnrangeAdapter);
        } else {
            cartUnrangeAdapter.notifyDataSetChanged();
        }
        refreshBottomSelect();
        // Default state is all wares ticked; this also refreshes the icon and the button count.
        selectAll(true);
    }

    /**
     * Flattens business, store, ware group and ware into dataList. groupIndex counts stores from 1
     * across all businesses, so two stores with 2 and 1 wares give [store 1, ware 1, ware 1, store
     * 2, ware 2]. Null store groups, ware groups or ware lists are skipped, and a store with no
     * wares still gets its header row.
     */
    private void handCartData() {
        dataList.clear();
        int groupIndex = 0;
        for (RespCartBusiness respCartBusiness : cartErrData.unRangeBusinessGroup) {
            if (respCartBusiness.storeGroup == null) {
                continue;
            }
            for (RespCartStore store : respCartBusiness.storeGroup) {
                ++groupIndex;
                CartUnrangeBean cartUnrangeBean = new CartUnrangeBean();
                cartUnrangeBean.group = groupIndex;
                cartUnrangeBean.cartStore = store;
                dataList.add(cartUnrangeBean);
                if (store.wareGroup != null) {
                    for (RespCartWareGroup wareGroup : store.wareGroup) {
                        if (wareGroup.wares != null) {
                            for (RespCartWare respCartWare : wareGroup.wares) {
                                CartUnrangeBean cartUnrangeBean1 = new CartUnrangeBean();
                                cartUnrangeBean1.group = groupIndex;
                                cartUnrangeBean1.cartWare = respCartWare;
                                // Suit id and count are copied onto the bean, where the suit
                                // matching in the adapter and in onConfirm reads them.
                                cartUnrangeBean1.suitId = respCartWare.suitId;
                                cartUnrangeBean1.suitCount = respCartWare.suitCount;
                                dataList.add(cartUnrangeBean1);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets only ware beans. Store headers get their checked state recomputed by wareAllSel during
     * binding, so the full rebind below is needed for them as well.
     */
    private void selectAll(boolean isAllSel) {
        allSelect = isAllSel;
        for (int i = 0, size = dataList.size(); i < size; i++) {
            CartUnrangeBean bean = dataList.get(i);
            if (bean.isWareType()) {
                bean.checked = isAllSel;
            }
        }
        cartUnrangeAdapter.notifyDataSetChanged();
        refreshBottomSelect();
    }

    /**
     * Recomputes allSelect from scratch: it stays true unless some ware bean is unchecked, so a
     * list with no wares counts as all selected.
     */
    private void calcSelectAll() {
        allSelect = true;
        for (int i = 0, size = dataList.size(); i < size; i++) {
            CartUnrangeBean bean = dataList.get(i);
            if (bean.isWareType() && !bean.checked) {
                allSelect = false;
            }
        }
    }

    /**
     * Counts checked ware beans for the button label: 0 shows the plain label and 3 shows it
     * followed by (3). Suit members are counted one by one here, while onConfirm merges them into
     * one request.
     */
    private void refreshBottomSelect() {
        int allSelectVid = allSelect ? R.drawable.cart_unrange_check : R.drawable.cart_unrange_uncheck;
        tvSelAll.setCompoundDrawablesWithIntrinsicBounds(allSelectVid, 0, 0, 0);
        int count = 0;
        for (int i = 0, size = dataList.size(); i < size; i++) {
            CartUnrangeBean bean = dataList.get(i);
            if (bean.isWareType() && bean.checked) {
                count++;
            }
        }
        if (count == 0) {
            btConfirm.setText("清理");
        } else {
            btConfirm.setText("清理(" + count + ")");
        }
    }

    @OnClick(R2.id.tv_select_all)
    void onSelectClick() {
        // Toggles against the current flag, so the tracked check value is the new state.
        selectAll(!allSelect);
        Map<String, String> arg = new HashMap<>();
        arg.put("check", "" + allSelect);
        BuryPointApi.onElementClick(null, "clearsku_tc_qx", "清除商品弹层_底部全选", arg);
    }

    @OnClick(R2.id.iv_close)
    void onClose() {
        BuryPointApi.onElementClick(null, "clearsku_tc_close", "清空商品弹层_关闭");
        this.dismiss();
    }

    @OnClick(R2.id.bt_confirm)
    void onConfirm() {
        // Builds one ReqStore for each store that has at least one checked ware. A store's wares
        // are flushed when the next store header is reached, and the last store is flushed at the
        // final index. Both paths skip a store whose collected list is empty.
        List<ReqStore> reqStoresList = new ArrayList<>();
        StringBuilder skuSb = new StringBuilder();

        List<ReqWare> reqWares = new ArrayList<>();
        // storeId and suitId carry state between iterations: the store being collected, and the
        // last suit already added.
        String storeId = "";
        String suitId = "";
        int suitCount = 0;
        for (int i = 0, size = dataList.size(); i < size; i++) {
            CartUnrangeBean bean = dataList.get(i);
            if (bean.isStoreType()) {
                if (!StringUtil.isEmpty(storeId) && reqWares.size() > 0) {
                    ReqStore reqStore = new ReqStore();
                    reqStore.erpStoreId = storeId;
                    reqStore.wares = reqWares;
                    reqStoresList.add(reqStore);
                }
                storeId = bean.cartStore.storeId;
                reqWares = new ArrayList<>();
            } else {
                // Consecutive checked members of one suit produce a single ReqWare carrying the
                // suit id and suit count, not one request per sku. For example, rows x and y of
                // suit s1 followed by plain sku 7 give requests [s1, 7] and the analytics string
                // s1,7.
                if (bean.isWareSuitType() && bean.checked && !bean.wareInSameSuit(suitId, suitCount)) {
                    suitId = bean.suitId;
                    suitCount = bean.suitCount;
                    ReqWare reqWare = new ReqWare("", suitId, suitCount, 1);
                    reqWares.add(reqWare);
                    if (skuSb.length() > 0) {
                        skuSb.append(",");
                    }
                    skuSb.append(suitId);
                }
                if (bean.isWareType() && !bean.isWareSuitType() && bean.checked) {
                    ReqWare reqWare = new ReqWare(bean.cartWare.sku, "", bean.cartWare.count, 1);
                    reqWares.add(reqWare);
                    if (skuSb.length() > 0) {
                        skuSb.append(",");
                    }
                    skuSb.append(bean.cartWare.sku);
                    // Clearing suitId means a suit member that follows a plain ware starts a new
                    // suit request, even if its id matches an earlier one.
                    suitId = "";
                }
                // The final-row flush happens only in the ware branch, so a list that ends in a
                // store header adds nothing for that header.
                if (i == (size - 1) && !StringUtil.isEmpty(storeId) && reqWares.size() > 0) {
                    ReqStore reqStore = new ReqStore();
                    reqStore.erpStoreId = storeId;
                    reqStore.wares = reqWares;
                    reqStoresList.add(reqStore);
                }
            }
        }

        // Nothing is ticked, so a toast is shown and the dialog stays open.
        if (reqStoresList.size() == 0) {
            ToastUtil.showAlertToast(getContext(), "您还没有选择商品哦", Toast.LENGTH_SHORT);
            return;
        }
        Map<String, String> arg = new HashMap<>();
        arg.put("sku_id", skuSb.toString());
        BuryPointApi.onElementClick(null, "clearsku_tc_ql", "清除商品弹层_底部清理", arg);
        // The delete goes through the shared cart manager, and the dialog dismisses at once
        // without waiting for a reply.
        CartManager.getInstance().sendDeleteCartReq(pageType, null, -1, reqStoresList, true);
        this.dismiss();
    }

    /**
     * Reads the dialog's dataList directly, so the dialog updates that list before notifying.
     * Store headers span the whole grid row, and wares take one of the four cells.
     */
    class CartUnrangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            if (dataList.get(position).isWareType()) {
                return TYPE_WARE;
            } else {
                return TYPE_STORE;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any other view type leaves the holder null; getItemViewType returns only the two
            // handled codes.
            ItemViewHolder viewHolder = null;
            if (viewType == TYPE_WARE) {
                UnrangeItemWareView itemView = new UnrangeItemWareView(parent.getContext());
                viewHolder = new ItemViewHolder(itemView);
            } else if (viewType == TYPE_STORE) {
                UnrangeItemStoreView itemView = new UnrangeItemStoreView(parent.getContext());
                viewHolder = new ItemViewHolder(itemView);
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CartUnrangeBean unrangeBean = dataList.get(position);
            View view = holder.itemView;
            if (view instanceof UnrangeItemWareView) {
                UnrangeItemWareView wareView = (UnrangeItemWareView) view;
                // A new listener is made on each bind and captures this row's bean.
                wareView.update(unrangeBean, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // 点商品
                        unrangeBean.checked = !unrangeBean.checked;
                        // Ticking any member of a suit ticks or unticks every bean that
                        // wareInSameSuit matches, so the suit is selected as a whole.
                        if (unrangeBean.isWareSuitType()) {
                            for (CartUnrangeBean cartUnrangeBean : dataList) {
                                if (cartUnrangeBean.wareInSameSuit(unrangeBean.suitId, unrangeBean.suitCount)) {
                                    cartUnrangeBean.checked = unrangeBean.checked;
                                }
                            }
                        }

                        // Unchecking can only lower allSelect, so the flag is cleared directly;
                        // checking needs a full scan.
                        if (!unrangeBean.checked) {
                            allSelect = false;
                        } else {
                            calcSelectAll();
                        }
                        // Refreshes the whole list so store headers recompute their state and suit
                        // siblings redraw.
                        CartUnrangeAdapter.this.notifyDataSetChanged();
                        refreshBottomSelect();
                        Map<String, String> arg = new HashMap<>();
                        arg.put("check", "" + unrangeBean.checked);
                        BuryPointApi.onElementClick(null, "clearsku_tc_dx", "清空商品弹层_单选", arg);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else if (view instanceof UnrangeItemStoreView) {
                UnrangeItemStoreView storeView = (UnrangeItemStoreView) view;
                // The header's checked state is derived on every bind from its wares; a header
                // click toggles from this derived value.
                unrangeBean.checked = wareAllSel(position);
                // The divider above the header is hidden only for the first row.
                storeView.update(unrangeBean, !(position == 0), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // 选全部
                        unrangeBean.checked = !unrangeBean.checked;
                        for (CartUnrangeBean bean : dataList) {
                            // Applies to every bean carrying this store's group number, including
                            // the header.
                            if (bean.wareInSameGroup(unrangeBean.group)) {
                                bean.checked = unrangeBean.checked;
                            }
                        }
                        if (!unrangeBean.checked) {
                            allSelect = false;
                        } else {
                            calcSelectAll();
                        }
                        CartUnrangeAdapter.this.notifyDataSetChanged();
                        refreshBottomSelect();
                        Map<String, String> arg = new HashMap<>();
                        arg.put("check", "" + unrangeBean.checked);
                        BuryPointApi.onElementClick(null, "clearsku_tc_qx", "清空商品弹层_全选", arg);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so each item fills its
            // grid cell.
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));

        }

        /**
         * Returns true only when every ware row after the header, up to the next non-ware row, is
         * checked. A header at the end of the list returns false.
         */
        private boolean wareAllSel(int position) {
            CartUnrangeBean unrangeBean = dataList.get(position);
            // 门店后没有商品时不算全选
            if (position + 1 >= dataList.size()) {
                return false;
            }
            for (int i = position + 1, size = dataList.size(); i < size; i++) {
                CartUnrangeBean bean = dataList.get(i);
                if (!bean.isWareType()) {
                    break;
                }
                if (bean.group == unrangeBean.group && !bean.checked) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        CartUnrangeBean bean = dataList.get(position);
                        if (bean.cartStore != null) {
                            return gridLayoutManager.getSpanCount();
                        }
                        return 1;
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }
    }
}
