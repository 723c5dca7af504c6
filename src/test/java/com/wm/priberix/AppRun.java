package com.wm.priberix;

import android.app.Activity;
import android.view.View;

import com.wm.priberix.pages.main.Main;

import java.util.List;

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

    /** The page on top of the main page's navigator. */
    public static View topPage() {
        return (View) Main.getInstance().getGANavigator().getTopPage();
    }

    public static void idle(long millis) throws InterruptedException {
        StartApp.idle(millis);
    }
}
