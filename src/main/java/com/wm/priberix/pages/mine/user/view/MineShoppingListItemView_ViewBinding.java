/*
 * Binds a MineShoppingListItemView. The four display views are looked up by id and cast to their
 * field types, and the root layout and the add-to-cart button each get a debounced click listener.
 * Both listeners forward the clicked view to the same onViewClicked, which tells them apart by id,
 * and wrap the call in instrumentation enter and exit calls. unbind clears the fields and both
 * listeners, and it works only once.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.views.PromiseTextView;

public class MineShoppingListItemView_ViewBinding implements Unbinder {
    private MineShoppingListItemView target;

    /**
     * The two clickable views are held here because the target has no fields for them, and unbind
     * needs them to remove the listeners.
     */
    private View viewRootLayout;
    private View viewAddToShopCart;

    public MineShoppingListItemView_ViewBinding(final MineShoppingListItemView target, View source) {
        this.target = target;

        View view;
        target.netImageView = Utils.findRequiredViewAsType(source, R.id.niv_icon, "field 'netImageView'", GAImageView.class);
        target.tvWareName = Utils.findRequiredViewAsType(source, R.id.tv_ware_name, "field 'tvWareName'", PromiseTextView.class);
        target.tvWareDes = Utils.findRequiredViewAsType(source, R.id.tv_ware_des, "field 'tvWareDes'", TextView.class);
        target.tvWarePrice = Utils.findRequiredViewAsType(source, R.id.tv_ware_price, "field 'tvWarePrice'", TextView.class);
        // The root and the button are looked up only as plain views; a missing id still fails,
        // with a message naming the handler method.
        view = Utils.findRequiredView(source, R.id.root_layout, "method 'onViewClicked'");
        viewRootLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                NBSActionInstrumentation.onClickEventEnter(clicked, this);
                target.onViewClicked(clicked);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.add_to_shop_cart, "method 'onViewClicked'");
        viewAddToShopCart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                NBSActionInstrumentation.onClickEventEnter(clicked, this);
                target.onViewClicked(clicked);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        MineShoppingListItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.netImageView = null;
        target.tvWareName = null;
        target.tvWareDes = null;
        target.tvWarePrice = null;

        // Listeners are removed before the references are dropped, so these views stop calling
        // into the unbound target.
        viewRootLayout.setOnClickListener(null);
        viewRootLayout = null;
        viewAddToShopCart.setOnClickListener(null);
        viewAddToShopCart = null;
    }
}
