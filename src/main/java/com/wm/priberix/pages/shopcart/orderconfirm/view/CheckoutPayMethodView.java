/*
 * Shows the chosen payment method in the order confirmation list, and when more than one method
 * exists, a tap opens a PayMethodChooseDialog. setData shows the name of the first item whose
 * checked flag is set. A selection in the dialog is passed on as that item's type string to the
 * SelectListener. This view does not rewrite the shown name on selection; a new name appears
 * through a later setData call.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.Items;
import com.wm.priberix.views.common.dialog.PayMethodChooseDialog;

import java.util.List;

public class CheckoutPayMethodView extends LinearLayout {

    @BindView(R.id.order_confirm_pay_methd_rootview)
    View root;
    @BindView(R.id.order_confirm_payment_tv)
        TextView payMentTV;
    private Context context;
    public interface SelectListener {
        void onSelect(String payType);
    }

    /**
     * Read when a dialog selection arrives, so it is always the listener from the latest setData
     * call.
     */
    private SelectListener selectListener;

    public CheckoutPayMethodView(Context context) {
        super(context);
        initView(context);
    }

    public CheckoutPayMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {

        this.context = context;

        View.inflate(context, R.layout.order_confirm_list_item_layout4, this);

        ButterKnife.bind(this, this);

    }

    /**
     * Precondition: payMethods is non-null. If no item is checked, the loop sets nothing and the
     * text keeps what it showed before; if several are checked, only the first one's name is
     * shown.
     */
    public void setData(final List<Items> payMethods, SelectListener listener) {
        selectListener = listener;

        for(Items method :payMethods) {
            if (method.checked) {
                payMentTV.setText(method.name);
                break;
            }
        }

        // With two or more methods, an end arrow is drawn, and each tap builds a fresh dialog over
        // the same list passed to this call.
        if (payMethods.size() > 1) {
            payMentTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.order_confirm_next_icon, 0);
            root.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    PayMethodChooseDialog dialog = new PayMethodChooseDialog(context, payMethods);
                    dialog.setOnPayMethodSelectedListener(new PayMethodChooseDialog.OnPayMethodSelectedListener() {
                        @Override
                        public void onPayMethodSelected(Items payMethod) {
                            if (selectListener != null) {
                                selectListener.onSelect(payMethod.type);
                            }
                        }
                    });
                    dialog.show();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        } else {
            // With one method or none there is nothing to choose, so the arrow is removed and the
            // click listener cleared; a row used earlier with several methods stops opening the
            // dialog.
            payMentTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            root.setOnClickListener(null);
        }
    }


}
