package com.wm.priberix.dealpicture.util;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Media store helpers for pictures that the app saves to shared storage.
 */
public class PictureMediaUtil {

    public static class MediaScanner {
        /**
         * Asks the media scanner to index a saved file, so that it shows in the gallery.
         */
        public static void scanFile(Context context, File file) {
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
        }
    }
}
