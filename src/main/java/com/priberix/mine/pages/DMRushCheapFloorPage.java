/*
 * Shows a rush-purchase floor: a single GetCheapView inside a ViewPager, below a header image
 * sized to the status bar. Each time the page is shown it loads data (when the network is
 * available) behind a loading dialog and puts the returned description in the subtitle. The page
 * is registered on the EventBus from init until destroy; cart events refresh the action bar cart
 * count, and ware-detail events store the map that magicMoveSet returns.
 */
package com.priberix.mine.pages;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.priberix.framework.BasePage;
import com.priberix.framework.module.CartManagerRunService;
import com.priberix.framework.module.event.CartActionEvent;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.ResUtils;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.mine.R;
import com.priberix.mine.event.RushCheapForwardWareDetailPageEvent;
import com.priberix.mine.view.mine.SimplePagerAdapter;
import com.priberix.mine.view.specialfloor.getcheap.GetCheapView;
import com.priberix.mine.view.specialfloor.getcheap.ILoadDataCallBack;
import com.gyf.immersionbar.ImmersionBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>抢购楼层页面</p>
 *
 */

public class DMRushCheapFloorPage extends BasePage {

    // 按钮移动动画集合
    private Map<String, Object> mapSet;

    private CustomActionBar mActionBar;
    private ImageView mIVHeader;
    private ViewPager mViewPager;

    // 头部
    private TextView tvSubTitle;

    // 抢购楼层
    private GetCheapView mGetCheapView;

    // 列表数据
    private List<View> mViewList;
    private SimplePagerAdapter mAdapter;
    private Context mContext;

    // 显示的头部文案
    private String firSubText;
    // 刘海屏标志位
    private boolean hasNotchScreen = false;

    public DMRushCheapFloorPage(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Opens this page through its app route on the shared navigator.
     */
    public static void forwardToMe() {
        GANavigator.getInstance().forward("app://DMRushCheapFloorPage");
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();

        // 设置标题
        mActionBar.setImageAsTitle(ResUtils.getDrawableResId(mContext, R.drawable.common_ic_get_cheap_title));
        mActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });
        mActionBar.setMenuListener(new CustomActionBar.MenuListener() {
            @Override
            public void clickMenuOne() {
                // The first menu item opens the cart page; the second does nothing.
                forward("app://DMShopcartPage");
            }

            @Override
            public void clickMenuTwo() {
            }
        });

        // Registered here and unregistered in onPageDestroy; the two event handlers below receive
        // events only between these calls.
        EventBus.getDefault().register(this);

        // Initial cart count; later changes arrive through onEventMainThread.
        mActionBar.setCartCount(CartManagerRunService.getInstance().getWareCount());

        mViewList = new ArrayList<View>();

        // 初始化页面
        mGetCheapView = new GetCheapView(mContext, mActionBar.getIconMenuOne());
        // The only page in the pager; it receives the action bar's first menu icon.
        mViewList.add(mGetCheapView);

        // 是否有刘海屏
        hasNotchScreen = ImmersionBar.hasNotchScreen(baseActivity);
        // With a positive status bar height, the header height becomes that height plus
        // dip2px(133). For example, a 60 px status bar with dip2px returning 399 gives a 459 px
        // header. Otherwise the layout height is kept.
        if (statusBarHeight > 0) {
            int height = statusBarHeight + DMViewUtil.dip2px(133);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIVHeader.getLayoutParams();
            lp.height = height;
            mIVHeader.setLayoutParams(lp);
        }
        // The header background is set in a posted Runnable, so it runs after onPageInit has
        // returned.
        post(new Runnable() {
            @Override
            public void run() {
                mIVHeader.setBackgroundResource(R.drawable.mine_ic_bg_get_cheap_header);
            }
        });

        mAdapter = new SimplePagerAdapter(mViewList);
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

    private void loadData() {
        // 没有连接网络，不进行访问操作
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            return;
        }
        // 显示加载loading
        showLoadingDialog();
        // 加载页面数据
        loadGetCheapData();
    }

    /**
     * 加载页面数据
     */
    private void loadGetCheapData() {
        // All three outcomes dismiss the loading dialog; only onSuccess changes the subtitle, to
        // desText.
        mGetCheapView.getCheapDataFromServer(new ILoadDataCallBack() {
            @Override
            public void onSuccess(String desText, long timeStamp) {
                dismissLoadingDialog();
                firSubText = desText;
                tvSubTitle.setText(firSubText);
            }

            @Override
            public void onFailed() {
                dismissLoadingDialog();
            }

            @Override
            public void onEmpty() {

                dismissLoadingDialog();
            }
        });
    }

    //购物车事件
    public void onEventMainThread(CartActionEvent cartActionEvent) {
        // A change event refreshes the count only while this page is the navigator's top page; an
        // error event dismisses the loading dialog whichever page is on top.
        if (cartActionEvent.isActionChange()) {
            // 购物车变化
            if (GANavigator.getInstance().getTopPage() instanceof DMRushCheapFloorPage) {
                dismissLoadingDialog();

                mActionBar.setCartCount(CartManagerRunService.getInstance().getWareCount());
            }

        } else if (cartActionEvent.isActionError()) {
            dismissLoadingDialog();
        }
    }

    //移动动画
    public void onEvent(RushCheapForwardWareDetailPageEvent event) {
        // The map stays null until the first such event arrives; magicMoveSet returns whatever was
        // stored last.
        mapSet = event.mapSet;
    }

    @Override
    public Map<String, Object> magicMoveSet() {
        return mapSet;
    }
}
