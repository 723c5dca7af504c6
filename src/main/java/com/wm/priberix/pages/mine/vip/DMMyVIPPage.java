/*
 * Shows the user's membership page: a header card with avatar, level name, a level-specific
 * background, animated score and growth counters and a level progress bar, followed by a banner
 * carousel and sections for growth rewards, welfare tiers and tasks. All data comes from one POST
 * to the VIP info endpoint. A full load rebuilds everything and drives the empty view through
 * loading, failure and success. A refresh keeps the content visible, replays the counters and
 * rebinds the three list sections. The last response is cached in myVipInfoBean for the header and
 * click handlers, and EventBus events adjust the shown score, mark a reload for the next return,
 * or trigger a refresh after a task request succeeds.
 */
package com.wm.priberix.pages.mine.vip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.OvershootInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.priberix.framework.BasePage;
import com.priberix.framework.constants.EmptyStatus;
import com.priberix.framework.databury.BuryPointApi;
import com.priberix.framework.network.RequestManager;
import com.priberix.framework.network.listener.RequestListener;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.NetworkUtil;
import com.priberix.framework.utils.StringUtil;
import com.priberix.framework.utils.ToastUtil;
import com.priberix.image.main.GAImageView;
import com.priberix.ui.widget.GAEmptyView;
import com.wm.priberix.R;
import com.wm.priberix.business.dto.MyVipInfoBean;
import com.wm.priberix.business.dto.UserTaskInfoBean;
import com.wm.priberix.business.dto.VipGrowthRewardVO;
import com.wm.priberix.business.dto.VipWealListBean;
import com.wm.priberix.business.dto.VipWelfareGroupVO;
import com.wm.priberix.business.dto.cardbag.RespHeadIcon;
import com.wm.priberix.business.event.BaseEvent;
import com.wm.priberix.business.event.RequestResultEvent;
import com.wm.priberix.business.http.api.ApiEndpoints;
import com.wm.priberix.business.tracking.UserVipTracker;
import com.wm.priberix.pages.main.Main;
import com.wm.priberix.pages.mine.MineStateHolder;
import com.wm.priberix.pages.mine.vip.event.ExchangeGrowthEvent;
import com.wm.priberix.pages.mine.vip.view.VipCarouselView;
import com.wm.priberix.pages.mine.vip.view.VipGrowthCellView;
import com.wm.priberix.pages.mine.vip.view.VipHeadLevelProgressView;
import com.wm.priberix.pages.mine.vip.view.VipTaskItemView;
import com.wm.priberix.pages.mine.vip.view.VipWelfareLineView;
import com.wm.priberix.views.ObjectAnimatorIntWrapper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的VIP页面
 */
public class DMMyVIPPage extends BasePage {

	/**
	 * Load modes for getMyDMVipInfo. INIT_WHOLE_VIEW builds the whole page and reports progress
	 * and failure through the empty view. REFRESH_USER_DATA keeps the current content visible,
	 * shows a loading dialog, and refreshes only the counters and list sections.
	 */
	private final static int INIT_WHOLE_VIEW = 0;
	private final static int REFRESH_USER_DATA = 1;

	private View navigationBar;
	private View navHolder;
	private View mTitleBack;
	private TextView mTitleMenu;
	private View mHeaderLayout;
	private GAImageView mHeaderHead;
	private TextView mHeaderTitle;
	private ImageView mHeaderCardBg;
	private TextView mTvHeaderScore, mTvHeaderGrowth;
	private GAImageView mTvHeaderScoreImg;
	private VipHeadLevelProgressView mHeaderLevelProgress;
	private ScrollView mContentScrollView;
	private LinearLayout mCarouselViewLayout;
	private VipCarouselView mCarouselView;
	private ViewGroup mGrowthLayout, mWelFareLayout, mUserTaskLayout;
	private HorizontalScrollView mGrowthScrollView;
	private LinearLayout mWelFareContentLayout, mWelFareTitleLayout, mWelFareListLayout, mUserTaskListLayout;
	private View mBottomViewDivider;
	private GAEmptyView mEmptyView;
	/**
	 * Bound to the thread that constructs the page. It defers counter animations to a later
	 * message, and onPageDestroy clears it so queued runnables don't run after teardown.
	 */
	private Handler handler = new Handler();

