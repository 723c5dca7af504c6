/*
 * Draws the frame onto a 10x10 bitmap canvas to trigger its first load, then clears it and draws
 * again. The checks are that the second draw added a new TextView from the loader and left it as
 * the frame's only child. The populator is empty, so only loading and clearing are under test.
 */
package com.priberix.appframework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The lazy frame loads its view at its first draw; cleared, it loads a new one in its place. */
@RunWith(RobolectricTestRunner.class)
public class DMLazyLoadFrameLayoutTest {

    @Test
    public void clearedFrameHoldsOnlyTheNewlyLoadedView() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DMLazyLoadFrameLayout frame = new DMLazyLoadFrameLayout(activity);
        frame.setViewLoader(new DMLazyLoadFrameLayout.ViewLoader() {
            @Override
            public View loadView() {
                return new TextView(activity);
            }
        });
        frame.setViewPopulator(new DMLazyLoadFrameLayout.ViewPopulator() {
            @Override
            public void populate() {
            }
        });
        // A bitmap-backed canvas lets draw run without a window.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        frame.draw(canvas);
        View first = frame.getInnerView();

        frame.clear();
        frame.draw(canvas);

        assertNotSame(first, frame.getInnerView());
        // One child shows the cleared view was removed, not kept beside the new one.
        assertEquals(1, frame.getChildCount());
        assertEquals(frame.getInnerView(), frame.getChildAt(0));
    }
}
