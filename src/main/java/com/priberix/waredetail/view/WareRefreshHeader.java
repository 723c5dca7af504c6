/*
 * SmartRefresh pull-down header that shows an arrow and a title. Its only visible behavior is in
 * onStateChanged: pulling down shows the arrow unless the header is marked empty and resets its
 * rotation, and reaching release-to-refresh turns it 180 degrees. The other callbacks do nothing,
 * and onFinish returns mFinishDuration, so the header closes without delay. setData only stores
 * the page and ids.
 */
package com.priberix.waredetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priberix.R;
import com.priberix.framework.BasePage;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class WareRefreshHeader extends FrameLayout implements RefreshHeader {

    /**
     * Translate style makes the header move along with the content in SmartRefresh.
     */
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    /**
     * Delay in milliseconds returned from onFinish before the header closes; 0 means no delay.
     */
    protected int mFinishDuration = 0;
    protected RelativeLayout rlRoot;
    protected ImageView ivArrow;
    protected TextView tvTitle;
    private LayoutInflater inflater;
    private BasePage page;


    /**
     * Starts true, so the arrow stays hidden on pull until setEmpty(false) is called.
     */
    private boolean isEmpty = true;


    private String pageStoreId;
    private String pageVenderId;
    private String mSkuId;// 商品id

    public WareRefreshHeader(Context context) {
        super(context);
        init(context);
    }

    public WareRefreshHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WareRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout directly into this header and keeps references to the root, arrow and
     * title.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.waredetail_layout_refresh_header, this);
        rlRoot = (RelativeLayout) view.findViewById(R.id.rl_root);
        ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
    }


    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel layout, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        return mFinishDuration;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    /**
     * Rotation is animated, and entering pull-down always turns the arrow back to 0. The empty
     * check runs on every pull-down, so a setEmpty change takes effect on the next pull.
     */
    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        switch (newState) {
            case PullDownToRefresh:
                if (isEmpty) {
                    ivArrow.setVisibility(View.GONE);
                } else {
                    ivArrow.setVisibility(View.VISIBLE);
                }
                ivArrow.animate().rotation(0);
                break;
            case ReleaseToRefresh:
                ivArrow.animate().rotation(180);
                break;
            default:

                break;
        }
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {

    }

    /**
     * Sets the top padding only and zeroes the other three sides.
     */
    public void setRootPaddingTop(int padingTop) {
        rlRoot.setPadding(0, padingTop, 0, 0);
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    /**
     * Stores the page and ids in fields; none of them is read elsewhere in this class.
     */
    public void setData(BasePage page, String storeId, String venderId, String skuId) {
        this.page = page;
        this.pageStoreId = storeId;
        this.pageVenderId = venderId;
        this.mSkuId = skuId;
    }

}
