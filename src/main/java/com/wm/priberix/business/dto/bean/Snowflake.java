/*
 * Animates one falling snowflake on an Android Canvas. create places it at a random point with a
 * random speed and radius and an angle close to straight down. Each draw call first moves the
 * flake, then paints a circle with the given Paint. A flake that leaves the canvas respawns just
 * above the top edge at a random x.
 */
package com.wm.priberix.business.dto.bean;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.wm.priberix.business.util.RandomUtil;

public class Snowflake {

  public static Snowflake create(int width, int height, Paint paint) {
    RandomUtil random = new RandomUtil();
    int x = random.nextInt(width);
    int y = random.nextInt(height);

    // Start position on screen
    Point position = new Point(x, y);

    // Move right or left?
    float angle = random.nextFloat(25) / 25 * 0.1f + (float) (Math.PI / 2) - 0.05f;

    // Fall speed
    float speed = random.nextFloatInRange(2.0f, 4.0f);

    // Fall size
    float radius = random.nextFloatInRange(7.0f, 20.0f);

    return new Snowflake(random, position,
        angle, speed, radius, paint);
  }

  private final RandomUtil random;
  private final Point position;
  private float angle;
  private final float speed;
  private final float radius;
  private final Paint paint;

  Snowflake(RandomUtil random, Point position,
      float angle, float speed, float radius, Paint paint) {
    this.random = random;
    this.position = position;
    this.angle = angle;
    this.speed = speed;
    this.radius = radius;
    this.paint = paint;
  }

  private void move(int width, int height) {
    // Canvas y grows downward, so an angle near π/2 gives vy near speed and vx near 0. With speed
    // 3 and angle π/2, the flake drops 3 pixels per frame.
    double vx = speed * Math.cos(angle);
    double vy = speed * Math.sin(angle);
    angle += random.nextFloatInRange(-25, 25) / 10000.0f;

    position.set(
        (int) Math.round(position.x + vx),
        (int) (position.y + vy));

    if (!isInBounds(width, height)) {
      resetPosition(width);
    }
  }

  private boolean isInBounds(int width, int height) {
	  int x = position.x, y = position.y;
    return x >= -radius - 1
        && x + radius <= width
        && y >= -radius - 1
        && y - radius < height;
  }

  private void resetPosition(int width) {
    position.x = random.nextInt(width);
    // The int cast truncates toward zero. For radius 7.5 this gives y = -8, which isInBounds still
    // accepts because -8 ≥ -8.5.
    position.y = (int) (-radius - 1);
      angle = random.nextFloat(25) / 25 * 0.1f + (float) (Math.PI / 2) - 0.05f;
  }

  public void draw(Canvas canvas) {
    move(canvas.getWidth(), canvas.getHeight());
    canvas.drawCircle(position.x, position.y, radius, paint);
  }
}
