/*
 * Reads every stored welcome page and sorts them by sort, ascending. It keeps those that are
 * downloaded and inside their online window; when called for the start, pages already shown
 * frequency times are dropped too. onPagesShown raises each page's show count by one and saves it,
 * which feeds that limit.
 */
package com.wm.priberix.splash;

import com.wm.priberix.business.dto.WelcomePage;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The welcome (splash) pages kept on the device: those downloaded and online now, by sort.
 */
public class WelcomePageHelper {

    public static List<WelcomePage> getPages(boolean fromStart) {
        List<WelcomePage> pages = new ArrayList<>();
        long now = System.currentTimeMillis();
        // Copied into a new list so that sorting does not reorder the list LitePal returned.
        List<WelcomePage> stored = new ArrayList<>(LitePal.findAll(WelcomePage.class));
        Collections.sort(stored, new Comparator<WelcomePage>() {
            @Override
            public int compare(WelcomePage a, WelcomePage b) {
                return Integer.compare(a.getSort(), b.getSort());
            }
        });
        for (WelcomePage page : stored) {
            // An offline time of 0 or less means no end. For example, online 100, offline 0 and
            // now 200 is kept, while online 300 at now 200 is skipped.
            if (!page.isDownloadSuccess() || page.getOnlineTime() > now || (page.getOfflineTime() > 0 && page.getOfflineTime() < now)) {
                continue;
            }
            // at the start a page is shown at most `frequency` times (0: no limit)
            if (fromStart && page.getFrequency() > 0 && page.getShowCount() >= page.getFrequency()) {
                continue;
            }
            pages.add(page);
        }
        return pages;
    }

    public static void onPagesShown(List<WelcomePage> pages) {
        for (WelcomePage page : pages) {
            page.setShowCount(page.getShowCount() + 1);
            page.save();
        }
    }
}
