/*
 * Builds two days, each with a single time slot, and shows the dialog. It checks that the time
 * list is empty before any date is tapped, and that tapping a date fills the list with that date's
 * slots.
 */
package com.wm.priberix.views.common.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.checkout.ShipTimeItemList;
import com.wm.priberix.business.dto.checkout.TimeList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The delivery time choice opens on dates of which none is marked chosen, and a date's tap lists its slots. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryTimeDialogTest {

    @Test
    public void opensWithNoDateChosen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ShipTimeItemList> days = new ArrayList<>();
        for (String display : new String[] {"今天", "明天"}) {
            ShipTimeItemList day = new ShipTimeItemList();
            day.display = display;
            TimeList slot = new TimeList();
            slot.displayValue = "09:00-10:00";
            // Each day holds a mutable list with exactly one slot, so a tapped date should list
            // one row.
            day.timeList_ = new ArrayList<>(List.of(slot));
            days.add(day);
        }

        DeliveryTimeDialog dialog = new DeliveryTimeDialog(activity, days, "1", "", null);
        dialog.show();

        ListView dates = dialog.findViewById(R.id.leftDataListView);
        ListView times = dialog.findViewById(R.id.rightTimeListView);
        // Zero rows, because no date starts out chosen and so no slots are listed.
        assertEquals(0, times.getAdapter().getCount());
        // The call passes a null view, position 1 and id 1, which taps the second date, "明天",
        // through the list's item click listener.
        dates.performItemClick(null, 1, 1);
        // One row: the tapped date's single 09:00-10:00 slot.
        assertEquals(1, times.getAdapter().getCount());
    }
}
