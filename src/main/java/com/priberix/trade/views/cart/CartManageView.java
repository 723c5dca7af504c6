/*
 * The bottom bar for cart edit mode, with select-all, collect and delete controls. Taps are
 * forwarded to one OnManageStateChangeListener, while the setters let the cart push state back
 * into the bar without calling the listener.
 */
package com.priberix.trade.views.cart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priberix.framework.utils.DMLog;
import com.priberix.trade.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class CartManageView extends LinearLayout {
    private CheckBox mCheckBox; //全选
    private View mCollectionView; //收藏
    private TextView mDeleteView; //删除
    private View mSelectLayout; //全选layout
    /**
     * Optional; with no listener set, taps still toggle the checkbox but nothing else happens.
     */
    private OnManageStateChangeListener mListener;

    public CartManageView(Context context) {
        super(context);
        init(context);
    }

    public CartManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        View.inflate(context, R.layout.trade_view_cart_manage, this);
        mSelectLayout = findViewById(R.id.cart_edit_selectall_layout);
        mCheckBox = (CheckBox) findViewById(R.id.cart_edit_selectall_cb);
        mCollectionView = findViewById(R.id.cart_edit_collection_tv);
        mDeleteView = (TextView) findViewById(R.id.cart_edit_delete_tv);

        // The whole select-all layout is the tap target. It flips the checkbox first and then
        // passes the new state, so an unchecked box becomes checked and onSelect(true) is called.
        mSelectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mCheckBox.setChecked(!mCheckBox.isChecked());
                if (null != mListener) {
                    mListener.onSelect(mCheckBox.isChecked());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mCollectionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (null != mListener) {
                    mListener.onCollect();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        mDeleteView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Logs the current listener, null included, before forwarding, so a delete tap
                // that reaches no listener still leaves a trace in the log.
                DMLog.forceLog("Shopcart edit mode, onDeleteClick mListener: " + mListener);
                if (null != mListener) {
                    mListener.onDelete();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 设置状态监听器
     *
     * @param listener
     */
    public void setOnManageStateChangeListener(OnManageStateChangeListener listener) {
        // Replaces any earlier listener; passing null stops forwarding of all three taps.
        mListener = listener;
    }

    /**
     * 设置全选选中
     *
     * @param checked 是否选中
     */
    public void setSelectAllChecked(boolean checked) {
        // Sets the checkbox directly. onSelect is only called from the layout's tap, so syncing
        // state here does not echo back to the listener.
        mCheckBox.setChecked(checked);
    }

    /**
     * 设置收藏相关VIEW可见性
     *
     * @param visible 是否可见
     */
    public void setCollectViewVisible(boolean visible) {
        // Hiding uses INVISIBLE instead of GONE, so the collect view keeps its space and the other
        // controls do not shift.
        mCollectionView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * 设置删除VIEW文字
     *
     * @param deleteText 删除VIEW显示文字
     */
    public void setDeleteViewText(String deleteText) {
        mDeleteView.setText(deleteText);
    }

    /**
     * 状态监听接口
     *
     */
    public interface OnManageStateChangeListener {
        /**
         * 选中
         *
         * @param checked
         */
        public void onSelect(boolean checked);

        /**
         * 点击收藏
         */
        public void onCollect();


        /**
         * 点击删除
         */
        public void onDelete();
    }
}
