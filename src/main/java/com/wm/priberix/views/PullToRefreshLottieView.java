/*
 * Turns a downward drag at the top of the content child into a pull offset, and draws a header
 * that follows the drag. The content child is laid out shifted down by that offset, and a Lottie
 * header above it is scrubbed frame by frame while the finger moves. dispatchTouchEvent scales the
 * drag by 0.3. On release it either animates the offset up to the header height and then calls
 * onRefresh, or animates it back to zero. The caller ends a refresh with finishRefresh, which
 * animates back to zero and stops the header animations. While one of these 400 ms animations
 * runs, idle is false and every touch is rejected.
 */
package com.wm.priberix.views;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.RenderMode;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.LottieUtils;
import com.priberix.framework.views.DMLottieAnimationView;
import com.priberix.gacommon.base.ThreadUtils;
import com.wm.priberix.views.recyclerview.SimpleAnimatorListener;

/**
 * 父类为FrameLayout, 其下两个子元素，顶部一个为LottieAnimationView,另一个不限
 */
public class PullToRefreshLottieView extends FrameLayout
{

	public static final String TAG = PullToRefreshLottieView.class.getSimpleName();

	private PullHeaderView headerView;
	/**
	 * Current downward shift in pixels; setPullOffset caps it at the header's height. When it is
	 * not positive, onLayout falls back to plain FrameLayout layout.
	 */
	private int pullOffset = 0;
	private int touchSlop;
	/**
	 * Baseline X, Y and offset for the current drag, recorded on ACTION_DOWN and on every event
	 * while the content is scrolled away from its top.
	 */
	private int touchDownY = 0;
	private int touchDownX = 0;
	/**
	 * Offset at the baseline; a nonzero value lets a drag that starts on an already-open header
	 * keep moving it without passing the touch slop.
	 */
	private int touchDownOffset = 0;
	/**
	 * Set when a release triggers holdHeader and cleared by finishRefresh; while it is set, a pull
	 * that began closed expands on release regardless of distance.
	 */
	private boolean loading = false;
	private boolean pullEnabled = true;
	private RefreshListener refreshListener;
	private ScrollChangeListener scrollListener;
	/**
	 * False while the finger drags and true once ACTION_UP is handled; the header uses it to
	 * switch from frame scrubbing to the refresh animation.
	 */
	private boolean released;

	/**
	 * False from the start of resetPull or holdHeader until its posted completion runnable runs;
	 * dispatchTouchEvent returns false for every event meanwhile.
	 */
	private boolean idle = true;

	public PullToRefreshLottieView(Context context)
	{
		super(context);
		init();
	}

	public PullToRefreshLottieView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public void setPullToRefreshViewListener(RefreshListener listener)
	{
		refreshListener = listener;
	}

	public void setPullToRefreshViewScrollChangeListener(ScrollChangeListener listener)
	{
		scrollListener = listener;
	}

	/**
	 * Both compositions are loaded synchronously on the calling thread.
	 */
	public void setLottieAnimationView(String headPullAnimName, String headRefreshAnimName)
	{
		headerView.loadAnimations(headPullAnimName, headRefreshAnimName);
	}

