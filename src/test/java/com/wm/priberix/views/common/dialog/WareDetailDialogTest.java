/*
 * Sets up the app-wide state the dialog reads when it is built: the application's static context
 * (set by reflection), the price typeface and LitePal. It then binds a ware with three image URLs,
 * shows the dialog, and moves the pager, reading the position text after each move.
 */
package com.wm.priberix.views.common.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.priberix.framework.ContextHelper;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.PriberixApplication;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.WareSimpleInfo;

import org.junit.Test;
import org.litepal.LitePal;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

/** A ware's dialog with three images counts its pages from 1, as its first "1/3" does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class WareDetailDialogTest {

    @Test
    public void imageIndicatorCountsFromOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The field is static, so set(null, ...) writes it with no instance; setAccessible is
        // needed because the field is not public.
        Field context = PriberixApplication.class.getDeclaredField("applicationContext"); // as the app's start sets it
        context.setAccessible(true);
        context.set(null, activity.getApplication());
        ContextHelper.getInstance().init(activity); // the prices' typeface
        // LitePal must be initialised before the dialog is shown.
        LitePal.initialize(activity); // the exposure's store
        WareSimpleInfo ware = new WareSimpleInfo();
        ware.name = "苹果";
        ware.price = "5.00";
        ware.promotionPrice = "4.50";
        // Three image URLs, so the pager has three pages; only their count matters here.
        ware.rotationChat = List.of("http://127.0.0.1/1.jpg", "http://127.0.0.1/2.jpg", "http://127.0.0.1/3.jpg");
        WareDetailDialog dialog = new WareDetailDialog(activity);
        dialog.setWareInfo(ware);
        dialog.show();

        ViewPager pager = dialog.findViewById(R.id.ware_view_pager);
        TextView position = dialog.findViewById(R.id.ware_image_position);
        // The pager moves to page 1 before going back to page 0, because a ViewPager does not
        // report a page change when it is set to the page it already shows, so page 0 would never
        // be checked.
        pager.setCurrentItem(1);
        // Index 1 shows "2": the text is the index plus one.
        assertEquals("2", position.getText().toString());
        pager.setCurrentItem(0);
        assertEquals("1", position.getText().toString());
    }
}
