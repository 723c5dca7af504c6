/*
 * Runs the whole app (PriberixApp, with MMKV shadowed) and opens the area picker over its top
 * activity with two in-memory loaders. The test builds the picker activity from the intent the
 * selector starts. It opens 上海市's cities, then checks that a back key keeps the picker open on the
 * 省份 level. It then walks 北京市, 北京市辖区 and 西城区, checking each new level's title. The walk ends with
 * one area picked, code 110102, and the picker finishing. Each step idles and draws so loaded rows
 * exist before they are clicked.
 */
package com.symetor.framework.ui.component.area;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import com.symetor.cloudauthentication.R;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;

import com.wm.priberix.PriberixApp;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.ArrayList;
import java.util.List;

/**
 * The area picker (opened by its selector over the running app): back from a province's cities returns to the provinces;
 * province, city (its level titled 城市), then district (区县) picks the district and closes the picker.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class AreaPickerAppTest {

    @After
    public void stop() {
        // Stops the server that AppRun.start started, so the next test can start its own.
        AppRun.stop();
    }

    @Test
    public void pickingDownToADistrictPicksIt() throws Exception {
        Activity top = AppRun.start();
        List<Area> picked = new ArrayList<>();
        // Ignores the parent and answers at once through result.loaded with two provinces.
        AreaLoader provinces = (parent, result) -> result.loaded(List.of(new Province("11", "北京市", "B"),
                new Province("31", "上海市", "S")));
        // A province parent gets one city whose code is the parent's code plus 01 and whose name
        // adds 辖区. Any other parent gets two districts ending 01 and 02. For example, 11 gives
        // city 1101, which gives 110101 and 110102.
        AreaLoader below = (parent, result) -> result.loaded(parent.level == AreaLoader.LEVEL_PROVINCE
                ? List.of(new City(parent.code + "01", parent.name + "辖区", "S"))
                : List.of(new District(parent.code + "01", "东城区", "D"), new District(parent.code + "02", "西城区", "X")));
        // picked::add records each area the selector reports as chosen.
        new AreaSelector(provinces, below, picked::add).show(top);
        // The selector only starts an intent; the activity is built here from the recorded intent.
        Activity picker = Robolectric.buildActivity(AreaSelectorActivity.class, shadowOf(top).getNextStartedActivity())
                .setup().get();
        TextView title = picker.findViewById(R.id._title_);
        // The idle lets the province list load, and render draws it so click can find its rows by
        // text.
        AppRun.idle(300);
        AppRun.render(picker);
        AppRun.click(picker, "上海市"); // back from the cities shows the provinces again
        AppRun.idle(300);
        // Back is sent as a down and up pair, the way a key press arrives.
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppRun.idle(300);
        // Back at the city level steps up one level instead of closing the picker.
        assertFalse(picker.isFinishing());
        assertEquals("省份", title.getText().toString());
        String[] names = {"北京市", "北京市辖区", "西城区"};
        String[] titles = {"城市", "区县"}; // the level that a pick opens names itself
        for (int i = 0; i < names.length; i++) { // each level lists its areas under their letters
            AppRun.idle(300);
            AppRun.render(picker);
            AppRun.click(picker, names[i]);
            // Only the first two picks open a level; the third picks the district, so no title
            // follows it.
            if (i < titles.length) {
                AppRun.idle(300);
                assertEquals(titles[i], title.getText().toString());
            }
        }
        AppRun.idle(300);
        assertTrue(picker.isFinishing());
        assertEquals(1, picked.size());
        // The code builds up as province 11, then its city's 01, then the district's 02.
        assertEquals("1101" + "02", picked.get(0).code);
        assertEquals("西城区", picked.get(0).name);
    }
}
