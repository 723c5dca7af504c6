/*
 * Binds one RecipeAdapter2 view holder first to an in-stock model (stock 5, promotion price 990)
 * and then to a sold-out model (stock 0), the way a reused row is rebound. It then clicks the
 * holder's check icon. The click listener must not run, and the in-stock model must stay
 * unchecked, so nothing from the first bind may still act on the row.
 */
package com.wm.priberix.waredetail.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.FrameLayout;

import com.wm.priberix.waredetailapi.recipe.RecipeItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import kotlin.Unit;

/** A row that showed an in-stock ware and is rebound to a sold-out one: its check tap selects nothing. */
@RunWith(RobolectricTestRunner.class)
public class RecipeAdapter2Test {

    @Test
    public void aRecycledRowOfASoldOutWareIgnoresTheCheckTap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecipeItemModel inStock = new RecipeItemModel();
        inStock.setStock(5);
        inStock.setPromotionPrice(990L);
        RecipeItemModel soldOut = new RecipeItemModel();
        soldOut.setStock(0);
        RecipeAdapter2 adapter = new RecipeAdapter2(activity, Arrays.asList(inStock, soldOut));
        // The count is kept in a one-element array because a lambda can only capture locals that
        // are effectively final.
        int[] taps = {0};
        adapter.setClickListener((position, model, list) -> {
            taps[0]++;
            // The listener is a Kotlin function returning Unit, so the Java lambda must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        // The parent is made the activity's content so the row is inflated into a parent that is
        // attached to a window.
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        RecipeAdapter2.RecipeViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1); // the same row, recycled for the sold-out ware

        holder.getCheckIcon().performClick();

        assertEquals(0, taps[0]);
        // The first model is checked too, because a click handler left over from the first bind
        // would toggle that model.
        assertFalse(inStock.isCheck());
    }
}
