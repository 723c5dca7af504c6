package com.wm.priberix.groupbuy;

import static org.junit.Assert.assertTrue;

import com.wm.priberix.groupbuy.resultbean.RespCartStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every row the group cart list reports has a view type, also for a store without ware groups. */
@RunWith(RobolectricTestRunner.class)
public class GroupCartAdapterTest {

    @Test
    public void aStoreWithoutWareGroupsGivesNoRowWithoutAViewType() {
        GroupCartAdapter adapter = new GroupCartAdapter(RuntimeEnvironment.getApplication());
        adapter.setStore(new RespCartStore()); // wareGroup stays null
        for (int i = 0; i < adapter.getCount(); i++) {
            assertTrue("row " + i, adapter.getItemViewType(i) >= 0);
        }
    }
}
