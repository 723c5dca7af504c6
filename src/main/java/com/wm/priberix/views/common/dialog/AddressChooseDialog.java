/*
 * Shows a full-width bottom sheet listing addresses and reports the tapped row's position to a
 * registered listener. The constructor builds the whole view at once, so the address list must be
 * passed in at construction, while setListener can be called any time before a row is tapped. Both
 * a row tap and the close control dismiss the dialog.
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
import com.wm.priberix.business.dto.checkout.AddrList;
import com.wm.priberix.views.common.dialog.adapter.AddressAdapter;

import java.util.List;

public class AddressChooseDialog extends Dialog {

    private Context context;
    private OnAddressSelectedListener listener;
    private List<AddrList> addresses;

    public AddressChooseDialog(Context context, List<AddrList> addrList) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.addresses = addrList;
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_delivery_address_choose);

        Window window = getWindow();
        // getWindow can return null, and then width, gravity and animation simply keep the values
        // from the dialog style.
        if(window != null){
            WindowManager.LayoutParams windowLp = window.getAttributes();
            // The width is set to the screen width so the sheet spans edge to edge; the height is
            // left to the layout.
            windowLp.width = AndroidUtil.getScreenWidth(context);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogAnim);
            window.setAttributes(windowLp);
        }

        TextView title = (TextView) findViewById(R.id.dialog_title);
        title.setText("可选用地址");

        ListView listView = (ListView) findViewById(R.id.delivery_address_list_view);
        listView.setAdapter(new AddressAdapter(context, addresses));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The callback gets the ListView position only, so the caller keeps its own list
                // to resolve it; with no listener the tap still closes the dialog.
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

    public void setListener(OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Only an index is passed back, never the address object itself.
     */
    public interface OnAddressSelectedListener {
        void onItemSelected(int position);
    }
}
