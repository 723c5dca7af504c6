/*
 * Shows a list of order buttons in a PopupWindow, with an arrow that can sit above or below the
 * list. The constructor taking OrderBtnManager converts its more buttons into the type the list
 * displays and keeps the originals in a parallel list. A tap on a row first goes to
 * OnBtnClickListener with the displayed item. It then goes to MenuItemClickListener with the
 * original at the same position, and the popup closes. Callers set the listeners, call
 * prepareShowAbove or prepareShowBelow to place the arrow, then show the popup with one of the
 * show methods.
 */
package com.wm.priberix.pages.mine.order;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.priberix.garouter.view.DMViewUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO;
import com.wm.priberix.views.order.OrderBtnManager;
import com.wm.priberix.views.order.OrderSpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderBtnPopup {

    private PopupWindow popupWindow;
    private Context context;
    private OrderSpinnerAdapter adapter;
    private OnBtnClickListener clickListener;
    private int itemWidth;
    /**
     * Items the adapter displays; a row's position indexes into this list.
     */
    private List<OrderBtnInfoVO> btnList ;
    private View rootView;
    private ImageView arrowUp;
    private ImageView arrowDown;
    // The buttons as the order-list generation hands them in (business.dto.OrderBtnInfoVO), in the
    // order of btnList; MenuItemClickListener gets these.
    private List<com.wm.priberix.business.dto.OrderBtnInfoVO> menuBtnList;
    private MenuItemClickListener menuItemClickListener;

    public void setOnBtnClickListener(OnBtnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Only initView runs here, so menuBtnList stays null and MenuItemClickListener is never called
     * for popups built this way.
     */
    public OrderBtnPopup(Context context, List<OrderBtnInfoVO> list) {
        this.context = context;
        this.btnList = list;
        initView();
    }

    /**
     * The More popup of an order's button bar: the buttons that did not fit the bar.
     */
    public OrderBtnPopup(Context context, OrderBtnManager btnManager) {
        // getMoreButtons is read twice, once for the converted list and once for the copy. Row
        // positions line up because toBtnList keeps the order and adds one item per button.
        this(context, toBtnList(btnManager.getMoreButtons()));
        this.menuBtnList = new ArrayList<>(btnManager.getMoreButtons());
    }

    private void initView() {

        adapter = new OrderSpinnerAdapter(context, btnList);

        View view = View.inflate(context, R.layout.search_navigator_spinner_layout, null);
        ListView listView = (ListView) view.findViewById(R.id.search_spiner_listview);
        rootView = view.findViewById(R.id.rootview);
        rootView.setBackground(null);
        arrowUp = (ImageView) view.findViewById(R.id.arrow_up);
        arrowDown = (ImageView) view.findViewById(R.id.arrow_down);

        listView.setAdapter(adapter);
        listView.setBackgroundResource(R.drawable.shape_pop_bg);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The adapter item is the converted type; the same position picks the original
                // from menuBtnList.
                OrderBtnInfoVO info = (OrderBtnInfoVO) (adapter.getItem(position));
                if (clickListener != null) {
                    clickListener.onBtnClick(view, info);
                }
                // Both listeners may fire for one tap, with OnBtnClickListener first.
                if (menuItemClickListener != null && menuBtnList != null) {
                    menuItemClickListener.onItemClick(view, menuBtnList.get(position));
                }
                // The popup is dismissed after the listeners run, whether or not either listener
                // is set.
                popupWindow.dismiss();
                NBSActionInstrumentation.onItemClickExit();
            }

        });

        itemWidth = context.getResources().getDimensionPixelOffset(R.dimen.more_pop_width);
        // The window is focusable, takes its fixed width from R.dimen.more_pop_width and its
        // height from the list content.
        popupWindow = new PopupWindow(view, itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.AnimTools);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }


    /**
     * Flips the bottom arrow with a 180 degree X rotation and hides the top one. The argument is
     * applied directly as a left margin in pixels.
     */
    public void showArrowDown(int percent) {
        arrowDown.setRotationX(180);
        arrowDown.setVisibility(View.VISIBLE);
        arrowUp.setVisibility(View.GONE);
        LinearLayout.LayoutParams arrawParams = ((LinearLayout.LayoutParams) arrowDown.getLayoutParams());
        arrawParams.leftMargin = percent;
        arrowDown.setLayoutParams(arrawParams);
    }

    /**
     * Same as showArrowDown but for the top arrow, without rotation.
     */
    public void showArrowUp(int percent) {
        arrowUp.setVisibility(View.VISIBLE);
        arrowDown.setVisibility(View.GONE);
        LinearLayout.LayoutParams arrawParams = ((LinearLayout.LayoutParams) arrowUp.getLayoutParams());
        arrawParams.leftMargin = percent;
        arrowUp.setLayoutParams(arrawParams);
    }

    public void showAsDropDown(View parent, int xoff, int yoff) {
        popupWindow.showAsDropDown(parent, xoff, yoff);
    }
    public void showAtLocation(View parent, int gravity, int x, int y){
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public int getContentHeight() {
        // The height follows the item count: 48.5dp per row, minus 0.5dp, plus 4dp, each converted
        // by dip2px on its own. With 3 rows that is 3 × 48.5 − 0.5 + 4 = 149dp before conversion.
        return DMViewUtil.dip2px(48.5f) * adapter.getCount() -DMViewUtil.dip2px(0.5f)+DMViewUtil.dip2px(4f);
    }

    /**
     * setOnMenuItemClickListener and setOnItemClickListener set the same field, so whichever is
     * called last wins.
     */
    public void setOnMenuItemClickListener(MenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setOnItemClickListener(MenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    /**
     * Width of the popup (R.dimen.more_pop_width), the same as getMenuWidth.
     */
    public int getContentWidth() {
        return itemWidth;
    }

    public int getMenuWidth() {
        return itemWidth;
    }

    /**
     * Before showing the popup above its anchor: the arrow at the bottom points down at the middle.
     */
    public void prepare() {
        prepareShowAbove();
    }

    public void prepareShowAbove() {
        showArrowDown(arrowMargin(arrowDown));
    }

    /**
     * Before showing the popup below its anchor: the arrow at the top points up at the middle.
     */
    public void prepareShowBelow() {
        showArrowUp(arrowMargin(arrowUp));
    }

    /**
     * Measures rootView at exactly itemWidth with free height, so the arrow has a measured width
     * before the popup is shown. It then centres the arrow: with itemWidth 300 px and a 24 px
     * arrow, the margin is (300 − 24) / 2 = 138 px.
     */
    private int arrowMargin(ImageView arrow) {
        rootView.measure(MeasureSpec.makeMeasureSpec(itemWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return (itemWidth - arrow.getMeasuredWidth()) / 2;
    }

    /**
     * showAt and showDropDown only forward to showAtLocation and showAsDropDown.
     */
    public void showAt(View parent, int gravity, int x, int y) {
        showAtLocation(parent, gravity, x, y);
    }

    public void showDropDown(View anchor, int xoff, int yoff) {
        showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * The buttons of the order-list generation as this popup's list holds them (same fields).
     */
    private static List<OrderBtnInfoVO> toBtnList(List<com.wm.priberix.business.dto.OrderBtnInfoVO> buttons) {
        // A null input gives an empty list. Fields are copied one by one, so a field added to the
        // source type is not carried over unless it is added here.
        List<OrderBtnInfoVO> list = new ArrayList<>();
        if (buttons != null) {
            for (com.wm.priberix.business.dto.OrderBtnInfoVO button : buttons) {
                OrderBtnInfoVO info = new OrderBtnInfoVO();
                info.btnShow = button.btnShow;
                info.btnTitle = button.btnTitle;
                info.btnUrl = button.btnUrl;
                info.btnTag = button.btnTag;
                info.btnColorType = button.btnColorType;
                info.backupBtnUrl = button.backupBtnUrl;
                info.refreshType = button.refreshType;
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Receives the original button kept by the OrderBtnManager constructor, not the converted one.
     */
    public interface MenuItemClickListener {

        void onItemClick(View view, com.wm.priberix.business.dto.OrderBtnInfoVO btnInfo);
    }

    /**
     * Receives the converted item the adapter shows; register it with setOnBtnClickListener.
     */
    public interface OnBtnClickListener {

        void onBtnClick(View view, OrderBtnInfoVO info);
    }

}
