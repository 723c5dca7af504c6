/*
 * Arranges the children in a horizontal strip, each one the pager's full size, and shifts the
 * strip by a shared offsetX so that one page shows at a time. Dragging feeds finger travel into
 * setOffsetX, which moves the children, works out the page and notifies the listener. On release,
 * onTouchEvent picks a target page from the fling speed and the drag distance, and flyTo animates
 * to it with constant deceleration through repeated setOffsetX calls. onInterceptTouchEvent takes
 * the gesture from children once it turns mainly horizontal, and onLayout anchors offsetX to the
 * current page when the size changes.
 */
package com.priberix.appframework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

public class DMViewPager extends FrameLayout {

	// touch tracker
	private VelocityTracker vTracker = VelocityTracker.obtain();
	/**
	 * The offsetX captured at ACTION_DOWN, so each drag position is this value plus the finger's
	 * travel since the down point.
	 */
	private float touchDownOffsetX;
	private float touchDownPointX;
	private float touchDownPointY;

	// touching state
	private boolean touching = false;

	/**
	 * Horizontal shift of the strip in pixels: 0 shows page 0 and -page*width shows that page, so
	 * values within range lie between getMinPageOffset() and 0.
	 */
	private float offsetX;

	private boolean enableBounces = false;

	/**
	 * Last page reported to the listener, changed only in setOffsetX; onLayout uses it to
	 * re-anchor offsetX after a resize.
	 */
	private int currentPage = 0;

	/** 滑动监听 */
	public static interface DMViewPageListener {
		void onPageChangeTo(int page);

		/**
		 * Called on every setOffsetX, including each animation frame, with the offset truncated to
		 * int.
		 */
		void onOffsetXChangeTo(int offsetX);
	}

	private DMViewPageListener listener;

	public void setViewPagerListener(DMViewPageListener listener) {
		this.listener = listener;
	}

	public DMViewPager(Context context) {
		super(context);

		initSelf();
	}

