/*
 * Builds the floor on a bare activity and binds a config whose subConfigList is an empty list, not
 * null. It then counts the children of common_content_container.
 */
package com.wm.priberix.views.homepage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The double content floor binds a config whose sub-config list is empty, showing no item. */
@RunWith(RobolectricTestRunner.class)
public class HomePageListItemContentDoubleFloorTest {

    @Test
    public void emptySubConfigListShowsNoItem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomePageListItemContentDoubleFloor floor = new HomePageListItemContentDoubleFloor(activity);
        IndexConfigPo config = new IndexConfigPo();
        // The list is empty rather than null, so the floor's path for handling the list runs with
        // zero entries.
        config.subConfigList = new ArrayList<>();

        floor.setData(config);

        // Zero children: no item view is added for an empty list.
        assertEquals(0, ((ViewGroup) floor.findViewById(R.id.common_content_container)).getChildCount());
    }
}
