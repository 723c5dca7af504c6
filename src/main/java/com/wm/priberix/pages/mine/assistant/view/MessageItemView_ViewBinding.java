/*
 * Wires MessageItemView's six view fields to the children of a source view by id, and clears them
 * again on unbind. Each lookup goes through Utils.findRequiredViewAsType, which throws if the id
 * is absent or the view is of another class; the quoted field name goes into that error message.
 */
package com.wm.priberix.pages.mine.assistant.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.wm.priberix.R;

public class MessageItemView_ViewBinding implements Unbinder {
    private MessageItemView target;

    public MessageItemView_ViewBinding(MessageItemView target, View source) {
        this.target = target;

        target.llMine = Utils.findRequiredViewAsType(source, R.id.ll_mine, "field 'llMine'", ViewGroup.class);
        target.tvMineTxt = Utils.findRequiredViewAsType(source, R.id.tv_mine_txt, "field 'tvMineTxt'", TextView.class);
        target.vMineLoading = Utils.findRequiredViewAsType(source, R.id.v_mine_loading, "field 'vMineLoading'", LottieAnimationView.class);
        target.llHis = Utils.findRequiredViewAsType(source, R.id.ll_his, "field 'llHis'", ViewGroup.class);
        target.tvHisTxt = Utils.findRequiredViewAsType(source, R.id.tv_his_txt, "field 'tvHisTxt'", TextView.class);
        target.vHisLoading = Utils.findRequiredViewAsType(source, R.id.v_his_loading, "field 'vHisLoading'", LottieAnimationView.class);
    }

    @Override
    public void unbind() {
        MessageItemView target = this.target;
        // unbind may run only once per binding; a second call finds target already null and throws
        // rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the reference before clearing the fields means this binding no longer holds the
        // view once unbind returns.
        this.target = null;

        target.llMine = null;
        target.tvMineTxt = null;
        target.vMineLoading = null;
        target.llHis = null;
        target.tvHisTxt = null;
        target.vHisLoading = null;
    }
}
