/*
 * Stacks one network image per URL in a frame, each wider than the screen by itemOffset on both
 * sides, and slides them sideways with the device's roll for a parallax effect. setData builds or
 * reuses the image views and loads the URLs. registerSensor starts orientation events and
 * unregisterSensor stops them, so the owner must pair these calls. Each event turns the roll into
 * tilt and posts updateImagePositions, which moves each layer by its own factor of tilt.
 */
package com.wm.priberix.pages.member.view;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.wm.priberix.business.http.NetImageView;
import com.wm.priberix.business.util.DensityUtil;
import com.wm.priberix.business.util.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

public class MemberLifeAnimatorView extends FrameLayout implements SensorEventListener {

    private SensorManager sensorManager;

    private List<NetImageView> images;

    /**
     * Roll scaled into -1..1; 0 means level.
     */
    private float tilt;

    private FrameLayout.LayoutParams childParams;

    private int itemWidth;

    private int itemHeight;

    /**
     * itemWidth is the screen width plus itemOffset on each side, so a view at x = -itemOffset
     * overhangs both edges equally and can shift up to itemOffset either way without leaving a
     * gap.
     */
    private int itemOffset;

    public MemberLifeAnimatorView(@NonNull Context context) {
        this(context, null);
    }

    public MemberLifeAnimatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MemberLifeAnimatorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        images = new ArrayList<NetImageView>();
    }

    private void initLayout() {
        int width = DensityUtil.getScreenWidth(getContext());
        itemOffset = DensityUtil.dip2px(getContext(), 25);
        itemWidth = width + itemOffset * 2;
        itemHeight = ScreenAdapter.getInstance().getScaledHeight(405, 220, itemWidth);
        // One LayoutParams instance is shared by every child added in setData.
        childParams = new FrameLayout.LayoutParams(itemWidth, itemHeight);
    }

    public void setData(List<String> data) {
        if (data == null || data.size() == 0) {
            removeAllViews();
            images.clear();
            return;
        }

        // Views are rebuilt only when the count changes; with the same count the existing views
        // stay and just load the new URLs.
        if (images.size() != data.size()) {
            removeAllViews();
            images.clear();
            for (int i = 0; i < data.size(); i++) {
                NetImageView imageView = new NetImageView(getContext());
                imageView.setScaleType(ScalingUtils.ScaleType.FIT_XY);
                imageView.setX(-itemOffset);
                addView(imageView, childParams);
                images.add(imageView);
            }
        }

        // Resetting tilt does not move the views; they move on the next sensor event.
        tilt = 0;
        for (int i = 0; i < images.size(); i ++) {
            NetImageView imageView = images.get(i);
            imageView.setImageUrl(data.get(i), itemWidth, itemHeight);
        }
    }

    public void registerSensor() {
        if (sensorManager != null) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void unregisterSensor() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            // With other than three values, tilt keeps its old value, but the update below is
            // still posted.
            if (event.values.length == 3) {
                float roll = event.values[2];
                // The clamp keeps tilt in -1..1, e.g. roll 45 gives tilt 0.5 and moves the middle
                // layer half of itemOffset to the left.
                if (roll > 90) {
                    roll = 90;
                } else if (roll < -90) {
                    roll = -90;
                }

                tilt = roll / 90;
            }

            // Queues the setX calls on the view's UI thread after any work already pending there.
            MemberLifeAnimatorView.this.post(new Runnable() {
                @Override
                public void run() {
                    updateImagePositions();
                }
            });
        }
    }

    private void updateImagePositions() {
        // The layers move by factors 0.8, 1 and 0.4. With tilt 1 and itemOffset 75, the images are
        // placed at x=-135, -150 and -105.
        double offset = -itemOffset * tilt;
        for (int i = 0; i < images.size(); i ++) {
            NetImageView imageView = images.get(i);
            if (i == 0) {
                imageView.setX((float) (offset * 0.8 - itemOffset));
            } else if (i == 1) {
                imageView.setX((float) (offset * 1 - itemOffset));
            } else {
                // Every layer after the second uses factor 0.4.
                imageView.setX((float) (offset * 0.4 - itemOffset));
            }
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
