/*
 * Attaches the scan screen's widgets and click handlers to a ScanMainView once its layout is
 * inflated, and clears them again on unbind. bind looks up each id under the given source and
 * casts it into the matching field. It also attaches click listeners that call actionManualInput
 * and actionSwitchFlashlight on the target.
 */
package com.wm.priberix.pages.home.scan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.wm.priberix.R;
import com.wm.priberix.views.homepage.scan.ZBarView;

public class ScanMainView$$ViewBinder<T extends ScanMainView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails, naming the quoted field in its message, when the id is absent
        // from the layout, so every id looked up here must exist in the inflated view.
        target.mZbarView = finder.castView((View) finder.findRequiredView(source, R.id.scan_zbarview, "field 'mZbarView'"), R.id.scan_zbarview, "field 'mZbarView'");
        target.mScanTipTV = finder.castView((View) finder.findRequiredView(source, R.id.scan_tip_tv, "field 'mScanTipTV'"), R.id.scan_tip_tv, "field 'mScanTipTV'");
        View view;
        // One lookup serves both the field and the click handler, so the same view reference is
        // reused for setOnClickListener below.
        view = finder.findRequiredView(source, R.id.scan_manualinput_btn, "field 'mSwitchInputTV' and method 'actionManualInput'");
        target.mSwitchInputTV = finder.castView(view, R.id.scan_manualinput_btn, "field 'mSwitchInputTV'");
        // ButterKnife's DebouncingOnClickListener ignores a click that follows too closely on one
        // it has just handled, so a quick double tap runs actionManualInput once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.actionManualInput();
            }
        });
        target.mFlashlightTV = finder.castView((View) finder.findRequiredView(source, R.id.scan_flashlight_tv, "field 'mFlashlightTV'"), R.id.scan_flashlight_tv, "field 'mFlashlightTV'");
        target.mFlashlightIV = finder.castView((View) finder.findRequiredView(source, R.id.scan_flashlight_iv, "field 'mFlashlightIV'"), R.id.scan_flashlight_iv, "field 'mFlashlightIV'");
        // The flashlight layout is looked up only for its click; no field keeps it.
        view = finder.findRequiredView(source, R.id.scan_main_flashlight_layout, "method 'actionSwitchFlashlight'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.actionSwitchFlashlight();
            }
        });
    }

    /**
     * Clears only the fields; the listeners stay on the views and still reference the target.
     */
    @Override
    public void unbind(T target) {
        target.mZbarView = null;
        target.mScanTipTV = null;
        target.mSwitchInputTV = null;
        target.mFlashlightTV = null;
        target.mFlashlightIV = null;
    }
}
