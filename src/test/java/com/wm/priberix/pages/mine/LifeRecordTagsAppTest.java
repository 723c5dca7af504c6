package com.wm.priberix.pages.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.mine.user.DMLifeRecordFloorPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * A life-record tag's page, opened from the user center's tags, shows the tag and its wares; the tag added there is
 * the user's, and its "all tags" entry opens the page of all tags, which lists the user's chosen tags (the one the
 * seed gives the user and the one just added) and every tag.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class LifeRecordTagsAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void allTagsOpensTheTagsPage() throws Exception {
        Activity top = AppRun.start();
        AppRun.signInWithPassword("13900139000");
        DMLifeRecordTagsDetailsPage.forwardToMe("t1", true);
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMLifeRecordTagsDetailsPage, 5000));
        View tagPage = AppRun.topPage();
        View wares = tagPage.findViewWithTag("rvWareList");
        assertTrue(AppRun.until(() -> AppRun.find(wares, "红富士苹果 1kg") != null, 10000));
        assertNotNull(AppRun.find(wares, "砀山酥梨 1kg"));
        assertNotNull(AppRun.find(tagPage, "水果控"));
        assertNotNull(AppRun.find(tagPage, "每天一份新鲜水果"));
        TextView add = tagPage.findViewWithTag("tvAddTag,onClickAddTag");
        assertEquals("+  添加标签", add.getText().toString());
        AppRun.touch(top, add);
        assertTrue(AppRun.until(() -> "取消标签".contentEquals(add.getText()), 10000));

        AppRun.touch(top, AppRun.topPage().findViewWithTag("tvAllTag,onClickAllTag"));
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMLifeRecordFloorPage, 5000));
        View page = AppRun.topPage();
        RecyclerView chosen = page.findViewWithTag("rvChosenTagList"); // one tag a screen's width
        View all = page.findViewWithTag("rvTagList");
        assertTrue(AppRun.until(() -> AppRun.find(chosen, "早餐达人") != null && AppRun.find(all, "轻食主义") != null, 10000));
        assertEquals(2, chosen.getAdapter().getItemCount());
        chosen.scrollToPosition(1);
        AppRun.render(top);
        assertNotNull(AppRun.find(chosen, "水果控"));
    }
}
