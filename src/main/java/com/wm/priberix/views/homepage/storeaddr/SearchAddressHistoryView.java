/*
 * Search-address history panel with a swipe-menu list and a clear control. Clicks on the clear
 * control are forwarded to the listener passed to setOnClearClickedListener. The setVisibility
 * override applies a change only while the list's adapter has rows.
 */
package com.wm.priberix.views.homepage.storeaddr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.wm.priberix.R;
import com.wm.priberix.views.homepage.storeaddr.swipemenulistview.SwipeMenuListView;

public class SearchAddressHistoryView extends RelativeLayout {

    private Context context;

    @BindView(R.id.history_lv)
    SwipeMenuListView mHistoryLV;

    @BindView(R.id.history_operate_clear_iv)
    View mClearIV;

    /**
     * Null until a listener is set; clear clicks do nothing until then.
     */
    private OnClickListener clearListener;

    public SearchAddressHistoryView(Context context) {
        super(context);
        initView(context);
    }

    public SearchAddressHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = inflate(context, R.layout.search_address_history_view, this);
        ButterKnife.bind(this, view);
    }

    @OnClick(R.id.history_operate_clear_iv)
    public void clearHistory() {
        if (clearListener != null) {
            // The clear control is passed as the clicked view.
            clearListener.onClick(mClearIV);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // With an empty adapter the call is ignored and the panel keeps its previous visibility;
        // for example, setVisibility(GONE) on a list with 0 rows changes nothing. The null check
        // covers calls made before binding.
        if (mHistoryLV != null && mHistoryLV.getAdapter().getCount() > 0) {
            super.setVisibility(visibility);
        }
    }

    /**
     * Exposes the list so that callers can attach adapters and swipe menus.
     */
    public SwipeMenuListView getHistoryListView(){
        return mHistoryLV;
    }

    public void setOnClearClickedListener(OnClickListener onClickListener) {
        this.clearListener = onClickListener;
    }
}