	/**
	 * Copied from the last full load; onClickGrowthLabel navigates there only when it is
	 * non-empty.
	 */
	private String mExperienceDescUrl;
	private String mRuleUrl;
	/**
	 * Copies of the latest server lists, cleared and refilled by the bind methods.
	 * updateWelFaresGroup and the tab clicks read the welfare copy, and onEvent matches task URLs
	 * against the task copy.
	 */
	private ArrayList<VipGrowthRewardVO> mGrowthRewardList;
	private ArrayList<VipWelfareGroupVO> mWelfareGroupList;
	private ArrayList<UserTaskInfoBean> mUserTaskbeanList;

	/**
	 * Current counter animations, kept so that a new run can cancel the previous one and
	 * onPageDestroy can cancel both.
	 */
	private AnimatorSet animSetScore;
	private AnimatorSet animSetGrowth;
	/**
	 * Last successful response, null until one arrives. updateHead, updateScoreAndGrowth and
	 * onClickScore dereference it, so they must only run after a successful load.
	 */
	private MyVipInfoBean myVipInfoBean;

	/**
	 * Set by ToSecondPageEvent and consumed by the next onPageDidShown, which then reloads user
	 * data instead of only replaying animations.
	 */
	private boolean shouldRefreshWhenBack;

	/**
	 * Selected welfare tab, where -1 means none chosen yet. bindWelFaresView picks a default only
	 * while it is -1, so a tab the user picked survives later refreshes.
	 */
	private int welfareSelIndex = -1;
	/**
	 * Number of welfare items per grid row.
	 */
	private final int WELFARE_LINE_SIZE = 4;

	public DMMyVIPPage(Context context) {
		super(context);
	}

