/*
 * Shows nine balls, one per drawable in ballImages, steered by the device gravity sensor. A single
 * float array receives the sensor's x and y readings and is shared with every Ball. start and stop
 * switch the animation and the sensor listener together. Before each animation step, the pairwise
 * collision pass bounces overlapping balls elastically and pushes them apart.
 */
package com.wm.priberix.pages.mine.user.view.ball;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;

import com.wm.priberix.R;
import com.wm.priberix.pages.mine.user.view.ball.base.ShowView;
import com.wm.priberix.pages.mine.user.view.ball.base.Sprite;

public class BallView extends ShowView<Sprite>
{
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Index 0 is gravity x and index 1 is gravity y; each Ball reads this same array.
     */
    private float[] sensorValues = new float[2];
    private SensorEventListener sensorListener = new SensorEventListener()
    {
        @Override
        public void onSensorChanged(SensorEvent event)
        {
            // Unreliable readings are dropped, keeping the previous values.
            if (event.accuracy != SensorManager.SENSOR_STATUS_UNRELIABLE && event.sensor.getType() == Sensor.TYPE_GRAVITY)
            {
                sensorValues[0] = event.values[0];
                sensorValues[1] = event.values[1];
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy)
        {
        }
    };

    private int collisionCount = 0;

    int[] ballImages = {R.drawable.login_bg_pandent_1, R.drawable.login_bg_pandent_2, R.drawable.login_bg_pandent_3, R.drawable.login_bg_pandent_4, R.drawable.login_bg_pandent_5, R.drawable.login_bg_pandent_6, R.drawable.login_bg_pandent_7, R.drawable.login_bg_pandent_8, R.drawable.login_bg_pandent_9};

    @Override
    public int getCount() {
        // Must not exceed ballImages.length, which createItem indexes.
        return 9;
    }

    @Override
    public Sprite createItem(int index, int width, int height, Resources resources)
    {
        return new Ball(sensorValues, width, height, resources, ballImages[index]);
    }

    public BallView(Context context)
    {
        super(context);
        initSensors(context);
    }

    public BallView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initSensors(context);
    }

    private void initSensors(Context context)
    {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
    }

