/*
 * Swipes the first row of a 50-row list open and scrolls until its view is recycled, then checks
 * that no visible row shows an open menu. The menu creator gives each row one 200 px menu item,
 * which sets how far a row's content slides when opened. After each scroll step, layout
 * re-measures the list at 400 x 600 so it recycles and rebinds rows. content takes child 0 of a
 * row, the view whose translationX shows whether the row is open.
 */
package com.wm.priberix.views.homepage.storeaddr.swipemenulistview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A row swiped open and then scrolled away is not shown open for the other item its view is reused for. */
@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

    @Test
    public void recycledOpenRowShowsOtherItemClosed() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwipeMenuListView list = new SwipeMenuListView(activity);
        // Each row's menu has a single item 200 px wide; the -200 asserted after the swipe is this
        // width.
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem delete = new SwipeMenuItem(activity);
                delete.setWidth(200);
                delete.setTitle("delete");
                menu.addMenuItem(delete);
            }
        });
        List<String> rows = new ArrayList<>();
        // Fifty rows far exceed what fits in 600 px, so scrolling makes the list reuse row views.
        for (int i = 0; i < 50; i++) {
            rows.add("row " + i);
        }
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, rows));
        // A ListView creates no children until it is measured and laid out; without this pass
        // getChildAt(0) would be null.
        layout(list);

        // swipe the first row open (from right to left)
        long t = SystemClock.uptimeMillis();
        // Half the first row's height puts every touch inside row 0.
        int y = list.getChildAt(0).getHeight() / 2;
        // The finger goes down at x 350, moves to 250 and then to 100, and lifts there: a 250 px
        // leftward drag, more than the 200 px menu width.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 350, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 250, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y, 0));
        // A translation of -200 means row 0's content slid left by the full menu width, that is,
        // fully open.
        assertEquals(-200f, content(list.getChildAt(0)).getTranslationX(), 0f);

        // scroll on until the open row's view is reused further down
        for (int i = 0; i < 4; i++) {
            // Four steps of 300 px, 1200 px in all, each followed by a layout so the list recycles
            // and rebinds the scrolled-off views.
            list.scrollListBy(300);
            layout(list);
        }

        // Every visible row must sit at translation 0; the message gives the row's adapter
        // position, first visible plus the child index.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals("row at " + (list.getFirstVisiblePosition() + i),
                    0f, content(list.getChildAt(i)).getTranslationX(), 0f);
        }
    }

    private static void layout(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 600);
    }

    private static View content(View row) {
        return ((ViewGroup) row).getChildAt(0);
    }
}
