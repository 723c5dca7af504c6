/*
 * Shows a flash-sale floor: a ViewPager holding a single GetCheapView, under a header image and a
 * subtitle. Each time the page is shown, loadData asks the GetCheapView to fetch its data, and the
 * callback closes the loading dialog and writes the returned subtitle. EventBus registration in
 * onPageInit, paired with unregistration in onPageDestroy, keeps the cart badge current and
 * captures magic-move parameters.
 */
package com.wm.priberix.pages.mine;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.DMViewUtil;
import com.wm.priberix.R;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.MagicMoveCheapEvent;
import com.wm.priberix.pages.mine.user.adapter.ViewPagerAdapter;
import com.wm.priberix.pages.mine.user.view.CheapDataCallback;
import com.wm.priberix.pages.mine.user.view.GetCheapView;
import com.wm.priberix.pages.shopcart.CartManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DMRushCheapFloorPage extends BasePage {
    private Context mContext;
    private CustomActionBar mActionBar;
    private ViewPager mViewPager;
    private TextView tvSubTitle;
    private String firSubText;
    private List<View> mViewList;
    private GetCheapView mGetCheapView;
    private ViewPagerAdapter mAdapter;
    private ImageView mIVHeader;
    //是否是刘海屏手机
    private boolean hasNotchScreen;
    /**
     * Parameters delivered by MagicMoveCheapEvent and returned from magicMoveSet; null until such
     * an event arrives.
     */
    private Map<String, Object> mapSet;


    public DMRushCheapFloorPage(Context context) {
        super(context);
        mContext = context;
    }


    public static void forwardToMe() {
        String url = "app://DMRushCheapFloorPage";
        GANavigator.getInstance().forward(url);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        mActionBar.setImageAsTitle(R.drawable.icon_get_cheap_title);
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });

        mActionBar.setMenuListener(new CustomActionBar.MenuListener() {
            @Override
            public void clickMenuOne() {
                forward("app://DMShopcartPage");
            }

            @Override
            public void clickMenuTwo() {

            }
        });

        //注册事件总线
        EventBus.getDefault().register(this);
        //同步更新购物车数量
        mActionBar.setCartCount(CartManager.getInstance(mContext).getWareCount());

        mViewList = new ArrayList<>();
        // The pager's only page; it gets the action bar's cart icon and is also the object that
        // loads the flash-sale data.
        mGetCheapView = new GetCheapView(mContext, mActionBar.getIconMenuOne());
        mViewList.add(mGetCheapView);

        // 修改背景图片，让高度在状态栏以下
        hasNotchScreen = com.gyf.immersionbar.ImmersionBar.hasNotchScreen(baseActivity);
        // The header grows by the status bar height, e.g. 133 dp at density 3 is 399 px, plus a 72
        // px status bar gives 471 px; with no status bar height the layout's own height is kept.
        if (statusBarHeight > 0) {
            int iHeight = DMViewUtil.dip2px(133) + statusBarHeight;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIVHeader.getLayoutParams();
            params.height = iHeight;
            mIVHeader.setLayoutParams(params);
        }
        // Posted so the background is set after the height change above has been queued.
        post(new Runnable() {
            @Override
            public void run() {
                mIVHeader.setBackgroundResource(R.drawable.bg_get_cheap_header);
            }
        });

        mAdapter = new ViewPagerAdapter(mViewList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        // Data is reloaded every time the page is shown, not only the first time.
        loadData();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Offline, this returns silently: no loading dialog and no request.
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            return;
        }
        // Each of the three callbacks in loadGetCheapData dismisses this dialog.
        showLoadingDialog();
        loadGetCheapData();
    }

    /**
     * 加载抢购数据
     */
    private void loadGetCheapData() {
        mGetCheapView.getCheapDataFromServer(new CheapDataCallback() {
            @Override
            public void onLoadSuccess(String subTitleString, long leftTime) {
                dismissLoadingDialog();
                // Keeps the subtitle last received from the server.
                firSubText = subTitleString;
                tvSubTitle.setText(subTitleString);
            }

            @Override
            public void onLoadEmpty() {
                dismissLoadingDialog();
            }

            @Override
            public void onLoadError() {
                dismissLoadingDialog();
            }
        });
    }


    /**
     * 更新购物车
     *
     * @param cartUpdateEvent
     */
    public void onEventMainThread(CartUpdateEvent cartUpdateEvent) {
        // Only the top page updates its badge and closes the dialog, so an instance lower in the
        // stack stays untouched.
        if (GANavigator.getInstance().getTopPage() instanceof DMRushCheapFloorPage) {
            dismissLoadingDialog();
            mActionBar.setCartCount(CartManager.getInstance(getContext()).getWareCount());
        }
    }

   /**
     * 更新购物车
     *
     * @param cartErrorEvent
     */
    public void onEventMainThread(CartErrorEvent cartErrorEvent) {
        // Unlike the update handler, this closes the dialog without checking which page is on top.
        dismissLoadingDialog();
    }

    public void onEvent(MagicMoveCheapEvent paramsMapEvent) {
        this.mapSet = paramsMapEvent.params;
    }

    @Override
    public Map<String, Object> magicMoveSet() {
        // Null until a MagicMoveCheapEvent has been received.
        return mapSet;
    }
}
