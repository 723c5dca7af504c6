/*
 * Container page for one store. On first show it requests the store's info and shows loading,
 * failure or empty states in an empty view. On success it hands the bottom menu and the content
 * frame to the nav bar view, then starts the store detail and searchable-business loads in the
 * shared PopShopDataManager. That manager holds store state for the page's lifetime and is wiped
 * when the page is destroyed. EventBus events, registered in onPageInit, drive the cart count, a
 * back-to-top button and a store-detail reload after login.
 */
package com.wm.priberix.pages.popshop;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.module.event.LoginActionEvent;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.BusinessInfo;
import com.wm.priberix.business.dto.addrbusiness.PopStoreDetailResp;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.PopShopCloseEvent;
import com.wm.priberix.business.event.PopShopHomeScrollEvent;
import com.wm.priberix.business.event.PopShopHomeSwitchNavTabEvent;
import com.wm.priberix.business.event.PopShopHomeSwitchTopTabEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.home.PopShopInfoParams;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.popshop.view.PopShopBaseView;
import com.wm.priberix.pages.popshop.view.PopShopBottomNavBarView;
import com.wm.priberix.pages.popshop.view.PopShopCartView;
import com.wm.priberix.pages.popshop.view.PopShopCategoryView;
import com.wm.priberix.pages.popshop.view.PopShopHomeView;

import de.greenrobot.event.EventBus;

/**
 * 店铺容器页
 */
public class DMPopShopPage extends BasePage {
  /**
   * Frame passed to the nav bar view in setData; onEnableBackPressed inspects its first child.
   */
  private FrameLayout mContentView;
  private GAEmptyView mEmptyView;
  private PopShopBottomNavBarView mNavBarView;
  private PopShopCartView mShopCartView;
  private ConstraintLayout mCSLShopCartView;
  /**
   * Back-to-top button; its click listener is replaced on every home scroll event.
   */
  private ImageView mShopToTopView;

  public static final String TAG = DMPopShopPage.class.getSimpleName();

  /**
   * Stays true until the first onPageDidShown, which loads data instead of only reactivating the
   * current tab.
   */
  private boolean isFirstLoadPage = true;
  /**
   * Tab to select initially, passed to the nav bar's setData.
   */
  public int tabIndex;
  /**
   * Set in onPageInit and used as the unit of the two-screen scroll threshold.
   */
  private int screenHeight;
  /**
   * excuteAnimation keeps this flag and isExcuteHideAnimation opposite. Because hide starts as
   * true, a short scroll on a fresh page does not call excuteAnimation(false).
   */
  private boolean isExcuteAnimation = false;
  private boolean isExcuteHideAnimation = true;//默认一开始是要隐藏的
  private boolean isShowTopView = false;
  /**
   * Set by a login event and consumed on the next show to reload the store detail.
   */
  private boolean needRefeshPopStoreDetail;

  public DMPopShopPage(Context context) {
    super(context);
  }

  @Override
  public void onPageInit() {
    super.onPageInit();
    // Paired with unregister in onPageDestroy; without this no onEventMainThread handler here
    // runs.
    EventBus.getDefault().register(this);
    screenHeight = AndroidUtil.getScreenHeight(getContext());
  }

  @Override
  public void onResume() {
    super.onResume();
    // Resuming takes the same path as being shown, so both refresh the tab and the cart count.
    onPageDidShown();
  }

  @Override
  public void onPageDidShown() {
    super.onPageDidShown();
    // Later shows only reactivate the current tab. If the shared store info has been cleared, the
    // else branch loads everything again, as on the first show.
    if (!isFirstLoadPage && PopShopDataManager.getInstance().getStoreInfo() != null) {
      mNavBarView.activateCurrentView();
      if (needRefeshPopStoreDetail) {
        needRefeshPopStoreDetail = false;
        // The flag is reset before the request, so the reload happens once per login event.
        PopShopDataManager.getInstance().loadStoreDetail(pageVenderId, pageStoreId);
      }
    } else {
      isFirstLoadPage = false;
      // The cart view is registered with Main as its target anim view before data loads;
      // onPageDestroy sets it back to null.
      Main.getInstance().setTargetAnimView(mShopCartView.getCartView());
      loadData();
    }
    // The cart count refreshes on every show, whichever branch ran.
    mShopCartView.refreshCount();
  }

  @Override
  public void onPageDidHidden() {
    super.onPageDidHidden();
    mNavBarView.deactivateCurrentView();
  }

  @Override
  public boolean onEnableBackPressed() {
    // Only a category view as the frame's first child gets a say, and the page returns the
    // negation of its handleBackPressed. Any other child, or an empty frame, falls back to the
    // base class.
    if (mContentView.getChildCount() > 0) {
      View view = mContentView.getChildAt(0);
      if (view instanceof PopShopCategoryView) {
        return !((PopShopCategoryView) view).handleBackPressed();
      }
    }
    return super.onEnableBackPressed();
  }

