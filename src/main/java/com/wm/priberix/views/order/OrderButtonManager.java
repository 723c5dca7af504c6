/*
 * Splits order buttons between a row container and an overflow list. bindButtons resets first: it
 * empties the overflow list, removes the container's views from index baseChildCount onward and
 * fires onReset. Each non-null button that is shown and has a title then goes to onButtonRejected
 * while the container has fewer than baseChildCount + MAX_COUNT children. Once the container has
 * that many, the button goes into the overflow list read by getButtons. The manager adds no views
 * itself, so the limit is reached only if the callback adds them.
 */
package com.wm.priberix.views.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单按钮管理：容器未满时交给回调展示，已满后的按钮收入更多列表
 */
public class OrderButtonManager {

    // 订单最大按钮数
    private final static int MAX_COUNT = 3;

    private final Context context;

    /**
     * Overflow buttons in arrival order, unique by btnTag, and cleared at the start of every bind.
     */
    private List<OrderBtnInfoVO> addedButtons = new ArrayList<>();

    /**
     * Children below this index belong to the container's own layout: resetLayout keeps them, and
     * both limit checks count on top of them.
     */
    private int baseChildCount;

    private OrderButtonCallback listener;

    public void setListener(OrderButtonCallback listener) {
        this.listener = listener;
    }

    public OrderButtonManager(Context context) {
        this.context = context;
    }

    public void bindButtons(List<OrderBtnInfoVO> buttons, LinearLayout container) {
        resetLayout(container);
        int total;
        if (buttons != null && buttons.size() > 0) {
            total = buttons.size();
            for (final OrderBtnInfoVO buttonInfo : buttons) {
                if (buttonInfo == null) {
                    continue;
                }
                showButton(buttonInfo, container, total);
            }
        }
    }

    private void showButton(final OrderBtnInfoVO buttonInfo, LinearLayout container, int total) {
        // 如果是不显示的按钮 滤过
        if (!buttonInfo.btnShow || TextUtils.isEmpty(buttonInfo.btnTitle)) {
            return;
        }
        // 容器已满时，按钮收入更多列表
        if (isOverLimit(container)) {
            addButton(buttonInfo, container);
        } else {
            // 容器未满，交给回调展示
            if (listener != null) {
                // total is the size of the whole input list, including nulls and skipped buttons;
                // with base 0 and a callback that adds one view per call, the first three shown
                // buttons land here.
                listener.onButtonRejected(buttonInfo, total);
            }
        }
    }

    private boolean isOverLimit(ViewGroup container) {
        return container.getChildCount() >= baseChildCount + MAX_COUNT;
    }

    private void addButton(final OrderBtnInfoVO buttonInfo, LinearLayout container) {
        if (isTagAbsent(buttonInfo.btnTag)) {
            addedButtons.add(buttonInfo);
            // The equality check fires onLayoutFull for each new overflow tag while the child
            // count sits exactly at the limit, not once per bind.
            if (isLayoutFull(container) && listener != null) {
                listener.onLayoutFull();
            }
        }
    }

    private boolean isLayoutFull(ViewGroup container) {
        return container.getChildCount() == baseChildCount + MAX_COUNT;
    }

    /**
     * When a tag repeats, the first button is kept and later ones are dropped.
     */
    private boolean isTagAbsent(int btnTag) {
        if (addedButtons.size() > 0) {
            for (OrderBtnInfoVO addedButton : addedButtons) {
                if (addedButton == null) {
                    continue;
                }
                if (btnTag == addedButton.btnTag) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the live overflow list, which the next bindButtons clears in place.
     */
    public List<OrderBtnInfoVO> getButtons() {
        return addedButtons;
    }

    private void resetLayout(LinearLayout container) {
        if (container == null) return;
        if (addedButtons != null && addedButtons.size() > 0) {
            addedButtons.clear();
        }
        int end = container.getChildCount();
        if (end > baseChildCount) {
            container.removeViews(baseChildCount, end - baseChildCount);
        }
        if (listener != null)
            listener.onReset();
    }

    public interface OrderButtonCallback {

        /**
         * 重置容器
         */
        void onReset();

        /**
         * 容器未满时需要展示的按钮
         */
        void onButtonRejected(OrderBtnInfoVO buttonInfo, int total);

        /**
         * 容器已盛满
         */
        void onLayoutFull();
    }
}
