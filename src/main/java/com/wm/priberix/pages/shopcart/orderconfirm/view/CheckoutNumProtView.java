/*
 * Draws the checkout row for the number protection option: a description, a link and a toggle.
 * setData sets the toggle from covert.needCovert and reports taps to ProtectListener. It never
 * writes to the Covert itself.
 */
package com.wm.priberix.pages.shopcart.orderconfirm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.framework.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.Covert;
import com.wm.priberix.views.homepage.HomePageGotoManager;
import com.zcw.togglebutton.ToggleButton;

public class CheckoutNumProtView extends RelativeLayout {

    @BindView(R.id.order_confirm_num_protect_root) View root;
    @BindView(R.id.order_confirm_num_protect_toggle) ToggleButton button;
    @BindView(R.id.order_confirm_num_protec_name) View jumpUrl;
    @BindView(R.id.order_confirm_num_protec_desc) TextView descTv;

    private ProtectListener listener;
    private Context context;

    /**
     * Receives the state the user asked for, which is the opposite of needCovert at bind time.
     */
    public interface ProtectListener {
        void onProtectToggled(boolean open);
    }

    public CheckoutNumProtView(Context context) {
        super(context);
        initView(context);
    }

    public CheckoutNumProtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.order_confirm_list_item_layout5, this);
        ButterKnife.bind(this, this);
    }

    /**
     * covert must be non-null. Both click handlers capture it, so they act on the object from this
     * call.
     */
    public void setData(final Covert covert, ProtectListener listener) {
        this.listener = listener;
        // The link is made clickable only when url is non-empty; forwarding goes through the home
        // page navigator.
        if(!StringUtil.isEmpty(covert.url)){
            jumpUrl.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    HomePageGotoManager.getInstance().getNavigator().forward(covert.url);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        descTv.setText(covert.covertDesc);
        if (covert.needCovert) {
            button.setToggleOn();
        } else {
            button.setToggleOff();
        }
        // A tap reports !covert.needCovert, so with needCovert true the listener gets false. The
        // flag itself is never written here, so repeated taps before a rebind report the same
        // value.
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (CheckoutNumProtView.this.listener != null) {
                    CheckoutNumProtView.this.listener.onProtectToggled(!covert.needCovert);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
