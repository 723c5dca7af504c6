package com.wm.priberix.rn;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.priberix.gawatchtower.update.UpdateHelper;
import com.priberix.update.UpdateService;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.stubserver.ApiServer;
import com.wm.priberix.stubserver.Shop;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The lighthouse's polling: the update check that Main starts schedules com.priberix.update.UpdateService at the
 * interval the charts name. An RN page that found no bundle shows its error; the package the server offers after,
 * fetched and unzipped by the next poll, is loaded by the page (the poll's RnpageUpdatedEvent reaches it).
 * Each answer of the app's API that reaches the main thread starts the start's lighthouse check again (MainActivity:
 * BaseActivity.executUpdate, the gawatchtower DownloadTask), which fetches a package the charts list into the same zip
 * file as the poll; run at once, the two writes spoil each other and both unzips fail. So the main thread is held while
 * the poll fetches and unzips: the checks already started end first.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class RnPackageUpdateAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void polledPackageLoadsOnTheWaitingPage() throws Exception {
        Activity top = AppRun.start();
        String url = "rn://demo/demo.jsbundle/Demo";
        Main.getInstance().getGANavigator().forward(url);
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof CommonRNPage
                && shown("load_failed_layout"), 10000));

        Thread.sleep(1000);
        Shop.RnPackage pkg = new Shop.RnPackage();
        pkg.id = "7";
        pkg.name = "demo";
        pkg.url = "demo/demo.jsbundle";
        pkg.content = "AppRegistry.registerComponent('Demo', () => Demo);";
        ApiServer.running().shop().rnPackages.add(pkg);
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm poll = alarms.getScheduledAlarms().stream()
                .filter(a -> a.operation != null && shadowOf(a.operation).getSavedIntent().getComponent() != null
                        && UpdateService.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
                .findFirst().orElse(null);
        assertNotNull("no poll scheduled: " + alarms.getScheduledAlarms(), poll);
        alarms.fireAlarm(poll);
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
        for (int i = 0; i < 600 && !UpdateHelper.checkUrl(app, url); i++) {
            Thread.sleep(50);
        }
        Thread.sleep(500); // the unzip's charts entry and its event follow the bundle

        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> shown("mReactRootView") && !shown("load_failed_layout"), 40000));
    }

    private static boolean shown(String tag) {
        View v = AppRun.topPage().findViewWithTag(tag);
        return v != null && v.isShown();
    }
}
