package com.priberix.framework.databury;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/**
 * Packs the upload's JSON: with gzip on, the UTF-8 bytes gzipped and Base64 encoded (the upload
 * then says gzip=1); with it off, the text as it is.
 */
public class GzipHelper {

    public static String compress(String data, boolean gzip) {
        if (data == null || !gzip) {
            return data;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            GZIPOutputStream gzipOut = new GZIPOutputStream(out);
            gzipOut.write(data.getBytes(StandardCharsets.UTF_8));
            gzipOut.close();
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return data;
        }
    }
}
