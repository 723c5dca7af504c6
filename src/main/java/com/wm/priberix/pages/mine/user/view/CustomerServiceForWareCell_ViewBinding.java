/*
 * Connects CustomerServiceForWareCell's annotated fields and click handler to the views of its
 * inflated layout. The constructor looks up each view by id, checks its type and assigns it
 * straight into the target's package-visible fields. It also routes clicks on the edit layout to
 * onViewClicked. unbind reverses all of this once: it drops every reference and detaches the click
 * listener, and a second call throws.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.TagsImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class CustomerServiceForWareCell_ViewBinding implements Unbinder {
    private CustomerServiceForWareCell target;

    /**
     * Kept only so that unbind can remove the click listener installed below.
     */
    private View viewCollectionEditLayout;

    public CustomerServiceForWareCell_ViewBinding(CustomerServiceForWareCell target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException naming this field and method when the id
        // is missing from the layout, so a layout change fails at bind time and not at first use.
        view = Utils.findRequiredView(source, R.id.collection_edit_layout, "field 'collectionEditLayout' and method 'onViewClicked'");
        target.collectionEditLayout = Utils.castView(view, R.id.collection_edit_layout, "field 'collectionEditLayout'", RelativeLayout.class);
        viewCollectionEditLayout = view;
        // The debouncing listener drops repeat clicks that arrive before it re-enables itself, and
        // the instrumentation enter and exit calls bracket the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.collectProductName = Utils.findRequiredViewAsType(source, R.id.collect_product_name, "field 'collectProductName'", TextView.class);
        target.collectProductPrice = Utils.findRequiredViewAsType(source, R.id.collect_product_price, "field 'collectProductPrice'", TextView.class);
        target.collectProductNumber = Utils.findRequiredViewAsType(source, R.id.collect_product_number, "field 'collectProductNumber'", TextView.class);
        target.editCheck = Utils.findRequiredViewAsType(source, R.id.collection_edit_check, "field 'editCheck'", CheckBox.class);
        target.collectionImage = Utils.findRequiredViewAsType(source, R.id.collection_image, "field 'collectionImage'", TagsImageView.class);
    }

    @Override
    public void unbind() {
        CustomerServiceForWareCell target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that the null check above makes a repeated unbind fail
        // fast.
        this.target = null;

        target.collectionEditLayout = null;
        target.collectProductName = null;
        target.collectProductPrice = null;
        target.collectProductNumber = null;
        target.editCheck = null;
        target.collectionImage = null;

        viewCollectionEditLayout.setOnClickListener(null);
        viewCollectionEditLayout = null;
    }
}
