/*
 * Shows the wares under one life-record tag in a two-column grid, pages them from the server as
 * the user scrolls, and lets the user add or remove the tag and add wares to the cart. Paging
 * state (curPage, hasMoreData, isLoading) is shared between the NestedScrollView listener, which
 * asks for the next page at the bottom, and loadDataFromServer, whose callbacks clear isLoading
 * and hand the response to updateUIByResponse. The same listener swaps the action bar between a
 * transparent style and a white style around a threshold based on height, which is measured after
 * layout in onPageDidForwardToMe. EventBus registration in onPageInit is paired with
 * unregistration in onPageDestroy, and it feeds the cart badge and the magic-move parameters.
 */
package com.wm.priberix.pages.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.BasePage;
import com.priberix.framework.databury.BuryPointApi;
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
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.TagWareListResponse;
import com.wm.priberix.business.dto.my.UserTagBean;
import com.wm.priberix.business.dto.my.WareInfoVOBean;
import com.wm.priberix.business.event.CartErrorEvent;
import com.wm.priberix.business.event.CartUpdateEvent;
import com.wm.priberix.business.event.ParamsMapEvent;
import com.wm.priberix.business.http.ApiConfig;
import com.wm.priberix.business.http.param.ChangeTagParam;
import com.wm.priberix.business.http.param.TagWareListParam;
import com.wm.priberix.business.util.CommonUtils2;
import com.wm.priberix.pages.mine.user.DMLifeRecordFloorPage;
import com.wm.priberix.pages.mine.user.adapter.LiferecordTagDetailAdapter;
import com.wm.priberix.pages.shopcart.CartManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DMLifeRecordTagsDetailsPage extends BasePage {
    private static final int PAGE_SIZE = 20;

    /**
     * 1-based page number sent with each list request; the scroll listener increments it before
     * each load-more call, and nothing in this page resets it to 1.
     */
    private int curPage = 1;
    private String tagCode;
    private boolean hasMoreData;// 标识服务器是否还有下一页数据
    /**
     * True from the moment a list request is posted until its success or error callback runs; the
     * scroll listener checks it so that repeated scroll events at the bottom do not fire
     * overlapping requests for the same page.
     */
    private boolean isLoading;
    private boolean isChosen;// 标识是否添加了标签
    /**
     * Window y coordinate of the ware list, measured after layout in onPageDidForwardToMe; the
     * scroll listener compares scrollY against it to decide when the action bar changes style, and
     * it stays 0 until that measurement runs.
     */
    private int height;
    private boolean isFromUserCenterPage;// 用于标识全部标签的跳转来源:如果是来自用户中心，则跳转给用户中心的全部标签页，反之为返回操作
    private View llHeaderContent;
    private NestedScrollView nestedScrollView;
    private TextView tvAddTag;
    private TextView tvAllTag;
    private TextView tvTagName;
    private TextView tvTagDes;
    private TextView tvFootNoMoreTip;
    private ImageView ivScrollToTop;
    private RecyclerView rvWareList;// 更多推荐
    private CustomActionBar customActionBar;
    private LiferecordTagDetailAdapter adapter;
    /**
     * Wares accumulated across all loaded pages; this same list instance is handed to the adapter
     * after every append.
     */
    private List<WareInfoVOBean> wareList = new ArrayList<>();
    private GAImageView nivHeaderBg;
    private Context context;
    /**
     * Parameters delivered by ParamsMapEvent and returned from magicMoveSet; null until such an
     * event arrives.
     */
    private Map<String, Object> mapSet;

    public DMLifeRecordTagsDetailsPage(Context context) {
        super(context);
        this.context = context;
    }

    public static String getForwardUrl(String tagCode, boolean isFromUserCenterPage) {
        return "app://DMLifeRecordTagsDetailsPage" + "?tagCode=" + tagCode
                + "&isFromUserCenterPage=" + isFromUserCenterPage;
    }

    public static void forwardToMe(String tagCode, boolean isFromUserCenterPage) {
        String url = getForwardUrl(tagCode, isFromUserCenterPage);
        GANavigator.getInstance().forward(url);
    }

    @Override
    public View getActionBarView() {
        return customActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();
        // Registration here is undone in onPageDestroy; without it the onEvent and
        // onEventMainThread handlers below receive nothing.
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
                forward("app://DMShopcartPage");
            }

            @Override
            public void clickMenuTwo() {
            }
        });
        // Nested scrolling is off so the grid moves with the outer NestedScrollView, whose
        // listener below drives both paging and the action bar style.
        rvWareList.setNestedScrollingEnabled(false);
        rvWareList.setFocusableInTouchMode(false);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        rvWareList.setLayoutManager(layoutManager);
        adapter = new LiferecordTagDetailAdapter();
        rvWareList.setAdapter(adapter);
        adapter.setWareClickListener(new LiferecordTagDetailAdapter.OnWareClickListener() {
            @Override
            public void onWareImageClick(final WareInfoVOBean wareInfoVOBean, GAImageView gaImageView) {
                //添加购物车按钮的点击事件使用动态图的效果
                DropBoxAnimation.animate(gaImageView, customActionBar.getIconMenuOne());
                // Adds one unit of the tapped ware's SKU to its store's cart; the badge count is
                // refreshed separately, in the CartUpdateEvent handler.
                CartManager.getInstance(getContext()).sendAddToCartSimpleReq(wareInfoVOBean.storeId,
                        wareInfoVOBean.skuId, "", 1,
                        "25",
                        "", "1");
            }
        });
        //检测用户滑动距离超过屏幕高度时，应该显示悬浮回跳顶部按钮
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //控制回到顶部按钮的显示与隐藏
                if (scrollY > AndroidUtil.getScreenHeight(context)) {
                    ivScrollToTop.setVisibility(VISIBLE);
                } else {
                    ivScrollToTop.setVisibility(GONE);
                }
                // 标示滑动到底部，可以请求更多数据
                if (!isLoading && !nestedScrollView.canScrollVertically(1)) {
                    //以下判断是否已达到服务器端的最后一页
                    if (hasMoreData) {
                        curPage++;
                        loadDataFromServer(true);
                    } else {
                        // With no further page, reaching the bottom only reveals the end-of-list
                        // footer.
                        tvFootNoMoreTip.setVisibility(VISIBLE);
                    }
                }
                //标题栏渐变
                CharSequence tagsName = customActionBar.getTvTitle().getText();
                // The threshold is height minus half the action bar height; e.g. height 600 and a
                // bar height of 120 give 540: moving down the content to scrollY 540 or more
                // switches to a white bar titled with the tag name, and moving back up below 540
                // restores the transparent bar titled "生活志".
                if (scrollY > oldScrollY) {
                    if (TextUtils.equals("生活志", tagsName)
                            && height - customActionBar.getHeight() / 2 <= scrollY) {//执行向上滑动
                        customActionBar.setActionBarTitleColor(ContextCompat.getColor(context, R.color.color_222222));
                        customActionBar.setTitle(tvTagName.getText().toString());
                        customActionBar.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                        customActionBar.setActionBarIconMenuOne(ContextCompat.getDrawable(context,
                                R.drawable.actionbar_shopcart_v2));
                        customActionBar.setActionBarIconLeft(ContextCompat.getDrawable(context,
                                R.drawable.actionbar_back_v2));
                    }
                } else {
                    if (!TextUtils.equals("生活志", tagsName)
                            && height - customActionBar.getHeight() / 2 > scrollY) {//执行向下滑动
                        customActionBar.setTitle("生活志");
                        customActionBar.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                        customActionBar.setActionBarTitleColor(ContextCompat.getColor(context, R.color.white));
                        customActionBar.setActionBarIconLeft(ContextCompat.getDrawable(context,
                                R.drawable.actionbar_back_white_v2));
                        customActionBar.setActionBarIconMenuOne(ContextCompat.getDrawable(context, R.drawable.actionbar_shopcart_white_v2));
                    }
                }
            }
        });
    }

    @Override
    public void onPageDidForwardToMe() {
        super.onPageDidForwardToMe();
        // Posted so the list's window position is read after layout, when it has real coordinates.
        post(new Runnable() {
            @Override
            public void run() {
                int[] positions = AndroidUtil.getLocationInWindowPosition(rvWareList);
                height = positions[1];
            }
        });
        //同步更新购物车数量
        customActionBar.setCartCount(CartManager.getInstance(getContext()).getWareCount());
        // The first load passes false so that updateUIByResponse replaces the list instead of
        // appending to it.
        loadDataFromServer(false);
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();
        post(new Runnable() {
            @Override
            public void run() {
                // Pushes the header content down by the action bar's height; posting waits until
                // the bar has been measured.
                llHeaderContent.setPadding(0, customActionBar.getHeight(), 0, 0);
            }
        });
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadDataFromServer(final boolean isLoadMore) {
        // Uses whatever curPage holds at call time, so the scroll listener must increment it
        // before calling.
        TagWareListParam param = new TagWareListParam(tagCode, curPage);
        isLoading = true;
        RequestManager.getInstance().post(
                ApiConfig.MyPageUrls.tagWareListUrl,
                param.toJsonString(),
                TagWareListResponse.class,
                new RequestListener() {
                    @Override
                    public void onLoading() {
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleResponse((TagWareListResponse) response);
                    }

                    public void handleResponse(TagWareListResponse response) {
                        isLoading = false;
                        if (response != null) {
                            updateUIByResponse(response, isLoadMore);
                        } else {
                            // A null response ends paging, so later bottom scrolls only show the
                            // footer.
                            hasMoreData = false;
                        }
                    }

                    @Override
                    public void onError(String errorCode, String msg) {
                        isLoading = false;
                        // An error also ends paging; curPage keeps its incremented value, and
                        // later bottom scrolls only show the no-more footer.
                        hasMoreData = false;
                        ToastUtil.showNormalToast(context, msg, 0);
                    }
                });
    }

    /**
     * 更新ui
     * @param response    响应
     * @param isLoadMore  是否加载更多 下划加载更多
     */
    private void updateUIByResponse(TagWareListResponse response, boolean isLoadMore) {

        String headUrl = response.headImgUrl;
        // Header image is requested at screen width by 300 dp.
        nivHeaderBg.setNormalImageUrl(headUrl, AndroidUtil.getScreenWidth(getContext()), DMViewUtil.dip2px(300f));

        UserTagBean userTagBean = response.tagInfo;
        // Tag info is optional; when it is absent, the tag name, description, add button and
        // isChosen keep their previous values.
        if (userTagBean != null) {
            isChosen = userTagBean.isChosen;
            tvAddTag.setVisibility(VISIBLE);
            tvAddTag.setText(isChosen ? "取消标签" : "+  添加标签");
            String tagDes = userTagBean.tagDesc;
            if (StringUtil.isEmpty(tagDes)) {
                tvTagDes.setVisibility(GONE);
            } else {
                tvTagDes.setVisibility(VISIBLE);
                tvTagDes.setText(tagDes);
            }
            tvTagName.setText(userTagBean.tagName);
        }
        List<WareInfoVOBean> newWareList = response.wareList;
        int newWareSize = newWareList == null ? 0 : newWareList.size();
        // Only a non-empty page changes the list: on a first load (isLoadMore false) the old wares
        // are cleared and replaced, and on a load-more they are appended. An empty or null page
        // leaves the shown list unchanged and just ends paging.
        if (newWareList != null && newWareSize > 0) {
            if (!isLoadMore) {
                wareList.clear();
            }
            hasMoreData = response.hasNext;
            wareList.addAll(newWareList);
            adapter.setWareList(wareList);
            adapter.notifyDataSetChanged();
        } else {
            hasMoreData = false;
        }
    }

    /**
     * 点击进入查看全部标签页
     */
    private void onClickAllTag() {
        // From the user center this opens the full tag list page; from anywhere else the full list
        // is assumed to be the previous page, so the page goes back.
        if (isFromUserCenterPage) {
            BuryPointApi.onElementClick("app://DMLifeRecordFloorPage?&businessType=", "lifezhi2_alllabel", "全部标签");
            DMLifeRecordFloorPage.forwardToMe();
        } else {
            //其它情况为返回操作
            backward();
        }
    }

    /**
     * 添加标签
     */
    private void onClickAddTag() {

        // Without a network, only a toast is shown and no request is sent.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.showNoNetTip(getContext());
        } else {

            // The request type follows the current state: 2 when the tag is already chosen
            // (remove), 1 when it is not (add), matching the tracking event names below.
            int type = isChosen ? 2 : 1;
            BuryPointApi.onElementClick("",
                    isChosen ? "lifezhi2_cancellabel" : "lifezhi2_addlabel",
                    isChosen ? "取消标签" : "添加标签");
            ChangeTagParam changeTagParam = new ChangeTagParam(type, tagCode);
            RequestManager.getInstance().post(ApiConfig.MyPageUrls.changeTagUrl,
                    changeTagParam.toJsonString(), BasePo.class, new RequestListener() {
                        @Override
                        public void onLoading() {
                            showLoadingDialog();
                        }

                        @Override
                        public void onSuccess(Object response) {
                            onChangeTagSuccess((BasePo) response);
                        }

                        public void onChangeTagSuccess(BasePo response) {
                            dismissLoadingDialog();
                            // On success the state is flipped locally instead of reloading the
                            // page, so isChosen and the button label stay in step with the request
                            // just sent.
                            isChosen = !isChosen;
                            tvAddTag.setText(isChosen ? "取消标签" : "+  添加标签");
                        }

                        @Override
                        public void onError(String errorCode, String msg) {
                            dismissLoadingDialog();
                            ToastUtil.showNormalToast(context, msg, 0);
                        }
                    });
        }
    }

    /**
     * 更新购物车
     * @param cartUpdateEvent
     */
    public void onEventMainThread(CartUpdateEvent cartUpdateEvent) {
        // Acts only while this page is on top of the navigator, so an instance lower in the stack
        // neither dismisses another page's loading dialog nor touches its own hidden badge.
        if (GANavigator.getInstance().getTopPage() instanceof DMLifeRecordTagsDetailsPage) {
            dismissLoadingDialog();
            customActionBar.setCartCount(CartManager.getInstance(getContext()).getWareCount());
        }
    }

   /**
     * 更新购物车
     * @param cartErrorEvent
     */
    public void onEventMainThread(CartErrorEvent cartErrorEvent) {
        // Same top-page check as the update handler; a cart error only closes the loading dialog.
        if (GANavigator.getInstance().getTopPage() instanceof DMLifeRecordTagsDetailsPage) {
            dismissLoadingDialog();
        }
    }

    private void onClickScrollToTop() {
        // Taps that CommonUtils2.isRapidClick flags within its 1000 ms window are ignored.
        if (CommonUtils2.isRapidClick(1000L)) {
            return;
        }
        // fling(0) stops any scroll already in motion before the smooth scroll back to the top
        // starts.
        nestedScrollView.fling(0);
        nestedScrollView.smoothScrollTo(0, 0);
    }

    public void onEvent(ParamsMapEvent paramsMapEvent) {
        this.mapSet = paramsMapEvent.params;
    }

    /**
     * 将传入的页面参数记录在page 内，下个页面使用魔法跳的时候可以从page中直接获取魔法移动的参数信息
     * @return
     */
    @Override
    public Map<String, Object> magicMoveSet() {
        // Null until a ParamsMapEvent has been received.
        return mapSet;
    }
}
