package com.wm.priberix;

import android.app.Activity;
import android.view.View;

import com.wm.priberix.pages.main.Main;

import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * For the tests that run the whole app (*AppTest, each in a JVM of its own): starts it as the start command does
 * (server stand-in, Application, launcher, main page) and acts on its screen as a user would.
 */
public final class AppRun {

    private AppRun() {
    }

    /** Starts the server stand-in and the app; returns the activity on top, drawn once. */
    public static Activity start() throws Exception {
        StartEnv.startServer();
        Activity top = StartApp.run();
        StartApp.render(top);
        return top;
    }

    public static void stop() {
        StartEnv.stopServer();
    }

    public static List<String> texts(Activity top) {
        return StartApp.texts(top.getWindow().getDecorView());
    }

    /** Taps what shows the text; fails when nothing does. */
    public static void click(Activity top, String text) throws InterruptedException {
        if (StartApp.click(top, text) == null) {
            throw new AssertionError("no view shows \"" + text + "\" on " + texts(top));
        }
        StartApp.render(top);
    }

    /** Draws the window as the screen would (views that build their content on their first draw fill in). */
    public static void render(Activity top) throws InterruptedException {
        StartApp.render(top);
    }

    /** The page on top of the main page's navigator. */
    public static View topPage() {
        return (View) Main.getInstance().getGANavigator().getTopPage();
    }

    public static void idle(long millis) throws InterruptedException {
        StartApp.idle(millis);
    }

    /**
     * Lets the app run (its main thread's time, and real time for its network threads) until the condition holds, at
     * most the given time of the main thread; true when it held.
     */
    public static boolean until(BooleanSupplier condition, long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(30);
            StartApp.idle(100);
        }
        return condition.getAsBoolean();
    }
}
