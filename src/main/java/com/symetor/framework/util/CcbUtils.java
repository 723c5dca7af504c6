package com.symetor.framework.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers of the bank module: its assets, streams and the network state.
 */
public class CcbUtils {

    /** An asset of the module's context, or null when there is none. */
    public static InputStream asset_getFile(String fileName) {
        Context context = CcbContextUtils.getCcbContext();
        if (context == null) {
            return null;
        }
        try {
            return context.getAssets().open(fileName);
        } catch (IOException e) {
            return null;
        }
    }

    /** Reads the stream to its end and closes it; the charset is UTF-8 when none is given. */
    public static String stream_2String(InputStream in, String charsetName) throws IOException {
        return new String(stream_2Bytes(in), charsetName == null || charsetName.length() == 0 ? "UTF-8" : charsetName);
    }

    /** Reads the stream to its end and closes it. */
    public static byte[] stream_2Bytes(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    public static boolean isMobile(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isWIFI(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    private static boolean isConnected(Context context, int type) {
        if (context == null) {
            context = CcbContextUtils.getCcbContext();
        }
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == type;
    }
}
