package com.priberix.map.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.priberix.framework.utils.IOUtils;
import com.priberix.map.common.bean.GALatLng;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * Helpers of the map module: permission checks, distances, the app's map style.
 */
public class CommonUtils {
    public static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * The app's map style in the assets; without it the map keeps the standard style.
     */
    public static final String MAP_STYLE_ASSET = "amap/style.data";

    /**
     * True when every one is granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Straight-line distance in metres.
     */
    public static float calculateLineDistance(GALatLng from, GALatLng to) {
        return AMapUtils.calculateLineDistance(new LatLng(from.latitude, from.longitude), new LatLng(to.latitude, to.longitude));
    }

    /**
     * The straight-line distance as text: metres below 1 km ("850m"), else km with one decimal
     * ("1.2km").
     */
    public static String calculateDistance(GALatLng from, GALatLng to) {
        return calculateDistance(calculateLineDistance(from, to));
    }

    /**
     * A distance in metres as text, as {@link #calculateDistance(GALatLng, GALatLng)} shows it.
     */
    public static String calculateDistance(double meters) {
        if (meters < 1000) {
            return Math.round(meters) + "m";
        }
        return new DecimalFormat("0.0").format(meters / 1000d) + "km";
    }

    public static void setMapCustomStyleFile(Context context, AMap aMap) {
        if (context == null || aMap == null) {
            return;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(MAP_STYLE_ASSET);
            aMap.setCustomMapStyle(new CustomMapStyleOptions().setEnable(true).setStyleData(IOUtils.readBytes(in)));
        } catch (IOException e) {
            // no style file: the standard style stays
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
