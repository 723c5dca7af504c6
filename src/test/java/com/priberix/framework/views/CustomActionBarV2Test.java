package com.priberix.framework.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.priberix.framework.other.DMPageConfig;

import com.facebook.soloader.SoLoader;
import com.priberix.gaimageloader.GAImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The web pages' title bar draws its menus from the config, and a tap on an entry reaches the
 * page with that entry.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomActionBarV2Test {

    @Test
    public void menuEntriesFollowTheConfigAndTapsReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SoLoader.setInTestMode(); // Fresco's native libraries are built for devices only
        GAImageLoader.getInstance().init(activity.getApplicationContext()); // the bar's background is a NetImageView (Fresco)
        CustomActionBarV2 bar = new CustomActionBarV2(activity);
        final StringBuilder clicked = new StringBuilder();
        bar.setMenuListener(new CustomActionBarV2.MenuListener() {
            @Override
            public void onMenuClicked(DMPageConfig.ConfigItem item) {
                clicked.append(item.type).append(';');
            }
        });

        bar.showClose(true);
        bar.showShopCart(true);
        bar.setCartCount(3);
        bar.showShare(true);

        assertEquals(2, bar.leftMenu.getChildCount());
        assertEquals(2, bar.rightMenu.getChildCount());
        assertEquals(3, bar.getConfig().rightMenu.get(0).num);
        bar.leftMenu.getChildAt(1).performClick();
        bar.rightMenu.getChildAt(0).performClick();
        assertEquals("close;shopcart;", clicked.toString());

        bar.getConfig().show = false;
        bar.refresh();
        assertEquals(View.GONE, bar.getVisibility());
    }
}
