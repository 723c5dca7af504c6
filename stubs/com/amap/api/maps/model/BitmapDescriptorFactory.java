/* Stand-in for the AMap (Gaode) map, location and search SDK (com.amap.api), which no registry serves: no map tiles are drawn
   and no search reaches a server; the map keeps the state it is given, POI searches run over a small file of places
   (places.json beside PoiSearch), other searches answer with a failure code, locating hands on to the device (the platform
   LocationManager's last known fix, without the SDK's address lookup) and fails when it has none, so the callers take their
   own fallback paths. */
package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(null);
    }

    public static BitmapDescriptor fromAsset(String asset) {
        return new BitmapDescriptor(null);
    }

    /** Draws the view, measured to its wanted size, into a bitmap. */
    public static BitmapDescriptor fromView(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int w = Math.max(1, view.getMeasuredWidth());
        int h = Math.max(1, view.getMeasuredHeight());
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }
}
