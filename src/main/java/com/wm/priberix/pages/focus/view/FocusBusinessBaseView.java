package com.wm.priberix.pages.focus.view;

import android.content.Context;

import com.wm.priberix.business.dto.focus.FocusTabInfo;
import com.wm.priberix.pages.common.CommonBusinessBaseView;

/**
 * The focus page's older form of CommonBusinessBaseView (the same page-host base: shown, scrollDy,
 * screenHeight and the show/hide calls stand there). Its views take the whole tab instead of the
 * tab's data URL.
 */
public abstract class FocusBusinessBaseView extends CommonBusinessBaseView {

    public FocusBusinessBaseView(Context context) {
        super(context);
    }

    public abstract void setData(FocusTabInfo info);

    /**
     * A host that hands only the data URL: the tab is the one whose resource that URL is.
     */
    @Override
    public void setData(String dataUrl) {
        FocusTabInfo info = new FocusTabInfo();
        info.resource = dataUrl;
        setData(info);
    }

    public void onWillBeHidden() {
    }

    /**
     * The grid form of the focus view has no scroll-to-top of its own.
     */
    @Override
    public void scrollToTop() {
    }
}
