/*
 * Simpler limit dialog whose title, two descriptions and button label come from the fields of one
 * RespCartWare. onCreate inflates and binds the layout. showLimitNotice shows the dialog first,
 * then fills the texts, and the button only dismisses.
 */
package com.wm.priberix.views.cart;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priberix.ui.dialog.manager.DMDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.cart.RespCartWare;

public class CartLimitNoticeDialog2 extends DMDialog {
    @BindView(R.id.ll_root)
    ViewGroup llRoot;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_desc1)
    TextView tvDesc1;
    @BindView(R.id.tv_desc2)
    TextView tvDesc2;
    @BindView(R.id.btn)
    TextView btn;

    View rootView;
    private Context context;

    public CartLimitNoticeDialog2(Context context) {
        super(context, R.style.ConfirmDialog);
        this.context = context;
        setLevel(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept in rootView and set as the content before binding, so the
        // bound ids can be found.
        rootView = View.inflate(getContext(), R.layout.dialog_cart_limit_notice2, null);
        setContentView(rootView);
        ButterKnife.bind(this);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void showLimitNotice(RespCartWare ware) {
        // show() comes first because on the first show it triggers onCreate, which binds the views
        // the next lines write to.
        super.show();
        tvTitle.setText(ware.traLimitPopTitle);
        tvDesc1.setText(ware.traLimitStaticDesc);
        tvDesc2.setText(ware.traLimitDynamicDesc);
        btn.setText(ware.traLimitPopButton);
        // The listener is set again on each call; all it does is dismiss the dialog.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }
}
