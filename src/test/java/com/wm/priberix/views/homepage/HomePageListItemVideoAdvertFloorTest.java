/*
 * Binds a config with an empty subConfigList, then calls onStartTemporaryDetach directly, as a
 * list does while scrolling. It then checks that the floor's floorController field is still null.
 */
package com.wm.priberix.views.homepage;

import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.wm.priberix.business.dto.homepage.IndexConfigPo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A video floor served without videos: the list's temporary detach while scrolling leaves it be. */
@RunWith(RobolectricTestRunner.class)
public class HomePageListItemVideoAdvertFloorTest {

    @Test
    public void floorWithoutVideosIsTemporarilyDetached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomePageListItemVideoAdvertFloor floor = new HomePageListItemVideoAdvertFloor(activity);
        IndexConfigPo po = new IndexConfigPo();
        po.subConfigList = new ArrayList<>();
        floor.setData(po);

        // The detach is called directly, so no RecyclerView is needed to trigger it.
        floor.onStartTemporaryDetach();

        // floorController stays null: neither the bind nor the detach set one for a floor with no
        // videos.
        assertNull(floor.floorController);
    }
}
