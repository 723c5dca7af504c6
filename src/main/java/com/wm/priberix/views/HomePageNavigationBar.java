/*
 * Drives the home page top bar. It shows the delivery address and store from the application's
 * shared addrBean and storeBean, checks them against a fresh location, and restyles itself as the
 * home list scrolls. onViewDidshown wires the search icon and runs validateAddress. That method
 * starts a POI-search location when the address or store is missing. Otherwise, when more than six
 * hours have passed since the last confirmation and the user has not changed the address, it
 * starts a confirm-type location. showConfirmAddressDialog only acts while mIsForeground is true.
 * onHomePageScroll turns the list position into a 0..1 fraction for colour blending, and tracks
 * the search row's index to swap the store name for an animated search icon.
 */
package com.wm.priberix.views;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.priberix.appframework.animation.KeyframeAnimation;
import com.priberix.appframework.base.ThreadUtils;
import com.priberix.appframework.view.XMLView;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.R;
import com.wm.priberix.business.cache.LocationCache;
import com.wm.priberix.business.dto.bean.AddrBean;
import com.wm.priberix.business.dto.storeaddr.RespStoreDefault;
import com.wm.priberix.business.dto.storeaddr.StoreBean;
import com.wm.priberix.business.http.HttpManager;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.http.api.ApiConstants;
import com.wm.priberix.business.http.param.StoreDefaultParam;
import com.priberix.framework.databury.ThrdStatisticsAPI;
import com.wm.priberix.business.util.Logger;
import com.wm.priberix.pages.home.storeaddr.helper.PoiSearcher;
import com.wm.priberix.views.homepage.HomePageListItemSearchView;
import com.wm.priberix.views.homepage.storeaddr.ConfirmAddressDialog;

/**
 * navigation bar of the home page
 */
public class HomePageNavigationBar extends XMLView {

    /* Constants */
    private static final String TAG = HomePageNavigationBar.class.getSimpleName();
    /**
     * 6 * 60 * 60 * 1000 = 21,600,000 ms. validateAddress compares the time since the stored
     * confirm time against this, and showConfirmAddressDialog resets that stored time.
     */
    private static final long CONFIRM_ADDRESS_INTERVAL_TIME = 6 * 60 * 60 * 1000;		//每次定位会弹框时间间隔：6小时
    /**
     * Limit for the AMapUtils.calculateLineDistance result between the location fix and addrBean.
     * Only a strictly larger value opens the confirm dialog.
     */
    private static final long CONFIRM_ADDRESS_DISTANCE_CONSTRAINT = 500;	//定位地址碎片弹框限制距离：定位地址改变半径距离更大时弹框
    /**
     * Passed by validateAddress when both address and store exist and only need checking against a
     * new fix.
     */
    private static final int LOCATION_TYPE_CONFIRM_ADDRESS = 1;
    /**
     * Passed by validateAddress when the address or the store is missing.
     */
    private static final int LOCATION_TYPE_SEARCH_POI = 2;

    /* Members */
    private ActionListener actionListener;
    Context mContext;
    PriberixApplication mApp;
    private ImageView mDownArrowWhite;
    private ImageView mDownArrowGray;
    private ImageView mRightArrowWhite;
    private ImageView mRightArrowGray;
    private TextView mAddressTV;
    private TextView mStoreNameTV;
    private View mBottomLine;
    private NetImageView mStoreLogo;
    ImageView mSearchIcon;
    private View mStoreLayout;
    /**
     * Set by onViewDidshown and cleared by onViewDidHidden. While it is false,
     * showConfirmAddressDialog shows nothing and records no confirm time.
     */
    private boolean mIsForeground;			// HomePage activity是否在前台
    private TextView mSendTo;
    KeyframeAnimation mAnimationSearch;
    /**
     * Index of the list row last seen at the top as a HomePageListItemSearchView. It stays -1
     * until then, which keeps onHomePageScroll from toggling the search icon.
     */
    private int mSearchFloor = -1;
    /**
     * First visible index from the previous scroll call, used to tell whether the list moved up or
     * down.
     */
    private int mLastVisiableFloor = 0;
    /**
     * Last fraction applied by onFirstFloorScrolled. onHomePageScroll checks it so it does not
     * reapply 1 on every event after the first row has left.
     */
    private float mCurrentPercent = 0;

    private boolean isShown = true;    //是否显示navigation bar

