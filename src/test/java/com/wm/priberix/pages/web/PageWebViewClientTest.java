package com.wm.priberix.pages.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/** A client built without a page still handles links, and a stray percent sign in a link does not crash it. */
@RunWith(RobolectricTestRunner.class)
public class PageWebViewClientTest {

    @Test
    public void clientWithoutPageHandlesLinks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PageWebViewClient client = new PageWebViewClient(null, activity, null, null);

        assertTrue(client.shouldOverrideUrlLoading(null, "tel:10086"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());

        assertNull(client.parsePushBean("https://m.shop.example/a?linkType=902&content=100%"));
    }
}
