/*
 * Shows the wares under one life-record tag and lets the user add or remove that tag.
 * onPageDidForwardToMe requests page one; later pages are requested from the NestedScrollView
 * listener. curPage, hasMoreData and isLoading are shared between that listener and the request
 * handlers, and updateUIByResponse fills the header, the tag info and the two-column grid. The
 * same listener switches the action bar between a transparent "生活志" style and a white style titled
 * with the tag name, using the list offset measured after layout. Cart adds go through the adapter
 * listener, and EventBus cart events refresh the badge between registration in onPageInit and
 * unregistration in onPageDestroy.
 */
package com.priberix.mine.pages;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.module.CartManagerRunService;
import com.priberix.framework.module.event.CartActionEvent;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.http.BasePo;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.framework.views.CustomActionBar;
import com.priberix.garouter.animation.DropBoxAnimation;
import com.priberix.garouter.navigator.GANavigator;
import com.priberix.garouter.view.DMViewUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.mine.R;
import com.priberix.mine.constant.ApiData;
import com.priberix.mine.event.TagDetailForwardWareDetailPageEvent;
import com.wm.priberix.business.http.param.ChangeTagParam;
import com.wm.priberix.business.http.param.TagWareListParam;
import com.wm.priberix.business.dto.my.UserTagBean;
import com.wm.priberix.business.dto.my.WareInfoVOBean;
import com.wm.priberix.business.dto.my.TagWareListResponse;
import com.priberix.mine.view.specialfloor.liferecord.LiferecordTagDetailAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * describe: 生活志标签详情页面
*/
public class DMLifeRecordTagsDetailsPage extends BasePage {

    private  static  final int PAGE_SIZE = 20;
    private Context context;
    private CustomActionBar customActionBar;
    private TextView tvAddTag;
    private TextView tvAllTag;
    private TextView tvTagName;

    private TextView tvTagDes;
    private NestedScrollView nestedScrollView;
    private TextView tvFootNoMoreTip;

    private ImageView ivScrollToTop;
    private GAImageView nivHeaderBg;
    private RecyclerView rvWareList;
    private View llHeaderContent;

    /**
     * Page number sent with each list request. It starts at 1 for the first load and is raised by
     * the scroll listener before each load-more request.
     */
    private int curPage = 1;
    /**
     * Stays false until a non-empty page arrives and copies response.hasNext. While it is false,
     * reaching the bottom shows the no-more tip instead of requesting another page.
     */
    private boolean hasMoreData;
    /**
     * Set just before every list request and cleared in both onSuccess and onError. This stops
     * repeated scroll events at the bottom from starting overlapping page requests.
     */
    private boolean isLoading;
    private String tagCode;
    /**
     * Whether the user has added this tag. It comes from the server tag info and flips after each
     * successful change request, and it picks both the change type and the button text.
     */
    private boolean isChosen;

    private LiferecordTagDetailAdapter adapter;
    /**
     * Holds every page loaded so far. It is cleared only when a non-load-more response has items,
     * and the same list is handed to the adapter after each append.
     */
    private List<WareInfoVOBean> wareList = new ArrayList<>();

    /**
     * Shared-element map taken from the last TagDetailForwardWareDetailPageEvent and handed back
     * through magicMoveSet. It is null until such an event arrives.
     */
    private Map<String, Object> mapSet;

    // 设置header成渐变背景
    private int height;

