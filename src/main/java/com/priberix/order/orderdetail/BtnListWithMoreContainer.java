/*
 * Puts a button row (BtnsListCotainer) and a more icon under an OrderButtonManager, which reports
 * back through this class's callbacks. onReset hides the icon, onButtonRejected places a button in
 * the row, and onLayoutFull shows the icon. setData first hands the countdown to the row, then has
 * the manager bind the buttons into it. One click listener serves both the row's buttons and the
 * more icon. Countdown and more-list data are read through from the row and the manager.
 */
package com.priberix.order.orderdetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.priberix.order.R;
import com.wm.priberix.business.dto.my.order.OrderBtnInfoVO;
import com.wm.priberix.views.order.OrderButtonManager;

import java.util.List;

/**
 * 订单按钮容器：the order's buttons in a row (BtnsListCotainer); those beyond the row's room go to
 * the more list (OrderButtonManager's rule), shown by the more icon.
 */
public class BtnListWithMoreContainer extends FrameLayout implements OrderButtonManager.OrderButtonCallback {

    private final OrderButtonManager manager;
    private final BtnsListCotainer btnsListContainer;
    private final ImageView ivMore;
    /**
     * Null until setListener runs; a tap on the more icon is dropped while it is null.
     */
    private BtnsListCotainer.OnBtnClickListener listener;

    public BtnListWithMoreContainer(Context context) {
        this(context, null);
    }

    public BtnListWithMoreContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.order_btns_list_with_more_container, this);
        btnsListContainer = findViewById(R.id.btnsListContainer);
        ivMore = findViewById(R.id.ivMore);
        manager = new OrderButtonManager(context);
        // Routes the manager's callbacks to the three overrides at the end of this class.
        manager.setListener(this);
        ivMore.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMoreBtnClick();
            }
        });
    }

    public void setListener(BtnsListCotainer.OnBtnClickListener listener) {
        this.listener = listener;
        // The same listener goes to the row, so the row's buttons and the more icon report to one
        // owner.
        btnsListContainer.setListener(listener);
    }

    public void setSmallBtn(boolean isSmallBtn) {
        btnsListContainer.setSmallBtn(isSmallBtn);
    }

    public void setData(List<OrderBtnInfoVO> btnList) {
        // Binds the buttons with no countdown: a time of 0 and no end callback.
        setData(btnList, 0, null);
    }

    public void setData(List<OrderBtnInfoVO> btnList, long coutDownTime, BtnsListCotainer.OnCoundDownEndCallBack callBack) {
        // The row gets the countdown before the manager binds the buttons into it.
        btnsListContainer.setData(coutDownTime, callBack);
        manager.bindButtons(btnList, btnsListContainer);
    }

    public void clearCountDown() {
        btnsListContainer.clearCountDown();
    }

    public CountDownManager getCoundownManger() {
        return btnsListContainer.getCounDownManager();
    }

    /** the buttons of the more list */
    public List<OrderBtnInfoVO> getBtnListData() {
        return manager.getButtons();
    }

    public ImageView getMoreBtnView() {
        return ivMore;
    }

    public boolean canShowBtnsList() {
        // True once at least one button has been placed in the row.
        return btnsListContainer.getChildCount() > 0;
    }

    @Override
    public void onReset() {
        ivMore.setVisibility(View.GONE);
    }

    @Override
    public void onButtonRejected(OrderBtnInfoVO buttonInfo, int total) {
        // Adds the given button to the row; total is not used.
        btnsListContainer.onAddBtnToLayoutContainer(buttonInfo);
    }

    @Override
    public void onLayoutFull() {
        // The more icon appears only here and is hidden again by onReset.
        ivMore.setVisibility(View.VISIBLE);
    }
}
