/*
 * A LinearLayout that holds the settings for a row of order buttons: the remaining countdown time
 * with its item data, a listener, small or large button size, and left-to-right or right-to-left
 * order. The setters only store these values in fields; nothing is laid out or drawn here.
 */
package com.wm.priberix.order.orderdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.priberix.garouter.view.DMViewUtil;
import com.wm.priberix.pages.mine.order.orderdetail.view.OrderCountDownTimer;

public class BtnsListCotainer extends LinearLayout {
    private Context context;
    private long remainTime;

    // 是否展示到小按钮, 默认为大按钮
    private boolean smallBtn;
    // 按钮边距
    private int margin = DMViewUtil.dip2px(8.0F);

    private OrderCountDownTimer countDownManager;
    private ItemData data;

    // 是不是从右到左排列
    private boolean fromRightToLeft = true;

    private CountDownManager2 listener;

    public BtnsListCotainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setSmallBtn(boolean smallBtn) {
        this.smallBtn = smallBtn;
    }

    public OrderCountDownTimer getCounDownManager() {
        return countDownManager;
    }

    /**
     * The time and the item are stored together in one call, and neither is checked for null or
     * negative values.
     */
    public void setData(long remainTime, ItemData itemData) {
        this.data = itemData;
        this.remainTime = remainTime;
    }

    public void setListener(CountDownManager2 listener) {
        this.listener = listener;
    }

    public void setIsFromRightToLeft(boolean fromRightToLeft) {
        this.fromRightToLeft = fromRightToLeft;
    }

    public interface ItemData {
    }

    public interface CountDownManager2 {
    }
}
