/*
 * Runs a pull-down header for the SmartRefresh layout that has no spinner and only changes its
 * text and arrow as the drag state changes. initView inflates the layout into this frame and keeps
 * the root, arrow and title views. onStateChanged reads the empty flag set by setEmpty to choose
 * between the empty hint and the pull or release hints, and sends a tracking event built from the
 * values stored by setData. So setEmpty and setData should be called before a pull if the text and
 * tracking are to match the current item.
 */
package com.wm.priberix.views.refreshlayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.wm.priberix.R;
import com.wm.priberix.business.tracking.WareDetailTracker;

public class WareRefreshHeader extends FrameLayout implements RefreshHeader {

    protected RelativeLayout rootLayout;
    protected ImageView arrowView;
    protected TextView titleView;
    /**
     * Returned by getSpinnerStyle; Translate makes the header slide in together with the content
     * instead of staying fixed behind it.
     */
    protected SpinnerStyle spinnerStyle = SpinnerStyle.Translate;
    /**
     * Returned from onFinish as the delay in milliseconds before the layout closes; nothing in
     * this class changes it from 0.
     */
    protected int offset = 0;

    private LayoutInflater inflater;

    /**
     * These hints are public, static and mutable, so assigning one changes the text of every
     * header instance at once.
     */
    public static String PullHint = "下拉查看更多精品";
    public static String ReleaseHint = "释放查看更多精品";
    public static String EmptyHint = "该商品暂无对应榜单";

    private BasePage page;
    private String trackArg1;
    private String trackArg2;
    private String trackArg3;
    /**
     * Starts true, so the empty hint and hidden arrow show until setEmpty(false) is called.
     */
    private boolean empty = true;

    public WareRefreshHeader(Context context) {
        super(context);
        initView(context);
    }

    public WareRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WareRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        // Inflating with this as the parent attaches the layout to this frame, so the lookups
        // below search the inflated children.
        View view = inflater.inflate(R.layout.ware_refresh_header, this);
        rootLayout = view.findViewById(R.id.rl_root);
        arrowView = view.findViewById(R.id.iv_arrow);
        titleView = view.findViewById(R.id.tv_title);
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return spinnerStyle;
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onHorizontalDrag(float percent, int offset, int height) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(RefreshLayout layout, int height, int maxDragHeight) {

    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Only the two pull states change the UI; any other state leaves the last text and arrow
        // rotation in place.
        switch (newState) {
            case PullDownToRefresh:
                if(empty) {
                    titleView.setText(EmptyHint);
                    // ReleaseToRefresh never sets the arrow back to visible, so once hidden here
                    // it stays hidden for the whole pull.
                    arrowView.setVisibility(View.GONE);
                } else {
                    titleView.setText(PullHint);
                    arrowView.setVisibility(View.VISIBLE);
                }
                // Sent once per pull, when PullDownToRefresh is entered other than from
                // ReleaseToRefresh, with the values from setData; the
                // fields stay null if setData was never called.
                if (oldState != RefreshState.ReleaseToRefresh) {
                    new WareDetailTracker(getContext(), page, trackArg1, trackArg2, trackArg3).trackFlagClick(empty ? "下拉无榜单" : "下拉有榜单");
                }
                // Animates from the current angle, so coming back from ReleaseToRefresh turns the
                // arrow back from 180 to 0.
                arrowView.animate().rotation(0);
                break;
            case ReleaseToRefresh:
                if(empty) {
                    titleView.setText(EmptyHint);
                } else {
                    titleView.setText(ReleaseHint);
                }
                arrowView.animate().rotation(180);
                break;
        }
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        // With offset at 0 the layout closes without waiting.
        return offset;
    }

    /**
     * Replaces all padding, so any left, right or bottom padding on the root is reset to 0.
     */
    public void setRootPaddingTop(int top) {
        rootLayout.setPadding(0, top, 0, 0);
    }

    @Override
    public View getView() {
        return this;
    }

    public boolean isEmpty() {
        return empty;
    }

    /**
     * Takes effect at the next state change; text already on screen is not redrawn.
     */
    public void setEmpty(boolean empty) {
        this.empty = empty;
    }

    public void setData(BasePage page, String trackArg1, String trackArg2, String trackArg3) {
        this.page = page;
        this.trackArg1 = trackArg1;
        this.trackArg2 = trackArg2;
        this.trackArg3 = trackArg3;
    }
}
