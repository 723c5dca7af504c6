/*
 * Connects BankListBottomDialog to its content. It finds the action bar, the card list and both
 * close controls in the source view, and assigns them to the dialog's fields. Clicks on either
 * close control go to the dialog's onViewClicked, which dismisses it. The two close views are kept
 * so that unbind() can remove their listeners after clearing the dialog's fields. Each instance
 * supports one unbind() call.
 */
package com.wm.priberix.views.common.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.twotoasters.jazzylistview.JazzyListView;
import com.wm.priberix.R;

public class BankListBottomDialog_ViewBinding implements Unbinder {
    private BankListBottomDialog dialog;

    private View leftCloseView;
    private View rightCloseView;

    public BankListBottomDialog_ViewBinding(final BankListBottomDialog dialog, View source) {
        this.dialog = dialog;

        // Lookups throw with the quoted field description when the id is missing or the view has a
        // different type, so dialog_bank_list must contain all four ids.
        dialog.selectStoreActionBar = Utils.findRequiredViewAsType(source, R.id.select_store_action_bar, "field 'selectStoreActionBar'", RelativeLayout.class);
        dialog.bankCardLv = Utils.findRequiredViewAsType(source, R.id.bank_card_lv, "field 'bankCardLv'", JazzyListView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_left_close, "field 'rlLeftClose' and method 'onViewClicked'");
        dialog.rlLeftClose = Utils.castView(view, R.id.iv_left_close, "field 'rlLeftClose'", RelativeLayout.class);
        leftCloseView = view;
        // Both close controls share one handler. DebouncingOnClickListener drops rapid repeat
        // taps, and the instrumentation calls wrap the dispatch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                NBSActionInstrumentation.onClickEventEnter(clicked, this);
                dialog.onViewClicked(clicked);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_right_close, "field 'ivRightClose' and method 'onViewClicked'");
        dialog.ivRightClose = Utils.castView(view, R.id.iv_right_close, "field 'ivRightClose'", ImageView.class);
        rightCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                NBSActionInstrumentation.onClickEventEnter(clicked, this);
                dialog.onViewClicked(clicked);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        BankListBottomDialog target = this.dialog;
        // A second unbind() throws, because the first call set dialog to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.dialog = null;

        target.selectStoreActionBar = null;
        target.bankCardLv = null;
        target.rlLeftClose = null;
        target.ivRightClose = null;

        leftCloseView.setOnClickListener(null);
        leftCloseView = null;
        rightCloseView.setOnClickListener(null);
        rightCloseView = null;
    }
}
