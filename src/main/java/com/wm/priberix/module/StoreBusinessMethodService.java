/*
 * Looks up store business data for a location through StoreAddrLocator and reports the outcome to
 * an IResult callback. Each lookup sends "0000" when a response arrives, a localized no-store
 * message when the response is null, or the locator's error message on failure.
 * getStoreBusinessByCreateAddress also sets the locator's shared persistResult flag and keeps the
 * response, which a later setStoreBusinessResp call hands to StoreManager, so those two must be
 * called in that order. The remaining methods only read StoreManager state: they emit the ids of
 * online stores and report whether a store is selected.
 */
package com.wm.priberix.module;

import com.priberix.framework.ContextHelper;
import com.priberix.run.IResult;
import com.priberix.run.annotation.ServiceClass;
import com.priberix.run.annotation.ServiceMethod;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.StoreBusinessResp;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.http.param.home.business.BusinessLocation;
import com.wm.priberix.pages.home.storeaddr.data.StoreAddrLocator;
import com.wm.priberix.pages.home.storeaddr.data.StoreAddrLocator.BusinessCallback;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;

import java.util.List;

@ServiceClass
public class StoreBusinessMethodService {
	
	/**
	 * Only getStoreBusinessByCreateAddress fills this, and its error and no-store paths clear it. It reaches
	 * StoreManager only when setStoreBusinessResp is called.
	 */
	private StoreBusinessResp storeBusinessResp;
	
    private StoreBusinessMethodService() {
    }

    /**
     * Returns the one instance held by the nested holder class, which the JVM initializes once on
     * first access, even when several threads call at the same time.
     */
    public static StoreBusinessMethodService getInstance() {
        return StoreBusinessMethodServiceHolder.instance;
    }

    private static class StoreBusinessMethodServiceHolder {
        private static StoreBusinessMethodService instance = new StoreBusinessMethodService();
    }
    
    /**
     * 通过定位请求门店业务数据
     */
    @ServiceMethod
    public void getStoreBusiness(double lat,double lon,String address,final IResult iResult) {
    	// Differs from getStoreBusinessByPoiAddress only in the false first argument passed to
    	// requestStoreBusiness.
    	StoreAddrLocator.getInstance().requestStoreBusiness(false,new BusinessLocation(lat, lon, address), new BusinessCallback() {
			
			@Override
			public void onBusinessResult(StoreBusinessResp resp) {
				if (resp != null) {
					// Success sends the fixed string "0000" while the other paths send readable
					// text, so a caller tells them apart by comparing with "0000".
					iResult.result("0000");
				}else {
					iResult.result(ContextHelper.getInstance().getApplicationContext().getString(R.string.current_address_has_no_store));
				}
			}
			
			@Override
			public void onBusinessError(String errorCode, String errorMsg) {
				// The error code is dropped; only the message reaches the caller.
				iResult.result(errorMsg);
			}
		});
    }
    
    /**
     * 通过poi搜索定位请求门店业务数据
     */
    @ServiceMethod
    public void getStoreBusinessByPoiAddress(double lat,double lon,String address,final IResult iResult) {
    	StoreAddrLocator.getInstance().requestStoreBusiness(true,new BusinessLocation(lat, lon, address), new BusinessCallback() {
			
			@Override
			public void onBusinessResult(StoreBusinessResp resp) {
				if (resp != null) {
					iResult.result("0000");
				}else {
					iResult.result(ContextHelper.getInstance().getApplicationContext().getString(R.string.current_address_has_no_store));
				}
			}
			
			@Override
			public void onBusinessError(String errorCode, String errorMsg) {
				iResult.result(errorMsg);
			}
		});
    }
    
    /**
     * 通过选择地址请求业务数据
     */
    @ServiceMethod
    public void getStoreBusinessByUserAddress(double lat,double lon,String address,final IResult iResult) {
    	// Sends the chosen address together with a second BusinessLocation built from true, rather
    	// than a single location.
    	StoreAddrLocator.getInstance().requestWithLocations(new BusinessLocation(lat, lon, address), new BusinessLocation(true), new BusinessCallback() {
			
			@Override
			public void onBusinessResult(StoreBusinessResp resp) {
				if (resp != null) {
					iResult.result("0000");
				} else {
					iResult.result(ContextHelper.getInstance().getApplicationContext().getString(R.string.current_address_has_no_store));
				}
			}
			
			@Override
			public void onBusinessError(String errorCode, String errorMsg) {
				iResult.result(errorMsg);
			}
		});
    }
    
    /**
     * 通过新建的收货地址定位服务，请求门店业务
     */
    @ServiceMethod
    public void getStoreBusinessByCreateAddress(double lat,double lon,String address,boolean persist,final IResult iResult) {
    	// The flag lives on the shared locator singleton and is not reset here, so it stays in
    	// effect for later requests until something changes it.
    	StoreAddrLocator.getInstance().persistResult = persist;
    	StoreAddrLocator.getInstance().requestStoreBusiness(false,new BusinessLocation(lat, lon, address), new BusinessCallback() {
			
			@Override
			public void onBusinessResult(StoreBusinessResp resp) {
				if (resp != null) {
					// The anonymous callback writes the outer field, so the most recent successful
					// response is the one setStoreBusinessResp will push.
					storeBusinessResp = resp;
					iResult.result("0000");
				} else {
					storeBusinessResp = null;
					// Uses the address-update wording, unlike the other lookups' current-address
					// message.
					iResult.result(ContextHelper.getInstance().getApplicationContext().getString(R.string.address_update_no_store));
				}
			}
			
			@Override
			public void onBusinessError(String errorCode, String errorMsg) {
				storeBusinessResp = null;
				iResult.result(errorMsg);
			}
		});
    }
    
    @ServiceMethod
    public void setStoreBusinessResp(){
    	// Does nothing if no response is held, and does not clear the field, so a second call
    	// pushes the same response again.
    	if(storeBusinessResp != null) StoreManager.getInstance().updateResponse(storeBusinessResp);
    }
    
    @ServiceMethod
    public void updateStoreBusinessResp(){
    	// Only raises the locator's persist flag and starts no request; it affects the next
    	// lookup.
    	StoreAddrLocator.getInstance().persistResult = true;
    }
    
    /**
     * 遍历所有在线门店调用回调方法传参
     */
    @ServiceMethod
    public void travelOnlineStoresCallResult(IResult iResult) {
    	List<StoreInfo> storeList = StoreManager.getInstance().storeList;
    	// Calls iResult once per store, in list order, and not at all when the store is offline or
    	// the list is null or empty.
    	if (StoreManager.getInstance().isOnline() && storeList != null && storeList.size() > 0) {
    		for (StoreInfo info : storeList) {
    			iResult.result(info.storeId);
    		}
    	}
    }
    
    /**
     * 当前是否选中门店
     */
    @ServiceMethod
    public boolean isSelectStore() {
    	return StoreManager.getInstance().currentStore != null;
    }
    
}
