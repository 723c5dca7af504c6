/*
 * Process-wide holder for the current store's state. The page puts StoreInfo here, and the manager
 * then fetches the store header detail, follow changes and searchable business definitions. It
 * keeps each result in a field and announces the update with an EventBus event. Search helpers
 * derive the current search entry and hint text from the selected business and the fetched
 * definitions. DMPopShopPage nulls the values and calls clear when it is destroyed, since the
 * single instance would otherwise carry them into the next store.
 */
package com.wm.priberix.pages.popshop;

import android.text.TextUtils;
import android.view.View;

import com.priberix.framework.BasePage;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.wm.priberix.business.dto.SearchableBusiness;
import com.wm.priberix.business.dto.SearchableBusinessBean;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.addrbusiness.PopStoreDetailResp;
import com.wm.priberix.business.dto.addrbusiness.PopStoreFollowResp;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.event.PopSearchWordEvent;
import com.wm.priberix.business.event.PopStoreFollowEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.SearchBusinessGroupParam;
import com.wm.priberix.business.http.param.SearchBusinessParam;
import com.wm.priberix.business.http.param.home.PopStoreDetailParams;
import com.wm.priberix.business.http.param.home.PopStoreFollowParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * POP店铺信息
 */
public class PopShopDataManager {
  /**
   * Holder idiom: the instance is built when getInstance first touches this class. JVM class
   * initialization makes that happen once, even across threads.
   */
  private static class SingletonHolder {
    private static PopShopDataManager INSTANCE = new PopShopDataManager();
  }

  private PopShopDataManager() {

  }

  public static PopShopDataManager getInstance() {
    return SingletonHolder.INSTANCE;
  }

  private StoreInfo storeInfo;
  private BusinessInfo businessInfo;

  public void setStoreInfo(StoreInfo storeInfo) {
    this.storeInfo = storeInfo;
  }

  public StoreInfo getStoreInfo() {
    return storeInfo;
  }

  public HashMap<String, String> getElementMap() {
    HashMap<String, String> elementMap = new HashMap<>();
    // Both ids fall back to empty strings when no store info is set, so the map always has both
    // keys.
    elementMap.put("element_vender_id", storeInfo == null ? "" : storeInfo.venderId);
    elementMap.put("element_store_id", storeInfo == null ? "" : storeInfo.storeId);
    return elementMap;
  }

  public List<BusinessInfo> getBusinessTypes(){
    // Null here means no store info has been set yet, not an empty list.
    if (storeInfo == null) {
      return null;
    }
    return storeInfo.businessTypes;
  }

  private PopStoreDetailResp storeDetail;

  public void setStoreDetail(PopStoreDetailResp storeDetail) {
    this.storeDetail = storeDetail;
  }

  public PopStoreDetailResp getStoreDetail() {
    return storeDetail;
  }

  public void setBusinessInfo(BusinessInfo businessInfo) {
    this.businessInfo = businessInfo;
  }

  public BusinessInfo getBusinessInfo() {
    return businessInfo;
  }

  /**
   * pop店铺头信息
   */
  public void loadStoreDetail(String venderId, String storeId) {
    PopStoreDetailParams params = new PopStoreDetailParams(venderId, storeId);
    RequestManager.getInstance()
        .post(ApiEndpoints.CmsHomeUrls.shopDetailUrl, params.toJsonString(),
            PopStoreDetailResp.class, new RequestListener() {
          @Override
          public void onSuccess(Object obj) {
            handleStoreDetail((PopStoreDetailResp) obj);
          }

          @Override
          public void onLoading() {
          }

          @Override
          public void onError(String code, String msg) {
          }

          // A null response or an error keeps the previous detail. A non-null one replaces it and
          // posts a PopStoreFollowEvent with no arguments to signal the change.
          private void handleStoreDetail(PopStoreDetailResp resp) {
            if (resp != null) {
              storeDetail = resp;
              EventBus.getDefault().post(new PopStoreFollowEvent());
            }
          }
        });
  }

  public void followStore(String venderId, String storeId, final int followState) {
    PopStoreFollowParams params = new PopStoreFollowParams(venderId, storeId, followState);
    RequestManager.getInstance()
        .post(ApiEndpoints.CmsHomeUrls.popFollowUrl, params.toJsonString(),
            PopStoreFollowResp.class, new RequestListener() {
          @Override
          public void onSuccess(Object obj) {
            handleFollowResult((PopStoreFollowResp) obj);
          }

          @Override
          public void onLoading() {
            // The loading dialog goes on whichever page is on top when the request starts. Replies
            // dismiss it on the page on top at that later time.
            View page = GANavigator.getInstance().getTopPage();
            if (page instanceof BasePage) {
              ((BasePage) page).showLoadingDialog(false);
            }
          }

          @Override
          public void onError(String code, String msg) {
            View page = GANavigator.getInstance().getTopPage();
            if (page instanceof BasePage) {
              ((BasePage) page).dismissLoadingDialog();
              // The server's message is shown as the error toast, on the top page's context.
              ToastUtil.showAlertToast(page.getContext(), msg, 0);
            }
          }

          private void handleFollowResult(PopStoreFollowResp resp) {
            View page = GANavigator.getInstance().getTopPage();
            if (page instanceof BasePage) {
              ((BasePage) page).dismissLoadingDialog();
            }
            if (resp != null) {
              // The cached detail is patched in place, so later getStoreDetail calls see the new
              // follow label and state without a refetch; the event carries the same two values.
              if (storeDetail != null) {
                storeDetail.followLabel = resp.followLabel;
                storeDetail.followState = resp.followState;
              }
              EventBus.getDefault()
                  .post(new PopStoreFollowEvent(resp.followLabel, resp.followState));
            }
          }
        });
  }