	@Override
	public void onPageInit() {
		super.onPageInit();
		// From KitKat on, the navHolder placeholder is sized to the status bar height so the
		// navigation content sits below the bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
			ViewGroup.LayoutParams layoutParams = navHolder.getLayoutParams();
			layoutParams.height = statusBarHeight;
			navHolder.setLayoutParams(layoutParams);
		}
		setStatusBarDarkValue(false);
		mTitleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				backward();
			}
		});

		mEmptyView.setRefreshButtonClickLinstener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Retrying from the failure screen always does a full load.
				getMyDMVipInfo(INIT_WHOLE_VIEW);
			}
		});

		// The lists are created here, before any load can run, so the bind methods and onEvent
		// never see them null.
		EventBus.getDefault().register(this);
		mGrowthRewardList = new ArrayList<VipGrowthRewardVO>();
		mWelfareGroupList = new ArrayList<VipWelfareGroupVO>();
		mUserTaskbeanList = new ArrayList<UserTaskInfoBean>();
	}

	@Override
	public void onPageDidForwardToMe() {
		super.onPageDidForwardToMe();
		// Every forward navigation to this page starts a full reload.
		initData();
		new UserVipTracker(getContext(), this).trackUserVipView();
	}

	@Override
	public void onPageDidShown() {
		super.onPageDidShown();
		// Returning after a ToSecondPageEvent reloads user data. Otherwise, if data is already
		// cached, the counters replay their count-up from the cached values without a request.
		if (shouldRefreshWhenBack) {
			shouldRefreshWhenBack = false;
			getMyDMVipInfo(REFRESH_USER_DATA);
		} else {
			if (myVipInfoBean != null) {
				updateScoreAndGrowth();
			}
		}
	}

	public void initData() {
		getMyDMVipInfo(INIT_WHOLE_VIEW);
	}

	@Override
	public View getActionBarView() {
		return navigationBar;
	}

	/**
	 * Without a network the request is skipped. A full load shows the failure state, while a
	 * refresh only shows the toast and leaves the existing content in place.
	 */
	private void getMyDMVipInfo(final int loadType) {
		if (!NetworkUtil.isNetworkAvailable(getContext())) {
			if (loadType == INIT_WHOLE_VIEW) {
				setEmptyViewState(EmptyStatus.LOAD_FAILED);
			}
			ToastUtil.showNoNetTip(getContext());
			return;
		}

		// onLoading picks the loading UI by mode, onError shows the server's message and the
		// failure state for full loads, and onSuccess casts the result and hands it to
		// handleVipInfo.
		RequestManager.getInstance().post(ApiEndpoints.VipUrls.vipInfoUrl, null, MyVipInfoBean.class, new RequestListener() {
			@Override
			public void onSuccess(Object o) {
				handleVipInfo((MyVipInfoBean) o);
			}

			@Override
			public void onLoading() {
				if (loadType == INIT_WHOLE_VIEW) {
					setEmptyViewState(EmptyStatus.LOADING);
				} else {
					showLoadingDialog();
				}
			}

			@Override
			public void onError(String s, String s1) {
				dismissLoadingDialog();
				showAlertToast(s1);
				if (loadType == INIT_WHOLE_VIEW) {
					setEmptyViewState(EmptyStatus.LOAD_FAILED);
				}
			}

			// A null bean counts as failure only for full loads. A full load binds the header and
			// carousel, switches the empty view to success before binding the sections, then posts
			// a ProgressEvent. A refresh skips the title menu, header card, level progress and
			// carousel.
			public void handleVipInfo(MyVipInfoBean bean) {
				dismissLoadingDialog();
				if (bean == null) {
					if (loadType == INIT_WHOLE_VIEW) {
						setEmptyViewState(EmptyStatus.LOAD_FAILED);
					}
					return;
				}
				myVipInfoBean = bean;
				mContentScrollView.setVisibility(View.VISIBLE);

				// The rules menu is configured only on full loads, so a refresh keeps the
				// visibility and listener set by the last full load.
				if (loadType == INIT_WHOLE_VIEW) {
					if (!StringUtil.isEmpty(bean.rulePath)) {
						mRuleUrl = bean.rulePath;
						mTitleMenu.setVisibility(View.VISIBLE);
						mTitleMenu.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (!StringUtil.isEmpty(mRuleUrl)) {
									BuryPointApi.onElementClick(mRuleUrl, "uc_shuoming",  "权益说明");
									Main.getInstance().getGANavigator().forward(mRuleUrl);
								}
								new UserVipTracker(getContext(), DMMyVIPPage.this).trackUserVipClick("权益说明");
							}
						});
					} else {
						mTitleMenu.setVisibility(View.GONE);
					}

					updateHead();
					bindVipCarouselView(bean.memberBannerImgs);

					setEmptyViewState(EmptyStatus.LOAD_SUCCESS);
					bindGrowthView(bean.userGrowthRewards);

					bindWelFaresView(bean.welfareGroup);

					bindUserTaskView(bean.userTaskInfo);
					EventBus.getDefault().post(new VipHeadLevelProgressView.ProgressEvent());
				} else {
					if (loadType == REFRESH_USER_DATA) {
						updateScoreAndGrowth();
						bindGrowthView(bean.userGrowthRewards);
						bindWelFaresView(bean.welfareGroup);
						bindUserTaskView(bean.userTaskInfo);
					}
				}
			}
		});
	}

	private void updateHead() {
		// The avatar is loaded as a 26dp circle, with a default drawable as placeholder.
		int size = AndroidUtil.dp2px(getContext(), 26);
		mHeaderHead.setCircleImageUrl(myVipInfoBean.userImg, size, size, R.drawable.icon_avater);
		mHeaderTitle.setText(myVipInfoBean.levelName);
		// Levels 0 to 3 each have their own card background. Any other level, negative or above 3,
		// falls back to the level-3 background.
		if (myVipInfoBean.level == 0) {
			mHeaderCardBg.setImageResource(R.drawable.vip_card_v0_bg);
		} else if (myVipInfoBean.level == 1) {
			mHeaderCardBg.setImageResource(R.drawable.vip_card_v1_bg);
		} else if (myVipInfoBean.level == 2) {
			mHeaderCardBg.setImageResource(R.drawable.vip_card_v2_bg);
		} else if (myVipInfoBean.level == 3) {
			mHeaderCardBg.setImageResource(R.drawable.vip_card_v3_bg);
		} else {
			mHeaderCardBg.setImageResource(R.drawable.vip_card_v3_bg);
		}
		bindLevelProgress(myVipInfoBean);

		mExperienceDescUrl = myVipInfoBean.experienceDescUrl;
		updateScoreAndGrowth();
	}

	private void updateScoreAndGrowth() {
		// The score badge shows only when the server sent an image and MineStateHolder's first
		// flag is still set. onClickScore clears that flag, so after the first score tap the badge
		// stays hidden on later redraws.
		if (!StringUtil.isEmpty(myVipInfoBean.scoreImg) && MineStateHolder.getInstance().isFirstFlag()) {
			mTvHeaderScoreImg.setVisibility(View.VISIBLE);
			mTvHeaderScoreImg.setNormalImageUrl(myVipInfoBean.scoreImg);
		} else {
			mTvHeaderScoreImg.setVisibility(View.GONE);
		}
		// Values are captured now, and the animations are posted to the handler so they start on a
		// later message-loop pass, after the current binding work.
		final int score = myVipInfoBean.score;
		final int experience = myVipInfoBean.experience;
		handler.post(new Runnable() {
			@Override
			public void run() {
				animTextViewGrowth(experience);
				animTextViewScore(score);
			}
		});
	}

	/**
	 * Counts the text from 0 to score over 500 ms while scaling it from 0.4 to 1 with overshoot
	 * tension 4, so it briefly grows past full size. Cancelling an earlier run fires its cancel
	 * listener, which writes that run's target before this run restarts at 0.
	 */
	private void animTextViewScore(final int score) {
		if (animSetScore != null) {
			animSetScore.cancel();
		}
		ObjectAnimatorIntWrapper wrapper =  new ObjectAnimatorIntWrapper(0, score);
		wrapper.registerChangeListener(new ObjectAnimatorIntWrapper.IntValueListener() {
			@Override
			public void onValueChanged(int value) {
				if (mTvHeaderScore != null) {
					mTvHeaderScore.setText(value + "");
					mTvHeaderScore.invalidate();
				}
			}
		});
		ObjectAnimator score_animator = wrapper.getObjectAnimator();

		ObjectAnimator score_animatorX = ObjectAnimator.ofFloat(mTvHeaderScore, "scaleX", 0.4f, 1);
		score_animatorX.setInterpolator(new OvershootInterpolator(4));
		ObjectAnimator score_animatorY = ObjectAnimator.ofFloat(mTvHeaderScore, "scaleY", 0.4f, 1);
		score_animatorY.setInterpolator(new OvershootInterpolator(4));

		animSetScore = new AnimatorSet();
		animSetScore.setDuration(500);
		animSetScore.playTogether(score_animator, score_animatorX, score_animatorY);

		// Writing the target on both end and cancel leaves the label at the exact value whether
		// the run completes or is stopped by a newer run or by onPageDestroy.
		animSetScore.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mTvHeaderScore.setText(score + "");
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				mTvHeaderScore.setText(score + "");
			}
		});
		animSetScore.start();
	}

	/**
	 * Same scheme as the score counter, with its own AnimatorSet so both counters animate at the
	 * same time.
	 */
	private void animTextViewGrowth(final int experience) {
		if (animSetGrowth != null) {
			animSetGrowth.cancel();
		}
		ObjectAnimatorIntWrapper wrapper =  new ObjectAnimatorIntWrapper(0, experience);
		wrapper.registerChangeListener(new ObjectAnimatorIntWrapper.IntValueListener() {
			@Override
			public void onValueChanged(int value) {
				if (mTvHeaderGrowth != null) {
					mTvHeaderGrowth.setText(value + "");
					mTvHeaderGrowth.invalidate();
				}
			}
		});

		ObjectAnimator growth_animator = wrapper.getObjectAnimator();

		ObjectAnimator growth_animatorX = ObjectAnimator.ofFloat(mTvHeaderGrowth, "scaleX", 0.4f, 1);
		growth_animatorX.setInterpolator(new OvershootInterpolator(4));
		ObjectAnimator growth_animatorY = ObjectAnimator.ofFloat(mTvHeaderGrowth, "scaleY", 0.4f, 1);
		growth_animatorY.setInterpolator(new OvershootInterpolator(4));

		animSetGrowth = new AnimatorSet();
		animSetGrowth.setDuration(500);
		animSetGrowth.playTogether(growth_animator, growth_animatorX, growth_animatorY);

		animSetGrowth.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				mTvHeaderGrowth.setText(experience + "");
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				mTvHeaderGrowth.setText(experience + "");
			}
		});
		animSetGrowth.start();
	}

	/**
	 * The progress view is hidden when the rule list is null or empty. Otherwise it is bound with
	 * the level, experience and rules.
	 */
	private void bindLevelProgress(MyVipInfoBean bean) {
		if (bean.experienceRule == null || bean.experienceRule.size() == 0) {
			mHeaderLevelProgress.setVisibility(View.GONE);
			return;
		}
		mHeaderLevelProgress.setVisibility(View.VISIBLE);
		mHeaderLevelProgress.bindData(bean.level, bean.experience, bean.experienceRule);
	}

	/**
	 * An empty or null list hides the section and returns before clearing, so the previous copy
	 * and views remain. Otherwise the row is rebuilt from scratch: the old container is removed
	 * and one cell per reward is added with its position.
	 */
	private void bindGrowthView(ArrayList<VipGrowthRewardVO> list) {
		if (list == null || list.size() == 0) {
			mGrowthLayout.setVisibility(View.GONE);
			return;
		}

		mGrowthLayout.setVisibility(View.VISIBLE);
		mGrowthRewardList.clear();
		mGrowthRewardList.addAll(list);

		mGrowthScrollView.removeAllViews();
		LinearLayout growthContainer = new LinearLayout(getContext());
		// -1 is MATCH_PARENT for both dimensions, and the 9dp top padding offsets the cells.
		growthContainer.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		growthContainer.setPadding(0, AndroidUtil.dp2px(getContext(), 9), 0, 0);
		mGrowthScrollView.addView(growthContainer);

		VipGrowthRewardVO growthBean;
		for (int i = 0; i < mGrowthRewardList.size(); i++) {
			growthBean = mGrowthRewardList.get(i);
			VipGrowthCellView growthCellView = new VipGrowthCellView(getContext());
			growthCellView.bind(this, i, growthBean);
			growthContainer.addView(growthCellView);
		}
	}

	/**
	 * An empty or null list hides the section and leaves both the welfare copy and the selected
	 * tab unchanged.
	 */
	private void bindWelFaresView(ArrayList<VipWelfareGroupVO> list) {
		if (list == null || list.size() == 0) {
			mWelFareLayout.setVisibility(View.GONE);
			return;
		}

		mWelFareLayout.setVisibility(View.VISIBLE);
		mWelfareGroupList.clear();
		mWelfareGroupList.addAll(list);

		VipWelfareGroupVO groupVO;
		for (int i = 0; i < mWelfareGroupList.size(); i++) {
			groupVO = mWelfareGroupList.get(i);
			// The first group flagged userLevel becomes the initial tab, and tab 0 is used if none
			// is flagged. For example, flags [false, true, true] give index 1. Because this runs
			// only while the index is -1, refreshes keep the earlier choice.
			if (welfareSelIndex == -1 && groupVO.userLevel) {
				welfareSelIndex = i;
				break;
			}
		}
		if (welfareSelIndex == -1) {
			welfareSelIndex = 0;
		}
		updateWelFaresGroup();

	}

	/**
	 * Rebuilds the tab strip and the item grid for welfareSelIndex, on every bind and on every tab
	 * change. Precondition: welfareSelIndex is within the current group list.
	 */
	private void updateWelFaresGroup() {
		int size = mWelfareGroupList.size();
		int height_mormal = AndroidUtil.dp2px(getContext(), 45);
		int height_high = AndroidUtil.dp2px(getContext(), 50);
		mWelFareTitleLayout.removeAllViews();

		VipWelfareGroupVO groupVO;
		LinearLayout.LayoutParams lParams;

		for (int i = 0; i < size; i++) {
			groupVO = mWelfareGroupList.get(i);
			TextView textView = new TextView(getContext());
			textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			textView.setSingleLine();
			// Each tab gets weight 1 in the strip and starts at the normal 45dp height.
			lParams = new LinearLayout.LayoutParams(-1, height_mormal);
			lParams.weight = 1;

			// The selected tab gets 15dp orange text, 50dp height and 13dp bottom padding, against
			// 13dp grey text, 45dp and 15dp for the others. It also stores a 1-based pageTabId and
			// its level name, so selecting the third tab sets pageTabId to "3".
			if (i == welfareSelIndex) {
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				textView.setBackgroundResource(R.drawable.shape_vip_welfare_title_select);
				textView.setTextColor(Color.parseColor("#FF680A"));
				textView.setPadding(0, 0, 0, AndroidUtil.dp2px(getContext(), 13));
				lParams.height = height_high;
				pageTabId = String.valueOf(i + 1);
				pageTabTitle = groupVO.levelName;
			} else {
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				// Unselected first and last tabs get the left and right edge shapes, and middle
				// tabs get the plain shape. A selected edge tab uses the selected shape instead.
				if (i == 0) {
					textView.setBackgroundResource(R.drawable.shape_vip_welfare_title_left);
				} else if (i == size - 1) {
					textView.setBackgroundResource(R.drawable.shape_vip_welfare_title_right);
				} else {
					textView.setBackgroundResource(R.drawable.shape_vip_welfare_title);
				}
				textView.setTextColor(Color.parseColor("#666666"));
				textView.setPadding(0, 0, 0, AndroidUtil.dp2px(getContext(), 15));
				lParams.height = height_mormal;
			}
			textView.setLayoutParams(lParams);
			textView.setText(groupVO.levelName);
			// The position is kept in the tag. A click reads it back and rebuilds only when a
			// different tab is chosen.
			textView.setTag(i);
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (int) v.getTag();
					if (welfareSelIndex != index) {
						welfareSelIndex = (int) v.getTag();
						updateWelFaresGroup();
					}
				}
			});
			mWelFareTitleLayout.addView(textView);
		}

		mWelFareListLayout.removeAllViews();
		groupVO = mWelfareGroupList.get(welfareSelIndex);
		if (groupVO.configWelfareVOList.size() == 0) {
			mWelFareListLayout.setVisibility(View.GONE);
		} else {
			mWelFareListLayout.setVisibility(View.VISIBLE);
			// The row count rounds up. For example, 10 items give (10 + 3) / 4 = 3 rows, with
			// sublists [0,4), [4,8) and [8,10).
			int lineSize = (groupVO.configWelfareVOList.size() + WELFARE_LINE_SIZE - 1) / WELFARE_LINE_SIZE;
			VipWelfareLineView lineView;
			for (int i = 0; i < lineSize; i++) {
				int start = i * WELFARE_LINE_SIZE;
				int end = start + WELFARE_LINE_SIZE;
				// end is clamped to the list size so the last row may hold fewer than four items.
				end = end >= groupVO.configWelfareVOList.size() ? groupVO.configWelfareVOList.size() : end;
				List<VipWealListBean> lineList = groupVO.configWelfareVOList.subList(start, end);
				lineView = new VipWelfareLineView(getContext());
				lineView.bindWelfares(this, lineList);
				mWelFareListLayout.addView(lineView);
			}
		}
	}

	/**
	 * Package-visible flag read by the one-shot layout listener below. When it is true at the next
	 * layout pass, the content scrolls to the task section and the flag resets.
	 */
	boolean scrollToTask;
	private void bindUserTaskView(List<UserTaskInfoBean> taskbeanList) {
		if (taskbeanList == null || taskbeanList.size() == 0) {
			mUserTaskLayout.setVisibility(View.GONE);
			return;
		}

		mUserTaskLayout.setVisibility(View.VISIBLE);
		// The listener removes itself on its first callback, so each bind scrolls at most once.
		// The target is the section's top within its parent.
		mUserTaskLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mUserTaskLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int scrollY = mUserTaskLayout.getTop();
				if (scrollToTask) {
					mContentScrollView.smoothScrollTo(0, scrollY);
					scrollToTask = false;
				}
			}
		});

		mUserTaskbeanList.clear();
		mUserTaskbeanList.addAll(taskbeanList);

		mUserTaskListLayout.removeAllViews();
		int size = taskbeanList.size();
		UserTaskInfoBean task;
		for (int i = 0; i < size; i++) {
			task = taskbeanList.get(i);
			VipTaskItemView taskItemView = new VipTaskItemView(getContext());
			// Each item receives the page, its task, its position, and whether it is the last
			// item.
			taskItemView.bindTask(this, task, i, i == size - 1);
			mUserTaskListLayout.addView(taskItemView);
		}
	}

	/**
	 * Every banner entry's type is set to 2 in place on the response objects before they are
	 * handed to the carousel. An empty or null list hides the carousel layout.
	 */
	private void bindVipCarouselView(List<RespHeadIcon> list) {
		if (list != null && list.size() > 0) {
			for (int i = 0 ; i < list.size(); i++) {
				list.get(i).type = 2;
			}
			mCarouselView.setCarouselData(list);
			mCarouselViewLayout.setVisibility(View.VISIBLE);
		} else {
			mCarouselViewLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Package-visible handlers called from child views. Tapping the score hides the badge and
	 * clears the first flag only when a badge image exists, then opens the points detail page.
	 */
	void onClickScore() {
		if (!StringUtil.isEmpty(myVipInfoBean.scoreImg)) {
			mTvHeaderScoreImg.setVisibility(View.GONE);
			MineStateHolder.getInstance().clearFirstFlag();
		}
		shouldRefreshWhenBack = false;
		navigator.forward("app://DMBonusPointsDetailsPage");
		new UserVipTracker(getContext(), this).trackUserVipClick("积分");
	}

	/**
	 * Records the click through BuryPointApi and opens the growth detail page.
	 */
	void onClickGrowth() {
		BuryPointApi.onElementClick("app://DMGrowthPointsDetailsPage", "uc_chengzhangzhi", "成长值");
		shouldRefreshWhenBack = false;
		navigator.forward("app://DMGrowthPointsDetailsPage");
		new UserVipTracker(getContext(), this).trackUserVipClick("成长值");
	}

	/**
	 * Navigates only when a description URL exists, but the click is tracked either way.
	 */
	void onClickGrowthLabel() {
		shouldRefreshWhenBack = false;
		if (!StringUtil.isEmpty(mExperienceDescUrl)) {
			BuryPointApi.onElementClick(mExperienceDescUrl, "uc_chengzhangzhi_note", "成长值note");
			navigator.forward(mExperienceDescUrl);
		}
		new UserVipTracker(getContext(), this).trackUserVipClick("问号图标");
	}

	/**
	 * Delivered on the main thread. Adds pointExchange to the number shown in the label, not to
	 * the cached bean, so label "120" with -20 becomes "100". Text that does not parse as a long
	 * leaves the label unchanged, and zero is ignored.
	 */
	public void onEventMainThread(ExchangeGrowthEvent event) {
		int pointExchange = event.pointExchange;
		if (pointExchange != 0) {
			String scoreStr = mTvHeaderScore.getText().toString();
			try {
				mTvHeaderScore.setText("" + (Long.parseLong(scoreStr) + pointExchange));
			} catch (Exception e) {}
		}
	}

	/**
	 * Marks the page to reload user data the next time it is shown.
	 */
	public void onEventMainThread(ToSecondPageEvent event) {
		shouldRefreshWhenBack = true;
	}

	/**
	 * Plain onEvent runs on the posting thread. A result code of "0000" whose URL matches any
	 * task's jumpUrl, ignoring case, triggers one refresh, and the return keeps one event to at
	 * most one request.
	 */
	public void onEvent(RequestResultEvent event) {
		if (mUserTaskbeanList != null) {
			for (int i = 0; i < mUserTaskbeanList.size(); i++) {
				if ("0000".equals(event.getResultCode()) && event.getUrl().equalsIgnoreCase(mUserTaskbeanList.get(i).jumpUrl)) {
					getMyDMVipInfo(REFRESH_USER_DATA);
					return;
				}
			}
		}
	}

	/**
	 * Carries no data; receiving it only sets shouldRefreshWhenBack.
	 */
	public static class ToSecondPageEvent extends BaseEvent {

	}

	/**
	 * Unregistering stops event delivery, then pending handler runnables are dropped and both
	 * animations are cancelled before the parent tears down.
	 */
	@Override
	public void onPageDestroy() {
		EventBus.getDefault().unregister(this);
		handler.removeCallbacksAndMessages(null);
		if (animSetScore != null) {
			animSetScore.cancel();
		}
		if (animSetGrowth != null) {
			animSetGrowth.cancel();
		}
		super.onPageDestroy();
	}

	/**
	 * LOADING hides the content and shows the spinner, and LOAD_SUCCESS reverses that. LOAD_FAILED
	 * shows the network-error text, image and label with the sub-content hidden, and its retry
	 * button was wired in onPageInit. Any other status is ignored.
	 */
	private void setEmptyViewState(EmptyStatus status) {
		switch (status) {
			case LOADING:
				mContentScrollView.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.showProgress();
				break;

			case LOAD_SUCCESS:
				mEmptyView.hideProgress();
				mContentScrollView.setVisibility(View.VISIBLE);
				mEmptyView.setVisibility(View.GONE);
				break;

			case LOAD_FAILED:
				mEmptyView.hideProgress();
				mEmptyView.setVisibility(View.VISIBLE);
				mEmptyView.setSubContentVisible(View.GONE);
				mEmptyView.setContent(this.getResources().getString(R.string.network_error_retry));
				mEmptyView.setImage(R.drawable.framework_empty_network_error);
				mEmptyView.setPbText(this.getString(R.string.collection_load_error_label));
				mContentScrollView.setVisibility(View.GONE);
				break;

			default:
				break;
		}
	}
}
