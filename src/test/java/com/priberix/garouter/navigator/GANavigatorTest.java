package com.priberix.garouter.navigator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.priberix.gabridge.page.Page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Routing app:// urls to registered pages, and the page stack.
 */
@RunWith(RobolectricTestRunner.class)
public class GANavigatorTest {

    /**
     * The page classes are empty, so checking the top page's type shows which url was routed.
     */
    public static class FirstTestPage extends Page {
        public FirstTestPage(Context context) {
            super(context);
        }
    }

    public static class SecondTestPage extends Page {
        public SecondTestPage(Context context) {
            super(context);
        }
    }

    private GANavigator navigator;

    @Before
    public void setUp() {
        // Each test gets a new navigator, but the pages are registered through static calls.
        navigator = new GANavigator(RuntimeEnvironment.getApplication());
        GANavigator.registAppPage("FirstTestPage", FirstTestPage.class);
        // This page is registered by class alone. The second test still opens it as
        // "SecondTestPage", so it expects the class's simple name to serve as the page name.
        GANavigator.registAppPage(SecondTestPage.class);
    }

    @Test
    public void routesAnAppUrlToItsRegisteredPageWithItsParams() {
        navigator.forward("app://FirstTestPage?wareId=42&@animate=null");
        ShadowLooper.idleMainLooper();

        assertTrue(navigator.getTopPage() instanceof FirstTestPage);
        Page page = (Page) navigator.getTopPage();
        // The query value arrives as the string "42", not a number.
        assertEquals("42", page.getPageParams().get("wareId"));
        assertEquals("FirstTestPage", page.getPageName());
        assertSame(navigator, page.getNavigator());
        assertEquals("FirstTestPage", navigator.getTopPageHolder().pageName);
    }

    @Test
    public void pushesPagesAndBackwardPopsToThePreviousOne() {
        navigator.forward("app://FirstTestPage?@animate=null");
        navigator.forward("app://SecondTestPage?@animate=null");
        ShadowLooper.idleMainLooper();
        assertEquals(2, navigator.getPageStack().size());
        assertTrue(navigator.getTopPage() instanceof SecondTestPage);

        // backward takes a query-style string. The check is only that one page is popped and the
        // first page is on top again.
        navigator.backward("done=1");
        ShadowLooper.idleMainLooper();

        assertEquals(1, navigator.getPageStack().size());
        assertTrue(navigator.getTopPage() instanceof FirstTestPage);
    }

    @Test
    public void anUnregisteredPageNameOpensNothing() {
        navigator.forward("app://NoSuchTestPage?@animate=null");
        ShadowLooper.idleMainLooper();

        // An unregistered name leaves no top page and an empty stack, and the test expects no
        // exception.
        assertNull(navigator.getTopPage());
        assertTrue(navigator.getPageStack().isEmpty());
    }
}
