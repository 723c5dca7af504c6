/*
 * Connects FootPrintChildView's fields to views found by id in the source hierarchy, and attaches
 * click handlers on the edit layout and the see-similarity frame. Each required lookup throws if
 * the id is missing or has the wrong type, and the error names the quoted field. Clicks pass
 * through DebouncingOnClickListener and are wrapped in NBSActionInstrumentation enter and exit
 * calls. unbind reverses all of this once.
 */
package com.wm.priberix.pages.mine.user.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.TagsImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.views.PromiseTextView;
import com.wm.priberix.views.categorypage.home.NumberAddButton;

public class FootPrintChildView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which makes this binding single-use.
     */
    private FootPrintChildView target;

    /**
     * Views held only so unbind can detach their click listeners after the target's fields are
     * cleared.
     */
    private View editLayoutView;
    private View similarityLayoutView;

    public FootPrintChildView_ViewBinding(FootPrintChildView target, View source) {
        this.target = target;

        target.editCheck = Utils.findRequiredViewAsType(source, R.id.collection_edit_check, "field 'editCheck'", CheckBox.class);
        // The edit layout is both a field and a click source, so it is looked up once as a View
        // and then cast.
        View view = Utils.findRequiredView(source, R.id.collection_edit_layout, "field 'editLayout' and method 'onViewClicked'");
        target.editLayout = Utils.castView(view, R.id.collection_edit_layout, "field 'editLayout'", RelativeLayout.class);
        editLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The instrumentation enter and exit calls wrap the handler call, so the handler
                // runs between them.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        target.collectionImage = Utils.findRequiredViewAsType(source, R.id.collection_image, "field 'collectionImage'", TagsImageView.class);
        target.collectProductName = Utils.findRequiredViewAsType(source, R.id.collect_product_name, "field 'collectProductName'", PromiseTextView.class);
        target.collectionProTags = Utils.findRequiredViewAsType(source, R.id.collection_pro_tags, "field 'collectionProTags'", LinearLayout.class);
        target.collectionInnnerLine = Utils.findRequiredView(source, R.id.collection_innner_line, "field 'collectionInnnerLine'");
        target.collectProductPrice = Utils.findRequiredViewAsType(source, R.id.collect_product_price, "field 'collectProductPrice'", TextView.class);
        target.collectGrayPrice = Utils.findRequiredViewAsType(source, R.id.collect_gray_price, "field 'collectGrayPrice'", TextView.class);
        target.collectProductOos = Utils.findRequiredViewAsType(source, R.id.collect_product_oos, "field 'collectProductOos'", TextView.class);
        target.numberAddButton = Utils.findRequiredViewAsType(source, R.id.collection_choose_count, "field 'numberAddButton'", NumberAddButton.class);
        target.contentLayout = Utils.findRequiredViewAsType(source, R.id.collection_content_layout, "field 'contentLayout'", RelativeLayout.class);
        target.infoLayout = Utils.findRequiredViewAsType(source, R.id.collection_info_layout, "field 'infoLayout'", RelativeLayout.class);
        target.seeSimilarity = Utils.findRequiredViewAsType(source, R.id.tv_see_similarity, "field 'seeSimilarity'", TextView.class);
        target.rlWareInvalid = Utils.findRequiredViewAsType(source, R.id.rl_ware_invalid, "field 'rlWareInvalid'", RelativeLayout.class);
        target.tvWareInvalid = Utils.findRequiredViewAsType(source, R.id.tv_ware_invalid, "field 'tvWareInvalid'", TextView.class);

        // fl_see_similarity has no field on the target; it is kept here only as a click source.
        view = Utils.findRequiredView(source, R.id.fl_see_similarity, "method 'onViewClicked'");
        similarityLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                target.onViewClicked();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        FootPrintChildView target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editCheck = null;
        target.editLayout = null;
        target.collectionImage = null;
        target.collectProductName = null;
        target.collectionProTags = null;
        target.collectionInnnerLine = null;
        target.collectProductPrice = null;
        target.collectGrayPrice = null;
        target.collectProductOos = null;
        target.numberAddButton = null;
        target.contentLayout = null;
        target.infoLayout = null;
        target.seeSimilarity = null;
        target.rlWareInvalid = null;
        target.tvWareInvalid = null;

        // Listeners are detached through the views held here, since the target's fields are
        // already null at this point.
        editLayoutView.setOnClickListener(null);
        editLayoutView = null;
        similarityLayoutView.setOnClickListener(null);
        similarityLayoutView = null;
    }
}