  /**
   * 查询可搜索业务定义
   */
  private SearchableBusinessBean searchableBean;
  private List<SearchableBusiness> searchableBusinesses = new ArrayList<>();

  public void loadSearchableBusinesses(String venderId, String storeId,
      List<BusinessInfo> businessTypes) {
    // No request is sent without business types, and the existing search list is kept.
    if (businessTypes == null || businessTypes.isEmpty()) {
      return;
    }
    List<SearchBusinessParam> params = new ArrayList<>();
    // Each business type becomes one parameter with its code and name, in list order.
    for (BusinessInfo businessInfo : businessTypes) {
      params.add(new SearchBusinessParam(businessInfo.businessCode, businessInfo.name));
    }
    SearchBusinessGroupParam groupParam =
        new SearchBusinessGroupParam(venderId, storeId, params);
    RequestManager.getInstance()
        .post(ApiEndpoints.DefaultWordUrls.defaultWordUrl, groupParam.toJsonString(),
            SearchableBusinessBean.class, new RequestListener() {
          @Override
          public void onSuccess(Object obj) {
            handleSearchableBean((SearchableBusinessBean) obj);
          }

          @Override
          public void onLoading() {
          }

          @Override
          public void onError(String code, String msg) {
          }

          private void handleSearchableBean(SearchableBusinessBean bean) {
            // A null reply leaves the previous definitions in place.
            if (bean == null) {
              return;
            }
            searchableBean = bean;
            // The list is rebuilt on each reply. It starts with an optional synthetic entry with
            // code 0 and the name "全部", which uses the bean's search-all text and action. Each
            // returned business with showInSearch set follows, in reply order.
            searchableBusinesses.clear();
            if (bean.needSearchAll) {
              SearchableBusiness allBusiness = new SearchableBusiness();
              allBusiness.businessCode = 0;
              allBusiness.businessName = "全部";
              allBusiness.defaultTxtInSearch = bean.searchAllDefaultTxt;
              allBusiness.searchAction = bean.searchAction;
              searchableBusinesses.add(allBusiness);
            }
            if (bean.searchBusiness != null) {
              for (SearchableBusiness searchableBusiness : bean.searchBusiness) {
                if (searchableBusiness.showInSearch) {
                  searchableBusinesses.add(searchableBusiness);
                }
              }
            }
            // Posted after the list is rebuilt, so listeners see the new entries.
            EventBus.getDefault().post(new PopSearchWordEvent());
          }
        });
  }

  /**
   * Resets only the search definitions; the store, business and detail fields are nulled through
   * their setters.
   */
  public void clear() {
    searchableBean = null;
    searchableBusinesses.clear();
  }

  public int getBusinessCode() {
    // -1 stands for no selected business.
    return businessInfo == null ? -1 : businessInfo.businessCode;
  }

  /**
   * Returns the first entry with the code. If there is none, it builds a new entry that is not
   * added to the list, with scope set to the code and hint text from the bean's search-all text,
   * or "搜索商品" when that is missing. Example: with no business selected the code is -1, which
   * yields scope -1 and, before any bean arrives, the hint "搜索商品".
   */
  private SearchableBusiness findSearchableBusiness(int businessCode) {
    SearchableBusiness searchableBusiness = null;
    for (SearchableBusiness tmp : searchableBusinesses) {
      if (tmp.businessCode == businessCode) {
        searchableBusiness = tmp;
        break;
      }
    }
    if (searchableBusiness == null) {
      searchableBusiness = new SearchableBusiness();
      searchableBusiness.businessCode = businessCode;
      if (searchableBean != null && !TextUtils.isEmpty(searchableBean.searchAllDefaultTxt)) {
        searchableBusiness.defaultTxtInSearch = searchableBean.searchAllDefaultTxt;
      } else {
        searchableBusiness.defaultTxtInSearch = "搜索商品";
      }
      searchableBusiness.searchDefaultScope = businessCode;
    }
    return searchableBusiness;
  }

  public SearchableBusiness getCurrentSearchableBusiness() {
    return findSearchableBusiness(getBusinessCode());
  }

  public String getDefaultSearchText() {
    // findSearchableBusiness never returns null, but a matched entry's text may still be null.
    return getCurrentSearchableBusiness().defaultTxtInSearch;
  }

  public boolean isVoiceSearchEnabled() {
    // True only when a bean has arrived with a non-null switch whose voiceSearchShow is set; any
    // missing piece gives false.
    return searchableBean != null && searchableBean.voiceSearchSwitch != null
        && searchableBean.voiceSearchSwitch.voiceSearchShow;
  }
}