  @Override
  public void onPageDestroy() {
    super.onPageDestroy();
    // Events stop first, then the Main anim target is dropped. Every cached value in the singleton
    // is nulled and its search list cleared, since the manager outlives this page. The close event
    // is posted last, so this page is no longer registered when it goes out.
    EventBus.getDefault().unregister(this);
    Main.getInstance().setTargetAnimView(null);
    PopShopDataManager.getInstance().setStoreInfo((StoreInfo) null);
    PopShopDataManager.getInstance().setBusinessInfo((BusinessInfo) null);
    PopShopDataManager.getInstance().setStoreDetail((PopStoreDetailResp) null);
    PopShopDataManager.getInstance().clear();
    EventBus.getDefault().post(new PopShopCloseEvent("POP店铺首页_关闭按钮"));
  }

  public void onEventMainThread(BaseEvent baseEvent) {
    // Events are ignored while isPageFront is false; LoginActionEvent has its own handler and is
    // not gated.
    if (!isPageFront) {
      return;
    }
    if (baseEvent instanceof CartUpdateEvent) {
      CartUpdateEvent cartUpdateEvent = (CartUpdateEvent) baseEvent;
      // The count refreshes for both add and update; other cart event types change nothing here.
      if (cartUpdateEvent.type == CartUpdateEvent.TYPE_ADD
          || cartUpdateEvent.type == CartUpdateEvent.TYPE_UPDATE) {
        mShopCartView.refreshCount();
      }
      if (cartUpdateEvent.type == CartUpdateEvent.TYPE_ADD) {
        // A success toast appears for an add when pageType is "6" or the main nav bar has no cart
        // icon. Otherwise this handler leaves the loading dialog open for an add.
        if ("6".equals(cartUpdateEvent.pageType)
            || Main.getInstance().getNavBarView().getShopcartIcon() == null) {
          dismissLoadingDialog();
          ToastUtil.showSuccessToast(getContext(), "加入购物车成功", 0);
        }
      } else if (cartUpdateEvent.type == CartUpdateEvent.TYPE_UPDATE) {
        dismissLoadingDialog();
      }
    } else if (baseEvent instanceof CartErrorEvent) {
      // Cart errors are compared against CartUpdateEvent's add constant, so only add failures
      // close the dialog.
      if (((CartErrorEvent) baseEvent).type == CartUpdateEvent.TYPE_ADD) {
        dismissLoadingDialog();
      }
    } else if (baseEvent instanceof PopShopHomeScrollEvent) {
      PopShopHomeScrollEvent event = (PopShopHomeScrollEvent) baseEvent;
      int scrollDy = event.scrollDy;
      ListView listView = event.listView;
      PopShopBaseView currentView = mNavBarView.getCurrentView();
      // Only the home tab can show the button. With screenHeight 1920 it appears once scrollDy
      // passes 3840 and hides again at 3840 or less. The flags stop repeated calls while the
      // scroll stays on one side.
      if (currentView != null && currentView instanceof PopShopHomeView) {
        if (scrollDy > screenHeight * 2) {//向上滑动超过两个屏幕的距离
          if (!isExcuteAnimation) {
            excuteAnimation(true);
          }
        } else {
          if (!isExcuteHideAnimation) {
            excuteAnimation(false);
          }
        }
      } else {
        // On other tabs the button is hidden directly, without changing the flags.
        mShopToTopView.setVisibility(View.GONE);
      }
      // The listener is replaced on each scroll event, so a click scrolls the list from the latest
      // event; a null list makes the click do nothing.
      mShopToTopView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (listView != null) {
            listView.smoothScrollToPosition(0);
          }
        }
      });
    } else if (baseEvent instanceof PopShopHomeSwitchNavTabEvent) {
      PopShopHomeSwitchNavTabEvent event = (PopShopHomeSwitchNavTabEvent) baseEvent;
      PopShopBaseView currentView = event.currentView;
      // Leaving the home tab hides a visible button through excuteAnimation, so the flags are
      // reset as well.
      if (currentView != null && !(currentView instanceof PopShopHomeView)) {
        if (isShowTopView) {
          excuteAnimation(false);
        }
      }
    } else if (baseEvent instanceof PopShopHomeSwitchTopTabEvent) {
      PopShopHomeSwitchTopTabEvent event = (PopShopHomeSwitchTopTabEvent) baseEvent;
      // Moving the home tab's top pager off position 0 hides a visible button in the same way.
      if (event.currentPagerPosition != 0) {
        if (isShowTopView) {
          excuteAnimation(false);
        }
      }
    }
  }

  /**
   * Toggles visibility only, with no animation. isShowTopView and isExcuteAnimation follow the
   * argument, and isExcuteHideAnimation takes its opposite.
   */
  private void excuteAnimation(boolean isShowTopView) {
    this.isShowTopView = isShowTopView;
    if (isShowTopView) {
      mShopToTopView.setVisibility(View.VISIBLE);
      isExcuteAnimation = true;
      isExcuteHideAnimation = false;
    } else {
      mShopToTopView.setVisibility(View.GONE);
      isExcuteHideAnimation = true;
      isExcuteAnimation = false;
    }
  }

  public void onEventMainThread(LoginActionEvent event) {
    // Not gated by isPageFront, so a login while another page is in front still marks the detail
    // for reload at the next show.
    needRefeshPopStoreDetail = true;
  }

  private void loadData() {
    // Store show info is requested by pageStoreId alone; the listener maps loading, failure and
    // the reply onto the empty-view states.
    PopShopInfoParams params = new PopShopInfoParams(pageStoreId);
    RequestManager.getInstance()
        .post(ApiEndpoints.CmsHomeUrls.platformStoreShowInfoUrl, params.toJsonString(),
            StoreInfo.class, new RequestListener() {
          @Override
          public void onSuccess(Object obj) {
            handleStoreInfo((StoreInfo) obj);
          }

          @Override
          public void onLoading() {
            setEmptyViewState(EmptyStatus.LOADING);
          }

          @Override
          public void onError(String code, String msg) {
            setEmptyViewState(EmptyStatus.LOAD_FAILED);
          }

          private void handleStoreInfo(StoreInfo storeInfo) {
            // A store with no bottom-menu items has no tabs to show, so the maintenance state
            // appears instead.
            if (storeInfo.bottomMenu == null || storeInfo.bottomMenu.menuList == null
                || storeInfo.bottomMenu.menuList.isEmpty()) {
              setEmptyViewState(EmptyStatus.EMPTY);
            } else {
              setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
              // The store info is stored before the nav bar gets its data; onPageDidShown later
              // uses its presence to skip a full reload.
              PopShopDataManager.getInstance().setStoreInfo(storeInfo);
              mNavBarView.setData(storeInfo.bottomMenu, tabIndex, mContentView);

              // Both follow-up requests post EventBus events when they finish, so their results
              // reach views later and not in this call.
              PopShopDataManager.getInstance().loadStoreDetail(pageVenderId, pageStoreId);
              PopShopDataManager.getInstance()
                  .loadSearchableBusinesses(pageVenderId, pageStoreId,
                      storeInfo.businessTypes);
              // A store with a single tab that is a category view drops the recycler's bottom
              // padding.
              if (mNavBarView.getTabsSize() == 1 && mNavBarView
                  .getCurrentView() instanceof PopShopCategoryView) {
                ((PopShopCategoryView) mNavBarView.getCurrentView())
                    .showRecyclerPaddingBottom(
                    false);
              }
            }
          }
        });
  }

  private void setEmptyViewState(EmptyStatus status) {
    // Every call starts from the hidden layout: content and nav hidden, empty view shown.
    // LOAD_SUCCESS reverses all three, and the other cases only configure the empty view.
    mContentView.setVisibility(GONE);
    mNavBarView.setVisibility(GONE);
    mEmptyView.setVisibility(VISIBLE);
    switch (status) {
      case LOADING:
        mEmptyView.showProgress();
        break;
      case LOAD_SUCCESS:
        mContentView.setVisibility(VISIBLE);
        mNavBarView.setVisibility(VISIBLE);
        mEmptyView.setVisibility(GONE);
        break;
      case LOAD_FAILED:
        mEmptyView.hideProgress();
        mEmptyView.setImage(R.drawable.framework_empty_network_error);
        mEmptyView.getSubContentView().setVisibility(View.GONE);
        mEmptyView.setContent(getResources().getString(R.string.network_error_retry));
        mEmptyView.setButtonVisible(View.VISIBLE);
        mEmptyView.setPbText(getResources().getString(R.string.net_work_try));
        // Retry reruns loadData from the start.
        mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            loadData();
          }
        });
        break;
      case EMPTY:
        mEmptyView.hideProgress();
        mEmptyView.setImage(R.drawable.icon_empty_upgrade_repair);
        mEmptyView.hideProgress();
        // The empty state offers no retry button and clears the sub content.
        mEmptyView.setButtonVisible(GONE);
        mEmptyView.setContent("哦~门店正在升级维护");
        mEmptyView.setSubContent("");
        break;
    }
  }

  @Override
  public View getActionBarView() {
    // Returns null, so the page supplies no action bar view.
    return null;
  }
}
