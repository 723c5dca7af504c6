/*
 * Search-history panel that inflates a layout holding a swipe-menu list and a clear control.
 * Callers fill and handle the list through getHistoryListView. A tap on the clear control is
 * forwarded to the listener passed to setOnClearClickedListener, with the clear view as the
 * argument. Visibility changes are applied only when the list has entries.
 */
package com.priberix.address.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.priberix.address.R;
import com.wm.priberix.views.homepage.storeaddr.swipemenulistview.SwipeMenuListView;

public class SearchAddressHistoryView extends RelativeLayout {
    private Context mContext;
    @BindView(R.id.history_lv)
    SwipeMenuListView mHistoryLV;
    @BindView(R.id.history_operate_clear_iv)
    View mClearIV;
    private OnClickListener mListener;

    public SearchAddressHistoryView(Context context) {
        super(context);
        init(context);
    }

    public SearchAddressHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        View rootView = View.inflate(context, R.layout.search_address_history_view, this);
        // Binding also attaches the tap handler that calls clearHistory; before this runs, both
        // view fields are null.
        ButterKnife.bind(this, rootView);
    }

    @OnClick(R.id.history_operate_clear_iv)
    public void clearHistory() {
        // With no listener registered, the tap does nothing.
        if (mListener != null) {
            mListener.onClick(mClearIV);
        }

    }

    @Override
    public void setVisibility(int visibility) {
        // Calls made before binding are ignored. When the list adapter holds zero rows, every
        // visibility change is ignored, including hiding, so the view keeps its current state.
        if (mHistoryLV != null) {
            if (mHistoryLV.getAdapter().getCount() > 0) {
                super.setVisibility(visibility);
            }
        }
    }

    public SwipeMenuListView getHistoryListView() {
        return mHistoryLV;
    }

    public void setOnClearClickedListener(OnClickListener listener) {
        mListener = listener;
    }
}
