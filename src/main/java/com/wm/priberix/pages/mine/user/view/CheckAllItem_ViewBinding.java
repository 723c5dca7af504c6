/*
 * Wires CheckAllItem's fields to views found in the inflated layout. It routes clicks on the edit
 * layout to onViewClicked through a debouncing listener, with each call wrapped in instrumentation
 * enter and exit calls. unbind reverses this once: it nulls the target's fields and detaches the
 * click listener, and a second call throws.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class CheckAllItem_ViewBinding implements Unbinder {
  private CheckAllItem target;

  private View viewCollectionEditLayout;

  public CheckAllItem_ViewBinding(final CheckAllItem target, View source) {
    this.target = target;

    View view;
    target.editCheck = Utils.findRequiredViewAsType(source, R.id.edit_check, "field 'editCheck'", CheckBox.class);
    // Each findRequired call throws if the id is missing or the view has the wrong type, so layout
    // mismatches surface at bind time instead of as later null fields.
    view = Utils.findRequiredView(source, R.id.collection_edit_layout, "field 'collectionEditLayout' and method 'onViewClicked'");
    target.collectionEditLayout = Utils.castView(view, R.id.collection_edit_layout, "field 'collectionEditLayout'", LinearLayout.class);
    viewCollectionEditLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        target.onViewClicked(v);
        NBSActionInstrumentation.onClickEventExit();
      }
    });
    target.selectedNumber = Utils.findRequiredViewAsType(source, R.id.check_all_selected_number, "field 'selectedNumber'", TextView.class);
    target.parentItemText = Utils.findRequiredViewAsType(source, R.id.parent_item_text, "field 'parentItemText'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckAllItem target = this.target;
    // The target is cleared first, which is what lets a repeated unbind be detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editCheck = null;
    target.collectionEditLayout = null;
    target.selectedNumber = null;
    target.parentItemText = null;

    viewCollectionEditLayout.setOnClickListener(null);
    viewCollectionEditLayout = null;
  }
}
