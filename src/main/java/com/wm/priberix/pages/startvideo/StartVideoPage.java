/*
 * A startup page that plays a looping zipped Lottie animation and later shows a skip control.
 * onPageInit sizes the views and sets the animation source. Each forward to the page schedules
 * playback after delay. A frame listener, added only once, moves the loop start past the opening
 * frames and reveals the skip view. Skipping either reports to a page callback or navigates home
 * or back.
 */
package com.wm.priberix.pages.startvideo;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.views.DMLottieAnimationForZipView;
import com.wm.priberix.business.util.ScreenDimens;

public class StartVideoPage extends BasePage {

	/**
	 * Delay in milliseconds before playback starts, passed to postDelayed. It must be set before
	 * the page is forwarded to.
	 */
	public int delay;

	private View mSkipView;
	private DMLottieAnimationForZipView mLottieView;
	private boolean mUpdateListenerAdded;

	public StartVideoPage(Context context) {
		super(context);
	}

	@Override
	public void onPageInit() {
		super.onPageInit();
		initViews();
	}

	@Override
	public void onPageDidForwardToMe() {
		super.onPageDidForwardToMe();
		// Runs on every forward to this page, so playAnimation can run more than once.
		postDelayed(() -> playAnimation(), delay);
	}

	private void initViews() {
		setChildViewLayoutParams();
		mLottieView.setupAssertZipPath("lottie/welcome/guide.zip");
	}

	private void setChildViewLayoutParams() {
		int screenWidth = AndroidUtil.getScreenWidth(getContext());
		int realScreenHeight = AndroidUtil.getRealScreenHeight(getContext());

		// The animation fills the screen width, and its height is scaled from the 375 by 811
		// default size.
		int animHeight = ScreenDimens.getInstance().scaleByRatio(375, 811, screenWidth); //375*811 animate default size
		RelativeLayout.LayoutParams lottieParams = (RelativeLayout.LayoutParams) mLottieView.getLayoutParams();
		lottieParams.width = screenWidth;
		lottieParams.height = animHeight;

		int marginBottom = ScreenDimens.getInstance().scaleByRatio(375, 124, screenWidth);
		RelativeLayout.LayoutParams skipParams = (RelativeLayout.LayoutParams) mSkipView.getLayoutParams();
		// The shift binds more loosely than the subtraction, so this is half the leftover height.
		// For example, 2000 real height and 1600 animation height give 200, plus the scaled
		// margin, minus 10dp in pixels.
		skipParams.bottomMargin = (realScreenHeight - animHeight >> 1) + marginBottom - AndroidUtil.dp2px(getContext(), 10);
		mSkipView.setLayoutParams(skipParams);
	}

	private void playAnimation() {
		mLottieView.playAnimation();
		// A repeat count of -1 makes the animation loop indefinitely.
		mLottieView.setRepeatCount(-1);
		// The flag keeps repeated forwards from stacking duplicate update listeners.
		if (mUpdateListenerAdded) {
			return;
		}
		mUpdateListenerAdded = true;
		mLottieView.addAnimatorUpdateListener(animation -> {
			// Once playback reaches frame 174, the minimum frame is raised to 175. Later loops
			// then skip the opening frames, and the skip view becomes visible.
			if (mLottieView.getFrame() == 174) {
				mLottieView.setMinFrame(175);
				mSkipView.setVisibility(VISIBLE);
			}
		});
	}

	/**
	 * A registered page callback takes priority and receives null. Otherwise, if the navigator has
	 * no page at index 1, it forwards to home. If it has one, it goes back with a fade.
	 */
	public void onSkipClicked() {
		if(getPageCallback()!=null) {
			getPageCallback().callback(null);
		} else {
			if(navigator.getTopPage(1) == null) {
				navigator.forward("app://home?@animate=null&jump=true");
			} else {
				navigator.backward("@animate=fadeout");
			}
		}
	}


	@Override
	public View getActionBarView() {
		return null;
	}

	@Override
	public boolean onEnableBackPressed() {
		// Returning false turns off back-press handling for this page, so leaving goes through
		// onSkipClicked.
		return false;
	}

	public static int getVersion() {
		return 4840;
	}
}
