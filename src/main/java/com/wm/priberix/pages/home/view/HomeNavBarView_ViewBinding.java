/*
 * Looks up five required child views in the source view and casts each one into a field of the
 * HomeNavBarView target. Each view also gets a debouncing click listener that forwards the tap to
 * a target method, wrapped in instrumentation enter and exit calls. The store and address views
 * both go to actionSelectAddress, while search, scan and icon each call their own handler. Each
 * bound view is also kept in a field here so that unbind can later remove its listener. unbind
 * works once: it clears the target's fields, removes every listener and drops the kept views, and
 * a second call throws IllegalStateException.
 */
package com.wm.priberix.pages.home.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.priberix.image.main.GAImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;

public class HomeNavBarView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is the only sign that the bindings were already
     * cleared.
     */
    private HomeNavBarView target;
    /**
     * These views keep the listeners attached so unbind can reach them after the target's fields
     * are nulled.
     */
    private View storeClickView;
    private View addressClickView;
    private View searchClickView;
    private View scanClickView;
    private View iconClickView;

    public HomeNavBarView_ViewBinding(final HomeNavBarView target, View source) {
        this.target = target;
        
        View view;
        // findRequiredView fails instead of returning null when the id is missing, and the
        // description string names the field and method for that error.
        view = Utils.findRequiredView(source, R.id.home_nav_bar_store_view, "field 'mStoreView' and method 'actionSelectAddress'");
        target.mStoreView = Utils.castView(view, R.id.home_nav_bar_store_view, "field 'mStoreView'", HomeNavBarStoreView.class);
        storeClickView = view;
        // A DebouncingOnClickListener drops further clicks until it re-enables itself, so a fast
        // double tap runs the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View $v) {
                // The enter and exit calls bracket the handler, so exit runs only after the target
                // method returns.
                NBSActionInstrumentation.onClickEventEnter($v, this);
                target.actionSelectAddress();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // This uses the same handler as the store view, so a tap on either view calls
        // actionSelectAddress.
        view = Utils.findRequiredView(source, R.id.home_nav_bar_address_view, "field 'mAddressView' and method 'actionSelectAddress'");
        target.mAddressView = Utils.castView(view, R.id.home_nav_bar_address_view, "field 'mAddressView'", HomeNavBarAddressView.class);
        addressClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View $v) {
                NBSActionInstrumentation.onClickEventEnter($v, this);
                target.actionSelectAddress();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.home_nav_bar_search_view, "field 'mSearchView' and method 'onClickSearch'");
        target.mSearchView = Utils.castView(view, R.id.home_nav_bar_search_view, "field 'mSearchView'", HomeNavBarSearchView.class);
        searchClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View $v) {
                NBSActionInstrumentation.onClickEventEnter($v, this);
                target.onClickSearch();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.home_nav_bar_scan_view, "field 'mScanView' and method 'onClickScan'");
        target.mScanView = Utils.castView(view, R.id.home_nav_bar_scan_view, "field 'mScanView'", GAImageView.class);
        scanClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View $v) {
                NBSActionInstrumentation.onClickEventEnter($v, this);
                target.onClickScan();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        view = Utils.findRequiredView(source, R.id.home_nav_bar_icon_view, "field 'mIconView' and method 'onClickIcon'");
        target.mIconView = Utils.castView(view, R.id.home_nav_bar_icon_view, "field 'mIconView'", GAImageView.class);
        iconClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View $v) {
                NBSActionInstrumentation.onClickEventEnter($v, this);
                target.onClickIcon();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void unbind() {
        // Kept in a local so the target's fields can still be cleared after this.target has been
        // nulled.
        HomeNavBarView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;

            target.mStoreView = null;
            target.mAddressView = null;
            target.mSearchView = null;
            target.mScanView = null;
            target.mIconView = null;

            // Removing the listeners releases the anonymous listeners, because each one holds a
            // reference to the target.
            storeClickView.setOnClickListener(null);
            storeClickView = null;
            addressClickView.setOnClickListener(null);
            addressClickView = null;
            searchClickView.setOnClickListener(null);
            searchClickView = null;
            scanClickView.setOnClickListener(null);
            scanClickView = null;
            iconClickView.setOnClickListener(null);
            iconClickView = null;
        }
    }
}
