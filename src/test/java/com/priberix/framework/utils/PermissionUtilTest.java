/*
 * Checks how PermissionUtil handles the settings page's result: it reports the camera permission
 * as it stands when the result arrives, refused before Robolectric grants it and granted after,
 * and a result with another request code gets no answer. One listener writes each answer in order
 * into a single builder, so the final string shows both the order and the number of calls.
 */
package com.priberix.framework.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

/**
 * Back from the settings page, the caller learns whether the permission is now granted.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {

    private final StringBuilder answers = new StringBuilder();

    private final PermissionUtil.IPermission listener = new PermissionUtil.IPermission() {
        @Override
        public void onPermissionSuccess(List<String> permissions) {
            answers.append("granted;");
        }

        @Override
        public void onPermissionFali() {
            answers.append("refused;");
        }
    };

    @Test
    public void settingsResultAnswersWithTheCurrentPermissionState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String camera = Manifest.permission.CAMERA;

        assertFalse(PermissionUtil.hasPermissions(activity, camera));
        // The camera is not granted yet, so the listener hears a refusal.
        PermissionUtil.checkOnActivityResult(activity, PermissionUtil.REQUEST_CODE_SETTING, listener, camera);
        // Robolectric's shadow of the application grants the camera, as a user would on the
        // settings page.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(camera);
        assertTrue(PermissionUtil.hasPermissions(activity, camera));
        PermissionUtil.checkOnActivityResult(activity, PermissionUtil.REQUEST_CODE_SETTING, listener, camera);
        // another request's result is not the settings page's
        PermissionUtil.checkOnActivityResult(activity, 1, listener, camera);

        // There are only two answers, because the result with request code 1 adds nothing.
        assertEquals("refused;granted;", answers.toString());
    }
}
