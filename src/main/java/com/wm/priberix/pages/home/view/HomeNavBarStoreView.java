/*
 * Shows up to three store logos stacked in the nav bar, with the selected store drawn last and
 * largest, and opens a store picker dialog when tapped. updateStores takes the first three stores
 * of StoreManager's list, in reverse order, into mStores, moves the selected store to the end, and
 * builds one item view per entry. If the manager's list is unchanged, it only reorders and rebinds
 * logos in the existing views. Picking a different store in the dialog runs updateStores, switches
 * the store in StoreManager and posts a StoreBusinessEvent.
 */
package com.wm.priberix.pages.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.priberix.framework.utils.AndroidUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.business.dto.addrbusiness.StoreInfo;
import com.wm.priberix.business.event.GuideCloseEvent;
import com.wm.priberix.business.event.StoreBusinessEvent;
import com.wm.priberix.pages.home.storeaddr.data.StoreManager;
import com.wm.priberix.views.common.dialog.OnlineSelectStoreDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HomeNavBarStoreView extends FrameLayout {
    /**
     * Number of item views built, fixed at each rebuild and used as the loop bound by the
     * selection and logo methods.
     */
    private int mItemCount;
    /**
     * The StoreManager list used for the last rebuild; isStoreListChanged compares against it to
     * choose between a rebuild and a logo refresh.
     */
    private List<StoreInfo> mLastStores;
    private List<StoreInfo> mStores;
    private List<HomeNavBarStoreItemView> mItemViews;

    private OnlineSelectStoreDialog mSelectDialog;

    public HomeNavBarStoreView(Context context) {
        this(context, null);
    }

    public HomeNavBarStoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeNavBarStoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        mItemViews = new ArrayList<>();
        mStores = new ArrayList<>();

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showStoreDialog();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void updateStores(final StoreInfo selectStore) {
        // Nothing happens until StoreManager has a store list, and isStoreListChanged relies on it
        // being non-null.
        if (StoreManager.getInstance().storeList == null) return;

        // Same list: the item views keep their slots and sizes, so the reordered stores only get
        // new logos, and the selected store moves into the last, large slot.
        if (selectStore != null && !isStoreListChanged()) {
            setSelectStoreInfo(selectStore);

            updateItemLogos();
        } else {
            for (int i = 0; i < mItemViews.size(); i++) {
                removeView(mItemViews.get(i));
            }
            mItemViews.clear();
            mStores.clear();

            mLastStores = StoreManager.getInstance().storeList;
            // Example: a list of A, B, C, D gives mStores C, B, A, so the first store of the list
            // lands in the last slot.
            int count = 3;
            int size = Math.min(mLastStores.size(), count);
            for (int i = size - 1; i >= 0; i--) {
                mStores.add(mLastStores.get(i));
            }

            mItemCount = mStores.size();

            if (selectStore != null)
                setSelectStoreInfo(selectStore);

            addStoreItems();
        }
    }

    private void addStoreItems() {
        for (int i = 0; i < mItemCount; i++) {
            HomeNavBarStoreItemView itemView = new HomeNavBarStoreItemView(getContext());
            itemView.setFocusable(false);
            itemView.setFocusableInTouchMode(false);
            StoreInfo store = mStores.get(i);
            // A lone store gets the large style at start gravity with no margin. Otherwise the
            // last store is large and the rest are small, all aligned to the end.
            if (mItemCount == 1) {
                LayoutParams lp = new LayoutParams(
                        AndroidUtil.dp2px(getContext(), 35),
                        AndroidUtil.dp2px(getContext(), 35));
                lp.gravity = Gravity.CENTER_VERTICAL;
                addView(itemView, lp);
                mItemViews.add(itemView);

                itemView.setImageStyle(true);
            } else if (i == mItemCount - 1) {
                LayoutParams lp = new LayoutParams(
                        AndroidUtil.dp2px(getContext(), 35),
                        AndroidUtil.dp2px(getContext(), 35));
                lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                // Example with three stores: the small items get right margins of 0dp and 5dp, and
                // the large last item (i = 2) gets (2 - 1) * 5 = 5dp. Because it is added last, it
                // draws on top.
                lp.rightMargin = AndroidUtil.dp2px(getContext(), (i - 1) * 5);
                addView(itemView, lp);
                mItemViews.add(itemView);

                itemView.setImageStyle(true);
            } else {
                LayoutParams lp = new LayoutParams(
                        AndroidUtil.dp2px(getContext(), 25),
                        AndroidUtil.dp2px(getContext(), 25));
                lp.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                lp.rightMargin = AndroidUtil.dp2px(getContext(), i * 5);
                addView(itemView, lp);
                mItemViews.add(itemView);

                itemView.setImageStyle(false);
            }
            itemView.setImageUrl(store.storeLogo);
        }
    }

    /**
     * Removes the selected store from mStores and appends it, so it takes the last, large slot;
     * matching is by storeId. When it is not among the shown stores, the entry at index 0 is
     * dropped instead to keep the count. Example: C, B, A with selected E becomes B, A, E.
     */
    private void setSelectStoreInfo(StoreInfo selectStore) {
        int index = -1;
        for (int i = 0; i < mItemCount; i++) {
            StoreInfo storeInfo = mStores.get(i);
            if (storeInfo.storeId.equals(selectStore.storeId)) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            index = 0;
        }

        if (mStores.size() != 0) {
            mStores.remove(index);
        }
        mStores.add(selectStore);
    }

    private void updateItemLogos() {
        for (int i = 0; i < mItemCount; i++) {
            HomeNavBarStoreItemView itemView = mItemViews.get(i);
            StoreInfo store = mStores.get(i);
            itemView.setImageUrl(store.storeLogo);
        }
    }

    /**
     * Reports a change when no rebuild has happened yet, when the sizes differ, or when any
     * position holds a store that is not equals to the earlier one.
     */
    private boolean isStoreListChanged() {
        List<StoreInfo> stores = StoreManager.getInstance().storeList;
        if (mLastStores == null || mLastStores.size() != stores.size()) {
            return true;
        }
        for (int i = 0; i < mLastStores.size(); i++) {
            if (!stores.get(i).equals(mLastStores.get(i))) {
                return true;
            }
        }
        return false;
    }

    public void showStoreDialog() {
        // Posts GuideCloseEvent before showing. The dialog is created once with its listener and
        // then reused, and show is skipped while the dialog is already visible.
        if (StoreManager.getInstance().storeList == null) return;
        EventBus.getDefault().post(new GuideCloseEvent());
        if (mSelectDialog == null) {
            mSelectDialog = new OnlineSelectStoreDialog(getContext());
            mSelectDialog.setStoreSelectListener(new OnlineSelectStoreDialog.OnStoreSelectListener() {
                @Override
                public void onStoreSelected(StoreInfo storeInfo) {
                    StoreInfo currentStore = StoreManager.getInstance().currentStore;
                    // Choosing the current store again does nothing. Otherwise the logos update
                    // first, then StoreManager switches store and StoreBusinessEvent(1) is posted.
                    if (!storeInfo.storeId.equals(currentStore.storeId)) {
                        updateStores(storeInfo);
                        StoreManager.getInstance().switchStore(storeInfo, true);
                        EventBus.getDefault().post(new StoreBusinessEvent(1));
                    }
                }
            });
        }

        if (!mSelectDialog.isShowing()) {
            mSelectDialog.show();
        }
    }
}
