/*
 * Loads an effect's settings by file name and plays it inside the container with one of four
 * renderers (SVGA, a 2D flat view, a 3D fall view or Lottie), then tears it down. loadEffect hides
 * any previous effect, posts a 6000 ms load timeout and picks a show method. Each renderer reaches
 * playEffect once it is ready: SVGA after parsing, 2D and Lottie at once, and 3D on a show event.
 * playEffect cancels the timeout, applies the play length and sets up the mask, close button,
 * bottom buttons and screen tap. finishEffect either fades the whole view out or swaps in a finish
 * screen, and a soft-referenced Handler carries the timeout and hide messages that hideEffect
 * drops.
 */
package com.wm.priberix.views.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieResult;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.LottieUtils;
import com.priberix.framework.views.DMLottieAnimationView;
import com.priberix.garouter.navigator.GANavigator;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.wm.priberix.R;
import com.wm.priberix.views.effect.entity.AnimationPlayFinishSetting;
import com.wm.priberix.views.effect.entity.BottomBtnSetting;
import com.wm.priberix.views.effect.entity.CloseBtnSetting;
import com.wm.priberix.views.effect.entity.EffectSettingEntity;
import com.wm.priberix.views.effect.flat.FlatView;
import com.wm.priberix.views.effect.jpct.JPCTFallTransView;
import com.wm.priberix.views.effect.resource.EffectAssets;

import de.greenrobot.event.EventBus;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

/**
 * 动画入口管理
 */
public class EffectView extends FrameLayout implements EffectCallback {

	private Context context;

	@BindView(R.id.root)
	TransRelativeLayout root;
	@BindView(R.id.v_mask)
	View vMask;
	@BindView(R.id.container)
	TransRelativeLayout container;
	@BindView(R.id.iv_close)
	ImageView ivClose;
	@BindView(R.id.ll_bottom)
	LinearLayout llBottom;
	@BindView(R.id.iv_center)
	ImageView ivCenter;
	private String effectFileName;//特效名称

	private final int timeoutMillis = 6000;//特效正式显示之前的最大超时时间，超过该时间，动画超时，直接跳过播放

	//data
	private EffectSettingEntity settingEntity;

	/**
	 * Carries the load timeout and the 2D/3D end-of-duration messages; hideEffect removes all of
	 * them at once.
	 */
	private EffectHandler handler;
	/**
	 * Only the load timeout clears this flag, and loadEffect sets it back to true, so a timeout
	 * finishes only the effect that timed out.
	 */
	private boolean playable = true;
	/**
	 * True once an SVGA movie has parsed while playable; hideEffect resets it so the SVGA
	 * completion callback does nothing after the effect was hidden.
	 */
	private boolean videoLoaded = false;
	/**
	 * The running fade-out, kept so hideEffect can cancel it; cancelling stops that fade's cleanup
	 * Runnable from running.
	 */
	private AnimatorSet fadeSet;

	private SVGAImageView svgaView;
	private DMLottieAnimationView lottieView;
	private FlatView flatView;
	private JPCTFallTransView fallView;
	EffectCallback callback;


	public EffectView(Context context) {
		super(context);
		initView(context);
	}

