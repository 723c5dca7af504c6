package com.wm.priberix.pages.home.scan;

import android.view.View;

import com.wm.priberix.R;
import com.wm.priberix.business.db.smartgo.PrebuyDao;

/**
 * The barcode dialog's right button: a found ware ("加入清单") goes into the store's pre-buy list
 * and the list badge shows the new count; a code not found ("重新输入") clears the input.
 */
class DialogConfirmListener implements View.OnClickListener {

    private final SmartGoInputCodeView view;
    private final boolean isHasFind;

    DialogConfirmListener(SmartGoInputCodeView view, boolean isHasFind) {
        this.view = view;
        this.isHasFind = isHasFind;
    }

    @Override
    public void onClick(View v) {
        view.confirmDialog.dismiss();
        if (isHasFind) {
            PrebuyDao.addWare(view.getContext(), view.storeId, view.barcodeResult.getSku(),
                    view.barcodeResult.getWareName(), view.barcodeResult.getPrice());
            view.mPrebuyListCountTV.setVisibility(View.VISIBLE);
            view.mPrebuyListCountTV.setText(String.valueOf(PrebuyDao.getCount(view.storeId)));
            view.mPrebuyListIV.setImageResource(R.drawable.smartgo_prebuy_hasware_icon);
        } else {
            view.mManualInputET.setText("");
        }
    }
}
