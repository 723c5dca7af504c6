package com.wm.priberix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.soloader.SoLoader;
import com.tencent.mmkv.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README, "Start the app"): {@code mvn -B test -Dtest=StartApp}.
 * Runs the app under Robolectric: the Application that the manifest names, the launcher activity
 * through its lifecycle, every activity it starts in turn (splash, then MainActivity with the main
 * page), and prints the texts of the visible views. The app's API goes to the server stand-in on
 * 127.0.0.1 (StartEnv), started before the Application is created.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON) // the Application is created once the server stand-in runs
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class) // MMKV's native library is built for devices only
public class StartApp {

    /** Simulated time the runner lets pass on the main thread, at most. */
    private static final long RUN_MILLIS = 15000;
    private static final long STEP_MILLIS = 250;

    @Test
    public void start() throws Exception {
        StartEnv.startServer();
        try {
            Activity top = run();
            render(top);
            System.out.println(screen(top));
        } finally {
            StartEnv.stopServer();
        }
    }

    /** Launches the app and follows it until nothing new starts; returns the activity on top. */
    static Activity run() throws Exception {
        skipped = false;
        StartEnv.debugBuildProcess();
        SoLoader.setInTestMode(); // Fresco's native libraries are built for devices only
        Application app = RuntimeEnvironment.getApplication();
        print("Application: " + app.getClass().getName());
        for (ActivityManager.RunningAppProcessInfo info : ((ActivityManager) app
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                print("Process: " + info.processName);
                break; // the app takes the first one of its pid
            }
        }
        // as a user who allowed what the start asks for (location, phone state, storage)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the device has a location fix (in the city of the seed's stores)
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.91);
        fix.setLongitude(116.41);
        fix.setTime(System.currentTimeMillis());
        ShadowLocationManager device = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        device.setLocationEnabled(true);
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        device.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launch, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher activity");
        }
        launch.setClassName(app, found.get(0).activityInfo.name);
        Activity top = startActivity(launch);

        for (long t = 0; t < RUN_MILLIS; t += STEP_MILLIS) {
            idle(STEP_MILLIS);
            agreeToShownDialog(top);
            skipStartVideo(top);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
                top = startActivity(next);
            }
        }
        return top;
    }

    @SuppressWarnings("unchecked")
    private static Activity startActivity(Intent intent) throws ClassNotFoundException {
        String name = intent.getComponent().getClassName();
        print("Activity: " + name);
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new ClassNotFoundException(name + " is not in the build yet (build/excludes.txt)", e);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Lets time pass on the main thread, giving the app's network threads wall time too. */
    static void idle(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) { // the network threads' answers come in real time
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - t)));
        }
    }

    /** The first launch asks the user to agree (privacy policy): the runner taps the positive button. */
    private static void agreeToShownDialog(Activity top) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing() || dialog.getWindow() == null) {
            return;
        }
        Application app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier("tv_positive", "id", "com.wm.priberix");
        View positive = id == 0 ? null : dialog.getWindow().getDecorView().findViewById(id);
        if (positive != null && positive.isShown()) {
            print("Dialog: " + texts(dialog.getWindow().getDecorView()));
            print("tap: " + (positive instanceof TextView ? ((TextView) positive).getText() : "positive"));
            AppRun.touch(top, positive);
        }
    }

    /** The first launch plays the start video (StartVideoPage): the runner taps "skip" once it shows. */
    private static void skipStartVideo(Activity top) throws InterruptedException {
        if (skipped) {
            return;
        }
        for (View view : top.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && SKIP.contentEquals(((TextView) view).getText()) && view.isShown()) {
                print("tap: " + SKIP);
                skipped = true;
                AppRun.touch(top, view);
                return;
            }
        }
    }

    private static final String SKIP = "跳过";
    private static boolean skipped;

    /**
     * Draws the window as the screen would (a few frames): views that build their content on their first draw (the
     * home floors' DMLazyLoadFrameLayout) fill in.
     */
    static void render(Activity top) throws InterruptedException {
        View decor = top.getWindow().getDecorView();
        for (int frame = 0; frame < 3 && decor.getWidth() > 0 && decor.getHeight() > 0; frame++) {
            Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(screen));
            idle(STEP_MILLIS);
        }
    }

    /** The texts of the visible views of the activity on top and of a dialog shown over it. */
    static String screen(Activity top) {
        StringBuilder out = new StringBuilder("== Screen of " + top.getClass().getName() + "\n");
        for (String text : texts(top.getWindow().getDecorView())) {
            out.append(text).append('\n');
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            out.append("== Dialog\n");
            for (String text : texts(dialog.getWindow().getDecorView())) {
                out.append(text).append('\n');
            }
        }
        return out.toString();
    }

    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void print(String line) {
        System.out.println("== " + line);
    }
}
