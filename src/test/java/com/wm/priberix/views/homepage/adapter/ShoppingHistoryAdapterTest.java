/*
 * Checks that rebinding a row view whose title field was just tapped and focused does not
 * overwrite the title saved for the row it showed before. Two rows are saved through LitePal and
 * passed to the adapter, and row 0 is inflated into a parent. The test taps and focuses that row's
 * title, rebinds the same view to row 1, and then reads the first stored row back from the
 * database.
 */
package com.wm.priberix.views.homepage.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.R;
import com.wm.priberix.views.homepage.adapter.bean.ShoppingHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** A tapped title field reused for another row keeps the edited row's saved title. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMMKV.class)
public class ShoppingHistoryAdapterTest {

    @Test
    public void focusedTitleReusedForAnotherRowKeepsSavedTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // LitePal is initialized with the activity before either save(), so both rows are written
        // to its database and can be read back by findAll.
        LitePal.initialize(activity);
        ShoppingHistory milk = new ShoppingHistory("牛奶");
        milk.save();
        ShoppingHistory bread = new ShoppingHistory("面包");
        bread.save();
        ShoppingHistoryAdapter adapter = new ShoppingHistoryAdapter(activity);
        // Position 0 is milk and position 1 is bread; the getView calls below index into this
        // order.
        adapter.setHistories(new ArrayList<>(Arrays.asList(milk, bread)));
        LinearLayout list = new LinearLayout(activity);
        activity.setContentView(list);
        // A null convertView makes the adapter build a new row, which is then attached to a parent
        // so it can take touch and focus.
        View row = adapter.getView(0, null, list);
        list.addView(row);
        shadowOf(Looper.getMainLooper()).idle();

        EditText title = row.findViewById(R.id.item_view_history_title);
        long now = SystemClock.uptimeMillis();
        // A down and an up at (1, 1), 50 ms apart, form a tap on the field.
        title.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        title.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        title.requestFocus();
        // Passing the focused row back as convertView rebinds that same EditText to bread, which
        // is the reuse case under test.
        adapter.getView(1, row, list);
        shadowOf(Looper.getMainLooper()).idle();

        // get(0) is read as the milk row, the one saved first; its title must still be the one it
        // was saved with.
        assertEquals("牛奶", LitePal.findAll(ShoppingHistory.class).get(0).getTitle());
    }
}
