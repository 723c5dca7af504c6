/*
 * Shows a list of order buttons in a focusable PopupWindow of fixed width, with an arrow above or
 * below the list. The constructor builds the adapter, the list and the window at once, so the show
 * and arrow methods work right after it. Picking a row passes its OrderBtnInfoVO to the listener
 * and then closes the window. getPopHeight estimates the window's height from the row count, for
 * callers that work out where to place it.
 */
package com.priberix.order.orderlist;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.priberix.garouter.view.DMViewUtil;
import com.priberix.order.OrderListMoreAdapter;
import com.priberix.order.R;
import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class OrderBtnListPop {

    /**
     * Window width in pixels, read from R.dimen.more_pop_width.
     */
    private int popWith;

    private Context context;
    private List<OrderBtnInfoVO> infos;
    private PopupWindow mSearchSpinerPop;

    private OrderListMoreAdapter mMoreAdapter;

    private ImageView upArrow;
    private ImageView downArrow;
    private View popRootView;//弹出窗口rootView

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OrderBtnListPop(Context context, List<OrderBtnInfoVO> list) {
        this.context = context;
        this.infos = list;
        initPop();
    }


    /**
     * list数据初始化
     */
    private void initPop() {
        mMoreAdapter = new OrderListMoreAdapter(context, infos);
        View spinnerView = View.inflate(context, R.layout.order_search_navigator_spinner_layout, null);

        ListView spinnerLv = (ListView) spinnerView.findViewById(R.id.search_spiner_listview);
        popRootView = spinnerView.findViewById(R.id.rootview);
        // Clears the root's background so only the list's own background drawable is drawn.
        popRootView.setBackground(null);
        upArrow = (ImageView) spinnerView.findViewById(R.id.arrow_up);
        downArrow = (ImageView) spinnerView.findViewById(R.id.arrow_down);
        spinnerLv.setAdapter(mMoreAdapter);
        spinnerLv.setBackgroundResource(R.drawable.order_shape_pop_bg);

        spinnerLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The item is read back from the adapter at the clicked position; the window
                // closes even when no listener is set.
                OrderBtnInfoVO info = (OrderBtnInfoVO) mMoreAdapter.getItem(position);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, info);
                }
                mSearchSpinerPop.dismiss();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        popWith = context.getResources().getDimensionPixelOffset(R.dimen.more_pop_width);
        // The last argument makes the window focusable, so it takes focus while shown.
        mSearchSpinerPop = new PopupWindow(spinnerView, popWith, WindowManager.LayoutParams.WRAP_CONTENT, true);

        mSearchSpinerPop.setOutsideTouchable(true);
        mSearchSpinerPop.setAnimationStyle(R.style.order_AnimTools);
        mSearchSpinerPop.setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Shows the lower arrow turned 180 degrees about the X axis and hides the upper one; margin is
     * the arrow's left offset in pixels within its LinearLayout.
     */
    public void showDownArrow(int margin) {
        downArrow.setRotationX(180);
        downArrow.setVisibility(View.VISIBLE);
        upArrow.setVisibility(View.GONE);
        LinearLayout.LayoutParams downar = (LinearLayout.LayoutParams) downArrow.getLayoutParams();
        downar.leftMargin = margin;
        downArrow.setLayoutParams(downar);
    }

    /**
     * Works like showDownArrow for the upper arrow, but without the rotation.
     */
    public void showUpArrow(int margin) {
        upArrow.setVisibility(View.VISIBLE);
        downArrow.setVisibility(View.GONE);
        LinearLayout.LayoutParams upar = (LinearLayout.LayoutParams) upArrow.getLayoutParams();
        upar.leftMargin = margin;
        upArrow.setLayoutParams(upar);
    }

    public void showAsDropDown(View parent, int x, int y) {
        mSearchSpinerPop.showAsDropDown(parent, x, y);
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        mSearchSpinerPop.showAtLocation(parent, gravity, x, y);
    }


    public PopupWindow getPop() {
        return mSearchSpinerPop;
    }

    /**
     * 48.5 dp per row, minus 0.5 dp, plus 4 dp: e.g. 3 rows give 145.5 - 0.5 + 4 = 149 dp, with
     * each term converted to pixels on its own.
     */
    public int getPopHeight() {
        return DMViewUtil.dip2px(48.5f) * mMoreAdapter.getCount() - DMViewUtil.dip2px(0.5f) + DMViewUtil.dip2px(4f);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, OrderBtnInfoVO vo);
    }
}
