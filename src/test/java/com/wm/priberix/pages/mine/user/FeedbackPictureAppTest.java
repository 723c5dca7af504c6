package com.wm.priberix.pages.mine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.tencent.mmkv.ShadowMMKV;
import com.wm.priberix.AppRun;
import com.wm.priberix.PriberixApp;
import com.wm.priberix.pages.main.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/**
 * The feedback pages' add-picture image: the suggestion page's and the search feedback page's each offer camera or
 * album, and the album choice opens the image picker for their result.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = PriberixApp.class, shadows = ShadowMMKV.class)
public class FeedbackPictureAppTest {

    @After
    public void stop() {
        AppRun.stop();
    }

    @Test
    public void addPictureOpensTheAlbum() throws Exception {
        Activity top = AppRun.start();
        AppRun.signInWithPassword("13900139004");

        Main.getInstance().getGANavigator().forward("app://DMSuggestionPage");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSuggestionPage, 5000));
        pickFromAlbum(top);

        Main.getInstance().getGANavigator().forward("app://DMSearchFeedbackPage");
        assertTrue(AppRun.until(() -> AppRun.topPage() instanceof DMSearchFeedbackPage, 5000));
        pickFromAlbum(top);
    }

    /** Taps the page's add-picture image and chooses the album in the dialog it shows. */
    private static void pickFromAlbum(Activity top) throws InterruptedException {
        // getNextStartedActivityForResult removes the entry it returns, so this loop empties the
        // queue; the read below then sees only the activity started by the album tap.
        while (shadowOf(top).getNextStartedActivityForResult() != null) {
            // what was started before
        }
        AppRun.touch(top, AppRun.topPage().findViewWithTag("mAddPictureIV,addPicture"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must be the one the tap opened and must still be showing; the album entry is
        // then found by its text among that dialog's views.
        assertTrue(dialog.isShowing());
        View album = AppRun.find(dialog.getWindow().getDecorView(), "从相册选择");
        assertNotNull(album);
        AppRun.touch(top, album);
        Intent pick = shadowOf(top).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
    }
}
