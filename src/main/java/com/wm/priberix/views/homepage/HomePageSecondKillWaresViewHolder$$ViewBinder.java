/*
 * Wires the second-kill ware holder's fields to the views in its inflated layout and attaches
 * click handlers that call back into the holder. Two views serve as both field and click source:
 * the ware area and the enter button. unbind clears the same nine fields that bind assigned, so
 * the holder stops referencing those views.
 */
package com.wm.priberix.views.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wm.priberix.R;

public class HomePageSecondKillWaresViewHolder$$ViewBinder<T extends HomePageSecondKillWaresViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails if the id is absent from the layout, and the quoted text names
        // the field in that failure.
        target.viewRoot = finder.findRequiredView(source, R.id.view_root, "field 'viewRoot'");
        target.mNetImageView = finder.castView(finder.findRequiredView(source, R.id.listview_item_image_icon, "field 'mNetImageView'"), R.id.listview_item_image_icon, "field 'mNetImageView'");
        target.mWareImage = finder.castView(finder.findRequiredView(source, R.id.listview_item_wares_icon, "field 'mWareImage'"), R.id.listview_item_wares_icon, "field 'mWareImage'");
        // This view is both a field and a click source, so it is looked up once and the same
        // reference feeds the field and the listener.
        View view1 = finder.findRequiredView(source, R.id.view_wares, "field 'mViewWares' and method 'actionForwardPage'");
        target.mViewWares = view1;
        // The debouncing listener filters rapid repeated taps, so one gesture does not start
        // actionForwardPage twice.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionForwardPage();
            }
        });
        target.tvName = finder.castView(finder.findRequiredView(source, R.id.text_name, "field 'tvName'"), R.id.text_name, "field 'tvName'");
        target.tvCurrentPrice = finder.castView(finder.findRequiredView(source, R.id.text_current_price, "field 'tvCurrentPrice'"), R.id.text_current_price, "field 'tvCurrentPrice'");
        target.tvFormerPrice = finder.castView(finder.findRequiredView(source, R.id.text_former_price, "field 'tvFormerPrice'"), R.id.text_former_price, "field 'tvFormerPrice'");
        target.viewDiscount = finder.castView(finder.findRequiredView(source, R.id.view_discount, "field 'viewDiscount'"), R.id.view_discount, "field 'viewDiscount'");
        View view2 = finder.findRequiredView(source, R.id.button_enter, "field 'tvEnter' and method 'actionClickEnterSencondKillPage'");
        target.tvEnter = (TextView) finder.castView(view2, R.id.button_enter, "field 'tvEnter'");
        // The enter button and the ware area both lead to the holder's jumpToUrl, so either tap
        // opens the same ware URL.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.actionClickEnterSencondKillPage();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Every field assigned in bind is set back to null here.
        target.viewRoot = null;
        target.mNetImageView = null;
        target.mWareImage = null;
        target.mViewWares = null;
        target.tvName = null;
        target.tvCurrentPrice = null;
        target.tvFormerPrice = null;
        target.viewDiscount = null;
        target.tvEnter = null;
    }
}
