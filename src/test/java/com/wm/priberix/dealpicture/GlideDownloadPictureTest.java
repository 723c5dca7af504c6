package com.wm.priberix.dealpicture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.wm.priberix.dealpicture.downloadpicture.DownloadPicture;
import com.wm.priberix.dealpicture.downloadpicture.impl.GlideDownloadPicture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The big-picture view's "save picture": the picture shown is loaded through Glide and written as
 * a JPEG into the chosen folder, and the caller hears of it.
 */
@RunWith(RobolectricTestRunner.class)
public class GlideDownloadPictureTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void savesTheShownPictureIntoTheChosenFolder() throws Exception {
        File source = tmp.newFile("shown.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(source)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File saveDir = tmp.newFolder("album");

        assertEquals("ok", save(source.getAbsolutePath(), saveDir));
        File[] saved = saveDir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().startsWith("IMG_") && saved[0].getName().endsWith(".jpg"));
        assertTrue(saved[0].length() > 0);
    }

    @Test
    public void aPictureThatDoesNotLoadIsReportedAsAnError() throws Exception {
        String result = save(new File(tmp.getRoot(), "gone.png").getAbsolutePath(), tmp.newFolder("album"));
        assertTrue(result, result.startsWith("error: "));
    }

    /** Saves the picture at the path into the folder; returns "ok" or "error: …" as the caller hears it. */
    private static String save(String path, File folder) throws Exception {
        final AtomicReference<String> result = new AtomicReference<>();
        new GlideDownloadPicture().download(RuntimeEnvironment.getApplication(), path, folder.getAbsolutePath(),
                new DownloadPicture.DownloadCallback() {
                    @Override
                    public void onSuccess() {
                        result.set("ok");
                    }

                    @Override
                    public void onError(String message) {
                        result.set("error: " + message);
                    }
                });

        // Glide hands its result over on the main thread, and the save runs on its own thread.
        long end = System.currentTimeMillis() + 20000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }
}
