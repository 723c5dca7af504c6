package com.wm.priberix.pages.mine.vip;

import android.text.TextUtils;
import android.view.View;

import com.priberix.garouter.navigator.GANavigator;

/**
 * The help link of {@link BonusPointsDetailsPage}'s header: opens the rules page the last answer
 * named.
 */
class BonusPointsHelpClickListener implements View.OnClickListener {

    private final BonusPointsDetailsPage page;

    BonusPointsHelpClickListener(BonusPointsDetailsPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (!TextUtils.isEmpty(page.mHelpJumpUrl)) {
            GANavigator.getInstance().forward(page.mHelpJumpUrl);
        }
    }
}