	@Override protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// With a positive offset, FrameLayout's own layout is skipped so it can't undo the shift;
		// at zero the header returns to its negative top margin above the view.
		if (pullOffset > 0)
		{
			layoutContent(l, t, r, b);
		} else
		{
			super.onLayout(changed, l, t, r, b);
		}
	}

	/**
	 * 根据下拉距离实现头部的显示 和 子View的位置移动
	 */
	private void layoutContent(int l, int t, int r, int b)
	{
		View contentView = getContentView();
		if (contentView != null)
		{
			// The content keeps its current size and is only moved down by the offset.
			contentView.layout(0, pullOffset, contentView.getWidth(), pullOffset + contentView.getHeight());
		}

		// 根据设置的title高度，进行布局绘制控件的位置
		int headerHeight = getHeaderHeight();
		// The header's bottom edge touches the content's top, e.g. height 300 and offset 120 put
		// the header at -180..120.
		headerView.layout(0, -headerHeight + pullOffset, r - l, pullOffset);
		// The header is notified on every relayout, so its frame and callbacks track each offset
		// change.
		headerView.onScrollOffset(pullOffset, released);
	}

	private int getHeaderHeight()
	{
		// A nonzero header progress gives a height proportional to this view's width (width 1080,
		// progress 0.25 → 270 px); otherwise it is 100 dp, matching the height used in init.
		if (Float.compare(0, headerView.getProgress()) != 0)
		{
			return (int) ((float) getWidth() * headerView.getProgress());
		}
		return dp2px(getContext(), 100);
	}

	private View getContentView()
	{
		// Index 0 is the header added in init, so the first child added after it is the content.
		return getChildAt(1);
	}

	/** 通过子View获取到RecyclerView或者ListView即可绘制 , 通过ViewGroup来获取其ScrollY */
	private int getContentViewScrollY()
	{
		// Estimates the scrolled distance as the first visible position times the first visible
		// child's height minus that child's top. For example, position 3, height 200 and top -50
		// give 650, while a list at its very top gives 0. Zero is returned when no first child is
		// found.
		View contentView = getContentView();
		if (contentView instanceof AbsListView)
		{
			AbsListView listView = (AbsListView) contentView;
			int firstVisibleItem = listView.getFirstVisiblePosition();
			View firstVisibleView = listView.getChildAt(0);
			int firstVisibleViewTop = 0;
			if (firstVisibleView == null)
			{
				return firstVisibleViewTop;
			} else
			{
				firstVisibleViewTop = firstVisibleView.getTop();
				return firstVisibleItem * firstVisibleView.getHeight() - firstVisibleViewTop;

			}
		} else if (contentView instanceof RecyclerView)
		{
			RecyclerView recyclerView = (RecyclerView) contentView;
			RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
			if (layoutManager instanceof LinearLayoutManager)
			{
				LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
				int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();

				View firstVisibleView = linearLayoutManager.findViewByPosition(firstVisibleItem);
				int firstVisibleViewTop = 0;
				if (firstVisibleView == null)
				{
					return firstVisibleViewTop;
				} else
				{
					firstVisibleViewTop = firstVisibleView.getTop();
					return firstVisibleItem * firstVisibleView.getHeight() - firstVisibleViewTop;

				}

			} else if (layoutManager instanceof StaggeredGridLayoutManager)
			{
				StaggeredGridLayoutManager sfmanager = (StaggeredGridLayoutManager) layoutManager;
				// 瀑布流实现，获取正确的第一个可见item元素
				int[] firstVisibleRowPositionArray = new int[sfmanager.getSpanCount()];
				sfmanager.findFirstVisibleItemPositions(firstVisibleRowPositionArray);
				int firstVisibleItem = firstVisibleRowPositionArray[0];
				for (int position : firstVisibleRowPositionArray)
				{
					if (firstVisibleItem > position)
					{
						firstVisibleItem = position;
					}
				}
				View firstVisibleView = sfmanager.findViewByPosition(firstVisibleItem);
				int firstVisibleViewTop = 0;
				if (firstVisibleView == null)
				{
					return firstVisibleViewTop;
				} else
				{
					firstVisibleViewTop = firstVisibleView.getTop();
					return firstVisibleItem * firstVisibleView.getHeight() - firstVisibleViewTop;
				}
			}
		}
		// Other views, and RecyclerViews with any other layout manager, use the view's own
		// scrollY.
		return contentView.getScrollY();
	}

	private void setPullOffset(int pullOffset)
	{
		DMLog.d(TAG, "pullOffsetY:" + pullOffset);
		// Only the upper bound is clamped; a negative offset is stored as is.
		if (pullOffset > headerView.getHeight())
		{
			pullOffset = headerView.getHeight();
		}
		this.pullOffset = pullOffset;
		// Repositions directly instead of requesting layout, so each animation frame or move event
		// takes effect at once.
		layoutContent(0, 0, getWidth(), getHeight());
		if (scrollListener != null)
		{
			// Listeners receive the clamped value.
			scrollListener.onScrollChanged(pullOffset);
		}
	}

	private void resetPull(final Runnable callback)
	{
		final float startOffset = this.pullOffset;
		Animation anim = new Animation()
		{
			@Override protected void applyTransformation(float interpolatedTime, Transformation t)
			{
				// Interpolates linearly from the starting offset to zero; the
				// DecelerateInterpolator shapes interpolatedTime.
				float offset = startOffset + (0 - startOffset) * interpolatedTime;
				setPullOffset((int) offset);
			}
		};
		anim.setInterpolator(new DecelerateInterpolator(1.2f));
		anim.setDuration(400);
		idle = false;
		startAnimation(anim);

		try
		{
			// Completion is posted for the animation's duration rather than tied to an animation
			// listener. Setting 0 explicitly guarantees the final state even if the last frame was
			// skipped. The callback is run without a null check, so it must be non-null.
			ThreadUtils.postOnUIThread(new Runnable()
			{
				@Override public void run()
				{
					setPullOffset(0);
					clearAnimation();
					callback.run();
					idle = true;
				}
			}, anim.getDuration());
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void holdHeader(final Runnable callback)
	{
		final float startOffset = pullOffset;
		// Targets the header's height, the same cap setPullOffset applies.
		final float targetOffset = headerView.getHeight();
		Animation anim = new Animation()
		{
			@Override protected void applyTransformation(float interpolatedTime, Transformation t)
			{
				float offset = startOffset + (targetOffset - startOffset) * interpolatedTime;
				setPullOffset((int) offset);
			}
		};
		anim.setInterpolator(new DecelerateInterpolator(1.2f));
		anim.setDuration(400);
		idle = false;
		startAnimation(anim);
		(new Handler()).postDelayed(new Runnable()
		{
			@Override public void run()
			{
				clearAnimation();
				callback.run();
				idle = true;
			}
		}, anim.getDuration());
	}

	public void setPullEnable(boolean pullEnabled)
	{
		this.pullEnabled = pullEnabled;
	}

	@Override public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Returning false during an offset animation rejects the whole gesture, including its
		// ACTION_DOWN.
		if (!idle)
		{
			return false;
		}

		if (!pullEnabled)
		{
			return super.dispatchTouchEvent(ev);
		}
		int px = (int) ev.getX();
		int py = (int) ev.getY();
		// A pull is considered only when the content is at its top; ACTION_DOWN always goes to the
		// baseline branch instead.
		if (getContentViewScrollY() <= 0 && ev.getAction() != MotionEvent.ACTION_DOWN)
		{
			// Starts pulling on a mostly vertical downward move beyond the touch slop, or
			// continues when the drag began with the header open.
			if ((py - touchDownY > touchSlop && Math.abs(px - touchDownX) < Math.abs(py - touchDownY))
					|| this.touchDownOffset > 0)
			{
				// Movement is damped to 30%, e.g. baseline 400, finger at 700, baseline offset 0 →
				// 90; from a held header at 300, an upward drag of 100 gives 270.
				int offset = (int) ((py - touchDownY) * 0.3f + touchDownOffset);
				DMLog.d(TAG, "offset:" + offset + " touchDownPY:" + this.touchDownOffset);
				released = false;
				setPullOffset(offset);

				if (ev.getAction() == MotionEvent.ACTION_UP)
				{
					// Expands past two thirds of the header height, e.g. header 300 → more than
					// 200. It also expands while loading when the drag started closed.
					float minExpand = headerView.getHeight() * 2f / 3f;
					boolean expand = pullOffset > minExpand || (loading && this.touchDownOffset == 0);
					DMLog.d(TAG, "expand:" + expand + " loading:" + loading);
					released = true;
					if (expand)
					{
						loading = true;
						holdHeader(new Runnable()
						{
							@Override public void run()
							{
								if (refreshListener != null)
								{
									refreshListener.onRefresh();
								}
							}
						});
					} else
					{
						resetPull(new Runnable()
						{
							@Override public void run()
							{
							}
						});
					}
				}

				// While pulling, children receive a cancel copy so the list abandons its own
				// gesture, and the event itself is consumed.
				MotionEvent actionCancelEvent = MotionEvent.obtain(ev);
				actionCancelEvent.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(actionCancelEvent);
				actionCancelEvent.recycle();
				return true;
			} else
			{
				if (pullOffset != 0)
				{
					// A gesture that doesn't qualify snaps any leftover offset to zero without
					// animation.
					setPullOffset(0);
				}
			}
		} else
		{
			// ACTION_DOWN, or any event while the content is scrolled, resets the baseline, so a
			// list scrolled back to its top starts measuring the pull from there.
			touchDownY = py;
			touchDownX = px;
			touchDownOffset = pullOffset;
			DMLog.d(TAG, "touchDownPY:" + this.touchDownOffset);
		}

		return super.dispatchTouchEvent(ev);
	}

	private void init()
	{
		ViewConfiguration vc = ViewConfiguration.get(getContext());
		touchSlop = vc.getScaledTouchSlop();

		// The negative top margin equal to the height places the header just above the visible
		// area under normal FrameLayout layout.
		int headerBgHeight = dp2px(getContext(), 100);
		LayoutParams titleLp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerBgHeight);
		titleLp.topMargin = -headerBgHeight;
		headerView = new PullHeaderView(getContext());
		headerView.setBackgroundColor(Color.TRANSPARENT);
		addView(headerView, titleLp);
	}

	public static int dp2px(Context context, float dpValue)
	{
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest, e.g. 100 dp at density 2.625 → 263 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public void finishRefresh(final Runnable callback)
	{
		loading = false;
		// When the content is scrolled away, the header is stopped and the callback runs
		// immediately with no offset animation.
		if (getContentViewScrollY() > 0)
		{
			headerView.stopAnimation();
			if (callback != null)
			{
				callback.run();
			}
			idle = true;
			return;
		}
		// Otherwise the offset animates back to zero on the UI thread; the header is stopped and
		// the caller's callback runs only after that animation ends.
		ThreadUtils.postOnUIThread(new Runnable()
		{
			@Override public void run()
			{
				resetPull(new Runnable()
				{
					@Override public void run()
					{
						headerView.stopAnimation();
						if (callback != null)
						{
							callback.run();
						}
					}
				});
			}
		});

	}

	public void finishRefresh()
	{
		finishRefresh(null);
	}

	/**
	 * Header holding two Lottie views: a drag animation scrubbed by pull distance, and a looping
	 * spinner shown after release.
	 */
	private class PullHeaderView extends FrameLayout
	{

		/**
		 * 小于30的下拉动画是拖拽动画，之后的帧进度是转动画
		 */
		private LottieAnimationView headerAnimView;
		/**
		 * Spinner, centred in the header at 50 dp square.
		 */
		private LottieAnimationView loadingAnimView;
		private float progress;

		/**
		 * Edge flags so that onPullStart and onPullReset each fire once per transition between a
		 * positive and a non-positive offset.
		 */
		private boolean pullStarted = false;
		private boolean pullReset = false;

		/**
		 * Pixels of pull per animation frame (2 dp).
		 */
		private int frameStep;

		private int animHeight;

		private int spinnerSize;

		public PullHeaderView(Context context)
		{
			super(context);
			initViews();
			frameStep = dp2px(context, 2f);
			animHeight = dp2px(context, 5f);
			spinnerSize = dp2px(context, 50f);
		}

		@Override protected void onLayout(boolean changed, int left, int top, int right, int bottom)
		{
			DMLog.d(TAG, "left:" + left + " top:" + top + " right:" + right + " bottom:" + bottom);
			// top is the header's own position in the parent, negative while pulling, so -top pins
			// the drag animation to the parent's top edge as the header slides.
			headerAnimView.layout(0, -top, right - left, animHeight - top);
			// Centres the spinner within the header's current bounds.
			loadingAnimView
					.layout((right - left) / 2 - spinnerSize / 2, (bottom - top) / 2 - spinnerSize / 2,
							(right - left) / 2 + spinnerSize / 2, (bottom - top) / 2 + spinnerSize / 2);
		}

		private void initViews()
		{
			headerAnimView = new DMLottieAnimationView(getContext());
			headerAnimView.setRenderMode(RenderMode.HARDWARE);
			headerAnimView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			addView(headerAnimView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, animHeight));

			loadingAnimView = new DMLottieAnimationView(getContext());
			loadingAnimView.setRenderMode(RenderMode.HARDWARE);
			addView(loadingAnimView, new LayoutParams(spinnerSize, spinnerSize));
		}

		public void loadAnimations(String headPullAnimName, String headRefreshAnimName)
		{
			// If either composition fails to load, its view keeps whatever composition it had.
			LottieResult<LottieComposition> pullComposition = LottieUtils
					.getZipStreamResultSync(getContext(), headPullAnimName);
			if (pullComposition != null && pullComposition.getValue() != null)
			{
				headerAnimView.setComposition(pullComposition.getValue());
				// 拖动高度的手势动画
				headerAnimView.setRepeatCount(0);
			}

			LottieResult<LottieComposition> refreshComposition = LottieUtils
					.getZipStreamResultSync(getContext(), headRefreshAnimName);
			if (refreshComposition != null && refreshComposition.getValue() != null)
			{
				loadingAnimView.setComposition(refreshComposition.getValue());
				// 加载中小圈圈不断旋转的动画
				loadingAnimView.setRepeatCount(-1);
			}

		}

		public float getProgress()
		{
			return progress;
		}

		/**
		 * 根据下拉距离，手势动画显示到对应帧
		 */
		public void updatePullFrame(int pullOffset)
		{
			DMLog.d(TAG, "startAnimation---->startLottieAnimation1");
			headerAnimView.setVisibility(View.VISIBLE);
			loadingAnimView.setVisibility(View.GONE);
			// Maps distance to a frame capped at 30, e.g. frameStep 6 px: offset 120 → frame 20,
			// offset 240 → 40 → 30.
			int currentFrame = pullOffset / frameStep;
			currentFrame = currentFrame < 30 ? currentFrame : 30;
			headerAnimView.setFrame(currentFrame);
		}

		/**
		 * 等待加载动画播放
		 */
		public void playRefreshAnimation()
		{
			// Called on every relayout after release, including each holdHeader frame; the guard
			// keeps the sequence from restarting while either view animates.
			if (!headerAnimView.isAnimating() && !loadingAnimView.isAnimating())
			{
				DMLog.d(TAG, "startAnimation---->startLottieAnimation2");
				// Plays the drag animation from frame 31 to its end. A self-removing listener then
				// swaps it for the spinner, looping from frame 1.
				headerAnimView.setFrame(31);
				headerAnimView.resumeAnimation();
				headerAnimView.addAnimatorListener(new SimpleAnimatorListener()
				{
					@Override public void onAnimationEnd(Animator animation)
					{
						super.onAnimationEnd(animation);
						headerAnimView.removeAnimatorListener(this);
						headerAnimView.setVisibility(View.GONE);
						loadingAnimView.setVisibility(View.VISIBLE);
						loadingAnimView.setFrame(1);
						loadingAnimView.resumeAnimation();
					}
				});
			}

		}

		/**
		 * 停止加载动画
		 */
		public void stopAnimation()
		{
			DMLog.d(TAG, "stopAnimation---->pauseAnimation");
			headerAnimView.pauseAnimation();
			loadingAnimView.pauseAnimation();
			headerAnimView.setVisibility(View.GONE);
			loadingAnimView.setVisibility(View.GONE);

		}

		public void onScrollOffset(int pullOffset, boolean released)
		{
			// The header redraws on every offset change.
			invalidate();

			if (pullOffset > 0)
			{
				if (!pullStarted)
				{
					pullStarted = true;
					if (refreshListener != null)
					{
						refreshListener.onPullStart();
					}
				}

				pullReset = false;
				if (released)
				{
					// After release, the refresh sequence plays instead of frame scrubbing.
					headerView.playRefreshAnimation();
				} else
				{
					headerView.updatePullFrame(pullOffset);
				}
			} else
			{
				// The first non-positive offset fires onPullReset and stops both animations;
				// clearing pullStarted lets the next pull fire onPullStart again.
				if (!pullReset)
				{
					pullReset = true;
					if (refreshListener != null)
					{
						refreshListener.onPullReset();
					}
					headerView.stopAnimation();
				}

				pullStarted = false;
			}
		}
	}

	/**
	 * onRefresh fires when the hold animation ends; onPullStart and onPullReset fire on offset
	 * transitions.
	 */
	public interface RefreshListener
	{
		void onRefresh();

		void onPullStart();

		void onPullReset();
	}

	public interface ScrollChangeListener
	{
		/**
		 * Receives each clamped offset applied by setPullOffset.
		 */
		void onScrollChanged(int scrollY);
	}
}
