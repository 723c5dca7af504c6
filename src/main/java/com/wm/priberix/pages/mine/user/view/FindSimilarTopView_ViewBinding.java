/*
 * Connects FindSimilarTopView's eight view fields to its inflated layout. The constructor finds
 * each view by id and checks its class, so a missing id or a wrong view type throws
 * IllegalStateException while binding and not at first use. unbind releases all eight references
 * once; a second call throws because target is already null.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.views.categorypage.home.NumberAddButton;

public class FindSimilarTopView_ViewBinding implements Unbinder {
    private FindSimilarTopView target;

    /**
     * No click handlers are attached here, because setSimilarityData sets the add and stepper
     * listeners in code, so unbind has no listener to remove.
     */
    public FindSimilarTopView_ViewBinding(FindSimilarTopView target, View source) {
        this.target = target;

        target.collectionImage = Utils.findRequiredViewAsType(source, R.id.collection_image, "field 'collectionImage'", GAImageView.class);
        target.collectProductName = Utils.findRequiredViewAsType(source, R.id.collect_product_name, "field 'collectProductName'", PromiseTextView.class);
        target.collectProductSecondName = Utils.findRequiredViewAsType(source, R.id.collect_product_second_name, "field 'collectProductSecondName'", TextView.class);
        target.collectionProTags = Utils.findRequiredViewAsType(source, R.id.collection_pro_tags, "field 'collectionProTags'", LinearLayout.class);
        target.collectProductPrice = Utils.findRequiredViewAsType(source, R.id.collect_product_price, "field 'collectProductPrice'", TextView.class);
        target.collectGrayPrice = Utils.findRequiredViewAsType(source, R.id.collect_gray_price, "field 'collectGrayPrice'", TextView.class);
        target.numberAddButton = Utils.findRequiredViewAsType(source, R.id.collection_choose_count, "field 'numberAddButton'", NumberAddButton.class);
        target.collectionAdd = Utils.findRequiredViewAsType(source, R.id.collection_add, "field 'collectionAdd'", TextView.class);
    }

    @Override
    public void unbind() {
        FindSimilarTopView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what makes the null check above reject a repeated unbind.
        this.target = null;

        target.collectionImage = null;
        target.collectProductName = null;
        target.collectProductSecondName = null;
        target.collectionProTags = null;
        target.collectProductPrice = null;
        target.collectGrayPrice = null;
        target.numberAddButton = null;
        target.collectionAdd = null;
    }
}
