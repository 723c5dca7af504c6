/*
 * Shows a row of up to maxVisibleStores store tiles plus a "N stores" link, and lets the user
 * switch the current store by tapping a tile or through a selection dialog. updateStores reads
 * StoreManager's store list, picks the visible subset, moves the selected store to the end of
 * visibleStores and rebuilds the tiles through addStoreViews. Both switching paths call
 * StoreManager.switchStore, post a StoreBusinessEvent, notify the optional OnStoreChangeListener
 * and navigate back with GANavigator. With animation on, the tiles scale in before that same back
 * navigation.
 */
package com.wm.priberix.views.homepage.storeaddr;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.garouter.navigator.GANavigator;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.views.common.dialog.OnlineSelectStoreDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressStoreLayoutView extends RelativeLayout {
    private static final String TAG = AddressStoreLayoutView.class.getSimpleName();

    /**
     * Static, so it is shared by every instance; initLayout only ever lowers it to 2 on narrow
     * screens, and nothing shown raises it back.
     */
    public static int maxVisibleStores = 3; // 默认显示

    private LinearLayout storeContainer;
    private LinearLayout goListLayout;
    private TextView goListText;

    // 选门店弹窗
    private OnlineSelectStoreDialog storeDialog;

    // 存储所有门店视图的引用
    private List<AddressStoreInfoView> storeViews;
    // 可见门店列表，最后一个为当前选择的门店，无论当前选择的门店是否原先在不可见列表
    private List<StoreInfo> visibleStores;
    // 所有门店的信息
    private List<StoreInfo> allStores;
    // 可见的门店的数量
    private int visibleCount;

    public AddressStoreLayoutView(Context context) {
        super(context);
        initLayout(context);
    }

    public AddressStoreLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    // 在屏幕上的宽度
    private int itemWidth;
    /**
     * Tile size in pixels, 90 x 75 dp converted in initLayout, passed as each tile's LayoutParams.
     */
    private int itemHeight;

    private void initLayout(Context context) {
        // 初始化布局
        inflate(getContext(), R.layout.address_store_layout, this);
        this.context = context;
        // 初始化View

        storeContainer = (LinearLayout) findViewById(R.id.mAddressStoreLL);
        goListLayout = (LinearLayout) findViewById(R.id.mGoAddressStoreListLL);
        goListText = (TextView) findViewById(R.id.mGoAddressStoreListTV);

        itemWidth = AndroidUtil.dp2px(getContext(), 90);
        itemHeight = AndroidUtil.dp2px(getContext(), 75);

        // 初始化数据列表
        storeViews = new ArrayList<>();
        visibleStores = new ArrayList<>();

        // Screen width is converted to dp. For example, 1080 px at density 3 is 360 dp and keeps
        // the default of 3, while 720 px at density 2.25 is 320 dp and drops the limit to 2.
        double widthDP = AndroidUtil.px2dip(getContext(), AndroidUtil.getScreenWidth(getContext()));

        if (widthDP < 360) { // 360dp以下显示2个门店
            maxVisibleStores = 2;
        }

        // 设置事件处理
        // 选择更多门店事件（目前是打开门店选择窗）
        goListLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                // 埋点
                BuryPointApi.onElementClick("", "address_click_store", "地址选择页_点击查看门店详情");
                showSelectStoreDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private Context context;

    // 更新所有的门店信息
    public void updateStores(StoreInfo selectedStore, boolean hasAnim) {
        // 用一个LinearLayout包括所有view，更新的时候先清空，然后再添加最新的view

        // 取回所有门店信息
        if (StoreManager.getInstance().storeList == null) {
            // Returning before the container is cleared leaves any earlier tiles in place, only
            // hidden.
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // 清除所有view
        storeContainer.removeAllViews();
        // 清除所有View的引用
        storeViews.clear();
        // 清除所有可见门店
        visibleStores.clear();
        // 取出所有门店
        allStores = StoreManager.getInstance().storeList;

        // 挑出最多可见的maxVisibleStores个门店，如果返回门店总数小于maxVisibleStores，则挑出应该挑出的门店
        for (int i = (allStores.size() > maxVisibleStores ? maxVisibleStores : allStores.size()) - 1; i >= 0; i--) {
            // Walks the first min(size, maxVisibleStores) stores backwards, so stores [A, B, C, D]
            // with a limit of 3 give visibleStores [C, B, A]; an empty list adds nothing.
            visibleStores.add(allStores.get(i));
        }
        // Taken before the selected store is merged in; setSelectStoreInfo removes one entry and
        // appends one, so this count stays correct.
        visibleCount = visibleStores.size();

        // 设置选择的门店信息到visibleStores，visibleStores的最后一项，为当前选择的门店
        if (selectedStore != null && visibleCount > 0) {
            // Skipped on an empty list, so setSelectStoreInfo never removes from an empty list.
            setSelectStoreInfo(selectedStore);
        }
        // The selected store always ends up last, so this marks it for the enlarged style; with
        // zero stores it is -1 and no tile matches.
        selectedIndex = visibleCount - 1;
        addStoreViews(hasAnim);

        // 设置所有门店数量的信息
        goListText.setText("共" + allStores.size() + "家门店");
    }

    /**
     * Moves the selected store to the end of visibleStores without changing its size. A store with
     * a matching storeId is removed from its slot; otherwise slot 0 is dropped. From [C, B, A],
     * selecting B gives [C, A, B], and an unlisted E gives [B, A, E]. Every visible store's
     * storeId must be non-null.
     */
    private void setSelectStoreInfo(StoreInfo newStoreInfo) {
        // 查看当前选择的门店之前是否已经在缓存列表中存在，如果存在，即替换
        int indexToRemove = -1;
        for (int i = 0; i < visibleCount; i++) {
            if (visibleStores.get(i).storeId.equals(newStoreInfo.storeId)) {
                indexToRemove = i;
                break;
            }
        }
        if (indexToRemove == -1) {
            indexToRemove = 0;
        }
        // 无论有没找到，都把原位置的主动清掉，再在末尾添加selectedStore
        visibleStores.remove(indexToRemove);
        visibleStores.add(newStoreInfo);
    }

    /**
     * Index into visibleStores of the tile drawn enlarged. updateStores resets it to the last
     * index, and a tile tap sets it to that tile's index.
     */
    private int selectedIndex;

    // 根据visibleStores的值，把view一个个add进去
    private void addStoreViews(boolean hasAnim) {
        // View创建顺序从最后一个到第0个
        for (int i = visibleCount - 1; i >= 0; i--) {
            // 创建视图
            AddressStoreInfoView addressStoreInfo = new AddressStoreInfoView(getContext(), i);
            // Tiles are created from the last visibleStores entry down to index 0, so container
            // child k shows entry visibleCount - 1 - k. With [C, A, B] the container order is B,
            // A, C, and the selected B is child 0.
            StoreInfo storeInfo = visibleStores.get(i);

            if (i == selectedIndex) {
                // 当前选择的门店为放大版
                addressStoreInfo.setImageUrlAndStoreName(
                        storeInfo.storeLogo
                        , storeInfo.storeName
                        , true);
            } else {
                addressStoreInfo.setImageUrlAndStoreName(
                        storeInfo.storeLogo
                        , storeInfo.storeName
                        , false);
            }

            // 设置点击监听器
            addressStoreInfo.setTag(storeInfo);

            // Captured per tile so the handler knows its visibleStores slot, both for
            // selectedIndex and for the analytics order number.
            final int storeIndex = i;
            addressStoreInfo.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    StoreInfo currentStore = StoreManager.getInstance().currentStore;
                    StoreInfo selectStore;
                    selectStore = (StoreInfo) view.getTag();
                    // 当前选择的门店如果与原先门店不同，则发出事件进行相应界面操作的改变，包括执行门店选择操作以及刷新其他界面
                    if (currentStore == null ||
                            selectStore != null && !selectStore.storeId.equals(currentStore.storeId)) {
                        // 根据点击的选择，触发界面刷新和门店切换流程
                        StoreManager.getInstance().switchStore(selectStore, true);
                        // 切换门店操作
                        EventBus.getDefault().post(new StoreBusinessEvent(1));

                        // Only the highlight moves; visibleStores is not reordered. Tapping A in
                        // [C, A, B] keeps the row as B, A, C, with A enlarged.
                        selectedIndex = storeIndex;

                        // 重新绘制界面
                        storeContainer.removeAllViews();
                        storeViews.clear();
                        addStoreViews(false);
                    }
                    // Notified on every tap, including a tap on the store that is already current.
                    if (storeChangeListener != null) {
                        storeChangeListener.onStoreChanged();
                    }


                    //埋点
                    HashMap eventParams = new HashMap();
                    // The analytics order number is the 1-based visibleStores index, so the tile
                    // at index 0 reports "1".
                    eventParams.put("first_order_no", (storeIndex + 1) + "");

                    BuryPointApi.onElementClick("", "home_address_cutshop", "到家选择地址页_切店", eventParams);
                    GANavigator.getInstance().backward();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // 创建相应参数（宽度，高度）
            LayoutParams layoutParams = new LayoutParams(itemWidth, itemHeight);
            if (hasAnim) {
                addressStoreInfo.setVisibility(GONE);
            }
            storeContainer.addView(addressStoreInfo, layoutParams);
            // 在View列表中加入这个View的引用，方便后续对View进行修改
            storeViews.add(addressStoreInfo);

            // 所有View加入后，先播放第0个子View的动画
            if (i == 0 && hasAnim) {
                // Index 0 is the last loop pass, so every tile is already in the container when
                // the first animation starts on child 0, the selected store.
                playEntryAnimation(0);
            }
        }
    }

    /**
     * Reveals a child with a 300 ms scale on both axes; the keyframes 0, 1, 1 reach full size at
     * the midpoint and then hold. When child 0 finishes, the rest are started. When the child at
     * visibleCount - 1 finishes, the page navigates back.
     */
    private void playEntryAnimation(final int index) {
        // 取出对应位置的View
        AddressStoreInfoView addressStoreInfoView = (AddressStoreInfoView) storeContainer.getChildAt(index);
        // 这里好像必须，否则无效果
        addressStoreInfoView.setVisibility(VISIBLE);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(addressStoreInfoView, "scaleX", 0f, 1f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(addressStoreInfoView, "scaleY", 0f, 1f, 1f);
        scaleX.setDuration(300);
        scaleY.setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleX).with(scaleY);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Checked first, so with a single tile, index 0 goes to animateRemainingViews,
                // which does the back navigation itself.
                if (index == 0) {
                    animateRemainingViews();
                } else if (index == visibleCount - 1) {
                    GANavigator.getInstance().backward();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animatorSet.start();

    }

    // 余下的View动画
    private void animateRemainingViews() {
        // 如果其余View不存在，就没有动画，直接跳转。
        if (visibleCount > 1) {
            // 如果有View则顺序加入view动画
            for (int i = 1; i < visibleCount; i++) {
                // The remaining children are all started in this one loop pass, so they run
                // together with equal durations.
                playEntryAnimation(i);
            }
        } else {
            // 否则直接跳转
            GANavigator.getInstance().backward();
        }
    }

    /**
     * Creates the dialog and its listener once and reuses them afterwards. Does nothing while the
     * store list is null and does not reopen a dialog that is already showing.
     */
    public void showSelectStoreDialog() {
        if (StoreManager.getInstance().storeList == null) {
            return;
        }
        if (storeDialog == null) {
            storeDialog = new OnlineSelectStoreDialog(getContext());
            storeDialog.setStoreSelectListener(new OnlineSelectStoreDialog.OnStoreSelectListener() {
                @Override
                public void onStoreSelected(StoreInfo storeInfo) {
                    StoreInfo currentStore = StoreManager.getInstance().currentStore;

                    // Switches only when no store is current or the storeId differs; either way
                    // the selection ends with back navigation.
                    if (currentStore == null || !storeInfo.storeId.equals(currentStore.storeId)) {
                        // 切换门店
                        StoreManager.getInstance().switchStore(storeInfo, true);
                        EventBus.getDefault().post(new StoreBusinessEvent(1));
                        if (storeChangeListener != null) {
                            storeChangeListener.onStoreChanged();
                        }
                    }
                    GANavigator.getInstance().backward();
                }
            });
        }
        if (!storeDialog.isShowing()) {
            storeDialog.show();
        }
    }

    private OnStoreChangeListener storeChangeListener;

    public void setOnStoreChangeListener(OnStoreChangeListener listener) {
        this.storeChangeListener = listener;
    }

    /**
     * Implemented by the host to react after a tile tap or a dialog selection.
     */
    public interface OnStoreChangeListener {
        void onStoreChanged();
    }

    private boolean initialized = false;
}
