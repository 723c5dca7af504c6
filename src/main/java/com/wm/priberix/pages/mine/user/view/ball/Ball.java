/*
 * Animates one spinning bitmap inside a fixed area. The constructor loads the image and rolls a
 * random position, speed and spin. The owning view then calls update to move the ball, apply tilt
 * drift and reflect it off the edges, and calls draw to render it rotated about its centre. The
 * sensorValues array is shared with the caller and read on every update.
 */
package com.wm.priberix.pages.mine.user.view.ball;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.Gravity;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.wm.priberix.pages.mine.user.view.ball.base.Sprite;

import java.util.Random;

public class Ball extends Sprite
{
    //region variables
    private Bitmap bitmap; // 将要显示到屏幕上的Bitmap
    private PointF position; // 记录当前的位置
    private Random random = new Random();
    private Paint paint;
    /**
     * A third of the bitmap width; it is used for collisions and walls, so the drawn image reaches
     * past it.
     */
    private int radius;

    private float velocityX, velocityY; // x, y方向上的速度

    /**
     * Degrees, stepped by rotateSpeed (0 to 2) on each draw call, so the spin rate follows the
     * redraw rate.
     */
    private int angle;
    private int rotateSpeed;
    private boolean rotateClockwise;
    private Matrix matrix = new Matrix();

    private int direction = Gravity.LEFT;
    private boolean initialFlip = true;
    /**
     * Set when the tilt direction changes after the first change; while set, each update shifts
     * the position by the tilt. Wall bounces and collisions clear it.
     */
    private boolean bounced;
    private float[] sensorValues;
    //endregion 

    //region constructor

    public Ball(float[] sensorValues, int width, int height, Resources resources, int iconID)
    {
        super(width, height, resources);

        this.sensorValues = sensorValues;
        loadImage(resources, iconID);
        initPosition();
    }

    //endregion 

    //region functions

    private void loadImage(Resources resources, int iconID)
    {
        paint = new Paint();
        paint.setColor(randomColor());

        bitmap = NBSBitmapFactoryInstrumentation.decodeResource(resources, iconID);
    }

    // 随机产生位置
    private void initPosition()
    {
        radius = bitmap.getWidth() / 3;

        // nextInt needs a positive bound, so the area must exceed the radius on both axes. With
        // width 1080 and radius 40, x falls in 0..1039, and an x of 10 is moved to 50.
        position = new PointF(random.nextInt(width - radius), random.nextInt(height - radius));
        if (position.x - radius < 0)
            position.x += radius;
        if (position.y - radius < 0)
            position.y += radius;

        // 0 to 2 per update; both can be 0, which leaves the ball still until tilt drift or a
        // collision moves it.
        velocityX = random.nextInt(3);
        velocityY = random.nextInt(3);

        angle = random.nextInt(360);
        randomizeRotation();
    }

    // 随机产生旋转方向和速度
    public void randomizeRotation()
    {
        rotateClockwise = random.nextBoolean();
        rotateSpeed = random.nextInt(3);
        bounced = false;
    }

    // 根据重力传感器数据更新方向
    private void updateDirection()
    {
        int newDirection;
        if (Math.abs(sensorValues[0]) >= Math.abs(sensorValues[1]))
        {
            // Half the reading, truncated toward zero: an x gravity of -5.3 gives direction RIGHT
            // and, once bounced, a 2 px shift right per update.
            int xOffset = (int) (sensorValues[0] / 2);
            newDirection = sensorValues[0] >= 0 ? Gravity.LEFT : Gravity.RIGHT;
            if (bounced)
                position.x -= xOffset;
        }
        else
        {
            int yOffset = (int) (sensorValues[1] / 2);
            newDirection = sensorValues[1] >= 0 ? Gravity.BOTTOM : Gravity.TOP;
            if (bounced)
                position.y += yOffset;
        }

        // The first change after construction only clears initialFlip; later changes turn on the
        // drift.
        if (newDirection != direction)
        {
            if (!initialFlip)
                bounced = true;
            else
                initialFlip = false;
            direction = newDirection;
        }
    }

    @Override
    public void draw(Canvas canvas)
    {
        if (bitmap != null)
        {
            // Translate, then rotate about the same point, so the bitmap spins around position.
            matrix.setTranslate(position.x - bitmap.getWidth() / 2, position.y - bitmap.getHeight() / 2);
            if (rotateClockwise)
                angle = (angle + rotateSpeed);
            else
                angle = (angle - rotateSpeed);
            matrix.postRotate(angle, position.x, position.y);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }

    @Override
    public void update()
    {
        if (!(velocityX == 0 && velocityY == 0))
        {
            position.x += velocityX;
            position.y += velocityY;
        }
        updateDirection();
        setPosition(position);
        bounceOffWalls(this);
    }

    public void setPosition(PointF newPosition)
    {
        position = newPosition;
    }

    public PointF getPosition()
    {
        return position;
    }

    public int getRadius()
    {
        return radius;
    }

    public float getVelocityX()
    {
        return velocityX;
    }

    public void setVelocityX(float newXVel)
    {
        velocityX = newXVel;
    }

    public float getVelocityY()
    {
        return velocityY;
    }

    public void setVelocityY(float newYVel)
    {
        velocityY = newYVel;
    }

    public boolean collidesWith(Ball otherBall)
    {
        // Two stationary balls never collide, so balls that stopped while overlapping stay put.
        if (getVelocityX() == 0 && otherBall.getVelocityX() == 0 && getVelocityY() == 0 && otherBall.getVelocityY() == 0)
            return false;

        // Compares squared values; radii 40 and 30 collide at a centre distance of 70 or less.
        if (Math.pow((position.x - otherBall.position.x), 2) + Math.pow((position.y - otherBall.position.y), 2) <= Math.pow(radius + otherBall.getRadius(), 2))
        {
            return true;
        }
        return false;
    }

    private int randomColor()
    {
        return random.nextInt(16777215) | 0xff000000;
    }

    private void bounceOffWalls(Ball _ball)
    {
        // Each test looks one step ahead, pushes the ball 5 px back in, flips that velocity
        // component and clears bounced; a corner can trigger two tests.
        if (_ball.getPosition().x + _ball.getRadius() + _ball.getVelocityX() >= (width - 1))
        {
            _ball.getPosition().x -= 5;
            _ball.setVelocityX(_ball.getVelocityX() * -1);
            bounced = false;
        }

        if (_ball.getPosition().x + _ball.getVelocityX() - _ball.getRadius() <= 1)
        {
            _ball.getPosition().x += 5;
            _ball.setVelocityX(_ball.getVelocityX() * -1);
            bounced = false;
        }

        if (_ball.getPosition().y + _ball.getRadius() + _ball.getVelocityY() >= (height - 1))
        {
            _ball.getPosition().y -= 5;
            _ball.setVelocityY(_ball.getVelocityY() * -1);
            bounced = false;
        }

        if (_ball.getPosition().y + _ball.getVelocityY() - _ball.getRadius() <= 1)
        {
            _ball.getPosition().y += 5;
            _ball.setVelocityY(_ball.getVelocityY() * -1);
            bounced = false;
        }

    }
    //endregion

}
