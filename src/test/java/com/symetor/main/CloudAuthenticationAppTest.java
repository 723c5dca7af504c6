/*
 * Starts the whole app and builds CloudAuthenticationMainActivity from an explicit intent over the
 * top activity. It taps the entry showing OCR银行卡识别 and then reads the intent that tap started. The
 * test checks that the intent targets OcrIdentificationActivity with the bank OCR type as its
 * OCR_RECOGNITION_TYPE extra.
 */
package com.symetor.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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

/** The cloud-authentication menu (started by its intent over the running app): the bank-card OCR entry opens OCR for a bank card. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class CloudAuthenticationAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void bankCardEntryOpensBankCardOcr() throws Exception {
        Activity top = AppRun.start();
        Activity menu = Robolectric.buildActivity(CloudAuthenticationMainActivity.class,
                new Intent(top, CloudAuthenticationMainActivity.class)).setup().get();
        // Drawing once lays out the menu so click can find the entry by its shown text; click
        // fails when no visible view shows it.
        AppRun.render(menu);
        AppRun.click(menu, "OCR银行卡识别");
        // Robolectric records started activities instead of launching them; this takes the one the
        // tap started.
        Intent ocr = shadowOf(menu).getNextStartedActivity();
        assertEquals(OcrIdentificationActivity.class.getName(), ocr.getComponent().getClassName());
        assertEquals(OcrIdentificationActivity.OcrIdentificationType.OCR_IDENTIFICATION_BANK,
                ocr.getSerializableExtra(Constants.OCR_RECOGNITION_TYPE));
    }
}
