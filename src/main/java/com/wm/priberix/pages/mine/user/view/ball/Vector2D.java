/*
 * Mutable 2D float vector for the collision math; normalize, perpendicular and scale change the
 * vector in place, so callers copy components into a new instance before altering one.
 */
package com.wm.priberix.pages.mine.user.view.ball;

import android.graphics.PointF;

public class Vector2D
{
    //region variables
    private float x, y;
    //endregion 

    //region getters & setters
    public float getX()
    {
        return x;
    }

    public float getY()
    {
        return y;
    }
    //endregion 

    //region constructor
    public Vector2D(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    /**
     * p2 minus p1, the vector pointing from p1 to p2.
     */
    public Vector2D(PointF p1, PointF p2)
    {
        this.x = p2.x - p1.x;
        this.y = p2.y - p1.y;
    }
    //endregion 

    //region functions
    public float length()
    {
        return (float) Math.sqrt((float) (Math.pow(x, 2) + Math.pow(y, 2)));
    }

    public void normalize()
    {
        float len = length();
        if (len != 0)
        {
            x /= len;
            y /= len;
        }
    }

    public void perpendicular()
    {
        // Normalized first, so the result is a unit vector rotated 90°: (3, 4) becomes (0.6, 0.8)
        // and then (-0.8, 0.6).
        normalize();
        float tempX = x;
        x = -y;
        y = tempX;
    }

    public static float dot(Vector2D v1, Vector2D v2)
    {
        return v1.x * v2.x + v1.y * v2.y;
    }

    public void scale(float scaleVal)
    {
        x *= scaleVal;
        y *= scaleVal;
    }
    //endregion 
}
