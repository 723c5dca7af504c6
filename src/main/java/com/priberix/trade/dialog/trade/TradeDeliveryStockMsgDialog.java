/*
 * Shows a full-width bottom sheet that lists stock entries from a BaseSelectVO, with a title and a
 * close button. The constructor stores the data and builds everything in initView. Tapping a row
 * passes its position to the optional OnItemClickListener and then dismisses, so callers react to
 * the choice only through that listener.
 */
package com.priberix.trade.dialog.trade;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.CommonTextUtils;
import com.priberix.trade.R;
import com.priberix.trade.adapter.TradeStockAlertAdapter;
import com.priberix.trade.vo.groupsdata.BaseSelectVO;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Desc：库存商品更新提示
 */
public class TradeDeliveryStockMsgDialog extends Dialog{

    private Context mContext;
    private BaseSelectVO mDataBean;

    /**
     * Callback for a chosen row; it receives the list position, not the row data.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    /**
     * Optional; it must be set before the user taps a row, since a click with no listener just
     * dismisses.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public TradeDeliveryStockMsgDialog(Context context, BaseSelectVO updateStockModel) {
        super(context, R.style.DialogStyle);
        this.mContext = context;
        this.mDataBean = updateStockModel;
        initView();
    }

    private void initView() {
        setContentView(R.layout.trade_dialog_delivery_address_choose);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The full screen width plus bottom gravity make the sheet span the screen at its
            // foot.
            layoutParams.width = AndroidUtil.getScreenWidth(mContext);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogAnim);
            window.setAttributes(layoutParams);
        }

        TextView titleTv = (TextView)findViewById(R.id.dialog_title);
        // A null data bean yields an empty title and a null list handed to the adapter.
        CommonTextUtils.setText(titleTv, mDataBean == null ? "" : mDataBean.listTitle, "");

        ListView listView = (ListView)findViewById(R.id.delivery_address_list_view);
        listView.setAdapter(new TradeStockAlertAdapter(mContext, mDataBean == null ? null : mDataBean.list));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                if(itemClickListener != null){
                    // Called before dismiss, so the listener runs while the dialog is still
                    // showing.
                    itemClickListener.onItemClick(position);
                }
                dismiss();
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        //取消
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }
}