    /**
     * The isShown guard keeps repeated calls from restarting the animation. setFillAfter keeps the
     * drawn result at the animation's end, because a view animation does not move the view's
     * layout.
     */
    public void slidIn(){
        if (isShown){
            return;
        }
        isShown = true;
        Animation in = AnimationUtils.loadAnimation(getContext(),R.anim.translate_top_in);
        in.setFillAfter(true);
        this.startAnimation(in);
    }

    public void slidOut(){
        if (!isShown){
            return;
        }
        isShown = false;
        Animation out = AnimationUtils.loadAnimation(getContext(),R.anim.translate_top_out);
        out.setFillAfter(true);
        this.startAnimation(out);
    }

    /**
     * 操作导航栏的接口
     */
    public interface ActionListener{

        void actionSelectAddress();

        void actionSelectStore();

        void onAddressConfirmed();
    }

    public HomePageNavigationBar(Context context) {
        super(context);
        init(context);
    }

    public HomePageNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * mApp is the shared holder of addrBean and storeBean, which this class reads and never
     * replaces.
     */
    private void init(Context context) {
        mContext = context;
        mApp = PriberixApplication.getApplicationLike();
    }

    /**
     * 切换到前台时的处理动作
     */
    public void onViewDidshown() {
        Logger.debug(TAG, "onViewDidshown:" + System.currentTimeMillis());
        //启动定位服务
        mIsForeground = true;
        // The listener is set here rather than in init, so the search icon has no click handler
        // before the first onViewDidshown.
        mSearchIcon.setOnClickListener(new SearchIconClickListener(HomePageNavigationBar.this));

        validateAddress();
    }

    public void onViewDidHidden() {
        mIsForeground = false;
    }

    /**
     * 更新地址和门店数据
     */
	public void updateData(){
		updateAddressStoreData(mApp.addrBean, mApp.storeBean);
	}
	
    /**
     * 验证地址有效性
     * 有效条件：1. 存在收货地址和门店
     * 		 2. 配送地址和门店与当前定位地址距离不超过500米
     */
    private void validateAddress() {
    	Logger.debug(TAG, "validateAddress");
    	// If either bean is missing, the bar shows the locating text, hides the store section and
    	// searches for a POI instead of confirming.
    	if(mApp.addrBean == null || mApp.storeBean == null){
    		// 地址碎片为空，需要重新定位搜索
    		mAddressTV.setText(mContext.getString(R.string.home_title_locating));
    		mStoreLayout.setVisibility(View.GONE);
    		startLocation(LOCATION_TYPE_SEARCH_POI);
    		return;
    	}
    	// 更新地址和门店数据
    	updateAddressStoreData(mApp.addrBean, mApp.storeBean);
    	
    	// 开始定位地址
    	long currentTime = System.currentTimeMillis();
    	long lastConfirmTime = LocationCache.getInstance(mContext).getLastConfirmTime();
    	long intervalTime = currentTime - lastConfirmTime;
    	// Both conditions must hold. For example, a confirmation 21,600,001 ms ago triggers a
    	// location only if isAddressChangedByUser is false, so an address the user picked is not
    	// rechecked here.
    	if(intervalTime > CONFIRM_ADDRESS_INTERVAL_TIME && !mApp.isAddressChangedByUser()){
    		// 超过6小时，并且用户没有手动改变地址，需要重新定位
    		startLocation(LOCATION_TYPE_CONFIRM_ADDRESS);
    	}
    }
    
