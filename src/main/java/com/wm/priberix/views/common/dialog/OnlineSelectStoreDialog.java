/*
 * Bottom sheet that lists the stores held by StoreManager, marks the current one, and hands the
 * tapped store to a listener. Each show registers the dialog on EventBus, fills the adapter,
 * scrolls to the top, requests per-store tags from the server and logs where the current store
 * sits. Each dismiss unregisters it, and any DialogEvent posted while it is shown dismisses it.
 * Tags returned by the server are written into StoreManager's own StoreInfo objects, and the
 * adapter is then told to redraw.
 */
package com.wm.priberix.views.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.dto.addrbusiness.tags.TagBusinessInfo;
import com.wm.priberix.business.dto.addrbusiness.tags.TagStoreInfo;
import com.wm.priberix.business.dto.addrbusiness.tags.TagStoreInfoPo;
import com.wm.priberix.business.event.DialogEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.home.business.BusinessLocation;
import com.wm.priberix.business.http.param.home.business.TagStoreParams;
import com.wm.priberix.business.tracking.StoreChooseEvent;
import com.wm.priberix.business.util.ListViewUtils;
import com.wm.priberix.pages.home.adapter.OnlineSelectStoreAdapter;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OnlineSelectStoreDialog extends Dialog {

    @BindView(R.id.select_store_list_view)
    ListView mStoreListView;

    private OnlineSelectStoreAdapter storeAdapter;

    public OnlineSelectStoreDialog(Context context) {
        super(context, R.style.DialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_online_select_store);
        ButterKnife.bind(this, this);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Height is the screen height minus 105 dp, leaving that strip of the screen above the
            // sheet uncovered.
            layoutParams.height = AndroidUtil.getScreenHeight(getContext()) - AndroidUtil.dp2px(getContext(), 105);
            layoutParams.width = AndroidUtil.getScreenWidth(getContext());
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogAnim);
            window.setAttributes(layoutParams);
        }

        // The adapter is created here, inside the first super.show, so show can use it right after
        // that call.
        storeAdapter = new OnlineSelectStoreAdapter(getContext());
        mStoreListView.setAdapter(storeAdapter);
        mStoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                StoreInfo storeInfo = storeAdapter.getStoreAt(position);
                // Without a listener, or when getStoreAt returns null, the dialog stays open. The
                // choice and click below are still logged with the tapped position.
                if (storeSelectListener != null && storeInfo != null) {
                    storeSelectListener.onStoreSelected(storeInfo);
                    OnlineSelectStoreDialog.this.dismiss();
                }
                StoreChooseEvent storeChooseEvent = new StoreChooseEvent(getContext(), null);
                storeChooseEvent.chooseStoreOrderClick(String.valueOf(position));
                BuryPointApi.onElementClick("",  "home_store_cutshop", "到家选择门店列表_切店");
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        EventBus.getDefault().register(this);
        // super.show must come first, because on the first show it runs onCreate, which creates
        // storeAdapter and binds the list view used here.
        storeAdapter.updateStores(StoreManager.getInstance().storeList, StoreManager.getInstance().currentStore);
        ListViewUtils.scrollToTop(mStoreListView, storeAdapter);
        loadStoreTags();
        reportCurrentStoreIndex();
    }

    // Reports the position of the current store in the list, or -1 if it is not listed
    private void reportCurrentStoreIndex() {
        // Example: with stores A, B, C and B current, the loop stops at index 1 and reports "1".
        // With no current store nothing is reported. Stores match by storeId, so
        // currentStore.storeId must not be null.
        int currentIndex = -1;
        if (StoreManager.getInstance().currentStore != null) {
            StoreInfo currentStore = StoreManager.getInstance().currentStore;
            List<StoreInfo> storeList = StoreManager.getInstance().storeList;
            for (int i = 0; i < storeList.size(); i++) {
                StoreInfo storeInfo = storeList.get(i);
                if (currentStore.storeId.equals(storeInfo.storeId)) {
                    currentIndex = i;
                    break;
                }
            }
            StoreChooseEvent storeChooseEvent = new StoreChooseEvent(getContext(), null);
            storeChooseEvent.chooseStorePv(String.valueOf(currentIndex));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Pairs with the register in show, so a shown dialog receives DialogEvent and a dismissed
        // one does not.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds one request entry per store, in StoreManager order, with an empty delivery location,
     * and posts it as JSON. Errors and loading are ignored, so on failure each store keeps
     * whatever tags it already had.
     */
    private void loadStoreTags() {
        TagStoreParams tagStoreParams = new TagStoreParams();
        tagStoreParams.deliveryLocation = new BusinessLocation();
        tagStoreParams.stores = new ArrayList<>();
        for (StoreInfo storeInfo : StoreManager.getInstance().storeList) {
            TagStoreParams.StoreParam storeParam = new TagStoreParams.StoreParam();
            storeParam.storeId = storeInfo.storeId;
            storeParam.venderId = storeInfo.venderId;
            List<BusinessInfo> businessArray = storeInfo.businessTypes;
            if (businessArray != null && businessArray.size() > 0) {
                // Only business codes whose showType equals BUSINESS_TYPE_NATIVE are sent. A store
                // with no business types leaves this list untouched, and one whose types are all
                // non-native sends an empty list.
                storeParam.businessTypes = new ArrayList<>();
                for (int i = 0; i < businessArray.size(); i++) {
                    BusinessInfo businessInfo = businessArray.get(i);
                    if (businessInfo.showType == BusinessInfo.BUSINESS_TYPE_NATIVE) {
                        storeParam.businessTypes.add(businessInfo.businessCode);
                    }
                }
            }
            tagStoreParams.stores.add(storeParam);
        }

        RequestManager.getInstance().post(ApiConfig.ApiEndpoints.CmsHomeUrls.onlineStoreTagsUrl,
                tagStoreParams.toJsonString(),
                TagStoreInfoPo.class,
                new RequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        updateStoreTags((TagStoreInfoPo) data);
                    }

                    @Override
                    public void onError(String code, String message) {

                    }

                    @Override
                    public void onLoading() {

                    }

                    public void updateStoreTags(TagStoreInfoPo po) {
                        // An empty or missing reply list changes nothing and skips the redraw.
                        if (po.storeList != null && po.storeList.size() > 0) {
                            for (StoreInfo storeInfo : StoreManager.getInstance().storeList) {
                                mergeStoreTags(storeInfo, po.storeList);
                            }
                            storeAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Takes the first tag entry whose storeId equals the store's. A store with no entry keeps its
     * coupons and business tags. A matched store gets the entry's coupons, and each of its
     * business types is merged.
     */
    private void mergeStoreTags(StoreInfo storeInfo, List<TagStoreInfo> tagStoreList) {
        TagStoreInfo tagStoreInfo = null;
        for (TagStoreInfo tagInfo : tagStoreList) {
            if (tagInfo.storeId.equals(storeInfo.storeId)) {
                tagStoreInfo = tagInfo;
                break;
            }
        }
        if (tagStoreInfo != null) {
            storeInfo.coupons = tagStoreInfo.coupons;
            List<BusinessInfo> businessArray = storeInfo.businessTypes;
            if (businessArray != null) {
                for (BusinessInfo businessInfo : businessArray) {
                    mergeBusinessTags(businessInfo, tagStoreInfo.businessTags);
                }
            }
        }
    }

    /**
     * Matches on businessCode with ==, takes the first hit, and copies its promotion tags, promise
     * info and delivery info onto the business. An unmatched business keeps its current values.
     */
    private void mergeBusinessTags(BusinessInfo businessInfo, List<TagBusinessInfo> tagBusinessList) {
        TagBusinessInfo tagBusinessInfo = null;
        for (TagBusinessInfo tagInfo : tagBusinessList) {
            if (tagInfo.businessCode == businessInfo.businessCode) {
                tagBusinessInfo = tagInfo;
                break;
            }
        }
        if (tagBusinessInfo != null) {
            businessInfo.promotionTags = tagBusinessInfo.promotionTags;
            businessInfo.promiseInfo = tagBusinessInfo.promiseInfo;
            businessInfo.deliveryInfo = tagBusinessInfo.deliveryInfo;
        }
    }

    /**
     * EventBus delivers DialogEvent here on the main thread while the dialog is registered, and
     * dismiss then unregisters it.
     */
    public void onEventMainThread(DialogEvent dialogEvent) {
        dismiss();
    }

    @OnClick(R.id.select_store_close)
    public void onClickCloseDialog() {
        dismiss();
    }

    public void setStoreSelectListener(OnStoreSelectListener selectListener) {
        this.storeSelectListener = selectListener;
    }

    /**
     * Stays null until setStoreSelectListener is called, and while null a store tap does not close
     * the dialog.
     */
    private OnStoreSelectListener storeSelectListener;

    public interface OnStoreSelectListener {

        /**
         * Receives the StoreInfo taken from the adapter, and the dialog dismisses itself right
         * after this returns.
         */
        void onStoreSelected(StoreInfo selectedStore);
    }
}
