/*
 * Checks that the brand list's section header decoration can draw when the first item has no group
 * name. It builds a RecyclerView by hand with a LinearLayoutManager, the decoration and a bare
 * adapter, all over the same two-item list. Then it measures, lays out and draws the view onto a
 * bitmap. There is no assertion: the test passes as long as none of these steps throws.
 */
package com.wm.priberix.pages.member.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wm.priberix.pages.member.model.BrandModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The brand list's group headers draw also when the first item has no group name. */
@RunWith(RobolectricTestRunner.class)
public class SectionHeaderDecorationTest {

    @Test
    public void aFirstItemWithoutGroupNameDraws() {
        Context context = RuntimeEnvironment.getApplication();
        final List<BrandModel> items = new ArrayList<>();
        // The case under test: a null group name in the first position, followed by an item with a
        // named group B.
        items.add(new BrandModel(null, new ArrayList<>(), false));
        items.add(new BrandModel("B", new ArrayList<>(), false));

        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The decoration and the adapter share one list, so the decoration's positions match the
        // adapter's.
        list.addItemDecoration(new SectionHeaderDecoration(context, items));
        // Rows are empty 100 px views; only their count and positions matter to the decoration.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        // No window hosts this view, so it is measured and laid out by hand at 400 by 800; both
        // 100 px rows fit, so both are laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        // Drawing runs the decoration's header drawing over the laid-out rows.
        list.draw(new Canvas(Bitmap.createBitmap(400, 800, Bitmap.Config.ARGB_8888)));
    }
}
