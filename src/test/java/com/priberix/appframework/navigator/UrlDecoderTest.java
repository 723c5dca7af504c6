package com.priberix.appframework.navigator;

import static org.junit.Assert.assertEquals;

import com.priberix.gacommon.base.UrlInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Decoding page urls into their path, page name and parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlDecoderTest {

    @Test
    public void urlWithEmptyQueryDecodesToItsPage() {
        // The "?" opens a query with nothing after it.
        UrlInfo info = UrlDecoder.decodeUrl("app://DMWareDetailPage?");

        assertEquals("app://DMWareDetailPage", info.urlPath);
        assertEquals("DMWareDetailPage", info.pageName);
    }
}
