package com.priberix.gacommon.log;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The modules' log: messages go to every planted Tree (the application plants a
 * ThreadAwareDebugTree in debug builds, a TimberReleaseTree in release builds); nothing is logged
 * before a tree is planted. Static calls (d, e, or through Forest) log under the caller's class
 * name; an instance logs under its class's name.
 */
public class GALog {

    /**
     * Where the messages go.
     */
    public abstract static class Tree {
        protected boolean isLoggable(String tag, int priority) {
            return true;
        }

        protected abstract void log(int priority, String tag, String message, Throwable t);

        void prepareLog(int priority, String tag, String message, Throwable t) {
            if (isLoggable(tag, priority)) {
                log(priority, tag, message, t);
            }
        }
    }

    /**
     * The logging calls of all planted trees (Kotlin callers: GALog.Forest.d(...)).
     */
    public static final class ForestCalls {
        private ForestCalls() {
        }

        public void d(String message) {
            dispatch(Log.DEBUG, callerTag(), message, null);
        }

        public void e(String message) {
            dispatch(Log.ERROR, callerTag(), message, null);
        }
    }

    public static final ForestCalls Forest = new ForestCalls();

    private static final List<Tree> trees = new ArrayList<>();

    private final String tag;

    public GALog(Class<?> cls) {
        this.tag = cls.getSimpleName();
    }

    public void debug(String message) {
        dispatch(Log.DEBUG, tag, message, null);
    }

    public void error(String message) {
        dispatch(Log.ERROR, tag, message, null);
    }

    public static void plant(Tree tree) {
        synchronized (trees) {
            trees.add(tree);
        }
    }

    public static void d(String message) {
        dispatch(Log.DEBUG, callerTag(), message, null);
    }

    public static void e(String message) {
        dispatch(Log.ERROR, callerTag(), message, null);
    }

    private static void dispatch(int priority, String tag, String message, Throwable t) {
        Tree[] planted;
        synchronized (trees) {
            planted = trees.toArray(new Tree[0]);
        }
        for (Tree tree : planted) {
            tree.prepareLog(priority, tag, message, t);
        }
    }

    /**
     * The simple name of the first class on the stack outside this file.
     */
    private static String callerTag() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String cls = element.getClassName();
            if (!cls.startsWith(GALog.class.getName())) {
                String simple = cls.substring(cls.lastIndexOf('.') + 1);
                int inner = simple.indexOf('$');
                return inner > 0 ? simple.substring(0, inner) : simple;
            }
        }
        return "GALog";
    }
}
