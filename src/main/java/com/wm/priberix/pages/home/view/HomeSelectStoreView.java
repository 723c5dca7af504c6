/*
 * Shows up to three store logos as overlapping item views beside an arrow in the navigation bar,
 * and lets the user switch the current store either by tapping a logo or through a selection
 * dialog. refreshStores rebuilds the items from StoreManager's store list, keeping the current
 * store last in both displayStores and itemViews, which stay in the same order. Expanding and
 * collapsing move each item between two translations kept in targetTranslations while the view's
 * width is animated between expandedWidth and collapsedWidth. Picking another store swaps two
 * items, plays a flip overlay on Main, then re-adds the items in their new order and posts a
 * StoreBusinessEvent.
 */
package com.wm.priberix.pages.home.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.priberix.gabridge.page.Page;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.event.GuideCloseEvent;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.wm.priberix.business.stat.event.ClickStatEvent;
import com.wm.priberix.business.util.DensityUtils;
import com.wm.priberix.pages.category.CategoryPage;
import com.wm.priberix.pages.home.HomePage;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.views.common.dialog.OnlineSelectStoreDialog;
import com.wm.priberix.views.my.swipe.ViewWidthWrapper;
import com.wm.priberix.views.recyclerview.SimpleAnimatorListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeSelectStoreView extends FrameLayout {
    private OnlineSelectStoreDialog storeDialog;
    private ImageView arrowView;
    /**
     * Item views in drawing order; index i pairs with displayStores index i, and the last one is
     * the current store.
     */
    private List<HomeSelectStoreItemView> itemViews;
    /**
     * Shown stores: the first three of the store list in reverse order, with the current store
     * moved to the end.
     */
    private List<StoreInfo> displayStores;
    /**
     * Store list the items were last built from; hasStoreListChanged compares against it to decide
     * whether refreshStores must rebuild.
     */
    private List<StoreInfo> storeSnapshot;
    private int itemWidth, itemHeight;
    /**
     * Total widths of this view in the collapsed and expanded states, computed in layoutItems.
     */
    private int collapsedWidth, expandedWidth;
    /**
     * overlapStep is the per-item offset when collapsed (6dp), itemGap the spacing when expanded
     * (12dp).
     */
    private int overlapStep, itemGap;
    private int itemCount;
    private ViewWidthWrapper widthWrapper;
    private boolean expanded;
    /**
     * True while the width animation or a swap animation runs; expandItems and collapseItems
     * return early while it is set.
     */
    private boolean animating;
    private HomeSelectStoreAnimView animView;
    /**
     * Translation each item moves to on its next expand or collapse; after a move the slot is
     * overwritten with the position it left, so one array serves both directions.
     */
    private float[] targetTranslations;
    /**
     * Becomes true the first time refreshStores sees a non-null store list.
     */
    private boolean storesLoaded;

    public HomeSelectStoreView(@NonNull Context context) {
        this(context, null);
    }

    public HomeSelectStoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeSelectStoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        itemViews = new ArrayList<>();
        displayStores = new ArrayList<>();
        // Logos are 32dp square at full size; setItemExpanded shrinks them by 5dp when collapsed.
        itemWidth = DensityUtils.dpToPx(getContext(), 32);
        itemHeight = DensityUtils.dpToPx(getContext(), 32);

        // toggleWidth resizes this view by animating the wrapper's width property.
        widthWrapper = new ViewWidthWrapper(this);

        // init right arrow view
        int padding = DensityUtils.dpToPx(getContext(), 10);
        arrowView = new ImageView(getContext());
        arrowView.setPadding(padding, padding, padding, padding);
        arrowView.setImageResource(R.drawable.ic_home_nav_bar_default_arrow);
        arrowView.setFocusable(false);
        arrowView.setFocusableInTouchMode(false);
        LayoutParams arrowLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
        addView(arrowView, arrowLayoutParams);

        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showStoreDialog();
                // Each click path sends a click stat event whose label tells how the switch was
                // started.
                new ClickStatEvent(getContext(), null, "三角切店", null).send();
            }
        });
    }

    /**
     * true restores the default arrow drawable, false uses the decorated one.
     */
    public void setRightArrowResource(boolean showDefaultArrow) {
        if (showDefaultArrow) {
            arrowView.setImageResource(R.drawable.ic_home_nav_bar_default_arrow);
        } else {
            arrowView.setImageResource(R.drawable.ic_home_nav_bar_decorate_arrow);
        }
    }

    public boolean isStoresLoaded() {
        return storesLoaded;
    }

    public void refreshStores(StoreInfo selectedStore) {
        StoreInfo selectedStoreCopy = selectedStore;

        // Nothing is built until StoreManager has a store list, and storesLoaded stays false until
        // then.
        if (StoreManager.getInstance().storeList == null) return;

        storesLoaded = true;
        // 如果门店列表没有更新的话，只设置选中的门店。
        if (selectedStoreCopy == null || hasStoreListChanged()) {
            // A null selection or a changed list forces a full rebuild; old item views are removed
            // from the layout before the lists are cleared.
            for (int i = 0; i < itemViews.size(); i++) {
                removeView(itemViews.get(i));
            }
            itemViews.clear();
            displayStores.clear();

            storeSnapshot = StoreManager.getInstance().storeList;

            // 展示前三个
            for (int i = (storeSnapshot.size() > 3 ? 3 : storeSnapshot.size()) - 1; i >= 0; i--) {
                // The loop runs from the third store down to the first, so stores A, B, C, D give
                // displayStores C, B, A.
                StoreInfo store = storeSnapshot.get(i);
                displayStores.add(store);
            }
            // itemCount must be set before setSelectStoreInfo, which searches only the first
            // itemCount entries.
            this.itemCount = displayStores.size();

            if (selectedStoreCopy != null) {
                // Puts the selected store at the end so it becomes the last, checked item.
                setSelectStoreInfo(selectedStoreCopy);
            }

            // Sizes are computed first because the translations below use itemGap, itemWidth and
            // overlapStep.
            layoutItems(itemCount);
            createItemViews();

            targetTranslations = new float[itemCount];
            for (int i = 0; i < itemCount; i++) {
                // Items start spread out: in dp, item 0 at -12, item 1 at -(24+32) = -56, item 2
                // at -(36+64) = -100; their collapsed targets are -6, -12 and -18.
                itemViews.get(i).setTranslationX(-(itemGap * (i + 1) + itemWidth * i));
                targetTranslations[i] = -overlapStep * (i + 1);
            }

            // The row first appears expanded and collapses after one second.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    collapseItems();
                }
            }, 1000);
        } else {
            // With an unchanged list the existing item views are kept and only rebound to the
            // reordered stores.
            setSelectStoreInfo(selectedStoreCopy);
            bindItemViews();
        }
    }

    private void layoutItems(int itemCount) {
        overlapStep = DensityUtils.dpToPx(getContext(), 6);
        itemGap = DensityUtils.dpToPx(getContext(), 12);
        // Both widths add a 20dp margin; for three items, collapsed is 20+32+3*6 = 70dp and
        // expanded is 20+3*(12+32) = 152dp.
        collapsedWidth = DensityUtils.dpToPx(getContext(), 20) + itemWidth + overlapStep * itemCount;
        expandedWidth = DensityUtils.dpToPx(getContext(), 20) + (itemGap + itemWidth) * itemCount;

        // Starts expanded to match the spread-out translations refreshStores sets next.
        expanded = true;
        // getLayoutParams must not be null here, so refreshStores has to run after this view has
        // layout params, or a NullPointerException is thrown.
        getLayoutParams().width = expandedWidth;
        requestLayout();
    }

    private void createItemViews() {
        for (int i = 0; i < itemCount; i++) {
            HomeSelectStoreItemView itemView = new HomeSelectStoreItemView(getContext());
            itemView.setFocusable(false);// 不获取焦点
            itemView.setFocusableInTouchMode(false);// 不需要获取焦点
            final StoreInfo store = displayStores.get(i);
            itemView.setImageUrl(store.storeLogo);
            itemView.setTag(store);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A single item or a collapsed row opens the dialog; only an expanded row with
                    // several items switches directly.
                    if (itemCount == 1 || !expanded) {
                        showStoreDialog();
                        new ClickStatEvent(getContext(), null, "门店切店", null).send();
                    } else {
                        selectItem((HomeSelectStoreItemView) v);
                        new ClickStatEvent(getContext(), null, "快捷切店", null).send();
                    }
                }
            });

            LayoutParams itemParams = new LayoutParams(itemWidth, itemHeight);
            itemParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
            // Every item sits at the same end-aligned spot 20dp from the right edge; only
            // translationX spreads them, and items added later draw on top.
            itemParams.rightMargin = DensityUtils.dpToPx(getContext(), 20);
            addView(itemView, itemParams);

            itemViews.add(itemView);
        }
    }

    private void setSelectStoreInfo(StoreInfo selectStoreCopy) {
        // 将选中门店放在列表末尾
        int selectStoreIndex = 0;
        // If the store is not among those shown, the index stays 0, so the first shown store is
        // dropped: C, B, A with E selected becomes B, A, E; a match is moved instead: C, B, A with
        // B becomes C, A, B.
        for (int i = 0; i < itemCount; i++) {
            if (displayStores.get(i).storeId.equals(selectStoreCopy.storeId)) {
                selectStoreIndex = i;
                break;
            }
        }
        displayStores.remove(selectStoreIndex != -1 ? selectStoreIndex : 0);
        displayStores.add(selectStoreCopy);
    }

    /**
     * 更新itemViews信息
     */
    private void bindItemViews() {
        // Relies on itemViews and displayStores still holding itemCount entries from the last
        // rebuild; the click rule matches createItemViews.
        for (int i = 0; i < itemCount; i++) {
            final HomeSelectStoreItemView itemView = itemViews.get(i);
            final StoreInfo store = displayStores.get(i);
            itemView.setImageUrl(store.storeLogo);
            itemView.setTag(store);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (expanded && itemCount != 1) {
                        selectItem((HomeSelectStoreItemView) v);
                        new ClickStatEvent(getContext(), null, "快捷切店", null).send();
                    } else {
                        showStoreDialog();
                        new ClickStatEvent(getContext(), null, "门店切店", null).send();
                    }
                }
            });
        }
    }

    public void expandItems() {
        if (expanded || animating) return;

        int itemViewCount = itemViews.size();
        // A single item cannot spread, so it is only marked checked.
        if (itemViewCount == 1) {
            itemViews.get(0).setChecked(true);
            return;
        }

        for (int i = 0; i < itemViewCount; i++) {
            final HomeSelectStoreItemView itemView = itemViews.get(i);
            final int index = i;

            // The direction comes from the values in targetTranslations, not from this method;
            // collapseItems runs the same steps.
            animateItemTranslation(itemView, index);
        }

        // toggleWidth flips expanded first, so updateItemStates and updateItemAppearance see the
        // new state.
        toggleWidth();
        updateItemStates();
        updateItemAppearance();
    }

    public void collapseItems() {
        // Called one second after a rebuild; the guards make repeated or overlapping calls do
        // nothing.
        if (!expanded || animating) return;

        int itemViewCount = itemViews.size();
        if (itemViewCount == 1) {
            itemViews.get(0).setChecked(true);
            return;
        }

        for (int i = 0; i < itemViewCount; i++) {
            final HomeSelectStoreItemView itemView = itemViews.get(i);
            final int index = i;

            animateItemTranslation(itemView, index);
        }

        toggleWidth();
        updateItemStates();
        updateItemAppearance();
    }

    private void animateItemTranslation(HomeSelectStoreItemView itemView, final int index) {
        final float startX = itemView.getTranslationX();
        ObjectAnimator translationX = ObjectAnimator.ofFloat(itemView, "translationX", startX, targetTranslations[index]);
        translationX.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The length check skips the write when a rebuild has since replaced the array
                // with a shorter one.
                if (index < targetTranslations.length) {
                    // Storing the start lets the next call move the item back; a first collapse
                    // moves item 1 from -56dp to -12dp and stores -56dp for the next expand.
                    targetTranslations[index] = startX;
                }
            }
        });
        translationX.setDuration(300);
        translationX.start();
    }

    private void toggleWidth() {
        expanded = !expanded;
        final int width = expanded ? expandedWidth : collapsedWidth;
        // Starts from the wrapper's current width rather than from a stored width.
        ObjectAnimator widthAnimator = ObjectAnimator.ofInt(widthWrapper, "width", widthWrapper.getWidth(), width);
        widthAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // animating is set only once the width animation actually starts.
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }
        });
        widthAnimator.setDuration(300);
        widthAnimator.start();
    }

    public void showStoreDialog() {
        if (StoreManager.getInstance().storeList == null) return;

        // GuideCloseEvent is posted before the top-page check, so it goes out even when no dialog
        // opens.
        EventBus.getDefault().post(new GuideCloseEvent());

        Page topPage = (Page) Main.getInstance().getGANavigator().getTopPage();
        // The dialog only opens when the top page is HomePage or CategoryPage.
        if (!(topPage instanceof HomePage) && !(topPage instanceof CategoryPage)) return;

        if (storeDialog == null) {
            // Created once and reused, so the selection listener is attached only here.
            storeDialog = new OnlineSelectStoreDialog(getContext());
            storeDialog.setStoreSelectListener(new OnlineSelectStoreDialog.OnStoreSelectListener() {

                @Override
                public void onStoreSelected(StoreInfo store) {
                    StoreInfo currentStore = StoreManager.getInstance().currentStore;
                    // Choosing the current store does nothing; another store rebuilds the items
                    // with it last, switches in StoreManager, then after 300ms posts
                    // StoreBusinessEvent(1).
                    if (!store.storeId.equals(currentStore.storeId)) {
                        refreshStores(store);
                        StoreManager.getInstance().switchStore(store, true);

                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                EventBus.getDefault().post(new StoreBusinessEvent(1));
                            }
                        }, 300);
                    }
                }

            });
        }
        // Prevents a second show while the dialog is already up.
        if (!storeDialog.isShowing()) {
            storeDialog.show();
        }
    }

    private void selectItem(HomeSelectStoreItemView selectedItem) {
        StoreInfo selectedStore = (StoreInfo) selectedItem.getTag();
        int index = 0;
        // Finds the tapped store by id; itemViews shares this index because both lists are
        // reordered together.
        for (int i = 0; i < itemCount; i++) {
            if (selectedStore.storeId.equals(displayStores.get(i).storeId)) {
                index = i;
                break;
            }
        }

        // 最后一个是当前选中的门店，不作处理
        if (index == itemCount - 1) return;

        // StoreManager is switched before the flip overlay starts, so playFlipAnimation reads the
        // new store's logo.
        StoreManager.getInstance().switchStore(selectedStore, true);

        displayStores.remove(index);
        displayStores.add(selectedStore);

        // Animates the tapped item and the last item into each other's positions; the list reorder
        // below happens at once, before the animation ends.
        swapItems(selectedItem, itemViews.get(itemViews.size() - 1));

        // Afterwards itemViews matches displayStores again; tapping index 0 of C, B, A gives B, A,
        // C.
        itemViews.remove(index);
        itemViews.add(selectedItem);
    }

    private void swapItems(HomeSelectStoreItemView selectedItem, HomeSelectStoreItemView newSelectItem) {
        // Both start positions are read before either animator runs, so the two items trade
        // places.
        ObjectAnimator translationX1 = ObjectAnimator.ofFloat(selectedItem, "translationX", selectedItem.getTranslationX(), newSelectItem.getTranslationX());
        ObjectAnimator translationX2 = ObjectAnimator.ofFloat(newSelectItem, "translationX", newSelectItem.getTranslationX(), selectedItem.getTranslationX());
        AnimatorSet set = new AnimatorSet();
        set.playTogether(translationX1, translationX2);
        set.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;

                // The flip overlay starts together with the swap.
                playFlipAnimation();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;

                // After the swap the items are re-added in list order so the current store draws
                // on top.
                relayoutItems();
            }
        });
        set.setDuration(300);
        set.start();
    }

    /**
     * 按新顺序重新添加并摆放itemViews
     */
    private void relayoutItems() {
        // remove items first
        for (int i = 0; i < itemViews.size(); i++) {
            // Removing and re-adding makes the child drawing order follow itemViews.
            removeView(itemViews.get(i));
        }

        for (int i = 0; i < itemViews.size(); i++) {
            HomeSelectStoreItemView itemView = itemViews.get(i);
            addView(itemView, itemView.getLayoutParams());
            // Resets expanded positions and collapsed targets as refreshStores does, so the row
            // stays expanded with the new store last and checked.
            itemView.setTranslationX(-(itemGap * (i + 1) + itemWidth * i));
            targetTranslations[i] = -overlapStep * (i + 1);
            itemView.setChecked(i == itemViews.size() - 1);
        }
    }

    private void updateItemStates() {
        for (int i = 0; i < itemViews.size(); i++) {
            // Only the last item is checked, and only while expanded; collapsing unchecks every
            // item.
            itemViews.get(i).setChecked(expanded && i == itemViews.size() - 1);
        }
    }

    private void updateItemAppearance() {
        if (itemViews.size() == 1) {
            return;
        }

        for (int i = 0; i < itemViews.size(); i++) {
            HomeSelectStoreItemView itemView = itemViews.get(i);
            if (expanded) {
                setItemExpanded(itemView, true);
                itemView.setAlpha(1.0f);
            } else {
                setItemExpanded(itemView, i == itemViews.size() - 1);
                // Collapsed: the last item keeps full size, the others shrink by 5dp, and item 0,
                // drawn beneath the rest, is at half alpha.
                itemView.setAlpha(i == 0 ? 0.5f : 1.0f);
            }
        }
    }

    private void setItemExpanded(HomeSelectStoreItemView itemView, boolean expanded) {
        LayoutParams params = (LayoutParams) itemView.getLayoutParams();
        // Collapsed items shrink from 32dp to 27dp each way; setLayoutParams triggers a new
        // layout.
        params.width = expanded ? itemWidth : itemWidth - DensityUtils.dpToPx(getContext(), 5);
        params.height = expanded ? itemHeight : itemHeight - DensityUtils.dpToPx(getContext(), 5);
        itemView.setLayoutParams(params);
        itemView.updateSize(expanded);
    }

    private void playFlipAnimation() {
        String url = StoreManager.getInstance().currentStore.storeLogo;
        if (animView == null) {
            animView = new HomeSelectStoreAnimView(getContext());
        }
        animView.setImageUrl(url);
        // Removing before adding keeps a single overlay on Main if an earlier run is still
        // attached.
        Main.getInstance().removeView(animView);
        Main.getInstance().addView(animView);

        // Spins the overlay content one full turn around Y over 900ms; playExitAnimation follows
        // when it ends.
        ObjectAnimator rotationY = ObjectAnimator.ofFloat(animView.getContentView(), "rotationY", 0.0f, 360.0f);
        rotationY.setDuration(900);
        rotationY.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                playExitAnimation();
            }
        });
        rotationY.start();
    }

    private void playExitAnimation() {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(animView.getContentView(), "scaleX", 1.0f, 2.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(animView.getContentView(), "scaleY", 1.0f, 2.0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(animView.getContentView(), "alpha", 1.0f, 0.1f);
        AnimatorSet exitSet = new AnimatorSet();
        exitSet.playTogether(scaleX, scaleY, alpha);
        exitSet.setDuration(1000);
        exitSet.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Scale and alpha are reset before removal so the reused overlay starts normal
                // next time.
                animView.getContentView().setScaleX(1.0f);
                animView.getContentView().setScaleY(1.0f);
                animView.getContentView().setAlpha(1.0f);
                Main.getInstance().removeView(animView);

                // Posted once the overlay is gone; the dialog path posts the same event after a
                // 300ms delay instead.
                EventBus.getDefault().post(new StoreBusinessEvent(1));
            }
        });
        exitSet.start();
    }

    private boolean hasStoreListChanged() {
        List<StoreInfo> stores = StoreManager.getInstance().storeList;
        // A missing snapshot or a different size counts as changed.
        if (storeSnapshot == null || storeSnapshot.size() != stores.size()) {
            return true;
        }

        for (int i = 0; i < storeSnapshot.size(); i++) {
            // Positions are compared with StoreInfo.equals, so a reordered list also counts as
            // changed.
            if (!stores.get(i).equals(storeSnapshot.get(i))) {
                return true;
            }
        }
        return false;
    }
}
