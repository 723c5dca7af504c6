/*
 * Checks where a pull-to-zoom header draws its bitmap, both while pulled and after release. A
 * Canvas subclass records the source and destination rects of each drawBitmap call and ignores
 * drawRect, so only the last bitmap draw is kept in src and dst. setUp builds a bitmap as wide as
 * the display at a 375:150 ratio, draws it at rest, turns on pull mode, lays the view out 100 px
 * taller and draws again. Each test reads the recorded rects.
 */
package com.wm.priberix.views.zoom.header;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The brand and article pages' pull-to-zoom header, with their 375:150 image, pulled 100 px and released. */
@RunWith(RobolectricTestRunner.class)
public class ZoomHeaderViewTest {

    private ZoomHeaderView view;
    private int width;
    private int height;
    private final Rect src = new Rect();
    private final Rect dst = new Rect();
    /**
     * drawBitmap overwrites src and dst on each call, so the rects always hold the most recent
     * draw.
     */
    private final Canvas canvas = new Canvas() {
        @Override
        public void drawBitmap(Bitmap bitmap, Rect srcRect, Rect destRect, Paint paint) {
            src.set(srcRect);
            dst.set(destRect);
        }

        @Override
        public void drawRect(Rect rect, Paint paint) {
        }
    };

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        width = activity.getResources().getDisplayMetrics().widthPixels;
        // Integer arithmetic: a 320 px wide display gives 320 * 150 / 375 = 128.
        height = width * 150 / 375;
        view = new ZoomHeaderView(activity);
        view.setImageHeight(height);
        view.setImageBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, width, height);
        // The first draw happens at rest, before pull mode is turned on.
        view.onDraw(canvas);
        view.setPullToDown(true);
        // Laying the view out 100 px taller than the image is what the pulled draw below works
        // from.
        view.layout(0, 0, width, height + 100);
        view.onDraw(canvas);
    }

    @Test
    public void pullCropsTheSidesByTheImagesRatio() {
        // With width 320 and height 128: 320 / 128 = 2.5, 2.5 * 40 = 100, and 100 / 2 = 50, so src
        // runs from 50 to 270.
        int side = (int) (width * 1.0F / height * 40 / 2);
        assertEquals(side, src.left);
        assertEquals(width - side, src.right);
    }

    @Test
    public void releasedHeaderDrawsTheWholeImageUnzoomed() {
        // Turning pull mode off and drawing again must undo the crop while the layout stays 100 px
        // taller.
        view.setPullToDown(false);
        view.onDraw(canvas);
        // Both rects equal the whole bitmap, so the image is drawn uncropped and unscaled at the
        // top.
        assertEquals(new Rect(0, 0, width, height), src);
        assertEquals(new Rect(0, 0, width, height), dst);
    }
}
