/*
 * Shows the dialog on a bare Robolectric activity and checks isShowing before and after a click on
 * its close view. The main looper is idled after each step, so any work the dialog posts has run
 * before the check.
 */
package com.wm.priberix.views.cart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.wm.priberix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The cart's purchase limit notice closes at its close button. */
@RunWith(RobolectricTestRunner.class)
public class CartLimitNoticeDialogTest {

    @Test
    public void closeButtonClosesTheNotice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CartLimitNoticeDialog dialog = new CartLimitNoticeDialog(activity);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle(); // laid out on screen, as a finger finds it
        assertTrue(dialog.isShowing());

        // performClick calls the listener at once; the idle on the next line lets a posted dismiss
        // finish before isShowing is read.
        dialog.findViewById(R.id.cart_limit_dialog_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
    }
}