	public EffectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public EffectView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	/**
	 * Inflates view_effect into this view and binds the fields before root and container are
	 * touched; root is made non-transparent so it receives touches, while container starts
	 * transparent so touches pass through until an effect needs them.
	 */
	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.view_effect, this);
		ButterKnife.bind(this);
		root.setTrans(false);
		container.setTrans(true);
		handler = new EffectHandler(this);
	}

	/**
	 * Parsing happens through SvgaLoadCallback, which calls playEffect on success. If the stream
	 * can't be opened or parse throws, nothing calls playEffect and the 6000 ms load timeout
	 * finishes the effect.
	 */
	public void showSvga(){
		container.removeAllViews();
		container.setVisibility(VISIBLE);
		setVisibility(VISIBLE);

		svgaView = new SVGAImageView(context);
		container.addView(svgaView, -1, -1);
		svgaView.setScaleType(ImageView.ScaleType.FIT_CENTER);

		InputStream arModelInputStream = EffectAssets.openModelStream(settingEntity.arModelFileName);
		if (arModelInputStream != null) {
			SVGAParser parser = new SVGAParser(getContext());
			try {
				parser.parse(arModelInputStream, settingEntity.arModelFileName, new SvgaLoadCallback(this));
			}catch (Exception e){
				DMLog.e(e.getMessage());
			}
		}
	}

	/**
	 * Builds the composition synchronously from the zip stream and calls playEffect even when the
	 * stream was null. Lottie has no timed hide; the listener finishes the effect when the
	 * animation ends or is cancelled.
	 */
	public void showLottie(){
		container.removeAllViews();
		container.setVisibility(VISIBLE);
		setVisibility(VISIBLE);

		lottieView = new DMLottieAnimationView(context);
		container.addView(lottieView, -1, -1);
		lottieView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		InputStream arModelInputStream = EffectAssets.openModelStream(settingEntity.arModelFileName);
		if (arModelInputStream != null) {
			LottieResult<LottieComposition> result = LottieUtils.getZipStreamResultSync(arModelInputStream, settingEntity.arModelFileName);
			if (result != null && result.getValue() != null) {
				lottieView.setComposition(result.getValue());
			}
			// playTimes counts total plays while the repeat count counts extra ones: playTimes 3
			// gives repeat 2, three plays; playTimes 0 or below gives 0, a single play.
			int repeat = settingEntity.playTimes > 0 ? settingEntity.playTimes - 1 : 0;
			lottieView.setRepeatCount(repeat);
			lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationCancel(Animator animation) {
					super.onAnimationCancel(animation);
					finishEffect();
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					finishEffect();
				}
			});

			lottieView.playAnimation();
		}
		playEffect();
	}

	/**
	 * Builds a FlatView from the model file, duration and animation type and plays at once;
	 * playEffect then schedules HIDE_2D_EFFECT after effectDuration ms.
	 */
	public void show2DEffect() {
		container.removeAllViews();
		container.setVisibility(VISIBLE);
		setVisibility(VISIBLE);

		// Drops any pending 2D hide so only the one playEffect schedules below applies.
		handler.removeMessages(EffectEvent.HIDE_2D_EFFECT);

		flatView = new FlatView(context);
		flatView.setData(settingEntity.arModelFileName, settingEntity.effectDuration, settingEntity.arAnimationType);
		container.addView(flatView, -1, -1);
		flatView.setLayerType(LAYER_TYPE_NONE, null);
		playEffect();
	}

	/**
	 * Adds the 3D view but doesn't call playEffect; within this class that happens when a
	 * TYPE_SHOW_3D_EFFECT_IMMEDIATELY event arrives, and until then the load timeout stays
	 * pending.
	 */
	public void show3DEffect(){
		container.removeAllViews();
		container.setVisibility(VISIBLE);
		setVisibility(VISIBLE);

		fallView = new JPCTFallTransView(getContext());
		fallView.setType("" + settingEntity.arAnimationType);
		fallView.setPath3ds("" + settingEntity.arModelFileName);

		handler.removeMessages(EffectEvent.HIDE_3D_EFFECT);
		container.addView(fallView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * Replaces whatever effect is showing with the one named by effectFileName. The previous
	 * effect is hidden without a fade, and a null setting leaves the view hidden with no timeout
	 * posted.
	 */
	public void loadEffect(String effectFileName) {

		this.effectFileName = effectFileName;

		settingEntity = EffectAssets.loadSetting(this.effectFileName);
		// Runs before playable is reset and before the timeout is posted, because hideEffect
		// clears every handler message and would otherwise cancel the new timeout.
		hideEffect(false);
		playable = true;
		if (settingEntity == null) {
			return;
		}

		callback = this;
		// Posted before the show method because showLottie and show2DEffect call playEffect
		// synchronously, which removes this message; posting afterwards would leave a stale
		// timeout running.
		handler.sendEmptyMessageDelayed(EffectEvent.LOAD_EFFECT_FAIL, timeoutMillis);

		if (settingEntity.isTypeSVGA()) {
			showSvga();
		} else if (settingEntity.isType2D()) {
			show2DEffect();
		} else if (settingEntity.isType3D()) {
			show3DEffect();
		} else if(settingEntity.isTypeLottie()){
			showLottie();
		}
	}

	/**
	 * Always cancels the load timeout first. If the timeout already fired and playable is false,
	 * it finishes instead of playing; otherwise it applies the per-type play length and then sets
	 * up overlays and click handling.
	 */
	public void playEffect() {
		handler.removeMessages(EffectEvent.LOAD_EFFECT_FAIL);
		if (!playable) {
			finishEffect();
			return;
		}

		if (settingEntity == null) {
			return;
		}

		if (settingEntity.isTypeSVGA()) {
			// SVGA repeats by loop count rather than by a timer.
			svgaView.setLoops(settingEntity.playTimes);
		} else if (settingEntity.isType2D()) {
			// 2D and 3D end on a timer: effectDuration ms later the handler calls finishEffect,
			// and for 3D it notifies the fall view first.
			handler.sendEmptyMessageDelayed(EffectEvent.HIDE_2D_EFFECT, settingEntity.effectDuration);
		} else if (settingEntity.isType3D()) {
			handler.sendEmptyMessageDelayed(EffectEvent.HIDE_3D_EFFECT, settingEntity.effectDuration);
		} else if (settingEntity.isTypeLottie()){

		}

		setupInteraction();
	}

	/**
	 * Without a finish setting the whole view fades out over 1000 ms and hides. With one, the
	 * playing content is replaced by the finish screen, which stays until a button dismisses it or
	 * the view detaches.
	 */
	public void finishEffect() {

		if (settingEntity == null || settingEntity.animationPlayFinishSetting == null) {
			dismissEffect();
		} else {
			showFinishAnimation();
		}
	}

	public void dismissEffect(){
		hideEffect(true);
	}

	/**
	 * Resets every overlay first so listeners and bottom buttons from an earlier effect don't
	 * linger, then applies the mask, the optional close and bottom buttons and the tap behaviour
	 * from the settings.
	 */
	public void setupInteraction() {

		resetViews();

		if (settingEntity != null) {

			//设置关闭按钮
			if (settingEntity.hasCloseBtn()) {
				showCloseButton(settingEntity.closeBtnSetting, false);
			}

			vMask.setVisibility(VISIBLE);
			vMask.setBackgroundColor(settingEntity.getMaskColor());
			vMask.setAlpha(settingEntity.getMaskAlpha());

			if (settingEntity.hasBottom()) {
				showBottomButtons();
			}

			// With a screen action the container stops passing touches through, so a tap anywhere
			// on the effect dismisses it with a fade and forwards actionId.
			if (settingEntity.hasScreenClick()) {
				container.setTrans(false);
				container.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dismissEffect();
						GANavigator.getInstance().forward(settingEntity.actionId);
					}
				});
			} else {
				container.setTrans(true);
				container.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//用于屏蔽点击事件穿透
					}
				});
			}

		}

	}

	/**
	 * Hides the mask and close button and clears their color, alpha and bitmap, leaving the center
	 * button and bottom row alone.
	 */
	private void resetMask(){
		vMask.setVisibility(GONE);
		vMask.setAlpha(0);
		vMask.setBackgroundColor(Color.TRANSPARENT);

		ivClose.setVisibility(GONE);
		ivClose.setImageBitmap(null);
	}

	/**
	 * Returns all overlays and the container to their idle state: hidden, empty, fully opaque,
	 * transparent to touches and without a click listener.
	 */
	private void resetViews(){
		resetMask();

		llBottom.setVisibility(GONE);
		ivCenter.setVisibility(GONE);

		llBottom.removeAllViews();
		container.setBackgroundColor(Color.TRANSPARENT);
		container.setAlpha(1);
		container.setTrans(true);
		container.setOnClickListener(null);

	}

	/**
	 * Clears the finished content and builds the finish screen. The mask fades in over 400 ms to
	 * the finish mask alpha, the close button fades in and a dp-sized center button zooms in.
	 * Tapping the center button dismisses the effect and forwards btnAction.
	 */
	private void showFinishAnimation() {
		ivCenter.setVisibility(VISIBLE);
		llBottom.setVisibility(GONE);
		resetMask();
		container.removeAllViews();

		final AnimationPlayFinishSetting finishSetting;
		if (settingEntity.isType2D()) {
			finishSetting = settingEntity.animationPlayFinishSetting;
		} else if (settingEntity.isTypeSVGA()) {
			finishSetting = settingEntity.animationPlayFinishSetting;
		} else {
			finishSetting = settingEntity.animationPlayFinishSetting;
		}

		//设置关闭按钮
		if (finishSetting.hasCloseBtn()) {
			showCloseButton(finishSetting.closeBtnSetting, true);
		}
		//设置遮罩层
		vMask.setVisibility(VISIBLE);
		vMask.setBackgroundColor(finishSetting.getMaskColor());

		ObjectAnimator oa = ObjectAnimator.ofFloat(vMask, "alpha", 0, finishSetting.getMaskAlpha());
		oa.setDuration(400);
		oa.setRepeatCount(0);
		oa.start();

		//设置按钮
		int btnWidth = dpToPx(finishSetting.btnWidth);
		int btnHeight = dpToPx(finishSetting.btnHeight);
		Bitmap btnBitmap = EffectAssets.loadBitmap(finishSetting.btnCommonImageUrl, btnWidth, btnHeight);
		// The size and the zoom-in are applied only when the button image loads.
		if (btnBitmap != null) {
			ViewGroup.LayoutParams layoutParams = ivCenter.getLayoutParams();
			layoutParams.width = btnWidth;
			layoutParams.height = btnHeight;
			ivCenter.setLayoutParams(layoutParams);
			ivCenter.setImageBitmap(btnBitmap);
			playZoomIn(ivCenter);
		}

		ivCenter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissEffect();
				GANavigator.getInstance().forward(finishSetting.btnAction);
			}
		});

		//通过以上处理以后，当前view可以捕获所有touch事件
		container.setTrans(false);

		// Together with the non-transparent container set just above, a listener makes the
		// container clickable, so taps on the finish screen stop here instead of reaching views
		// beneath.
		container.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//用于屏蔽点击事件穿透
			}
		});
	}

	/**
	 * Grows the view from 70% to full size while raising alpha from 0.8 to 1, all over 400 ms.
	 */
	private void playZoomIn(View view) {
		ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.8f, 1F);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.7F, 1F);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.7F, 1F);

		AnimatorSet set = new AnimatorSet();
		set.setDuration(400);
		set.playTogether(alpha, scaleX, scaleY);
		set.start();
	}

	/**
	 * onEnd runs when the 1000 ms fade ends without being cancelled and must be non-null.
	 */
	private void fadeOutView(View view, final Runnable onEnd) {
		ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1F, 0F);

		AnimatorSet set = new AnimatorSet();
		// Stored so hideEffect can cancel a running fade; the cancelled flag below then keeps
		// onEnd from running, so an old fade can't clear a newly loaded effect.
		fadeSet = set;
		set.setDuration(1000);
		set.playTogether(alpha);
		set.start();

		set.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (!cancelled) {
					onEnd.run();
				}
			}
		});
	}

	/**
	 * Sizes the bottom row from dp settings for height and bottom margin, then adds one weight-1
	 * button per entry of btnSettingArray, in array order, so they share the row equally.
	 */
	private void showBottomButtons() {

		BottomBtnSetting bottomSetting = settingEntity.bottomBtnSetting;

		int btnHeight = dpToPx(bottomSetting.btnHeight);
		int bottomMargin = dpToPx(bottomSetting.bottomPosition);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llBottom.getLayoutParams();

		layoutParams.height = btnHeight;
		layoutParams.bottomMargin = bottomMargin;
		llBottom.setLayoutParams(layoutParams);

		for (final BottomBtnSetting.BtnSetting setting : bottomSetting.btnSettingArray) {
			View btnView = createButtonView(getContext(), btnHeight, setting);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, btnHeight);
			lp.weight = 1;
			llBottom.addView(btnView, lp);
		}

		llBottom.setVisibility(VISIBLE);
	}


	/**
	 * Wraps the button image in a RelativeLayout, centered and btnHeight tall; a tap dismisses the
	 * effect with a fade and then forwards btnAction.
	 */
	private View createButtonView(Context context, int btnHeight, final BottomBtnSetting.BtnSetting setting) {

		RelativeLayout relativeLayout = new RelativeLayout(context);

		final ImageView imageView = new ImageView(context);
		imageView.setImageBitmap(EffectAssets.loadBitmapWithHeight(setting.btnCommonImageUrl, btnHeight));
		imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissEffect();
					GANavigator.getInstance().forward(setting.btnAction);
				}
			});

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, btnHeight);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		relativeLayout.addView(imageView,lp);
		return relativeLayout;
	}

	/**
	 * Places the close button from the top-right using rightMargin and topMargin converted from
	 * dp. The fade-in is used on the finish screen, where the button appears together with the
	 * mask.
	 */
	private void showCloseButton(CloseBtnSetting closeBtnSetting, boolean fadein) {

		int btnWidth = dpToPx(closeBtnSetting.btnWidth);
		int btnHeight = dpToPx(closeBtnSetting.btnWidth);
		int xRightPosition = dpToPx(closeBtnSetting.xRightPosition);
		int yPosition = dpToPx(closeBtnSetting.yPosition);

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivClose.getLayoutParams();
		layoutParams.width = btnWidth;
		layoutParams.height = btnHeight;
		layoutParams.rightMargin = xRightPosition;
		layoutParams.topMargin = yPosition;
		ivClose.setLayoutParams(layoutParams);

		ivClose.setImageBitmap(EffectAssets.loadBitmap(closeBtnSetting.closeImageUrl, btnWidth, btnHeight));
		ivClose.setVisibility(VISIBLE);
		ivClose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					dismissEffect();
				}
			});

		if (fadein) {
			ObjectAnimator oa = ObjectAnimator.ofFloat(ivClose, "alpha", 0f, 1f);
			oa.setDuration(400);
			oa.setRepeatCount(0);
			oa.start();

		}
	}


	/**
	 * Empties and hides the container only when it has children, and drops the fall view reference
	 * so a later notifyEffectHidden does nothing.
	 */
	private void clearViews() {
		//清除3D效果
		if (container != null && container.getChildCount() > 0) {
			container.removeAllViews();
			container.setVisibility(GONE);
		}


		if (fallView != null) {
			fallView.removeAllViews();
			fallView = null;
		}

	}

	/**
	 * Before any teardown, drops every handler message, clears the SVGA completion guard and
	 * cancels a running fade. With fade true the container fades over 1000 ms and cleanup runs at
	 * the end; otherwise cleanup runs at once.
	 */
	public void hideEffect(boolean fade) {

		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}

		videoLoaded = false;

		if (fadeSet != null) {
			fadeSet.cancel();
			fadeSet = null;
		}

		if (fade) {
			fadeOutView(container, new Runnable() {
				@Override
				public void run() {
					clearViews();
					resetViews();
					setVisibility(GONE);
					System.gc();
				}
			});
		} else {
			clearViews();
			resetViews();
			setVisibility(GONE);
			System.gc();
		}
	}


	//立刻通知去除3d画面
	public void notifyEffectHidden() {
		// Hands the fall view an event with bShow false; nothing happens when no 3D view is
		// showing.
		EffectEvent event = new EffectEvent();
		event.bShow = false;
		if (fallView != null)
			fallView.setEffectEvent(event);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Pairs with the unregister in onDetachedFromWindow, so EffectEvent posts reach this view
		// only while it is attached.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Hides without fading because the view is leaving the window, which also drops pending
		// handler messages so none run on a detached view.
		hideEffect(false);
		EventBus.getDefault().unregister(this);
		super.onDetachedFromWindow();
	}

	/**
	 * EventBus delivers EffectEvent here on the main thread. A show-3D event starts playback of
	 * the current effect through playEffect; the other types lead to no action.
	 */
	public void onEventMainThread(EffectEvent event) {
		switch (event.type) {
			case EffectEvent.TYPE_HIDE_3D_EFFECT_IMMEDIATELY:
				break;
			case EffectEvent.TYPE_SHOW_3D_EFFECT_IMMEDIATELY:
				playEffect();
				break;
			default:
				break;
		}
	}

	private int dpToPx(int dpValue) {
		return AndroidUtil.dp2px(getContext(), dpValue);
	}

	/**
	 * Holds the view through a SoftReference and ignores messages once it is cleared.
	 * HIDE_3D_EFFECT notifies the fall view, then finishes; HIDE_2D_EFFECT finishes;
	 * LOAD_EFFECT_FAIL marks the view unplayable, so a later playEffect finishes instead of
	 * playing.
	 */
	static class EffectHandler extends Handler {

		private SoftReference<EffectView> viewRef;

		public EffectHandler(EffectView view) {
			viewRef = new SoftReference<EffectView>(view);
		}

		@Override
		public void handleMessage(Message msg) {

			EffectView view = viewRef.get();
			if (view == null) {
				return;
			}
			if (msg.what == EffectEvent.HIDE_3D_EFFECT) {
				view.notifyEffectHidden();
				view.finishEffect();

			} else if (msg.what == EffectEvent.HIDE_2D_EFFECT) {
				view.finishEffect();

			} else if (msg.what == EffectEvent.LOAD_EFFECT_FAIL) {

				view.playable = false;
				view.finishEffect();
			}
		}
	}


	/**
	 * Receives the SVGA parse result through a WeakReference. A result is used only while the view
	 * is still playable, so a parse that completes after the load timeout is dropped.
	 */
	static class SvgaLoadCallback implements SVGAParser.ParseCompletion {

		private WeakReference<EffectView> viewRef;

		public SvgaLoadCallback(EffectView view) {
			viewRef = new WeakReference<EffectView>(view);
		}

		@Override
		public void onComplete(SVGAVideoEntity videoItem) {
			final EffectView view = viewRef.get();
			if (view == null) {
				return;
			}

			if (view.playable) {
				view.videoLoaded = true;

				// playEffect runs before the movie is set, so the loop count from playTimes is
				// already on svgaView when the movie starts.
				view.playEffect();

				view.svgaView.setVideoItem(videoItem);
				view.svgaView.a();

				// videoLoaded is checked because hideEffect clears it, so this callback does
				// nothing for an effect that was already hidden or replaced.
				view.svgaView.setCallback(new EmptyCallback() {
					@Override
					public void a() {
						if (!view.videoLoaded) {
							return;
						}

						view.finishEffect();
					}
				});

			}
		}

		@Override
		public void onError() {

		}


	}


	/**
	 * No-op SVGACallback so the completion handler above needs to override only a().
	 */
	static class EmptyCallback implements SVGACallback {
		@Override
		public void onStep(int frame, double percentage) {

		}

		@Override
		public void a() {

		}

		@Override
		public void b() {

		}
	}

}
