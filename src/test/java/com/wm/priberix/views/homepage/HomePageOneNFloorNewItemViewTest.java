package com.wm.priberix.views.homepage;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A 1+N floor item bound to an entry without ware data: its add button's tap is ignored. */
@RunWith(RobolectricTestRunner.class)
public class HomePageOneNFloorNewItemViewTest {

    @Test
    public void addTapOnAnEntryWithoutWareDataIsIgnored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomePageOneNFloorNewItemView view = new HomePageOneNFloorNewItemView(activity);
        IndexConfigPo entry = new IndexConfigPo();
        entry.storeId = "1";
        view.setData(null, entry);
        activity.setContentView(view);

        assertTrue(view.findViewById(R.id.item_view_ware_add).performClick());
        // The click's debounce is lifted by a post: run it, so later clicks in this JVM are not swallowed.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
