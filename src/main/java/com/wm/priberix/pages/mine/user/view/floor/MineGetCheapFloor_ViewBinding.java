package com.wm.priberix.pages.mine.user.view.floor;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.pages.mine.user.view.MineShoppingGuideTitleItem;
import com.wm.priberix.views.PromiseTextView;

/**
 * Binds MineGetCheapFloor's view fields to its inflated layout and wires the top area's click to
 * onViewClicked. The constructor finds each view by id, failing if one is missing or of the wrong
 * type. It also keeps the top view so that unbind can remove its listener. unbind nulls every
 * field, drops the listener, and throws if called a second time.
 */
public class MineGetCheapFloor_ViewBinding implements Unbinder {
    private MineGetCheapFloor target;

    /**
     * Kept only so unbind can detach the click listener.
     */
    private View rlTopView;

    public MineGetCheapFloor_ViewBinding(MineGetCheapFloor target, View source) {
        this.target = target;

        target.guideTitleItem = Utils.findRequiredViewAsType(source, R.id.guide_title_item, "field 'guideTitleItem'", MineShoppingGuideTitleItem.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.nivWare = Utils.findRequiredViewAsType(source, R.id.niv_ware, "field 'nivWare'", GAImageView.class);
        target.wareName = Utils.findRequiredViewAsType(source, R.id.ware_name, "field 'wareName'", PromiseTextView.class);
        target.tvWarePrice = Utils.findRequiredViewAsType(source, R.id.tv_ware_price, "field 'tvWarePrice'", TextView.class);
        // Found as a plain View first, so the same reference can both be cast into the field and
        // receive the click listener.
        View view = Utils.findRequiredView(source, R.id.rl_top, "field 'rlTop' and method 'onViewClicked'");
        target.rlTop = Utils.castView(view, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
        rlTopView = view;
        // The debouncing listener filters rapid repeat clicks before it forwards the view to
        // onViewClicked, which switches on the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.lottie_animation_view, "field 'lottieAnimationView'", LottieAnimationView.class);
    }

    @Override
    public void unbind() {
        MineGetCheapFloor target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a second unbind throw instead of repeating the cleanup.
        this.target = null;

        target.guideTitleItem = null;
        target.tvTip = null;
        target.nivWare = null;
        target.wareName = null;
        target.tvWarePrice = null;
        target.rlTop = null;
        target.lottieAnimationView = null;

        // Removing the listener stops the view from calling back into a floor whose bindings are
        // gone.
        rlTopView.setOnClickListener(null);
        rlTopView = null;
    }
}
