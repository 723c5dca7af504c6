package com.wm.priberix.order.orderlist;

import android.content.Context;
import android.view.View;

import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO;
import com.wm.priberix.pages.mine.order.OrderBtnPopup;

import java.util.List;

/**
 * An order row's button popup as com.wm.priberix.order's BaseOrderListItem names it: the app's
 * {@link OrderBtnPopup} (the list of buttons with an arrow pointing at the anchor).
 */
public class ButtonListPopup extends OrderBtnPopup {

    public ButtonListPopup(Context context, List<OrderBtnInfoVO> list) {
        super(context, list);
    }

    /** The arrow at the bottom, offset pixels from the popup's left edge. */
    public void setDownArrowOffset(int offset) {
        showArrowDown(offset);
    }

    /** The arrow at the top, offset pixels from the popup's left edge. */
    public void setUpArrowOffset(int offset) {
        showArrowUp(offset);
    }

    public int getPopHeight() {
        return getContentHeight();
    }

    /** Below the anchor, moved by the offsets. */
    public void showAt(View anchor, int xoff, int yoff) {
        showAsDropDown(anchor, xoff, yoff);
    }
}