	public DMViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		initSelf();
	}

	private void initSelf() {
	}

	/** 滑动 */
	public void setOffsetX(float offsetX) {
		// 滑到头，不反弹
		if (!enableBounces) {
			// Example: with 3 children at width 400 the minimum is -800, so -900 becomes -800 and
			// 50 becomes 0.
			float minOffset = getMinPageOffset();
			if (offsetX < minOffset)
				offsetX = minOffset;
			if (offsetX > 0)
				offsetX = 0;
		}

		// 更新位置
		this.offsetX = offsetX;

		// 移动控件
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);

			// 计算view left
			int left = (int) (i * getWidth() + offsetX);
			int top = 0;
			int right = left + getWidth();
			int bottom = top + getHeight();

			child.layout(left, top, right, bottom);
		}

		// 更新当前页码
		int newPage = culCurrentPage();
		if (newPage != currentPage) {
			currentPage = newPage;

			if (listener != null)
				listener.onPageChangeTo(newPage);
		}
		if (listener != null) {
			listener.onOffsetXChangeTo((int) offsetX);
		}
	}

	private boolean enableGesture = true;

	/**
	 * 设置开启手势
	 * 
	 * @param enableGesture
	 */
	public void setEnableGesture(boolean enableGesture) {
		this.enableGesture = enableGesture;
	}

	public boolean isEnableGesture() {
		return enableGesture;
	}

	/** 触摸事件 */
	public boolean onTouchEvent(MotionEvent event) {
		if (!enableGesture)
			return false;

		vTracker.addMovement(event);
		// A MOVE that arrives while not touching, as happens when onInterceptTouchEvent takes over
		// a gesture whose DOWN went to a child, is treated as a DOWN so the start point and offset
		// get recorded.
		if (touching == false && event.getAction() == MotionEvent.ACTION_MOVE)
			event.setAction(MotionEvent.ACTION_DOWN);

		if (event.getAction() == MotionEvent.ACTION_DOWN)
			touching = true;
		else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL)
			touching = false;

		// 按下
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Stops a running fly so the finger takes over from the current offset.
			clearAnimation();

			touchDownPointX = event.getX();
			touchDownPointY = event.getY();

			touchDownOffsetX = offsetX;
		}
		// 移动
		else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// Example: down at x=300 with offset -400, finger now at 250, gives -450, which
			// setOffsetX then clamps.
			setOffsetX(event.getX() - touchDownPointX + touchDownOffsetX);
		}
		// 抬起
		else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Units of 1000 give the velocity in pixels per second.
			vTracker.computeCurrentVelocity(1000);
			float velocityX = vTracker.getXVelocity();

			float pageWidth = getWidth();
			boolean fastLeft = velocityX < DMViewUtil.dip2px(-512);
			boolean fastRight = Math.abs(velocityX) < DMViewUtil
					.dip2px(512);
			// Checks whether less than half a page lies past the current page; at width 400,
			// offset -500 leaves 100 (<200, turnLeft) and -700 leaves 300 (turnRight).
			boolean turnLeft = -offsetX % pageWidth < pageWidth / 2;
			boolean turnRight = !turnLeft;
			// A zero velocity gets a unit sign, so flyTo still has a direction.
			if (velocityX == 0)
				velocityX = turnLeft ? -1 : 1;

			float touchUpOffsetX;
			if (fastLeft || (fastRight && turnRight))
				touchUpOffsetX = getPageOffset(culCurrentPage() + 1);
			else
				touchUpOffsetX = getPageOffset(culCurrentPage());

			// Clamps the target to [minOffset, 0], so moving past the last page stays on the last
			// page.
			if (touchUpOffsetX > 0)
				touchUpOffsetX = 0;
			float minOffset = getMinPageOffset();
			if (touchUpOffsetX < minOffset)
				touchUpOffsetX = minOffset;

			if (touchUpOffsetX < offsetX) {

			}
			flyTo(velocityX, touchUpOffsetX);

			vTracker.clear();

		}

		// Consumes every event while gestures are enabled.
		return true;
	}

	/** 依次横向排列子控件 */
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Positions follow offsetX. When the size changes, offsetX is moved to the current page
		// at the new width.
		if (changed)
			offsetX = getPageOffset(currentPage);
		int linkedWidth = right - left;
		int linkedHeight = bottom - top;
		int podLeft = 0;

		// 计算每个控件摆放位置
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View pod = getChildAt(i);

			pod.layout(podLeft + (int) offsetX, 0, podLeft + (int) offsetX + linkedWidth, linkedHeight);

			podLeft += linkedWidth;
		}
	}

	/** 根据页码获取偏移值 */
	public int getPageOffset(int page) {
		// Example: page 2 at width 400 gives -800.
		int width = getWidth();
		return -page * width;
	}

	/** 获取最后一页偏移 */
	private int getMinPageOffset() {
		int minOffset = 0;
		// With no children the minimum stays 0, so offsets clamp to 0.
		if (getChildCount() != 0)
			minOffset = -(getChildCount() - 1) * getWidth();

		return minOffset;
	}

	/** 拖动停留到指定偏移 */
	private void flyTo(double vx, float offsetX) {
		// A velocity that points away from the target, or is zero, becomes a unit velocity toward
		// it, so the motion never starts backwards.
		boolean leftFly = vx < 0;
		boolean leftOffset = offsetX < this.offsetX;
		if (leftOffset != leftFly || vx == 0) {
			if (leftOffset)
				vx = -1;
			else
				vx = 1;
		}

		// 停止动画
		clearAnimation();

		// 从当前位置飞行
		final double fromOffsetX = this.offsetX;

		double s = offsetX - fromOffsetX;
		// No distance means no animation and no listener call.
		if (s == 0)
			return;

		// 计算 a/t
		double a, t;
		// The speed that covers s in 0.6 s while slowing evenly to zero (s = v0*t/2); a faster
		// fling keeps its own speed and finishes sooner.
		double physicV0 = 2 * s / 0.6;
		if (Math.abs(physicV0) > Math.abs(vx))
			vx = s > 0 ? Math.abs(physicV0) : -Math.abs(physicV0);
		// a = -v²/(2s) brings the speed to zero exactly at s, and t = -v/a. Example: s=-400 gives
		// v=-1333.3, a=2222.2 and t=0.6 s.
		a = -(vx * vx) / (2 * s);
		t = -vx / a;

		// 根据 a/t generate一条动画
		final double vx_ = vx;
		final double t_ = t;
		final double a_ = a;
		final Animation flyAnim = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime,
					Transformation transformation) {
				// Scales t by interpolatedTime and applies s = v*t + a*t²/2 from the start offset,
				// reaching the target at interpolatedTime 1.
				double t = t_ * interpolatedTime;
				double s = vx_ * t + a_ * t * t / 2;
				DMViewPager.this.setOffsetX((int) (s + fromOffsetX));
			}
		};
		flyAnim.setDuration((long) (t * 1000));

		// 开始动画
		startAnimation(flyAnim);
	}

	/** 改变页码到指定页的位置停留 */
	public void changePageTo(int newPage) {
		// With a velocity of 0, flyTo substitutes a unit speed and the 0.6 s motion takes over.
		flyTo(0, getPageOffset(newPage));
	}

	/** 获取当前页码 */
	public int getCurrentPage() {
		return currentPage;
	}

	/** 根据偏移值计算当前页码 */
	public int culCurrentPage() {
		// Truncates toward the page on the left: offset -599 at width 400 is page 1. A zero width
		// returns 0 instead of dividing by zero.
		return getWidth() == 0 ? 0 : (int) (-offsetX / getWidth());
	}

	private float iDownX;
	private float iDownY;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!enableGesture)
			return false;

		boolean intercepted = false;

		// Returning false on DOWN lets children receive the gesture until it turns horizontal.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			iDownX = ev.getX();
			iDownY = ev.getY();
		} else {
			// Steals the gesture once horizontal travel from the down point exceeds vertical
			// travel and the touch slop.
			if (Math.abs(iDownX - ev.getX()) > Math.abs(iDownY - ev.getY())
					&& Math.abs(iDownX - ev.getX()) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {

				intercepted = true;
			}
		}

		return intercepted;
	}
}