    /**
     * Both arguments must be non-null, since their fields are read without checks. An empty
     * venderName or venderLogo falls back to the default vendor string or the bundled store icon.
     */
    final void updateAddressStoreData(AddrBean addr, StoreBean store) {
		mAddressTV.setText(mContext.getString(R.string.home_title_address_format, addr.snippet));
    	mStoreLayout.setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(store.venderName)){
			mStoreNameTV.setText(store.venderName);
		}else{
			mStoreNameTV.setText(mContext.getString(R.string.home_title_default_vendor));
		}
		if(!TextUtils.isEmpty(store.venderLogo)){
			mStoreLogo.setImageUrl(store.venderLogo, HttpManager.getImageLoader(), -1);
		}else{
			// 没有门店图标，设置默认图标
			mStoreLogo.setImageResource(R.drawable.home_actionbar_store_icon);
		}
	}

    /**
     * 开始定位
     */
	private void startLocation(int locationType) {
		Logger.debug(TAG, "startLocation");
		// Passes this view and locationType to LocationCallback, so the one locate call carries
		// which of the two cases started it.
		PoiSearcher.getInstance().locate(true, new LocationCallback(HomePageNavigationBar.this, locationType));
	}
	
	/**
	 * 验证定位地址是否需要确认
	 */
	final void validateAddress(double lat, double lng) {
		// 比较定位地址和地址碎片中的地址，估算两个地址之间的距离
        LatLng latLngLoc = new LatLng(lat, lng);
        // Reads addrBean and, below, storeBean without null checks, so the caller must only reach
        // this when both are present.
        LatLng latLngAddr = new LatLng(mApp.addrBean.latitude, mApp.addrBean.longitude);
        // pixel holds the computed distance. For example, 520 exceeds 500 and opens the dialog,
        // while 480 or exactly 500 does not.
        float pixel = AMapUtils.calculateLineDistance(latLngLoc, latLngAddr);

        // 如果收货地址离定位地址的距离超过500米,弹出地址切换弹窗
        if (pixel > CONFIRM_ADDRESS_DISTANCE_CONSTRAINT) {
            showConfirmAddressDialog(mApp.storeBean.storeName, mApp.addrBean.snippet, true);
        }
	}
	
	/**
	 * 弹出地址确认窗口
	 */
	final void showConfirmAddressDialog(String storeName, String snippetAddr, boolean needValidate) {
		if(mIsForeground){
			// The confirm time is stored before the dialog is shown. This restarts the six-hour
			// wait in validateAddress whenever the dialog appears, whatever the user answers.
			LocationCache.getInstance(mContext).setLastConfirmTime(System.currentTimeMillis());
			ConfirmAddressDialog dialog = new ConfirmAddressDialog(mContext);
			dialog.showWithAddress(snippetAddr,
					new ConfirmAddressCallback(HomePageNavigationBar.this, dialog, needValidate));
			ThrdStatisticsAPI.onEvent(getContext(), "home_address_alert");
        }
    }
	
	/**
	 * 根据地理信息搜索定位点ID
	 */
    final void searchPoi(double latitude, double longitude, String keywords) {
		// Searches around the given coordinates with an empty keyword string. Results go to
		// SearchPoiCallback together with this view.
		PoiSearcher.getInstance().searchNearby(latitude, longitude, "", new SearchPoiCallback(HomePageNavigationBar.this));
	}

    /**
     * 获取当前收货地址默认门店
     */
	final void getDefaultStore(PoiItem poiItem) {
		// The request uses only the POI's coordinates. The whole poiItem is handed to
		// DefaultStoreCallback along with the RespStoreDefault response.
		StoreDefaultParam param = new StoreDefaultParam(
				poiItem.getLatLonPoint().getLatitude(),
				poiItem.getLatLonPoint().getLongitude());
    	HttpManager.getInstance().sendRequest(ApiConstants.storeDefault.url, param.toJsonString(), RespStoreDefault.class,
    			new DefaultStoreCallback(HomePageNavigationBar.this,poiItem));
	}

    /**
     * 选择收货地址
     */
    public void actionSelectAddress() {
        // This and the next two action methods do nothing until setActionListener has supplied a
        // listener.
        if (actionListener != null) {
            actionListener.actionSelectAddress();
        }
    }

    /**
     * 选择默认门店
     */
    public void actionSelectStore() {
        if (actionListener != null) {
            actionListener.actionSelectStore();
        }
    }
    
    /**
     * 确认收货地址
     */
    public void onAddressConfirmed() {
        if (actionListener != null) {
            actionListener.onAddressConfirmed();
        }
    }
    
    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * 首页滚动时，动态更改导航栏状态和颜色
     */
    public void onHomePageScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With an empty list nothing changes, not even mLastVisiableFloor.
        if (totalItemCount > 0) {
            float percent = 0;
            View child = view.getChildAt(0);
            if (firstVisibleItem == 0 && child != null) {
                // Fraction of the first row scrolled off the top. For example, top -100 on a
                // 400-high row gives 0.25, and top 0 gives 0.
                percent = Math.abs(((float) child.getTop()) / child.getHeight());
                onFirstFloorScrolled(percent);
            } else if (firstVisibleItem != 0) {
                // Past the first row, the fully scrolled look is applied once. The check avoids
                // recolouring on every later scroll event.
                if (mCurrentPercent != 1.0f) {
                    onFirstFloorScrolled(1);
                }
            }

            if (child != null) {
                if (child instanceof HomePageListItemSearchView) {
                    mSearchFloor = firstVisibleItem;
                }
                // Acts only once the search row has been seen and only when the first visible
                // index differs from the previous call.
                if (mSearchFloor>=0 && mLastVisiableFloor != firstVisibleItem) {
                    Logger.info(TAG,"mLastVisiableFloor="+mLastVisiableFloor+",mSearchFloor="+mSearchFloor+",to floor="+firstVisibleItem);
                    // With mSearchFloor 2: moving to 3 shows the icon and moving to 1 hides it.
                    // Landing on 2 from 3 hides it, while landing on 2 from 1 changes nothing.
                    if (firstVisibleItem > mSearchFloor) {
                        onSearchFloorSrolledOut();
                    } else if (firstVisibleItem < mSearchFloor) {
                        onSearchFloorSrolledIn();
                    } else {
                        if (firstVisibleItem < mLastVisiableFloor) {
                            onSearchFloorSrolledIn();
                        }
                    }
                }
            }

            // Saved even when child is null, so the next call compares against this index.
            mLastVisiableFloor = firstVisibleItem;
        }
    }

    /**
     * 首页第一层滑动
     *
     * @param percent 滑动百分比
     */
    public void onFirstFloorScrolled(float percent) {
        mCurrentPercent = percent;
        // ArgbEvaluator blends each ARGB channel linearly. Percent 0 gives the first colour of
        // each pair, 1 gives the second, and 0.5 gives the channel-wise midpoint.
        ArgbEvaluator evaluator = new ArgbEvaluator();
        this.setBackgroundColor(
                (Integer) evaluator.evaluate(percent, 0x50000000, 0xF6F8F8F8));
        mAddressTV.setTextColor(
                (Integer) evaluator.evaluate(percent, 0xFFFFFFFF, 0xFF222222));
        mStoreNameTV.setTextColor(
                (Integer) evaluator.evaluate(percent, 0XFFFFFFFF, 0XFF222222));
        mBottomLine.setBackgroundColor(
                (Integer) evaluator.evaluate(percent, 0X00FFFFFF, 0XFFDDDDDD));
        mSendTo.setTextColor((Integer) evaluator.evaluate(percent, 0XFFFFFFFF, 0XFF666666));
        // The cast requires mSendTo's background to be a GradientDrawable. Its 1-pixel stroke is
        // blended with the same colours as the text.
        GradientDrawable gradientDrawable = (GradientDrawable) mSendTo.getBackground();
        gradientDrawable.setStroke(1, (Integer) evaluator.evaluate(percent, 0XFFFFFFFF, 0XFF666666));

        // 更新下拉箭图标
        mDownArrowWhite.setAlpha(1-percent);
        mDownArrowGray.setAlpha(percent);
        mRightArrowWhite.setAlpha(1-percent);
        mRightArrowGray.setAlpha(percent);
    }

    /**
     * 放大镜图标进入动画
     */
    public void onSearchFloorSrolledOut() {
        // The visibility check means only the first call swaps the store name for the icon. The
        // icon starts nearly transparent before animateView runs.
        if (mSearchIcon.getVisibility() == View.GONE) {
            mStoreNameTV.setVisibility(View.GONE);
            mSearchIcon.setVisibility(View.VISIBLE);
            mSearchIcon.setAlpha(0.01f);
            animateView(mSearchIcon);
        }
    }

    /**
     * 隐藏放大镜图标
     */
    public void onSearchFloorSrolledIn() {
        if (mSearchIcon.getVisibility() == View.VISIBLE) {
            // Any running entry animation is cancelled before the icon is hidden and the store
            // name returns.
            if (mAnimationSearch != null) {
                mAnimationSearch.cancel();
            }
            mStoreNameTV.setVisibility(View.VISIBLE);
            mSearchIcon.setVisibility(View.GONE);
        }
    }

    public void animateView(View v) {
        if (v != null) {
            mAnimationSearch = new SearchIconAnimation(HomePageNavigationBar.this, v);
            // The values climb from 0.1 past 1 to 1.2, swing between 0.92 and 1.1, and end at 1,
            // over a duration of 550.
            mAnimationSearch.setKeyframes(new float[]{0.1f, 1.2f, 0.95f,1.1f, 0.92f, 1f});
            mAnimationSearch.setDuration(550);
            mAnimationSearch.setFillBefore(false);
            mAnimationSearch.setAnimationListener(new SearchAnimationListener(HomePageNavigationBar.this));
            // The animation is kept in mAnimationSearch so onSearchFloorSrolledIn can cancel it.
            // ShowSearchIconTask is posted to the UI thread with no delay and receives this view
            // and the icon.
            ThreadUtils.postOnUIThread(new ShowSearchIconTask(HomePageNavigationBar.this, v), 0);
        }
    }

}
