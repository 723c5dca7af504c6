/*
 * Shows the category page for the current offline store: a tall header with the store's logo,
 * name, address and distance sits above a menu and a product list. On each forward, it posts a
 * category request for the current store, and the reply, the menu's callbacks and retries all go
 * through setEmptyViewState to choose loading, success, empty or failed views. dispatchTouchEvent
 * watches vertical swipes and flings. Moving up slides the content over the header, fades the
 * header out and brings in a compact action bar. Moving down reverses this. Cart, subscription and
 * browse events from EventBus refresh the list right away when the page is in front, or set a flag
 * that onPageDidShown consumes later. The page registers in onPageInit and unregisters in
 * onPageDestroy.
 */
package com.wm.priberix.pages.category;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.dto.Classify2;
import com.wm.priberix.dto.Classify3;
import com.wm.priberix.business.dto.NewCategoryBean;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.SubscribeEvent;
import com.wm.priberix.business.event.WareBrowserEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.http.param.CategoryStoresParam;
import com.wm.priberix.business.http.param.NewCategoryParam;
import com.wm.priberix.business.util.AnimationUtil;
import com.wm.priberix.business.util.ScreenDimens;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.categorypage.home.CategoryPageMain;
import com.wm.priberix.views.categorypage.home.CategoryPageMenu;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class DMOfflineCategoryPage extends BasePage {
    private static final String TAG = DMOfflineCategoryPage.class.getSimpleName();

    private CategoryPageMain categoryPageMain;
    private GestureDetector gestureDetector;
    private ViewGroup llContent;
    private CategoryPageMenu categoryPageMenu;

    /**
     * Pixel thresholds read from ViewConfiguration in initView: flingVelocity is the minimum fling
     * speed in px/s that onFling accepts, and touchSlop is the minimum finger travel that
     * dispatchTouchEvent treats as a swipe.
     */
    private int flingVelocity;
    private int touchSlop;
    // 0: no fling, 1: fling down while collapsed, 2: fling up while expanded
    private int flingState;
    /**
     * tabScrolling is true while a slide animation runs, and tabCollapse records the direction of
     * the last slide. Both are written only through setTranslateState from the animator listeners,
     * so tabCollapse flips when a slide starts, not when it ends.
     */
    private boolean tabScrolling;
    private boolean tabCollapse;

    /**
     * Set by setEmptyViewState for LOADING, LOAD_FAILED and EMPTY, so collapse gestures are
     * ignored while no list content is shown.
     */
    private boolean bNoScroll;

    private AnimatorSet mDownAnimatorSet;
    private AnimatorSet mUpAnimatorSet;

    /**
     * Shared by upTranslate and downTranslate. Any slide that starts within 1000 ms of the
     * previous one is dropped, whichever direction either one went.
     */
    private long lastClickTime;
    /**
     * The distance the content list slides when collapsing or expanding. It is computed once in
     * initView from the header, margin, action bar and status bar heights.
     */
    private int mContentScrollHeight;
    /**
     * isPageFront tells the event handlers whether to refresh the list now. When it is false,
     * needNotifiDatesetchange is set instead, and onPageDidShown consumes it.
     */
    private boolean isPageFront = false;
    private boolean needNotifiDatesetchange;

    private GAEmptyView mPageEmpty;
    private View mOfflineHead;
    private View mOfflineHeadLayout;
    private GAImageView mOfflineStoreHeader;
    private View mActionbar;

    private GAImageView mStoreLogoBig;
    private GAImageView mStoreLogoSmall;
    private TextView mStoreNameHead;
    private TextView mStoreNameAction;
    private TextView mStoreAddress;
    private TextView mStoreDistance;

    private View mOfflineCloseWhite;
    private View mOfflineCloseBlack;

    private Animation fadeIn;
    private Animation fadeOut;
    private Animation translateTopIn;
    private Animation translateTopOut;

    /**
     * promotionTopSku and needAddToCart are handed to the list when the menu reports a finished
     * search. storeBackgroundImageUrl is loaded into the header on every forward. mBusinessCode
     * starts at 1 in initView and is replaced by the code the menu reports.
     */
    private String promotionTopSku;
    private boolean needAddToCart;
    private String storeBackgroundImageUrl;
    private int mBusinessCode;

    public DMOfflineCategoryPage(Context context) {
        super(context);
    }

    @Override
    public void onXMLViewLoaded() {
        super.onXMLViewLoaded();

    }

    @Override
    public void onPageInit() {
        super.onPageInit();

        // Registration happens before initView, and the handlers below dereference
        // categoryPageMain, so that view must already exist at this point. The matching unregister
        // is in onPageDestroy.
        EventBus.getDefault().register(this);
        initView();

        pageSmartCart = true;
    }


    @Override
    public void onPageWillForwardToMe() {
        super.onPageWillForwardToMe();
        // Reloads the header background each time the page is about to be shown, passing
        // ic_common_zoom_header_bg as the drawable argument.
        mOfflineStoreHeader.setNormalImageUrl(storeBackgroundImageUrl, 0, 0, R.drawable.ic_common_zoom_header_bg);
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();

        // The category request is sent on every forward, so returning to this page fetches and
        // rebinds the menu again.
        httpRequestNewCategory();
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        isPageFront = true;

        // The flag is cleared before refreshing, so one deferred refresh covers any number of
        // events received while the page was hidden.
        if (needNotifiDatesetchange) {
            needNotifiDatesetchange = false;
            categoryPageMain.notifyDatasetChanged();
        }
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();
        isPageFront = false;
    }

    public void onEventMainThread(CartUpdateEvent event) {
        DMLog.i("CategoryPage", "Cart update event");
        categoryPageMain.notifyDatasetChanged();
        if (isPageFront) {
            categoryPageMain.notifyDatasetChanged();
        } else {
            needNotifiDatesetchange = true;
        }
        dismissLoadingDialog();
        // A success toast appears only for add events, and only when the nav bar reports no
        // shopcart icon. Main.getInstance() and its nav bar must be non-null here.
        if (event.type == CartUpdateEvent.TYPE_ADD) {
            if (Main.getInstance().getNavBarView().getShopcartIcon() == null) {
                ToastUtil.showSuccessToast(getContext(), "加入购物车成功", Toast.LENGTH_SHORT);
            }
        }
    }

    public void onEventMainThread(CartErrorEvent event) {
        DMLog.i("CategoryPage", "CartErrorEvent, add error");
        categoryPageMain.notifyDatasetChanged();
        if (isPageFront) {
            categoryPageMain.notifyDatasetChanged();
        } else {
            needNotifiDatesetchange = true;
        }
        dismissLoadingDialog();
    }

    public void onEventMainThread(SubscribeEvent event) {
        // A status update is applied only when the event carries a non-empty sku. While the page
        // is in front, no dataset notification is issued here.
        if (!StringUtil.isEmpty(event.skuId)) {
            categoryPageMain.setSubscribeStatusBySku(event.skuId, event.subscribeStatus);
        }
        if (!isPageFront) {
            needNotifiDatesetchange = true;
        }
    }

    public void onEventMainThread(WareBrowserEvent event) {
        categoryPageMain.notifyDatasetChanged();
        if (isPageFront) {
            categoryPageMain.notifyDatasetChanged();
        } else {
            needNotifiDatesetchange = true;
        }
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // Below KitKat the status bar height stays 0, so the header, action bar and content get no
        // extra top offset for it.
        int statusBar = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            statusBar = AndroidUtil.getStatusBarHeight(getContext());
        }

        int screenWidth = AndroidUtil.getScreenWidth(getContext());
        // header height keeps a 375:150 ratio to the screen width
        int mHeadHeight = ScreenDimens.getInstance().scaleByRatio(375, 150, screenWidth);

        // Reuses the header's existing layout params when present, and otherwise builds new ones
        // that are screen-width wide. Either way, the header ends up exactly mHeadHeight tall.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mOfflineHeadLayout.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.height = mHeadHeight;
        } else {
            layoutParams = new FrameLayout.LayoutParams(screenWidth, mHeadHeight);
        }
        mOfflineHeadLayout.setLayoutParams(layoutParams);

        int margin = AndroidUtil.dp2px(getContext(), 10);
        int actionHeight = (int) getContext().getResources().getDimension(R.dimen.action_bar_height);
        // Example: with a 432 px header, a 30 px margin (10 dp at density 3), a 144 px action bar
        // and a 72 px status bar, this gives 432 + 30 - 144 - 72 = 246. Sliding the content up by
        // 246 from its top margin of 462 leaves its top at 216, which is action bar plus status
        // bar.
        int mAddHeight = mHeadHeight + margin - actionHeight - statusBar;
        mContentScrollHeight = mAddHeight;

        // Both the header and the action bar are padded by the status bar height, so their
        // contents start below it.
        mOfflineHead.setPadding(0, statusBar, 0, 0);
        mActionbar.setPadding(0, statusBar, 0, 0);

        FrameLayout.LayoutParams llLayoutParams = (FrameLayout.LayoutParams) llContent.getLayoutParams();
        // The content is sized to the screen minus the action bar and status bar, so it fills the
        // space below the action bar once collapsed. Its top margin places it just under the
        // header while expanded.
        llLayoutParams.height = AndroidUtil.getScreenHeight(getContext()) - actionHeight - statusBar;
        llLayoutParams.topMargin = mHeadHeight + margin;
        llContent.setLayoutParams(llLayoutParams);

        // currentStore must be non-null because its fields are read directly. An empty address is
        // GONE and collapses its space, while an empty distance is INVISIBLE and keeps its space.
        StoreInfo currentStore = StoreManager.getInstance().currentStore;
        mStoreLogoBig.setCircleImageUrl(currentStore.storeLogo,
                ScreenDimens.getInstance().dp50, ScreenDimens.getInstance().dp50);
        mStoreLogoSmall.setCircleImageUrl(currentStore.storeLogo,
                ScreenDimens.getInstance().dp30, ScreenDimens.getInstance().dp30);
        mStoreNameHead.setText(currentStore.storeName);
        mStoreNameAction.setText(currentStore.storeName);
        if (StringUtil.isEmpty(currentStore.storeAddress)) {
            mStoreAddress.setVisibility(View.GONE);
        } else {
            mStoreAddress.setText(currentStore.storeAddress);
            mStoreAddress.setVisibility(View.VISIBLE);
        }
        if(StringUtil.isEmpty(currentStore.distance)) {
            mStoreDistance.setVisibility(View.INVISIBLE);
        } else {
            mStoreDistance.setText("距您" + currentStore.distance);
            mStoreDistance.setVisibility(View.VISIBLE);
        }
        // The page ids come from the current store and feed httpRequestNewCategory. Business code
        // 1 is used until the menu calls onSearchFinished.
        pageVenderId = currentStore.venderId;
        pageStoreId = currentStore.storeId;
        mBusinessCode = 1;

        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        flingVelocity = configuration.getScaledMinimumFlingVelocity();
        // The detector is fed only from dispatchTouchEvent, and its onFling sets flingState for
        // the ACTION_UP check there.
        gestureDetector = new GestureDetector(getContext(), new FlingGestureListener());
        // Group and child selections in the menu are forwarded to the list as the new menu to
        // load.
        categoryPageMenu.setMenuChangedListener(new CategoryPageMenu.MenuChangedListener() {

            @Override
            public void onGroupSelected(Classify2 classify2, int index, boolean notCollapse) {
                categoryPageMain.loadNewMenu(classify2, index, notCollapse);
            }

            @Override
            public void onChildSelected(Classify3 classify3, int index, boolean notCollapse) {
                categoryPageMain.loadNewMenu(classify3, index, notCollapse);
            }

        });
        // The menu reports its own load status through the same empty-view logic, and its retry
        // reissues the category request.
        categoryPageMenu.setCategoryRefreshInterface(new CategoryPageMenu.CategoryRefreshInterface() {

            @Override
            public void onStatusChanged(EmptyStatus emptyStatus) {
                setEmptyViewState(emptyStatus);
            }

            @Override
            public void onRetry() {
                httpRequestNewCategory();
            }
        });

        mPageEmpty.setClickable(true);

        // The empty view's button asks the menu to refresh its data rather than sending the
        // category request directly.
        mPageEmpty.setRefreshButtonClickLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryPageMenu.refreshMenuData();

            }
        });

        categoryPageMenu.setCategoryTabChangeInterface(new SearchEventListener() {
            @Override
            public void onSearchFinished(String venderId, String storeId, int businessCode) {
                // Once the menu settles on a store, the list gets the ids, business code and
                // promotion sku. The business code is kept in mBusinessCode and saved to prefs for
                // later requests.
                categoryPageMain.setStoreIdAndVenderId(venderId, storeId, businessCode, 0);
                categoryPageMain.setPromotionTopSku(promotionTopSku, needAddToCart);
                mBusinessCode = businessCode;
                PriberixPrefs.setCategoryLastSelectBusinessCode(businessCode);
            }

            @Override
            public void onKeywordSearch(int searchType, String keyword, String wareNo) {

            }
        });

        categoryPageMain.setDropAnimTargetView(null);

        // Both close buttons behave like back: they go backward with the popbottom animation.
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backward("@animate=popbottom");
            }
        };

        mOfflineCloseBlack.setOnClickListener(closeListener);
        mOfflineCloseWhite.setOnClickListener(closeListener);
    }

    /**
     * The empty view is made visible and bNoScroll is cleared first. LOADING, LOAD_FAILED and
     * EMPTY then set bNoScroll again, and only LOAD_SUCCESS hides the empty view. LOADING leaves
     * the menu and list visibility unchanged, while the failed and empty cases hide both.
     */
    public void setEmptyViewState(EmptyStatus emptyStatus) {
        mPageEmpty.setVisibility(View.VISIBLE);
        bNoScroll = false;
        switch (emptyStatus) {
            case LOADING:
                bNoScroll = true;
                mPageEmpty.setVisibility(View.VISIBLE);
                mPageEmpty.showProgress();
                break;
            case LOAD_SUCCESS:
                categoryPageMenu.setVisibility(View.VISIBLE);
                categoryPageMain.setVisibility(View.VISIBLE);
                mPageEmpty.setVisibility(View.GONE);
                break;
            case LOAD_FAILED:
                bNoScroll = true;
                mPageEmpty.hideProgress();
                mPageEmpty.setImage(R.drawable.framework_empty_network_error);
                mPageEmpty.setContent(getResources().getString(R.string.network_error_retry));
                mPageEmpty.getSubContentView().setVisibility(View.GONE);
                mPageEmpty.setButtonVisible(View.VISIBLE);
                mPageEmpty.setPbText(getResources().getString(R.string.net_work_try));
                categoryPageMenu.setVisibility(View.GONE);
                categoryPageMain.setVisibility(View.GONE);
                break;
            case EMPTY:
                bNoScroll = true;
                mPageEmpty.hideProgress();
                mPageEmpty.setImage(R.drawable.icon_empty_not_find_relatived_ware);
                mPageEmpty.setButtonVisible(View.GONE);
                mPageEmpty.setSubContent("");
                categoryPageMenu.setVisibility(View.GONE);
                categoryPageMain.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * Supplies the list's image, title view and price view under the keys image, title and price
     * for the shared-element transition.
     */
    @Override
    public Map<String, Object> magicMoveSet() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("image", categoryPageMain.getMagicMoveImage());
        map.put("title", categoryPageMain.titleView);
        map.put("price", categoryPageMain.priceView);
        return map;
    }

    /**
     * Navigates back with the popbottom animation itself and returns false.
     */
    @Override
    public boolean onEnableBackPressed() {
        backward("@animate=popbottom");
        return false;
    }

    @Override
    public View getActionBarView() {
        return mActionbar;
    }

    private void httpRequestNewCategory() {
        DMLog.d(TAG, "httpRequestCategory");

        // The request carries the page's vender id, store id and current business code, with the
        // two trailing string fields left empty.
        CategoryStoresParam categoryStoresParam = new CategoryStoresParam(pageVenderId, pageStoreId, mBusinessCode, "", "");
        NewCategoryParam newCategoryParam = new NewCategoryParam(categoryStoresParam, 3);

        RequestManager.getInstance().post(ApiEndpoints.CmsCategoryUrls.cmsCategoryListUrl,
                newCategoryParam.toJsonString(), NewCategoryBean.class,
                new RequestListener() {
                    @Override
                    public void onSuccess(Object data) {
                        bindCategory((NewCategoryBean) data);
                    }

                    @Override
                    public void onLoading() {
                        DMLog.d(TAG, "onLoading");
                    }

                    public void bindCategory(NewCategoryBean newCategoryBean) {
                        // Only the first entry of wareCategory is bound to the menu. A null bean,
                        // a null list or an empty list all show the EMPTY state.
                        if (newCategoryBean != null
                                && newCategoryBean.wareCategory != null
                                && newCategoryBean.wareCategory.size() != 0) {
                            categoryPageMenu.bindNearByCategoryMenuData(newCategoryBean.wareCategory.get(0), pageStoreId, pageVenderId, mBusinessCode);
                            setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
                        }
                        else {
                            setEmptyViewState(EmptyStatus.EMPTY);
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // A failed request shows the network-error image with a retry button and
                        // hides the menu and list.
                        setEmptyViewState(EmptyStatus.LOAD_FAILED);
                        DMLog.d(TAG, "onError, errorCode:" + errorCode + " errorMsg:" + errorMsg);
                    }
                });
    }

    /**
     * Called only from the slide animator listeners, so the collapse and scrolling flags always
     * change together.
     */
    private void setTranslateState(boolean collapse, boolean scrolling) {
        tabCollapse = collapse;
        tabScrolling = scrolling;
    }

    /**
     * y1 is recorded on ACTION_DOWN and y2 on ACTION_UP. Their difference is compared with
     * touchSlop to detect a swipe.
     */
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    // A swipe or fling up collapses the store header, a swipe or fling down expands it again.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Gestures are skipped while the empty view blocks scrolling or the list is being pulled.
        if (!bNoScroll && !categoryPageMain.isPulling()) {
            // The detector sees each event before the checks below. On ACTION_DOWN, flingState is
            // reset after the detector runs. On ACTION_UP, onFling runs first, so the fling result
            // is ready when the branch below reads it.
            gestureDetector.onTouchEvent(ev);

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                x1 = ev.getX();
                y1 = ev.getY();
                flingState = 0;
            }
            if (ev.getAction() == MotionEvent.ACTION_UP) {
                x2 = ev.getX();
                y2 = ev.getY();
                // The upward test comes first. Example: a finger going from y=800 to y=700 with a
                // touchSlop of 24 gives 100 > 24, so the content collapses if it is idle and
                // expanded. Moving from 700 to 800 takes the downward branch instead.
                if (y1 - y2 > touchSlop || flingState == 2) {
                    if (!tabScrolling && !tabCollapse) {
                        upTranslate();
                    }
                } else if (y2 - y1 > touchSlop || flingState == 1) {
                    if (!tabScrolling && tabCollapse) {
                        downTranslate();
                    }
                }
            }
        }
        // The event is always passed on, so child views still receive every touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Collapses the page: the content slides by mContentScrollHeight over 300 ms, the header fades
     * out, and the action bar slides in from the top. The action bar is made visible when its
     * animation starts.
     */
    private void upTranslate() {
        long clickTimeMillis = System.currentTimeMillis();
        if (clickTimeMillis - lastClickTime < 1000) {
            return;
        }
        lastClickTime = clickTimeMillis;

        mUpAnimatorSet = AnimationUtil.createSlideAnimatorSet(llContent, 0,
                102, mContentScrollHeight, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        setTranslateState(true, true);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Once the slide ends, tabScrolling is cleared, so a downward gesture can
                        // expand the page again.
                        setTranslateState(true, false);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }
                });
        mUpAnimatorSet.setDuration(300);
        mUpAnimatorSet.start();

        fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.light_ts_anim_bottom_out);
        fadeOut.setDuration(300);
        mOfflineHead.startAnimation(fadeOut);

        translateTopIn = AnimationUtils.loadAnimation(getContext(), R.anim.translate_top_in);
        translateTopIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mActionbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        translateTopIn.setDuration(300);
        mActionbar.startAnimation(translateTopIn);
    }

    /**
     * Mirrors upTranslate: the content slides back, the header fades in, and the action bar slides
     * out. The action bar becomes GONE only when its exit animation ends, so it stays visible
     * while leaving.
     */
    private void downTranslate() {
        long clickTimeMillis = System.currentTimeMillis();
        if (clickTimeMillis - lastClickTime < 1000) {
            return;
        }
        lastClickTime = clickTimeMillis;

        mDownAnimatorSet = AnimationUtil.createSlideAnimatorSet(llContent, 0,
                103, mContentScrollHeight, new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        setTranslateState(false, true);
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clearing tabScrolling here re-enables the upward gesture.
                        setTranslateState(false, false);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }
                });
        mDownAnimatorSet.setDuration(300);
        mDownAnimatorSet.start();

        fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.light_ts_anim_bottom_in);
        fadeIn.setDuration(300);
        mOfflineHead.startAnimation(fadeIn);

        translateTopOut = AnimationUtils.loadAnimation(getContext(), R.anim.translate_top_out);
        translateTopOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mActionbar.setVisibility(View.GONE);
            }
        });
        translateTopOut.setDuration(300);
        mActionbar.startAnimation(translateTopOut);
    }

    /**
     * Turns a fling into a flingState code, and only when the page is idle in the state that
     * direction can change. Positive velocityY means the finger moved down the screen.
     */
    class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            flingState = 0;
            if (velocityY > flingVelocity) {
                if (!tabScrolling && tabCollapse) {
                    flingState = 1;
                }
            } else if (velocityY < 0 - flingVelocity) {
                if (!tabScrolling && !tabCollapse) {
                    flingState = 2;
                }
            }
            // The result is whatever the base listener returns, and flingState is the only output
            // used.
            return super.onFling(e1, e2, velocityX, velocityY);
        }
    }

}
