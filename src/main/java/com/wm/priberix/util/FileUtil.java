package com.wm.priberix.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Files on the external storage (the "SD card").
 */
public class FileUtil {

    /**
     * Writes the text as UTF-8 to the named file at the top of the external storage, replacing it.
     * Returns the file's path, or null when it can't be written.
     */
    public static String writeFileToSDCardFromString(String content, String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // the file is written or the write already failed
                }
            }
        }
    }
}
