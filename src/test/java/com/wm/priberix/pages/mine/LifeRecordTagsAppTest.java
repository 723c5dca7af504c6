package com.wm.priberix.pages.mine;

import static org.junit.Assert.assertTrue;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.pages.mine.user.DMLifeRecordFloorPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** A life-record tag's page, opened from the user center's tags: its "all tags" entry opens the page of all tags. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class LifeRecordTagsAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void allTagsOpensTheTagsPage() throws Exception {
        AppRun.start();
        AppRun.signInWithPassword("13900139000");
        DMLifeRecordTagsDetailsPage.forwardToMe("t1", true);
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMLifeRecordTagsDetailsPage, 5000));
        AppRun.topPage().findViewWithTag("tvAllTag,onClickAllTag").performClick();
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMLifeRecordFloorPage, 5000));
    }
}