    public DMLifeRecordTagsDetailsPage(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * 是否是来自用户中心 标签详情页面
     */
    private boolean isFromUserCenterPage;

    public static String getForwardUrl(String tagCode, boolean isFromUserCenterPage) {
        return "app://DMLifeRecordTagsDetailsPage?tagCode=" + tagCode + "&isFromUserCenterPage=" + isFromUserCenterPage;
    }

    public static void forwardToMe(String tagCode, boolean isFromUserCenterPage) {
        GANavigator.getInstance().forward("app://DMLifeRecordTagsDetailsPage?tagCode=" + tagCode + "&isFromUserCenterPage=" + isFromUserCenterPage);
    }

    @Override
    public View getActionBarView() {
        return customActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // This registration is paired with the unregister in onPageDestroy, and it lets
        // onEventMainThread and onEvent receive posts.
        EventBus.getDefault().register(this);

        customActionBar.setBackListener(new CustomActionBar.BackListener() {
            @Override
            public void back() {
                backward();
            }
        });

        customActionBar.setMenuListener(new CustomActionBar.MenuListener() {
            @Override
            public void clickMenuOne() {
                // Menu one is the cart icon, which opens the cart page. The same icon is the
                // target of the drop animation in the add-to-cart listener.
                forward("app://DMShopcartPage");
            }

            @Override
            public void clickMenuTwo() {
            }
        });

        //设置这个是为了滑动的时候不会失去焦点
        rvWareList.setNestedScrollingEnabled(false);
        rvWareList.setFocusableInTouchMode(false);

        // Two columns, so each row shows two wares.
        rvWareList.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new LiferecordTagDetailAdapter();
        rvWareList.setAdapter(adapter);

        adapter.setOnAddToShopCartListener(new LiferecordTagDetailAdapter.OnAddToShopCartListener() {
            @Override
            public void onClick(WareInfoVOBean bean, GAImageView view) {
                // The image flies toward the cart icon while the add request is sent at once. The
                // badge is not changed here; it updates when the cart service posts a
                // CartActionEvent.
                DropBoxAnimation.animate(view, customActionBar.getIconMenuOne());
                CartManagerRunService.getInstance().sendAddToCartSimpleReq(bean.storeId, bean.skuId, "", 1,"25","", "1");


            }
        });

        // 这里设置滚动监听，主要目的是，当滑动到屏幕的底部的时候，需要再次滑动才会加载数据的功能。
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Screen height is the threshold for the back-to-top button. With a 1920 px
                // screen, scrollY 2000 shows it and scrollY 1800 hides it.
                if (scrollY > AndroidUtil.getScreenHeight(context)) {//滚动超过一屏时显示回到顶部按钮
                    ivScrollToTop.setVisibility(View.VISIBLE);
                } else {
                    ivScrollToTop.setVisibility(View.GONE);
                }

                // The view can no longer scroll down, so the bottom has been reached. Each scroll
                // event here requests the next page while hasMoreData is true and no request is
                // pending. The request handlers clear hasMoreData on an error, a null response or
                // an empty page, which stops further paging.
                if (!isLoading && !nestedScrollView.canScrollVertically(1)) {
                    if (hasMoreData) {
                        // The page number rises before the request so that TagWareListParam picks
                        // it up, for example going from page 1 to page 2.
                        curPage += 1;
                        loadDataFromServer(true);
                    } else {
                        // The tip also appears after an error or an empty page, because both clear
                        // hasMoreData.
                        tvFootNoMoreTip.setVisibility(View.VISIBLE);
                    }
                }

                // 设置滑动导航栏的样式
                CharSequence currentTitle = customActionBar.getTvTitle().getText();
                // While the content moves up, the bar turns white once scrollY reaches height
                // minus half the bar height. For height 600 and a 120 px bar the threshold is 540,
                // so scrollY 550 switches. Until the posted measurement runs, height is 0 and any
                // upward scroll passes.
                if (scrollY > oldScrollY) {
                    int halfHeight = customActionBar.getHeight() / 2;

                    // Checking for the default title means the white style is applied only once,
                    // on the transition, and not on every scroll event.
                    if (TextUtils.equals("生活志", currentTitle)) {
                        // 向上滑动
                        if (height - halfHeight <= scrollY) {
                            //这种模式TitleBar的背景色默认为白色
                            customActionBar.setActionBarTitleColor(ContextCompat.getColor(context, R.color.color_222222));
                            // The title is read from the tag-name view, so it shows whatever
                            // updateUIByResponse last set there.
                            customActionBar.setTitle(tvTagName.getText().toString());
                            customActionBar.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
                            customActionBar.setActionBarIconMenuOne(ContextCompat.getDrawable(context,R.drawable.framework_actionbar_black_shopcart_v2));
                            customActionBar.setActionBarIconLeft(ContextCompat.getDrawable(context,R.drawable.framework_actionbar_black_back_v2));
                        }
                    }

                } else {
                    // The reverse transition: when scrolling back below the same threshold, the
                    // transparent bar, white icons and "生活志" title come back. With threshold 540,
                    // scrollY 500 restores them.
                    int halfHeight = customActionBar.getHeight() / 2;

                    if (!TextUtils.equals("生活志",currentTitle)) {
                        if (height - halfHeight > scrollY) {
                            customActionBar.setTitle("生活志");
                            customActionBar.setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
                            customActionBar.setActionBarTitleColor(ContextCompat.getColor(context,R.color.white));
                            customActionBar.setActionBarIconLeft(ContextCompat.getDrawable(context,R.drawable.framework_actionbar_white_back_v2));
                            customActionBar.setActionBarIconMenuOne(ContextCompat.getDrawable(context,R.drawable.framework_actionbar_white_shopcart_v2));
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();

        //要等布局加载完成（获取布局的宽和高）后设置数据，否则会出现 0 0的情况
        post(new Runnable() {
            @Override
            public void run() {
                //rvWareList顶部距离横向头部视图的高度
                int[] locationInWindowPosition = AndroidUtil.getLocationInWindowPosition(rvWareList);
                //相对于window的y坐标
                height = locationInWindowPosition[1];
            }
        });

        //设置购物车的角标数量
        customActionBar.setCartCount(CartManagerRunService.getInstance().getWareCount());
        // The first load has isLoadMore false, so a non-empty response replaces wareList rather
        // than appending.
        loadDataFromServer(false);
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();

        //等布局完成后再获取customActionBar的高度

        post(new Runnable() {
            @Override
            public void run() {
                //受CustomActionBar的的高度影响
                llHeaderContent.setPadding(0, customActionBar.getHeight(), 0, 0);
            }
        });

    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 从服务端加载数据
     *
     * @param isLoadMore 是否是加载更多，否则是刷新数据
     */
    private void loadDataFromServer(final boolean isLoadMore) {
        // For a load-more request, curPage has already been raised by the scroll listener.
        TagWareListParam param = new TagWareListParam(tagCode,curPage);
        // Set before the post, so scroll events during the request skip paging.
        isLoading = true;

        RequestManager.getInstance().post(ApiData.GetUserCenterInfo.TAG_WARE_LIST_URL, param.toJsonString(), TagWareListResponse.class, new RequestListener<TagWareListResponse>() {
            @Override
            public void onLoading() {

            }

            @Override
            public void onSuccess(TagWareListResponse response) {
                // Cleared first, so the next bottom reach can page again whatever the body holds.
                isLoading = false;
                if (response != null) {
                    updateUIByResponse(response, isLoadMore);
                } else {
                    // A null body ends paging, just as an error does.
                    hasMoreData = false;
                }
            }

            @Override
            public void onError(String errorCode, String errorInfo) {
                isLoading = false;
                // After any error, further scrolling shows the no-more tip instead of requesting
                // again.
                hasMoreData = false;
                // 提示失败信息
                ToastUtil.showNormalToast(context, errorInfo, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 根据响应的数据，更新UI
     *
     * @param response
     */
    private void updateUIByResponse(TagWareListResponse response, boolean isLoadMore) {
        //头部背景图片
        nivHeaderBg.setNormalImageUrl(response.headImgUrl, AndroidUtil.getScreenWidth(getContext()), DMViewUtil.dip2px(300));
        //标签信息
        UserTagBean tagInfo = response.tagInfo;

        // With no tag info, the tag button, description and name keep their previous state.
        if (tagInfo != null) {
            isChosen = tagInfo.isChosen;
            // The add-tag button is shown only once tag info has arrived.
            tvAddTag.setVisibility(View.VISIBLE);
            //设置添加标签or取消标签
            tvAddTag.setText(isChosen ? "取消标签" : "+  添加标签");

            String tagDes = tagInfo.tagDesc;
            // An empty description hides its view instead of leaving a blank line.
            if (StringUtil.isEmpty(tagDes)) {
                tvTagDes.setVisibility(View.GONE);
            } else {
                tvTagDes.setVisibility(View.VISIBLE);
                tvTagDes.setText(tagDes);
            }
            //标签名称
            tvTagName.setText(tagInfo.tagName);
        }

        //商品列表
        List<WareInfoVOBean> bean = response.wareList;
        // A null list counts as size 0. Only a non-empty page touches wareList; otherwise paging
        // stops. For example, a load more that returns 0 items sets hasMoreData to false and keeps
        // the existing items.
        int listMinSize = bean == null ? 0 : bean.size();
        if (bean != null && listMinSize > 0) {
            // A refresh replaces the accumulated items, while a load more appends to them.
            if (!isLoadMore) {
                wareList.clear();
            }
            hasMoreData = response.hasNext;
            wareList.addAll(bean);
            // The whole accumulated list is re-set and fully redrawn after each page.
            adapter.setData(wareList);
            adapter.notifyDataSetChanged();
        } else {
            hasMoreData = false;
        }
    }

    /**
     * 点击全部标签事件
     */
    private void onClickAllTag() {
        // When opened from the user center, the click is reported and the floor page opens;
        // otherwise the page simply goes back.
        if(isFromUserCenterPage){
            BuryPointApi.onElementClick("app://DMLifeRecordFloorPage?&businessType=","lifezhi2_alllabel","全部标签");
            DMLifeRecordFloorPage.forwardToMe();
        }else{
            backward();
        }

    }

    /**
     * 点击添加标签事件
     */
    private void onClickAddTag() {
        // 检测网络
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showNoNetTip( getContext());
            return;
        }
        //修改标签
        final  int changeType = isChosen ? 2:1;//添加标签=1；取消标签=2,
        // 首页神策- 商品标签详情_添加标签点击, 在标签详情页面，点击添加标签按钮/取消标签按钮 时，触发，跟点击事件一起上报
        BuryPointApi.onElementClick(
                "",
                isChosen?"lifezhi2_cancellabel":"lifezhi2_addlabel",
                isChosen?"取消标签":"添加标签");

        // The request is built from the current state; isChosen changes only once the server
        // accepts it.
        ChangeTagParam param = new ChangeTagParam(changeType,tagCode);

        RequestManager.getInstance().post(ApiData.GetUserCenterInfo.CHANGE_TAG_URL, param.toJsonString(), BasePo.class, new RequestListener<BasePo>() {
            @Override
            public void onLoading() {
                // The dialog covers the request and is dismissed in both onSuccess and onError.
                showLoadingDialog();
            }

            @Override
            public void onSuccess(BasePo bean) {
                dismissLoadingDialog();
                //更改标签状态
                isChosen = !isChosen;
                tvAddTag.setText(isChosen ? "取消标签" : "+  添加标签");
            }

            @Override
            public void onError(String errorCode, String errorInfo) {
                dismissLoadingDialog();
                // 提示失败信息
                ToastUtil.showNormalToast(context, errorInfo, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * EventBus calls this on the main thread. Events are ignored unless a page of this class is on
     * top; a change refreshes the badge, and an error only dismisses the dialog.
     */
    public void onEventMainThread(CartActionEvent cartActionEvent) {
        if (cartActionEvent.isActionChange()) {
            if (!(GANavigator.getInstance().getTopPage() instanceof DMLifeRecordTagsDetailsPage)) {
                return;
            }
            dismissLoadingDialog();
            customActionBar.setCartCount(CartManagerRunService.getInstance().getWareCount());
        } else if (cartActionEvent.isActionError()) {
            if (!(GANavigator.getInstance().getTopPage() instanceof DMLifeRecordTagsDetailsPage)) {
                return;
            }
            dismissLoadingDialog();
        }
    }

    /**
     * 回到顶部点击事件
     */
    private void onClickScrollToTop() {
        // Repeated taps are ignored while isFastClick(1000) reports true.
        if (AndroidUtil.isFastClick(1000)) {
            return;
        }
        int pos = 0;
        nestedScrollView.fling(pos);
        // Once the scroll passes back under one screen height, the scroll listener hides the
        // button again.
        nestedScrollView.smoothScrollTo(0, 0);
    }

    /**
     * 商品详情与标签详情页面的共享元素动画
     *
     * @param tagDetailForwardWareDetailPageEvent 跳转到商品详情页面的事件
     */
    public void onEvent(final TagDetailForwardWareDetailPageEvent tagDetailForwardWareDetailPageEvent) {
        // Only stored here; it is handed out later through magicMoveSet.
        mapSet = tagDetailForwardWareDetailPageEvent.mapSet;
    }

    //共享元素B页面返回C页面需要在B页面回退时中需要设置。
    @Override
    public Map<String, Object> magicMoveSet() {
        // Returns the map from the last event, or null if none has arrived.
        return mapSet;
    }


}
