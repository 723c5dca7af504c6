/*
 * Signs in, grants the camera permission, enters in-store mode and opens the scan page from the
 * 扫一扫 entry, then gives the page's camera QR frames made with ZXing. A link of the app's own site
 * must open a web view page at that link. After going back and waiting for scanning to resume, a
 * link of another site must first raise a dialog, and its 确定 must lead to an ACTION_VIEW intent
 * carrying the link. Last, the manual-input action must show the code input view. showToCamera
 * reaches the camera through private fields, and the find helpers walk view trees depth-first.
 */
package com.wm.priberix.pages.home.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.InStore;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.home.DMOfflineHomePage;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.web.BaseCommonWebViewPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Scanning: the in-store home's 扫一扫 opens the scan page, whose camera sees a QR code made here; a link of the app's
 * own site opens in the app, a link of another site is only opened in the browser after the user agrees to the risk
 * dialog; the bottom bar's manual input puts the code input in the camera's place.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class ScanAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void scannedCodesAreRoutedByTheirSite() throws Exception {
        Activity top = AppRun.start();
        AppRun.signIn("13800138000"); // the scan page asks for a signed-in user
        // The permission is granted before the scan page opens, since the page opens the camera
        // that showToCamera later requires to be non-null.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        InStore.enter(top); // the scan page is entered by the in-store home's 扫一扫
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMOfflineHomePage, 10000));
        assertTrue(AppRun.texts(top).toString(), AppRun.until(() -> AppRun.texts(top).contains("扫一扫"), 10000));
        AppRun.click(top, "扫一扫");
        // On timeout the message names whichever page is on top instead.
        assertTrue(String.valueOf(AppRun.topPage()), AppRun.until(() -> AppRun.topPage() instanceof DMScanPage, 5000));

        String own = "https://m.shop.example/act/fruit.html";
        showToCamera(top, own);
        AppRun.idle(500);
        assertTrue(AppRun.topPage().getClass().getName(), AppRun.topPage() instanceof BaseCommonWebViewPage);
        // startsWith lets the page's URL carry more after the scanned link.
        assertTrue(((BaseCommonWebViewPage) AppRun.topPage()).getPageUrl().startsWith(own));

        // Going back pops the web page and leaves the scan page on top again.
        Main.getInstance().getGANavigator().backward();
        AppRun.idle(4000); // the scan goes on 3.5 s after a read
        assertTrue(AppRun.topPage() instanceof DMScanPage);
        String foreign = "https://example.org/pay?id=7";
        showToCamera(top, foreign);
        AppRun.idle(500);
        // The risk dialog is not reached through the page, so it is taken as the latest dialog
        // shown.
        Dialog risk = ShadowDialog.getLatestDialog();
        assertNotNull(risk);
        assertTrue(risk.isShowing());
        TextView agree = null;
        // contentEquals compares the CharSequence's characters, so a styled text still matches; if
        // several views say 确定, the last one is kept.
        for (TextView t : findAll(risk.getWindow().getDecorView(), TextView.class, new java.util.ArrayList<>())) {
            if ("确定".contentEquals(t.getText())) agree = t;
        }
        AppRun.touch(top, agree);
        AppRun.idle(500);
        // The browser is not really started; the intent the app tried to start is read from the
        // application's shadow.
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(foreign, browser.getDataString());

        View manual = AppRun.topPage().findViewWithTag("actionManualInput"); // the bottom bar's manual input
        assertTrue(manual.isShown());
        AppRun.touch(top, manual);
        assertTrue(AppRun.topPage().findViewWithTag("mScanInputCodeView").isShown());
    }

    /** Hands the scan page's open camera one preview frame (NV21) that shows a QR code of the text. */
    private static void showToCamera(Activity top, String text) throws Exception {
        // The scanner's camera is reached through the private fields scanEngine and mCamera of the
        // first DMCommonScanLayout found under the top page.
        DMCommonScanLayout scanView = find(AppRun.topPage(), DMCommonScanLayout.class);
        Object controller = field(scanView, "scanEngine");
        Camera camera = (Camera) field(controller, "mCamera");
        assertNotNull("the scan page opened no camera", camera);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is a square whose side is the preview's smaller side; a 640×480 preview, for
        // example, gets a 480×480 code in its top-left corner.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, Math.min(size.width, size.height),
                Math.min(size.width, size.height));
        // An NV21 frame is a full-size luma plane followed by interleaved chroma at a quarter of
        // that size, so width × height × 3 / 2 bytes: 460 800 for 640×480. Filling with 128 makes
        // the chroma neutral.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luma plane is written: dark modules become 0 and everything else,
                // including pixels beyond the code, becomes 255.
                boolean dark = x < code.getWidth() && y < code.getHeight() && code.get(x, y);
                nv21[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        }
        // The frame goes to the preview callback the scanner registered, as if the camera had
        // produced it.
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
     * is not found here.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Adds every view of the given type, parent before children, into the given list and returns
     * that same list.
     */
    private static <T> java.util.List<T> findAll(View v, Class<T> type, java.util.List<T> into) {
        if (type.isInstance(v)) into.add(type.cast(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findAll(((ViewGroup) v).getChildAt(i), type, into);
        }
        return into;
    }

    /**
     * Returns the first view of the type in depth-first order, parent before children, or null if
     * none matches.
     */
    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }
}
