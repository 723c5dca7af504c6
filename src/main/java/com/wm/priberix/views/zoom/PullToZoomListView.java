/*
 * Wraps a ListView whose first header row is a FrameLayout holding the zoom view and the header
 * view, and zooms that row while the user pulls down at the top. When headerZoomAnimator is on,
 * onHeaderPull grows the container by the pull distance and resetHeaderZoom starts ZoomAnimator to
 * shrink it back toward headerHeight. When it is off, the height is left alone and the pull offset
 * is only passed to the ZoomScrollListener, then animated back to 0. During normal scrolling
 * onScroll shifts the header for parallax and reports how far it has gone. headerHeight, the
 * resting height behind all this maths, comes from setHeaderViewSize or from the first layout.
 */
package com.wm.priberix.views.zoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PullToZoomListView extends PullToZoomBase implements AbsListView.OnScrollListener {

	/**
	 * Quintic ease-out f(t) = (t-1)^5 + 1: f(0) = 0, f(0.5) ≈ 0.969, f(1) = 1, so most of the
	 * shrink happens early; past t = 1 it goes slightly above 1, which pushes the scale below 1
	 * and ends the animation.
	 */
	private static final Interpolator zoomInterpolator = new Interpolator() {
		@Override
		public float getInterpolation(float t) {
			t -= 1.0f;
			return t * t * t * t * t + 1.0f;
		}
	};
	private FrameLayout headerContainer;
	private int headerHeight;
	private ZoomAnimator zoomAnimator;
	private boolean headerZoomAnimator;
	/**
	 * Last pull value in non-animator mode; the reset animation starts from it.
	 */
	private int zoomOffset;
	private ValueAnimator resetAnimator;
	private ZoomScrollListener scrollListener;
	
	@Override
	protected View createContentView(Context context, AttributeSet attributeSet) {
		return createListView(context, attributeSet);
	}

	public PullToZoomListView(Context context) {
		this(context, null);
	}

	public PullToZoomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		((ListView) rootView).setOnScrollListener(this);
		zoomAnimator = new ZoomAnimator();
		headerZoomAnimator = true;
	}
	
	@Override
	public void setHeaderView(View view) {
		if (view != null) {
			this.headerView = view;
			updateHeaderView();
		}
	}

	public void setFooterView(View footerView){
		try {
			// If any footer exists, the given view is removed first so adding it again does not
			// duplicate it; other footers stay, and exceptions are only printed.
			if(((ListView)this.rootView).getFooterViewsCount() > 0){
				((ListView)this.rootView).removeFooterView(footerView);
			}
			((ListView)this.rootView).addFooterView(footerView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeFooterViews(View... footerViews){
		try {
			if(((ListView)this.rootView).getFooterViewsCount() > 0){
				for(View footView: footerViews) {
					((ListView) this.rootView).removeFooterView(footView);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setZoomView(View view) {
		if (view != null) {
			this.zoomView = view;
			updateHeaderView();
		}
	}

	/**
	 * Does nothing until initHeaderContainer has created the container; the zoom view is added
	 * before the header view so the header draws on top.
	 */
	private void updateHeaderView() {
		if (headerContainer != null) {
			((ListView) rootView).removeHeaderView(headerContainer);
			headerContainer.removeAllViews();
			if (zoomView != null) {
				headerContainer.addView(zoomView);
			}
			if (headerView != null) {
				headerContainer.addView(headerView);
			}
			// getHeight is 0 before the first layout, in which case onLayout fills headerHeight in
			// later.
			this.headerHeight = headerContainer.getHeight();
			((ListView) rootView).addHeaderView(headerContainer);
		}
	}

	public void setAdapter(ListAdapter adapter) {
		((ListView) rootView).setAdapter(adapter);
	}
	
	public void setHeaderZoomAnimator(boolean animator) {
		this.headerZoomAnimator = animator;
	}
	
	public void setSelectionFromTop(int position, int y) {
		// Below API 21 the list is selected without the y offset.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			((ListView) this.rootView).setSelectionFromTop(position, y);
		} else {
			((ListView) this.rootView).setSelection(position);
		}
	}

	@Override
	public ListView getRootView() {
		return (ListView) this.rootView;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		((ListView) this.rootView).setOnItemClickListener(listener);
	}

    protected ListView createListView(Context context, AttributeSet attrs) {
        ListView lv =  new ListView(context, attrs);

        lv.setId(android.R.id.list);

        return lv;
    }

	@Override
	protected void resetHeaderZoom() {
		if (headerZoomAnimator) {
			zoomAnimator.start(400);
		} else {
			// Animates from the last pull offset down to 0 over 400 ms and reports each value, so
			// the listener can undo its own pull effect.
			ValueAnimator animator = ValueAnimator.ofInt(zoomOffset, 0);
			animator.setDuration(400);
			resetAnimator = animator;
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					if (scrollListener != null) {
						scrollListener.onZoomScrolled((int) animation.getAnimatedValue());
					}
				}
			});
			animator.start();
		}
	}

    @Override
    protected void onHeaderPull(int maxPullValue) {
		if (headerZoomAnimator) {
			// A new pull stops a running shrink so the two don't fight over the container height.
			if (zoomAnimator != null && !zoomAnimator.isFinished()) {
				zoomAnimator.cancel();
			}
			ViewGroup.LayoutParams layoutParams = headerContainer.getLayoutParams();
			// For example headerHeight 300 and a pull value of -80 give a height of 380; abs
			// allows either sign.
			layoutParams.height = (Math.abs(maxPullValue) + headerHeight);
			headerContainer.setLayoutParams(layoutParams);
		} else {
			if (resetAnimator != null) {
				resetAnimator.cancel();
			}
			zoomOffset = maxPullValue;
			if (scrollListener != null) {
				scrollListener.onZoomScrolled(maxPullValue);
			}
		}
    }

    @Override
    protected boolean isPullReady() {
        return isAtTop();
    }

    /**
     * An empty or missing adapter counts as top; otherwise the list is at top when position 0 or 1
     * is first visible and the first child's top is not above the list's own top.
     */
    private boolean isAtTop() {
        Adapter adapter = ((ListView) this.rootView).getAdapter();
        boolean res = true;
        if(adapter == null || adapter.isEmpty()) {
			return true;
		}
		if(((ListView) this.rootView).getFirstVisiblePosition() <= 1) {
			View firstChild = ((ListView) this.rootView).getChildAt(0);
			if(firstChild != null) {
				res = firstChild.getTop() < ((ListView) this.rootView).getTop() ? false: true;
				return res;
			}
		}
		return false;
    }

    public boolean isAtBottom() {
        Adapter adapter =  ((ListView) this.rootView).getAdapter();
        boolean res = true;
        if(adapter == null || adapter.isEmpty()) {
			return res;
		}
		if(((ListView) this.rootView).getLastVisiblePosition() == ((ListView) this.rootView).getCount() - 1) {
			// The index of the last child among the visible children, e.g. first visible 5 and
			// last 12 give child 7.
			int count = ((ListView) this.rootView).getLastVisiblePosition() - ((ListView) this.rootView).getFirstVisiblePosition();
			View lastChild = ((ListView) this.rootView).getChildAt(count);
			if(lastChild != null) {
				res = ((ListView) this.rootView).getHeight() < lastChild.getBottom() ? false: true;
				return res;
			}
		}
		return false;
    }

	@Override
	public void initHeaderContainer(TypedArray typedArray) {
		// Must run before setHeaderView or setZoomView can rebuild the container, since both skip
		// the rebuild while it is null.
		this.headerContainer = new FrameLayout(getContext());
		if (zoomView != null) {
			headerContainer.addView(zoomView);
		}
		if (headerView != null) {
			headerContainer.addView(headerView);
		}
		((ListView) rootView).addHeaderView(headerContainer);
	}
	
	
	public void setHeaderViewSize(int width, int height) {
		if (headerContainer != null) {
			Object layoutParams = headerContainer.getLayoutParams();
			if (layoutParams == null) {
				// List rows need AbsListView.LayoutParams when the container has no params yet.
				layoutParams = new AbsListView.LayoutParams(width, height);
			}
			((ViewGroup.LayoutParams) layoutParams).width = width;
			((ViewGroup.LayoutParams) layoutParams).height = height;
			headerContainer.setLayoutParams((ViewGroup.LayoutParams) layoutParams);
			this.headerHeight = height;
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Fills headerHeight once from the measured container; later size changes need
		// setHeaderViewSize.
		if ((this.headerHeight == 0) && (this.headerContainer != null)) {
			this.headerHeight = this.headerContainer.getHeight();
		}
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onListScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
						 int visibleItemCount, int totalItemCount) {
		if ((this.zoomView != null) && (isZoomEnabled())) {
			// Distance the container's bottom sits above its resting height: with headerHeight 300
			// and bottom 180, f = 120 and the content is scrolled to -78, so it moves up only 42
			// while the row moves 120; when zoomed f is negative and the offset is reset.
			float f = this.headerHeight - this.headerContainer.getBottom();
			if ((isParallax())) {
				if ((f > 0.0F) && (f < this.headerHeight)) {
					headerContainer.scrollTo(0, - (int) (0.65F * f));
				} else if (headerContainer.getScrollY() != 0) {
					headerContainer.scrollTo(0, 0);
				}
			}
			if (scrollListener != null) {
				scrollListener.onZoomScrolled(f);
			}
		}
	}
	
	public void setOnScrollListener(ZoomScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}
	
	/**
	 * Shrinks the enlarged container by posting itself on this view every frame until the computed
	 * scale reaches 1 or cancel is called.
	 */
	private class ZoomAnimator implements Runnable {
		private long duration;
		private boolean finished = true;
		private float startScale;
		private long startTime;
		
		public void cancel() {
			finished = true;
		}
		
		public boolean isFinished() {
			return finished;
		}
		
		@Override
		public void run() {
			if ((zoomView != null) && (!finished) && (startScale > 1.0F)) {
				float progress = (float)(SystemClock.uptimeMillis() - startTime) / (float)duration;
				// E.g. bottom 450 over headerHeight 300 gives startScale 1.5; at progress 0.5 the
				// scale is 1.5 - 0.5 × 0.969 ≈ 1.016, a height of about 304.
				float scale = startScale - (startScale - 1.0F) * zoomInterpolator.getInterpolation(progress);
				ViewGroup.LayoutParams lp = headerContainer.getLayoutParams();
				if (scale > 1.0F) {
					lp.height = ((int)(scale * headerHeight));
					headerContainer.setLayoutParams(lp);
					post(this);
					return;
				}
				finished = true;
			}
		}
		
		public void start(long duration) {
			if (zoomView != null) {
				startTime = SystemClock.uptimeMillis();
				this.duration = duration;
				startScale = ((float)headerContainer.getBottom() / headerHeight);
				this.finished = false;
				post(this);
			}
		}
	}
	
	/**
	 * onZoomScrolled gets either the parallax distance from onScroll or, in non-animator mode, the
	 * pull offset and its reset values.
	 */
	public interface ZoomScrollListener {
		void onListScrollStateChanged(AbsListView view, int scrollState);
		
		void onZoomScrolled(float rate);
	}
}
