/*
 * Builds the coupon row view in a plain Robolectric activity and binds one coupon with only its
 * display name set, so it has no limit remark. SoLoader is put in test mode before the image
 * loader is set up. The check is that the rule block ends up GONE.
 */
package com.priberix.mine.view.coupon;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.facebook.soloader.SoLoader;
import com.priberix.gaimageloader.GAImageLoader;
import com.wm.priberix.business.dto.my.CouponInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A usable coupon without a limit remark binds, with its rule block hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponListItemNotifyViewTest {

    @Test
    public void usableCouponWithoutLimitRemarkBinds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SoLoader.setInTestMode(); // Fresco's native libraries are built for devices only
        GAImageLoader.getInstance().init(activity.getApplicationContext());
        CouponListItemNotifyView view = new CouponListItemNotifyView(activity);
        CouponInfoBean coupon = new CouponInfoBean();
        coupon.frontDisplayName = "满10减5";

        // Every other argument is null, and nothing else in the coupon is filled in.
        view.setMineData(null, coupon, true, null);

        assertEquals(View.GONE, view.ruleLayout.getVisibility());
    }
}
