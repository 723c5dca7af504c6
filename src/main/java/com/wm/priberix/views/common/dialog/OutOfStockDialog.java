/*
 * Shows a full-width bottom sheet of options for handling out-of-stock items and reports the
 * tapped position to a listener. It reuses the address chooser's layout and the same flow: the
 * whole view is built in the constructor, and both a row tap and the close control dismiss the
 * dialog.
 */
package com.wm.priberix.views.common.dialog;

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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.AlertItemVO;
import com.wm.priberix.views.common.dialog.adapter.StockAlertAdapter;

import java.util.List;

public class OutOfStockDialog extends Dialog {

    private Context context;
    private OnAlertItemSelectedListener listener;
    private List<AlertItemVO> items;

    public OutOfStockDialog(Context context,  List<AlertItemVO> items) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.items = items;
        initView();
    }

    private void initView() {
        // The address chooser layout is reused, so this code relies on the view ids dialog_title,
        // delivery_address_list_view and dialog_close being in it.
        setContentView(R.layout.dialog_delivery_address_choose);

        Window window = getWindow();
        // With a null window, the style's default size and placement are kept.
        if(window != null){
            WindowManager.LayoutParams windowLp = window.getAttributes();
            windowLp.width = AndroidUtil.getScreenWidth(context);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogAnim);
            window.setAttributes(windowLp);
        }

        TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText("如遇缺货");

        ListView listView = (ListView) findViewById(R.id.delivery_address_list_view);
        // The rows come from the item list passed at construction.
        listView.setAdapter(new StockAlertAdapter(context, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The callback gets only the row position, and with no listener the tap still
                // closes the dialog.
                if(listener != null){
                    listener.onItemSelected(position);
                }
                dismiss();
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        // The close control dismisses without calling the listener.
        findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setListener(OnAlertItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The caller maps the position back to its own list of items.
     */
    public interface OnAlertItemSelectedListener {
        void onItemSelected(int position);
    }
}
