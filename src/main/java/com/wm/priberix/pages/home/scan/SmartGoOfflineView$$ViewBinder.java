/*
 * Wires a SmartGoOfflineView to its layout: each of twelve child views is looked up by resource
 * id, cast to the type of the matching field and stored on the target. The order, centre order,
 * poster and banner views also get click listeners that call the target's navigation methods.
 * unbind clears the same twelve fields once the views are no longer needed.
 */
package com.wm.priberix.pages.home.scan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wm.priberix.R;
import com.wm.priberix.business.http.NetImageView;

/**
 * T is bounded by SmartGoOfflineView, so any subclass can be bound by this same binder through the
 * inherited fields.
 */
public class SmartGoOfflineView$$ViewBinder<T extends SmartGoOfflineView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. findRequiredView throws when an id is missing, so
        // binding stops at the first absent view and leaves earlier fields already set.
        View view;
        // The quoted description only feeds the error message if the lookup or cast fails.
        view = finder.findRequiredView(source, R.id.offline_barcode_title_tv, "field 'mTitleTV'");
        target.mTitleTV = finder.castView(view, R.id.offline_barcode_title_tv, "field 'mTitleTV'");
        view = finder.findRequiredView(source, R.id.offline_barcode_code_iv, "field 'mCodeIV'");
        target.mCodeIV = finder.castView(view, R.id.offline_barcode_code_iv, "field 'mCodeIV'");
        view = finder.findRequiredView(source, R.id.offline_barcode_code_tv, "field 'mCodeTV'");
        target.mCodeTV = finder.castView(view, R.id.offline_barcode_code_tv, "field 'mCodeTV'");
        // The description names both the field and the click method because this view gets a field
        // and a listener.
        view = finder.findRequiredView(source, R.id.offline_barcode_order_btn, "field 'mOrderTV' and method 'actionForwardOrderListPage'");
        target.mOrderTV = finder.castView(view, R.id.offline_barcode_order_btn, "field 'mOrderTV'");
        // The listener goes on the looked-up view. DebouncingOnClickListener drops a second click
        // that arrives before the first has been dispatched, so a double tap navigates only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // target is final so the anonymous listener can capture it and reach the
                // package-private handler.
                target.actionForwardOrderListPage();
            }
        });
        view = finder.findRequiredView(source, R.id.offline_barcode_center_order_btn, "field 'mCenterOrderTV' and method 'actionForwardOrderPage'");
        target.mCenterOrderTV = finder.castView(view, R.id.offline_barcode_center_order_btn, "field 'mCenterOrderTV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.actionForwardOrderPage();
            }
        });
        view = finder.findRequiredView(source, R.id.offline_barcode_poster_tv, "field 'mPosterTV' and method 'actionForwardWebPromotionPage'");
        target.mPosterTV = finder.castView(view, R.id.offline_barcode_poster_tv, "field 'mPosterTV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.actionForwardWebPromotionPage();
            }
        });
        view = finder.findRequiredView(source, R.id.offline_barcode_poster_new_iv, "field 'mPosterNewIV'");
        target.mPosterNewIV = finder.castView(view, R.id.offline_barcode_poster_new_iv, "field 'mPosterNewIV'");
        view = finder.findRequiredView(source, R.id.offline_barcode_rule_layout, "field 'mRuleLayout'");
        // Layout containers are stored as plain View, so no cast is needed.
        target.mRuleLayout = view;
        view = finder.findRequiredView(source, R.id.offline_barcode_rule_title_tv, "field 'mRuleTitleTV'");
        target.mRuleTitleTV = finder.castView(view, R.id.offline_barcode_rule_title_tv, "field 'mRuleTitleTV'");
        view = finder.findRequiredView(source, R.id.offline_barcode_rule_tv, "field 'mRuleTV'");
        target.mRuleTV = finder.castView(view, R.id.offline_barcode_rule_tv, "field 'mRuleTV'");
        view = finder.findRequiredView(source, R.id.offline_barcode_banner_layout, "field 'mBannerLayout'");
        target.mBannerLayout = view;
        view = finder.findRequiredView(source, R.id.offline_barcode_banner_iv, "field 'mBannerIV' and method 'actionForwardOfflinePromotionPage'");
        // castView returns whatever type the field expects, here NetImageView.
        target.mBannerIV = finder.castView(view, R.id.offline_barcode_banner_iv, "field 'mBannerIV'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.actionForwardOfflinePromotionPage();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Fields are nulled so the target drops references to its child views. The click listeners
        // set in bind stay on the views themselves.
        target.mTitleTV = null;
        target.mCodeIV = null;
        target.mCodeTV = null;
        target.mOrderTV = null;
        target.mCenterOrderTV = null;
        target.mPosterTV = null;
        target.mPosterNewIV = null;
        target.mRuleLayout = null;
        target.mRuleTitleTV = null;
        target.mRuleTV = null;
        target.mBannerLayout = null;
        target.mBannerIV = null;
    }
}
