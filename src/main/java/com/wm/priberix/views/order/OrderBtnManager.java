package com.wm.priberix.views.order;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.wm.priberix.business.dto.OrderBtnInfoVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The action buttons of an order (order detail bar): while the bar holds fewer than three buttons
 * the callback adds each shown one; the rest go to the "more" list, and the callback is told once
 * to show its More button. The bar's own children (those it had at the first fill) stay.
 */
public class OrderBtnManager {

    // 底部栏最多展示的按钮数
    private static final int MAX_COUNT = 3;

    private final Context context;

    private final List<OrderBtnInfoVO> moreButtons = new ArrayList<>();

    private int baseChildCount = -1;

    private ButtonContainerCallback callback;

    public OrderBtnManager(Context context) {
        this.context = context;
    }

    public void registerCallback(ButtonContainerCallback callback) {
        this.callback = callback;
    }

    /**
     * Empties the bar (down to its own children) and the more list, then routes each shown button
     * with a title in list order; totalNum is the list's size.
     */
    public void fillButtons(List<OrderBtnInfoVO> buttons, LinearLayout container) {
        if (container == null) {
            return;
        }
        if (baseChildCount < 0) {
            baseChildCount = container.getChildCount();
        }
        moreButtons.clear();
        int end = container.getChildCount();
        if (end > baseChildCount) {
            container.removeViews(baseChildCount, end - baseChildCount);
        }
        if (buttons == null) {
            return;
        }
        int total = buttons.size();
        for (OrderBtnInfoVO button : buttons) {
            if (button == null || !button.btnShow || TextUtils.isEmpty(button.btnTitle)) {
                continue;
            }
            if (container.getChildCount() >= baseChildCount + MAX_COUNT) {
                moreButtons.add(button);
                if (moreButtons.size() == 1 && callback != null) {
                    callback.onShowMoreBtn();
                }
            } else if (callback != null) {
                callback.onAddBtnToLayoutContainer(button, total);
            }
        }
    }

    /**
     * The buttons that did not fit the bar at the last fill (shown by the More popup).
     */
    public List<OrderBtnInfoVO> getMoreButtons() {
        return moreButtons;
    }

    public int getTextColor(int btnColorType) {
        return OrderButtonStyles.getButtonTextColor(context, btnColorType);
    }

    public Drawable getBackgroundDrawable(int btnColorType) {
        return OrderButtonStyles.getButtonBackground(context, btnColorType);
    }

    public interface ButtonContainerCallback {

        /**
         * 底部栏未满时需要展示的按钮
         */
        void onAddBtnToLayoutContainer(OrderBtnInfoVO btnInfoVO, int totalNum);

        /**
         * 底部栏已满，显示更多按钮
         */
        void onShowMoreBtn();
    }
}
