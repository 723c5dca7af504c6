/*
 * Runs the app's crash handler outside publish mode and checks the report it writes to external
 * storage. A context wrapper points the handler at a fresh MyApplication, and the global mode is
 * switched to test. A security manager blocks the process exit, and both the mode and the manager
 * are restored afterwards. Exactly one text report must then hold the exception line, the
 * environment label and the header.
 */
package com.wm.priberix.dto.error;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Environment;

import com.wm.priberix.base.MyApplication;
import com.wm.priberix.data.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class AppExceptionTest {

    /** Lets the handler run to its System.exit, which is turned into an exception here. */
    private static class NoExit extends SecurityManager {
        /**
         * Every permission check passes, so this manager blocks nothing but the exit.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            // This turns System.exit(n) into a SecurityException reading exit n, which the test
            // catches.
            throw new SecurityException("exit " + status);
        }
    }

    @Test
    public void crashOutsidePublishModeWritesTheReportWithTheStackTrace() throws Exception {
        final MyApplication app = new MyApplication();
        Context context = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public Context getApplicationContext() {
                // The handler's init sees this new MyApplication instead of Robolectric's
                // application.
                return app;
            }
        };
        Constants.Mode mode = Constants.mode;
        Constants.mode = Constants.Mode.test;
        AppException handler = AppException.getInstance();
        handler.init(context);
        System.setSecurityManager(new NoExit());
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom at checkout"));
        } catch (SecurityException expected) {
            // the handler ends the process after writing the report
        } finally {
            // Restoring both in finally keeps them from leaking into later tests, even if the
            // handler throws something else.
            System.setSecurityManager(null);
            Constants.mode = mode;
        }

        File[] reports = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.endsWith(".txt"));
        // Any extra .txt file in that folder would also fail this count.
        assertTrue(reports != null && reports.length == 1);
        String report = new String(Files.readAllBytes(reports[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(report.contains("java.lang.IllegalStateException: boom at checkout"));
        assertTrue(report.contains("生产环境"));
        assertTrue(report.startsWith("----------------------\n时间:"));
    }
}
