/*
 * Keeps up to five CartSpriteView instances inside one RelativeLayout, so that price-change
 * animations can overlap without views piling up. show takes an item from obtainItem, marks it
 * busy with the current time and starts its animation. The animation's dismiss callback hands the
 * item back through markFree. recycleAll detaches every pooled view and empties the list, so later
 * show calls build fresh views.
 */
package com.wm.priberix.pages.shopcart;

import android.widget.RelativeLayout;

import com.priberix.framework.utils.DMLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 价格变化动画视图的对象池：容量为5，超过5秒仍未释放的对象可被复用
 *
 * CartSpritePool pool = new CartSpritePool(container, bottomMargin);
 * pool.show(price1, price2)
 * pool.recycleAll()
 *
 */
public class CartSpritePool {

    private static final String TAG = CartSpritePool.class.getSimpleName();

    /**
     * Pool entries are kept in creation order, and obtainItem scans them first to last, so the
     * earliest reusable entry wins.
     */
    List<PoolItem> items;
    private RelativeLayout container;

    private int bottomMargin;

    public CartSpritePool(RelativeLayout container, int bottomMargin) {
        this.bottomMargin = bottomMargin;
        this.container = container;
        items = new ArrayList<>();
    }

    public void recycleAll() {
        for (PoolItem item : items) {
            container.removeView(item.view);
        }
        items.clear();
    }

    public void show(final long price1, final long price2) {
        // A null item means all five entries are busy and under five seconds old; this price
        // change is then dropped without any animation.
        final PoolItem item = obtainItem();
        if (item != null) {
            item.free = false;
            // lastUsed lets obtainItem reclaim this item after 5000 ms even if its dismiss
            // callback has not yet run.
            item.lastUsed = System.currentTimeMillis();
            // Raises a reused view above the others, so the newest price change draws on top.
            item.view.bringToFront();
            item.view.showPrices(price1, price2, new Runnable() {
                @Override
                public void run() {
                    markFree(item);
                }
            });
        }
    }

    private synchronized void markFree(PoolItem item) {
        item.free = true;
    }

    /**
     * 从对象池寻找一个可用的对象，没有则在池未满时新建
     */
    private synchronized PoolItem obtainItem() {
        long now = System.currentTimeMillis();
        for (PoolItem item : items) {
            // Example: an item started at t=1000 and still animating becomes reusable at t=6000,
            // when now - lastUsed reaches 5000.
            if (item.free || (now - item.lastUsed >= 5000)) {
                DMLog.d(TAG, "Found free item!!!!");
                return item;
            }
        }

        // 池满
        if (items.size() >= 5) {
            DMLog.d(TAG, "Pool is FULL!!!! size is " + items.size());
            return null;
        }

        // 池不满，创建新的对象
        DMLog.d(TAG, "CAN NOT Found free item, create new item! pool size is " + items.size());
        PoolItem item = new PoolItem();
        item.view = new CartSpriteView(container.getContext());
        container.addView(item.view);
        // addView has already given the view RelativeLayout parameters, which get the bottom
        // margin and centering before being set back.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) item.view.getLayoutParams();
        lp.setMargins(0, 0, 0, bottomMargin);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        item.view.setLayoutParams(lp);
        items.add(item);

        return item;
    }

    class PoolItem {
        public boolean free = true;
        public CartSpriteView view;
        public long lastUsed;
    }

}
