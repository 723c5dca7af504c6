package com.wm.priberix.pages.home.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.InStore;
import com.wm.priberix.R;
import com.priberix.setting.view.code.PwdChangeView;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.user.DMLoginPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * In-store mode: the scan page names the store the user is in and, the store having no self-service counter, shows
 * its store notice, which a tap puts away.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = ShadowMMKV.class)
public class ScanStoreNoticeAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void storeNoticeTapPutsItAway() throws Exception {
        Activity top = AppRun.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        InStore.enter(top);

        Main.getInstance().getGANavigator().forward("app://DMScanPage?scanType=" + DMScanPage.TYPE_COMMON);
        AppRun.idle(1500);
        if (AppRun.topPage() instanceof DMLoginPage) { // the scan page asks for a signed-in user
            PwdChangeView card = AppRun.topPage().findViewById(R.id.login_card_view_1);
            if (card.getType() != 0) {
                card = AppRun.topPage().findViewById(R.id.login_card_view_2);
            }
            if (!card.getProtocolChecked()) {
                card.findViewById(R.id.protocol_check_box).performClick();
            }
            ((EditText) card.findViewById(R.id.et_phone_num)).setText("13800138000");
            card.findViewById(R.id.tv_getcode).performClick();
            AppRun.idle(1500);
            ((EditText) card.findViewById(R.id.et_phone_code)).setText("1234");
            card.findViewById(R.id.btn_submit).performClick();
            AppRun.idle(3000);
        }
        assertTrue(AppRun.topPage().getClass().getName(), AppRun.topPage() instanceof DMScanPage);
        assertEquals(InStore.STORE_NAME, ((TextView) AppRun.topPage().findViewWithTag("mStoreNameTV")).getText().toString());
        View notice = AppRun.topPage().findViewWithTag("mStoreNoticeTV,onClickStoreNotice");
        assertEquals(View.VISIBLE, notice.getVisibility());
        notice.performClick();
        assertEquals(View.GONE, notice.getVisibility());
    }
}
