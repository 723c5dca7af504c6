/*
 * The pre-buy list for the current smart-go store, where wares can be bulk-added to the cart or
 * deleted. Wares come from PrebuyCart for the store id held in SmartGoStoreDao and are bound to
 * SmartGoWareAdapter. Each ware carries two independent flags: "show select" marks it for adding
 * to the cart, and "edit select" marks it for deletion in edit mode. updateOperateButton derives
 * the operate button's text, enabled state and Mode from editMode and these counts. The helper
 * listener classes call back into the package-private methods. addSelectedToCart posts the
 * selection, and handleCartResult removes the wares the server accepted.
 */
package com.wm.priberix.scan.smartgo.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wm.priberix.R;
import com.wm.priberix.activity.DetailShopCarActivity;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.dto.cart.ReqStore;
import com.wm.priberix.dto.smartgo.SmartGoRespCart;
import com.wm.priberix.dto.smartgo.SmartGoRespWare;
import com.wm.priberix.scan.OnFragmentChangeListener;
import com.wm.priberix.scan.smartgo.adapter.SmartGoWareAdapter;
import com.wm.priberix.scan.smartgo.db.PreBuyWare;
import com.wm.priberix.scan.smartgo.db.PrebuyCart;
import com.wm.priberix.scan.smartgo.db.SmartGoStoreDao;
import com.wm.priberix.storage.CartTokenCache;
import com.wm.priberix.util.ToastUtil;
import com.wm.priberix.util.http.ApiRequest;
import com.wm.priberix.util.http.ApiRequestFactory;
import com.wm.priberix.util.http.HttpClient;
import com.wm.priberix.util.http.param.CartWareParam;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SmartGoListFragment extends Fragment {

    private static final String TAG = SmartGoListFragment.class.getSimpleName();

    BaseActivity activity;
    private ListView listView;
    private View manageLayout;
    private View selectLayout;
    private View toolbarView;
    private TextView manageText;
    private View emptyView;
    SmartGoWareAdapter adapter;
    List<PreBuyWare> wares;
    String storeId;
    /**
     * Whether the list is in delete-selection mode. onResume resets it to false, as do
     * setManageVisible when the list empties and handleCartResult.
     */
    boolean editMode = false;
    CheckBox selectAllCheckBox;
    private Button operateButton;
    /**
     * Set only by updateOperateButton, so it always matches what the operate button currently
     * shows.
     */
    Mode mode = Mode.ENTER_CART;
    private OnFragmentChangeListener fragmentChangeListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.activity = (BaseActivity) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.fragmentChangeListener = (OnFragmentChangeListener) activity;
        } catch (ClassCastException e2) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentChangeListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.scan_2buylist_fragment, container, false);
        manageLayout = view.findViewById(R.id.prebuy_manage_layout);
        selectLayout = view.findViewById(R.id.prebuy_manage_select_layout);
        selectAllCheckBox = (CheckBox) view.findViewById(R.id.prebuy_manage_select_cb);
        operateButton = (Button) view.findViewById(R.id.prebuy_manage_operate_btn);
        listView = (ListView) view.findViewById(R.id.prebuy_lv);
        emptyView = view.findViewById(R.id.prebuy_empty_view);
        // The ListView swaps in emptyView by itself whenever the adapter has no rows.
        listView.setEmptyView(emptyView);
        adapter = new SmartGoWareAdapter(activity);
        listView.setAdapter(adapter);
        // The adapter and toolbar must exist before initStore, because reloadWares passes data to
        // the adapter and setManageVisible updates the manage label.
        initToolbar();
        bindListeners();
        initStore();
        return view;
    }

    @Override
    public void onResume() {
        // Every resume returns to browse mode: the label shows the start text, the adapter leaves
        // edit mode, and the manage controls appear only when wares exist.
        this.editMode = false;
        manageText.setText(this.activity.getString(R.string.smartgo_manage_start));
        adapter.setEditMode(this.editMode);
        updateOperateButton(this.editMode);
        setManageVisible(wares != null && wares.size() != 0);
        this.fragmentChangeListener.setMode(5);
        super.onResume();
    }

    private void initToolbar() {
        if (this.toolbarView == null) {
            this.toolbarView = View.inflate(activity, R.layout.toolbar_prebuy, null);
            manageText = (TextView) toolbarView.findViewById(R.id.prebuy_toolbar_manage_tv);
            manageText.setOnClickListener(new ManageClickListener(this));
        }
    }

    private void bindListeners() {
        selectLayout.setOnClickListener(new SelectAllClickListener(this));
        operateButton.setOnClickListener(new OperateClickListener(this));
        adapter.setOnWareChangeListener(new WareChangeListener(this));
    }

    private void initStore() {
        // The store id is read once when the view is created, and every later reload and removal
        // uses it.
        storeId = SmartGoStoreDao.getInstance(this.activity).getStoreId();
        reloadWares();
    }

    final void reloadWares() {
        // Replaces the list with a fresh read. An empty result also forces edit mode off through
        // setManageVisible.
        wares = PrebuyCart.getWares(storeId);
        setManageVisible(wares != null && wares.size() != 0);
        adapter.setData(wares, storeId, editMode);

        updateOperateButton(editMode);
    }

    public View createToolbar(Context context) {
        if (toolbarView == null) {
            initToolbar();
        }
        return toolbarView;
    }

    /**
     * Hiding the manage controls also leaves edit mode, so an empty list can never stay in delete
     * mode.
     */
    private void setManageVisible(boolean visible) {
        if (visible) {
            manageLayout.setVisibility(View.VISIBLE);
            if (manageText != null) {
                manageText.setVisibility(View.VISIBLE);
            }
        } else {
            manageLayout.setVisibility(View.GONE);
            if (manageText != null) {
                manageText.setVisibility(View.GONE);
            }
            editMode = false;
            toggleEditMode(editMode);
        }
    }

    /**
     * Works from the field editMode rather than the argument, so callers set the field first.
     * Entering edit mode clears any earlier delete marks, so selection starts from none.
     */
    final void toggleEditMode(boolean editMode) {
        if (this.editMode) {
            clearEditSelection();
        }
        updateManageText(this.editMode);
        updateOperateButton(this.editMode);
        adapter.setEditMode(this.editMode);

    }

    private void updateManageText(boolean editMode) {
        if (this.editMode) {
            if (manageText != null) {
                manageText.setText(activity.getString(R.string.smartgo_manage_finish));
            }
        } else {
            if (manageText != null) {
                manageText.setText(activity.getString(R.string.smartgo_manage_start));
            }
        }
    }

    /**
     * Worked example in browse mode with 5 wares and 2 show-selected: the button reads the
     * add-to-cart format with 2, the select-all box is unchecked, and the mode is ADD_CART. With 0
     * selected, the mode becomes ENTER_CART. In edit mode, 0 marked gives a disabled gray button,
     * while 5 of 5 marked checks select-all. Both cases give DELETE.
     */
    final void updateOperateButton(boolean editMode) {
        if (editMode) {
            int selectCount = countEditSelected();
            this.selectAllCheckBox.setChecked(selectCount == wares.size());
            operateButton.setText(activity.getString(R.string.smartgo_operate_delete));
            operateButton.setEnabled(selectCount != 0);
            if (selectCount == 0) {
                operateButton.setTextColor(getResources().getColor(R.color.gray_mm));
            } else {
                operateButton.setTextColor(getResources().getColor(R.color.white));
            }
            this.mode = Mode.DELETE;
        } else {
            operateButton.setEnabled(true);
            operateButton.setTextColor(getResources().getColor(R.color.white));
            int selectedCount = countShowSelected();
            if (selectedCount > 0) {
                operateButton.setText(String.format(activity.getString(R.string.smartgo_operate_add_cart_format), new Object[]{Integer.valueOf(selectedCount)}));
                this.selectAllCheckBox.setChecked(selectedCount == wares.size());
                this.mode = Mode.ADD_CART;
                return;
            }
            operateButton.setText(activity.getString(R.string.smartgo_operate_enter_cart));
            this.selectAllCheckBox.setChecked(false);
            this.mode = Mode.ENTER_CART;
        }
    }

    private void clearEditSelection() {
        if (wares != null) {
            for (PreBuyWare ware : wares) {
                ware.setEditSelect(false);
            }
        }
    }

    /**
     * Counts only the add-to-cart flag and returns 0 when no list is loaded.
     */
    final int countShowSelected() {
        int count = 0;
        if (wares != null) {
            for (PreBuyWare ware : wares) {
                if (ware.isShowSelect()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Counts only the delete flag, independent of countShowSelected.
     */
    final int countEditSelected() {
        int count = 0;
        if (wares != null) {
            for (PreBuyWare ware : wares) {
                if (ware.isEditSelect()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Collects the skus of the wares marked in edit mode, in list order. The result is empty when
     * nothing is marked or no list is loaded.
     */
    final List<String> getSelectedSkus() {
        List<String> skus = new ArrayList<>();
        if (wares != null) {
            for (PreBuyWare ware : wares) {
                if (ware.isEditSelect()) {
                    skus.add(ware.getSku());
                }
            }
        }
        return skus;
    }

    void addSelectedToCart(List<ReqStore> reqStoreList) {
        // The cached cart token goes with the request. If the app's address is missing and reading
        // it throws, the coordinates stay 0.0 and 0.0 instead of aborting the add.
        String token = CartTokenCache.getInstance(this.activity).getToken();
        double longitude = 0.0d;
        double latitude = 0.0d;
        try {
            longitude = this.activity.app.mAddr.longitude;
            latitude = this.activity.app.mAddr.latitude;
        } catch (Exception e) {
            e.printStackTrace();
        }
        CartWareParam param = new CartWareParam(reqStoreList, token, longitude, latitude, true);
        HttpClient.getInstance(this.activity).addRequest(new ApiRequest(this.activity, "https://api.shop.example/app/cart/addToCart", SmartGoRespCart.class, ApiRequestFactory.addToCart.build(param), new AddToCartResponseListener(this)));
    }

    /**
     * The token is cached only for a guest. When a user is logged in, nothing is saved.
     */
    void rememberStore(String token) {
        if (this.activity.app.getUserInfo() == null) {
            CartTokenCache.getInstance(this.activity).saveToken(token);
        }
    }

    // Drops the wares that were added; the others are marked out of stock or under stock
    void handleCartResult(SmartGoRespCart cart) {
        boolean allAdded = true;
        boolean addedSuccessfully = false;
        // Only the first store group of the response is examined.
        if (cart != null && cart.storeGroup != null && cart.storeGroup.size() > 0) {
            List<SmartGoRespWare> respWares = cart.storeGroup.get(0).wares;
            if (respWares != null && respWares.size() > 0) {
                for (SmartGoRespWare respWare : respWares) {
                    // Each response ware is matched against every local ware by sku. A success
                    // removes the ware from both the in-memory list and PrebuyCart storage, and
                    // the scan continues.
                    Iterator<PreBuyWare> iterator = this.wares.iterator();
                    while (iterator.hasNext()) {
                        PreBuyWare preBuyWare = iterator.next();
                        if (respWare.sku.equals(preBuyWare.getSku())) {
                            if (respWare.success) {
                                iterator.remove();
                                PrebuyCart.removeWare(this.storeId, respWare.sku);
                                addedSuccessfully = true;
                                continue;
                            }
                            // Statuses 1, 2, 3 and 5 mark the ware out of stock. Status 4 marks it
                            // under stock and records the reported stock. Both cases clear its
                            // add-to-cart selection, and other statuses change no flag.
                            switch (respWare.status) {
                                case 1:
                                case 2:
                                case 3:
                                case 5:
                                    preBuyWare.setOos(true);
                                    preBuyWare.setShowSelect(false);
                                    break;
                                case 4:
                                    preBuyWare.setUnderStock(true);
                                    preBuyWare.setStock(respWare.stock);
                                    preBuyWare.setShowSelect(false);
                                    break;
                                default:
                                    break;
                            }
                            // Any matched failure spoils "all added". For example, 2 successes and
                            // 1 status-4 reply give the partial-import warning. A response with no
                            // wares leaves allAdded true.
                            allAdded = false;
                        }
                    }
                }
            }
        }
        // When every ware has been removed, the manage controls are hidden and edit mode ends.
        // Otherwise the list and operate button are refreshed in place.
        if (wares.size() == 0) {
            setManageVisible(false);
            editMode = false;
        } else {
            adapter.notifyDataSetChanged();
            updateOperateButton(editMode);
        }
        // Full success shows a success toast and opens the cart screen. A mix shows a partial
        // warning, and no success at all shows a failure warning.
        if (allAdded) {
            ToastUtil.showSuccess(activity, "成功导入购物车", Toast.LENGTH_SHORT);
            DetailShopCarActivity.actionDetailShopCarAct(activity);
        } else if (addedSuccessfully) {
            ToastUtil.showWarning(activity, "为您成功导入了部分商品", Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showWarning(activity, "导入购物车失败", Toast.LENGTH_SHORT);
        }
    }

    /**
     * The operate button's current action, as chosen by updateOperateButton: deleting marked
     * wares, adding selected wares, or just entering the cart.
     */
    enum Mode {
        DELETE,
        ADD_CART,
        ENTER_CART
    }
}
