/*
 * Binds a config holding one sub-config cell, whose itemType is "11" and whose imgActivities list
 * is empty. It then checks that content_layout holds exactly one child.
 */
package com.wm.priberix.views.homepage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.wm.priberix.R;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

/** The hot label floor binds an image-type cell whose image list is empty, as an empty cell. */
@RunWith(RobolectricTestRunner.class)
public class HomePageListItemHotLabelFloorTest {

    @Test
    public void imageCellWithoutImagesStaysEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HomePageListItemHotLabelFloor floor = new HomePageListItemHotLabelFloor(activity);
        IndexConfigPo cell = new IndexConfigPo();
        cell.itemType = "11";
        // The image list is empty rather than null, so the cell has an image list with nothing in
        // it.
        cell.imgActivities = new ArrayList<>();
        IndexConfigPo config = new IndexConfigPo();
        config.subConfigList = Collections.singletonList(cell);

        floor.setData(config);

        // One child means the cell is still added, just empty; 0 would mean the cell was dropped.
        assertEquals(1, ((android.view.ViewGroup) floor.findViewById(R.id.content_layout)).getChildCount());
    }
}
