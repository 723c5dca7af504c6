/*
 * Adds two header views to a NavigationAdapter that has no data. It then asks the adapter to
 * create a view holder for the view type it reports at position 1.
 */
package com.wm.priberix.views.homepage.adapter;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A navigation page's list with two header views and no footer. */
@RunWith(RobolectricTestRunner.class)
public class NavigationAdapterTest {

    @Test
    public void secondHeaderRowShowsTheSecondHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationAdapter adapter = new NavigationAdapter(activity);
        View first = new View(activity);
        View second = new View(activity);
        adapter.addHeaderView(first);
        adapter.addHeaderView(second);

        // Position 1 is the second header, so the view type returned by getItemViewType(1) must
        // lead onCreateViewHolder to that header and not to the first.
        View row = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(1)).itemView;

        // assertSame checks the exact instance: the holder wraps the header view that was added,
        // not a copy.
        assertSame(second, row);
    }
}