    @Override
    public void start()
    {
        super.start();
        sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void stop()
    {
        super.stop();
        sensorManager.unregisterListener(sensorListener);
    }

    /**
     * Releases the view when its page goes away: the sensor listener and the animation thread.
     */
    public void release()
    {
        // quit ends the loop for good: onDraw creates the thread only once, so start cannot revive
        // it.
        stop();
        quit();
    }

    @Override
    public void resolveCollisions()
    {
        // Each unordered pair is tested once, which is 36 tests for 9 balls; a pair is resolved
        // immediately, so later tests see its new state.
        for (int i = 0; i < count - 1; i++)
        {
            for (int j = i + 1; j < count; j++)
            {
                if (((Ball) balls.get(i)).collidesWith(((Ball) balls.get(j))))
                {
                    collisionCount++;
                    resolveCollision((Ball) balls.get(i), (Ball) balls.get(j));
                }
            }
        }
    }

    /**
     * Uses the view's current size, not the size the balls were created with.
     */
    private boolean isOutOfBounds(PointF newPoint, float radius)
    {
        return !(newPoint.x + radius <= getWidth() && newPoint.x - radius >= 0 && newPoint.y + radius <= getHeight() && newPoint.y - radius >= 0);
    }

    public void resolveCollision(Ball ball1, Ball ball2)
    {
        // normal points from ball1 to ball2; mtdn is its unit vector and mtd the unit tangent.
        // Coinciding centres make all projections 0, so both balls stop.
        Vector2D normal = new Vector2D(ball1.getPosition(), ball2.getPosition());
        Vector2D mtd = new Vector2D(normal.getX(), normal.getY());
        Vector2D mtdn = new Vector2D(normal.getX(), normal.getY());
        mtdn.normalize();
        mtd.perpendicular();
        Vector2D ball1Vel = new Vector2D(ball1.getVelocityX(), ball1.getVelocityY());
        Vector2D ball2Vel = new Vector2D(ball2.getVelocityX(), ball2.getVelocityY());

        float v1n = Vector2D.dot(mtdn, ball1Vel);
        float v1t = Vector2D.dot(mtd, ball1Vel);
        float v2n = Vector2D.dot(mtdn, ball2Vel);
        float v2t = Vector2D.dot(mtd, ball2Vel);

        // Mass is radius squared; normal components follow the one-dimensional elastic formula,
        // and tangential ones are kept. Masses 1600 and 900 with v1n 2 and v2n 0 give 0.56 and
        // 2.56, with momentum 3200 before and after.
        float mass1 = (float) Math.pow(ball1.getRadius(), 2);
        float mass2 = (float) Math.pow(ball2.getRadius(), 2);
        float massSum = mass1 + mass2;
        float massDiff = mass1 - mass2;

        Vector2D v1nFinal = new Vector2D(mtdn.getX(), mtdn.getY());
        Vector2D v2nFinal = new Vector2D(mtdn.getX(), mtdn.getY());
        Vector2D v1tFinal = new Vector2D(mtd.getX(), mtd.getY());
        Vector2D v2tFinal = new Vector2D(mtd.getX(), mtd.getY());

        v1nFinal.scale((v1n * massDiff + 2.0f * mass2 * v2n) / massSum);
        v2nFinal.scale((v2n * -1.0f * massDiff + 2.0f * mass1 * v1n) / massSum);
        v1tFinal.scale(v1t);
        v2tFinal.scale(v2t);

        ball1.setVelocityX(v1nFinal.getX() + v1tFinal.getX());
        ball1.setVelocityY(v1nFinal.getY() + v1tFinal.getY());
        ball2.setVelocityX(v2nFinal.getX() + v2tFinal.getX());
        ball2.setVelocityY(v2nFinal.getY() + v2tFinal.getY());

        separateBalls(ball1, ball2);

        // Also clears each ball's tilt-drift flag.
        ball1.randomizeRotation();
        ball2.randomizeRotation();
    }

    private void separateBalls(Ball ball1, Ball ball2)
    {
        float displacement, distance, distanceByTwo;
        // Points from ball2 to ball1, so adding it moves ball1 away and subtracting it moves ball2
        // away.
        Vector2D normal = new Vector2D(ball2.getPosition(), ball1.getPosition());
        distance = normal.length();
        // Sum of the radii, the centre distance at which the balls just touch.
        distanceByTwo = ball1.getRadius() + ball2.getRadius();
        if (distance != 0)
        {
            // Scales normal to the overlap: radii 40 and 30 at distance 60 give a 10 px vector, so
            // each ball moves 5 px; at distance 0 neither moves.
            displacement = (distanceByTwo - distance) / distance;
            normal.scale(displacement);
        }
        float x1 = ball1.getPosition().x;
        float y1 = ball1.getPosition().y;
        float x2 = ball2.getPosition().x;
        float y2 = ball2.getPosition().y;
        float newX1 = x1 + normal.getX() / 2;
        float newY1 = y1 + normal.getY() / 2;
        float newX2 = x2 - normal.getX() / 2;
        float newY2 = y2 - normal.getY() / 2;

        PointF newPos1 = new PointF(newX1, newY1);
        PointF newPos2 = new PointF(newX2, newY2);

        // A move that would leave a ball partly outside the view is skipped for that ball alone,
        // so the pair may still overlap near an edge.
        boolean b1 = isOutOfBounds(newPos1, ball1.getRadius());
        boolean b2 = isOutOfBounds(newPos2, ball2.getRadius());

        if (!b1) ball1.setPosition(newPos1);
        if (!b2) ball2.setPosition(newPos2);
    }
}
