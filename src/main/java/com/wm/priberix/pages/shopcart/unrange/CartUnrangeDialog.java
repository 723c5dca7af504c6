/*
 * Bottom dialog that lists the cart's unRange items from RespCart.errData and lets the user pick
 * wares to delete. updateCart flattens businesses, stores, ware groups and wares into one list,
 * items. In that list each store header is followed by its wares, and both carry the same group
 * number in position. The adapter shows the list on a four-column grid with headers spanning the
 * row, and each click flips checked flags in items, refreshes allChecked and redraws. onConfirm
 * walks items in order, groups checked wares per store into ReqStore requests, sends them through
 * CartManager and closes the dialog.
 */
package com.wm.priberix.pages.shopcart.unrange;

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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.cart.CartErrData;
import com.wm.priberix.business.dto.cart.ReqStore;
import com.wm.priberix.business.dto.cart.ReqWare;
import com.wm.priberix.business.dto.cart.RespCart;
import com.wm.priberix.business.dto.cart.RespCartBusiness;
import com.wm.priberix.business.dto.cart.RespCartStore;
import com.wm.priberix.business.dto.cart.RespCartWare;
import com.wm.priberix.business.dto.cart.RespCartWareGroup;
import com.wm.priberix.pages.shopcart.CartManager;
import com.wm.priberix.views.recyclerview.FixedViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CartUnrangeDialog extends Dialog {
    
    @BindView(R.id.iv_close)
    View ivClose;
    
    @BindView(R.id.tv_select_all)
    TextView tvSelAll;
    
    @BindView(R.id.bt_confirm)
    GradientButton btConfirm;
    
    @BindView(R.id.tv_tips)
    TextView tvTips;
    
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    
    /**
     * Error data of the last cart passed to updateCart; its unRangeBusinessGroup feeds buildItems,
     * and its overSumLimitDesc fills the tips line.
     */
    CartErrData errData;
    Context context;
    String source;
    /**
     * Flat list shared by the dialog and its adapter, where an index is the adapter position; it
     * is rebuilt in place, so the adapter keeps the same reference.
     */
    List<UnrangeItem> items;
    UnrangeAdapter adapter;
    /**
     * True when every ware row is checked; it drives the select-all icon and is what onSelectClick
     * inverts.
     */
    boolean allChecked;
    
    public CartUnrangeDialog(Context context, RespCart cart, String source) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.source = source;
        setupDialog(cart);
    }
    
    private void setupDialog(RespCart cart) {
        // setContentView must come before ButterKnife.bind, which looks the views up in the
        // content, and items must exist before updateCart clears it; the window is then stretched
        // to screen width and anchored to the bottom.
        setContentView(R.layout.dialog_cart_unrange);
        ButterKnife.bind(this, this);
        items = new ArrayList<>();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = AndroidUtil.getScreenWidth(context);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogAnim);
            window.setAttributes(params);
        }
        updateCart(cart);
        // The impression is reported once per dialog, not on later updateCart calls.
        BuryPointApi.onElementImpression("", "clearsku_tc", "清空商品弹层");
    }
    
    @Override
    public void show() {
        super.show();
        // Content height is set after super.show, as screen height minus 180dp, e.g. 2340px minus
        // 540px at density 3 gives 1800px.
        ViewGroup.LayoutParams params = llContent.getLayoutParams();
        params.height = AndroidUtil.getScreenHeight(getContext())
                - AndroidUtil.dp2px(getContext(), 180);
        llContent.setLayoutParams(params);
    }
    
    public void updateCart(RespCart cart) {
        // Rebuilds items from the new cart and resets the selection, because setAllChecked(true)
        // at the end checks every ware and discards earlier choices; cart and its errData are
        // dereferenced without checks.
        errData = cart.errData;
        buildItems();
        tvTips.setText(errData.overSumLimitDesc);
        if (adapter == null) {
            // The layout manager is set before setAdapter so onAttachedToRecyclerView finds the
            // GridLayoutManager and installs the span lookup; later calls only notify.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            // 禁用动画
            SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
            // The cast assumes the default animator; with change animations off, a
            // notifyDataSetChanged redraw does not cross-fade the rows.
            animator.setSupportsChangeAnimations(false);
            adapter = new UnrangeAdapter();
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        updateConfirmButton();
        // 默认全选
        setAllChecked(true);
    }
    
    /**
     * 构造adapter数据
     */
    private void buildItems() {
        items.clear();
        // index counts stores from 1 and is stored in both the header and its wares, so it acts as
        // a group key, not an adapter position: store A with two wares and store B with one give
        // [A(1), w(1), w(1), B(2), w(2)].
        int index = 0;
        for (RespCartBusiness business : errData.unRangeBusinessGroup) {
            // Businesses without stores add nothing, while a store without ware groups still adds
            // its header row.
            if (business.storeGroup == null) {
                continue;
            }
            // 一级结构：门店
            for (RespCartStore store : business.storeGroup) {
                index++;
                UnrangeItem itemStore = new UnrangeItem();
                itemStore.position = index;
                itemStore.store = store;
                items.add(itemStore);
                if (store.wareGroup == null) {
                    continue;
                }
                // 二级结构：商品
                for (RespCartWareGroup wareGroup : store.wareGroup) {
                    if (wareGroup.wares == null) {
                        continue;
                    }
                    for (RespCartWare ware : wareGroup.wares) {
                        UnrangeItem itemWare = new UnrangeItem();
                        itemWare.position = index;
                        itemWare.ware = ware;
                        // suitId and suitCount are copied into tag and groupIndex, which
                        // matchesTag later compares to treat the wares of one suit as a unit.
                        itemWare.tag = ware.suitId;
                        itemWare.groupIndex = ware.suitCount;
                        items.add(itemWare);
                    }
                }
            }
        }
    }
    
    /*** 全选数据 */
    private void setAllChecked(boolean checked) {
        // Only ware rows are changed, because header flags are recomputed on bind by
        // isGroupChecked; adapter must already exist, which updateCart ensures.
        allChecked = checked;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            UnrangeItem data = items.get(i);
            if (!data.hasWare()) {
                continue;
            }
            data.checked = checked;
        }
        adapter.notifyDataSetChanged();
        updateConfirmButton();
    }
    
    /*** 刷新全选 */
    private void refreshAllChecked() {
        // allChecked ends true only if every ware row is checked; with no ware rows it stays true.
        allChecked = true;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            UnrangeItem data = items.get(i);
            if (!data.hasWare()) {
                continue;
            }
            if (!data.checked) {
                allChecked = false;
            }
        }
    }
    
    /*** 刷新按钮 */
    private void updateConfirmButton() {
        // The icon follows allChecked, and the label counts checked ware rows, so each ware of a
        // suit counts on its own: three checked rows show 清理(3), none shows 清理.
        int checkRes = allChecked ? R.drawable.cart_unrange_check : R.drawable.cart_unrange_uncheck;
        tvSelAll.setCompoundDrawablesWithIntrinsicBounds(checkRes, 0, 0, 0);
        int size = items.size();
        int checkedCount = 0;
        for (int i = 0; i < size; i++) {
            UnrangeItem data = items.get(i);
            if (!data.hasWare()) {
                continue;
            }
            if (data.checked) {
                checkedCount++;
            }
        }
        if (checkedCount == 0) {
            btConfirm.setText("清理");
        } else {
            btConfirm.setText("清理(" + checkedCount + ")");
        }
    }
    
    @OnClick(R.id.tv_select_all)
    void onSelectClick() {
        // The check value reported below is the state after the toggle.
        setAllChecked(!allChecked);
        HashMap<String, String> ext = new HashMap<>();
        ext.put("check", allChecked + "");
        BuryPointApi.onElementClick(null, "clearsku_tc_qx", "清除商品弹层_底部全选",
                ext);
    }
    
    @OnClick(R.id.iv_close)
    void onClose() {
        BuryPointApi.onElementClick(null, "clearsku_tc_close", "清空商品弹层_关闭");
        dismiss();
    }
    
    @OnClick(R.id.bt_confirm)
    void onConfirm() {
        // Single pass over items: a store header closes the previous store's collected wares into
        // a ReqStore, and the last row closes the final one, so only stores with at least one
        // collected ware are sent.
        List<ReqStore> rangeStores = new ArrayList<>();
        // 埋点上报的商品编号
        StringBuilder skuIds = new StringBuilder();
        // An empty curStoreId means no header has been seen yet, so the first header flushes
        // nothing.
        String curStoreId = "";
        String curSuitId = "";
        int curSuitCount = 0;
        List<ReqWare> rangeWares = new ArrayList<>();
        int size = items.size();
        for (int i = 0; i < size; i++) {
            UnrangeItem data = items.get(i);
            if (data.hasStore()) {
                // 切换了门店
                if (!StringUtil.isEmpty(curStoreId) && rangeWares.size() > 0) {
                    ReqStore reqStore = new ReqStore();
                    reqStore.erpStoreId = curStoreId;
                    reqStore.wares = rangeWares;
                    rangeStores.add(reqStore);
                }
                curStoreId = data.store.storeId;
                rangeWares = new ArrayList<>();
            } else {
                // A checked suit ware adds one ReqWare for its whole suit, with empty sku, only
                // when matchesTag says it differs from the suit added last, so consecutive rows of
                // one suit yield one entry and one sku_id.
                if (data.hasTag() && data.checked && !data.matchesTag(curSuitId, curSuitCount)) {
                    // 切换了加购
                    curSuitId = data.tag;
                    curSuitCount = data.groupIndex;
                    rangeWares.add(new ReqWare("", curSuitId, curSuitCount, 1));
                    if (skuIds.length() > 0) {
                        skuIds.append(",");
                    }
                    skuIds.append(data.tag);
                }
                // Each checked ware outside a suit adds a ReqWare built from its sku and count.
                if (data.hasWare() && !data.hasTag() && data.checked) {
                    rangeWares.add(new ReqWare(data.ware.sku, "", data.ware.count, 1));
                    if (skuIds.length() > 0) {
                        skuIds.append(",");
                    }
                    skuIds.append(data.ware.sku);
                    // Clearing curSuitId means a suit row that follows a plain ware adds its suit
                    // again instead of being merged.
                    curSuitId = "";
                }
                // Trace: [A, x checked, s checked, s checked, B, y unchecked] sends store A with
                // wares x and suit s and reports sku_id "x,s"; B collects nothing and is skipped.
                if (i == size - 1 && !StringUtil.isEmpty(curStoreId) && rangeWares.size() > 0) {
                    ReqStore reqStore = new ReqStore();
                    reqStore.erpStoreId = curStoreId;
                    reqStore.wares = rangeWares;
                    rangeStores.add(reqStore);
                }
            }
        }
        // With nothing collected, the toast is shown and the dialog stays open.
        if (rangeStores.size() == 0) {
            ToastUtil.showAlertToast(getContext(), "您还没有选择商品哦", Toast.LENGTH_SHORT);
            return;
        }
        HashMap<String, String> ext = new HashMap<>();
        ext.put("sku_id", skuIds.toString());
        BuryPointApi.onElementClick(null, "clearsku_tc_ql",
                "清除商品弹层_底部清理", ext);
        // The per-store list goes to CartManager with the dialog's source, and the dialog closes
        // right after the call returns.
        CartManager.getInstance(context).sendDeleteCartReq(source, null, -1,
                rangeStores, true);
        dismiss();
    }
    
    /*** 清理弹层列表适配器 */
    class UnrangeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        
        @Override
        public int getItemViewType(int position) {
            UnrangeItem data = items.get(position);
            // Type 0 is a ware row, and 1 is any other row, which buildItems only fills with a
            // store header.
            return data.hasWare() ? 0 : 1;
        }
        
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FixedViewHolder holder = null;
            switch (viewType) {
                case 0:
                    UnrangeItemWareView wareView = new UnrangeItemWareView(parent.getContext());
                    holder = new FixedViewHolder(wareView);
                    break;
                case 1:
                    UnrangeItemStoreView storeView = new UnrangeItemStoreView(parent.getContext());
                    holder = new FixedViewHolder(storeView);
                    break;
            }
            return holder;
        }
        
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // Click listeners are created on every bind and capture this row's item, so they act
            // on the data rather than on the view's position.
            final UnrangeItem item = items.get(position);
            View itemView = holder.itemView;
            if (itemView instanceof UnrangeItemWareView) {
                UnrangeItemWareView wareView = (UnrangeItemWareView) itemView;
                wareView.bindData(item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        item.checked = !item.checked;
                        // Toggling a suit ware carries the new flag to every row matchesTag pairs
                        // with it, so a suit is checked or unchecked as one.
                        if (item.hasTag()) {
                            for (UnrangeItem data : items) {
                                if (data.matchesTag(item.tag, item.groupIndex)) {
                                    data.checked = item.checked;
                                }
                            }
                        }
                        // Unchecking can only clear allChecked, but checking needs a full rescan,
                        // since other rows may still be off.
                        if (!item.checked) {
                            allChecked = false;
                        } else {
                            refreshAllChecked();
                        }
                        // A full refresh is needed because store headers derive their flag from
                        // their wares on bind.
                        adapter.notifyDataSetChanged();
                        updateConfirmButton();
                        HashMap<String, String> ext = new HashMap<>();
                        ext.put("check", item.checked + "");
                        BuryPointApi.onElementClick(null, "clearsku_tc_dx",
                                "清空商品弹层_单选", ext);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            } else if (itemView instanceof UnrangeItemStoreView) {
                UnrangeItemStoreView storeView = (UnrangeItemStoreView) itemView;
                // 根据当前编组是否全选设置门店项
                item.checked = isGroupChecked(position);
                // The second argument is false only for the first row.
                storeView.bindData(item, position != 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        item.checked = !item.checked;
                        for (UnrangeItem data : items) {
                            // Every row whose group matches the header's, the header included,
                            // takes the new flag.
                            if (data.matchesPosition(item.position)) {
                                data.checked = item.checked;
                            }
                        }
                        if (!item.checked) {
                            allChecked = false;
                        } else {
                            refreshAllChecked();
                        }
                        adapter.notifyDataSetChanged();
                        updateConfirmButton();
                        HashMap<String, String> ext = new HashMap<>();
                        ext.put("check", item.checked + "");
                        BuryPointApi.onElementClick(null, "clearsku_tc_qx",
                                "清空商品弹层_全选", ext);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            // Rows are built in code without layout params, so each bind sets full width and
            // wrapped height.
            itemView.setLayoutParams(
                    new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                            RecyclerView.LayoutParams.WRAP_CONTENT));
        }
        
        /*** 编组内是否选中 */
        private boolean isGroupChecked(int position) {
            // Scans the rows after the header up to the next non-ware row; any unchecked ware of
            // the same group makes the result false, and a header in the last row counts as
            // unchecked.
            boolean checked = true;
            UnrangeItem item = items.get(position);
            int next = position + 1;
            int size = items.size();
            if (next < size) {
                for (int i = next; i < size; i++) {
                    UnrangeItem data = items.get(i);
                    if (!data.hasWare()) {
                        break;
                    }
                    if (data.position == item.position && !data.checked) {
                        checked = false;
                        break;
                    }
                }
            } else {
                checked = false;
            }
            return checked;
        }
        
        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // Runs when setAdapter is called, so the grid manager must be set first; each ware
            // takes one column, so four wares fit per line.
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager gridManager = (GridLayoutManager) manager;
                gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        UnrangeItem data = items.get(position);
                        // 门店需要占满四列
                        return data.store != null ? gridManager.getSpanCount() : 1;
                    }
                });
            }
        }
        
        @Override
        public int getItemCount() {
            // The count comes straight from items, so it changes only when buildItems rebuilds the
            // list.
            return items.size();
        }
    }
    
}
