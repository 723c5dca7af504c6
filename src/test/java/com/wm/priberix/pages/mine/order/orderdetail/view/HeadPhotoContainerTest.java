/*
 * Builds the photo row in a plain Robolectric activity and checks that its two fields hold views
 * with the expected ids.
 */
package com.wm.priberix.pages.mine.order.orderdetail.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.wm.priberix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The group buyers' photo row binds the views its fields are annotated with. */
@RunWith(RobolectricTestRunner.class)
public class HeadPhotoContainerTest {

    @Test
    public void photosAreTheLayoutsAnnotatedViews() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null AttributeSet is enough, since only the bound views are checked.
        HeadPhotoContainer container = new HeadPhotoContainer(activity, null);

        // Comparing ids proves each field is bound to the intended layout view, not just that it
        // is non-null.
        assertEquals(R.id.net_image_view, container.netImageView.getId());
        assertEquals(R.id.recycler_view, container.recyclerView.getId());
    }
}
