/*
 * Runs a camera capture screen with three modes held in the mode field: 0 shows the live preview
 * with capture controls, 1 shows a filter strip over the preview, and 2 shows the taken photo with
 * confirm controls. A capture click sets the flash from lightingState, waits, then takes a
 * picture. The CameraListener writes the bytes to a file from PhotoFileUtil and switches to mode
 * 2. Back steps down through the modes, deleting the file when leaving mode 2, and leaves the page
 * only from mode 0. Confirm returns the file path to the navigator, and the page lifecycle
 * callbacks open and close the camera.
 */
package com.wm.priberix.pages.photo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberix.framework.BasePage;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.GAImageView;
import com.wm.priberix.R;
import com.wm.priberix.pages.photo.adapter.FilterAdapter;
import com.wm.priberix.pages.photo.cache.FilterProvider;
import com.wm.priberix.pages.photo.cache.PhotoFileUtil;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.CameraUtils;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;
import com.otaliastudios.cameraview.markers.DefaultAutoFocusMarker;
import com.wm.priberix.pages.photo.model.LocalFilter;
import com.wm.priberix.views.DispatchTouchRelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * @brief 拍摄
 */
public class PhotoCapturePage extends BasePage {

    private static final String TAG = PhotoCapturePage.class.getSimpleName();

    public static String getPageInUrl() {
        return "app://" + PhotoCapturePage.class.getSimpleName();
    }

    private AnimatorSet opTipsAnimSet;
    private TextView tvOpTips;

    /**
     * Set in initViews: the action bar height, plus the status bar height on KitKat and later.
     */
    private int heightTitle;
    /**
     * Preview heights for the 3:4 and 1:1 sizes, both derived from the screen width in initViews
     * and applied by refreshSize.
     */
    private int height34;
    private int height11;

    private View mActionBar;

    private View navHolder;
    // back
    private ImageView ivBack;

    private CameraView cameraView;
    private DispatchTouchRelativeLayout rlCameraView;

    // 三个切换按钮
    // 切换照片尺寸
    private ImageView ivSwitchSize;
    private int sizeState; // 0:1:1, 1:3:4
    // 切换灯光
    private ImageView ivSwitchLighting;
    // 0:关灯, 1:开灯, 2:自动
    private int lightingState;
    // 切换摄像头
    private ImageView ivSwitchCamera;
    // 0:后置, 1:前置
    private int cameraState;
    /**
     * Filled by initCamera; ivSwitchCameraClick checks them so it never selects a lens the device
     * lacks.
     */
    private boolean hasCameraFront;
    private boolean hasCameraBack;

    // 拍摄时显示 start
    private LinearLayout llCapture;
    // 滤镜
    private LinearLayout llFilter;

    // 拍摄后显示
    private LinearLayout llConfirm;
    // 拍摄后预览
    private GAImageView vTakenPreview;
    // end

    // 滤镜列表
    private List<LocalFilter> filterList;
    private RecyclerView rvFilter;
    private FilterAdapter filterListAdapter;

    // 判断是单击还是长按
    private long touchDownTs;

    // 模式：拍照（0），滤镜（1），完成（2）。
    private int mode;

    /**
     * Last saved photo: set in onPictureTaken, deleted when backing out of mode 2, and checked by
     * llConfirmClick.
     */
    private File currentPicFile;

    /**
     * No-arg Handler, bound to the looper of the thread that constructs the page; it delays
     * takePicture in llCaptureClick.
     */
    private Handler handler = new Handler();

    public PhotoCapturePage(Context context) {
        super(context);
    }

    @Override
    public View getActionBarView() {
        return mActionBar;
    }

    @Override
    public void onPageInit() {
        super.onPageInit();

        initViews();
    }

    @Override
    public void onPageDestroy() {
        super.onPageDestroy();

        cameraView.destroy();

        // Cancelling fires onAnimationCancel, which hides the tip view.
        if (opTipsAnimSet != null) {
            opTipsAnimSet.cancel();
        }
    }

    @Override
    public void onPageDidShown() {
        super.onPageDidShown();

        // The camera opens here and in onResume, and closes in onPageDidHidden and onPause, so it
        // follows both page navigation and activity pauses.
        cameraView.open();
    }

    @Override
    public void onPageDidHidden() {
        super.onPageDidHidden();

        cameraView.close();
    }

    @Override
    public void onResume() {
        super.onResume();

        cameraView.open();
    }

    @Override
    public void onPause() {
        super.onPause();

        cameraView.close();
    }

    public void doBackward() {
        // From mode 2, back discards the unconfirmed photo and returns to the live preview. From
        // mode 1 it only leaves the filter strip, and from mode 0 it leaves the page.
        if (mode == 2) {
            switchMode(0);

            if (currentPicFile != null) {
                currentPicFile.delete();
            }
        } else if (mode == 1) {
            switchMode(0);
        } else if (mode == 0) {
            super.backward();
        }
    }

    @Override
    public boolean onEnableBackPressed() {
        // Every back press is routed through doBackward, and false is returned in all cases.
        doBackward();
        return false;
    }

    private void initViews() {
        heightTitle = PhotoCapturePage.this.getDimen(R.dimen.action_bar_height);
        // The status bar spacer is sized only on KitKat and later, and heightTitle grows by the
        // same amount so the square preview starts below both bars.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = AndroidUtil.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams layoutParams = navHolder.getLayoutParams();
            layoutParams.height = statusBarHeight;
            navHolder.setLayoutParams(layoutParams);
            heightTitle += statusBarHeight;
        }

        int screenWidth = AndroidUtil.getScreenWidth(getContext());
        height11 = screenWidth;
        // For example, a 1080-pixel-wide screen gives height11 = 1080 and height34 = 1440.
        height34 = (int) (screenWidth * 4.0F / 3.0F);

        // Four action-bar heights of width are reserved for the three buttons, and the rest is
        // split in three. With a width of 1080 and a bar height of 144, that is 576 reserved and a
        // margin of 168, applied left of the size button and right of the lighting button.
        int width3Buttons = getDimen(R.dimen.action_bar_height) * 4;
        int marginH = (screenWidth - width3Buttons) / 3;
        RelativeLayout.LayoutParams lpLeft = (RelativeLayout.LayoutParams) ivSwitchSize.getLayoutParams();
        lpLeft.leftMargin = marginH;
        ivSwitchSize.setLayoutParams(lpLeft);
        RelativeLayout.LayoutParams lpRight = (RelativeLayout.LayoutParams) ivSwitchLighting.getLayoutParams();
        lpRight.rightMargin = marginH;
        ivSwitchLighting.setLayoutParams(lpRight);

        tvOpTips.setVisibility(View.GONE);

        setStatusBarDarkValue(false);

        // initCamera must run before switchMode(0), because refreshViewMode calls
        // cameraView.open().
        initCamera();

        switchMode(0);

        filterListAdapter = new FilterAdapter(getContext());

        filterList = FilterProvider.createLocalFilters(getContext());
        filterListAdapter.setFilters(filterList);

        LinearLayoutManager llmFilter = new LinearLayoutManager(getContext());
        llmFilter.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvFilter.setLayoutManager(llmFilter);
        rvFilter.setAdapter(filterListAdapter);

        // The chosen filter goes straight onto the live camera preview and stays set across mode
        // changes.
        filterListAdapter.setOnFilterClickListener(new FilterAdapter.OnFilterClickListener() {
            @Override
            public void onFilterClick(LocalFilter localFilter, View view) {
                cameraView.setFilter(localFilter.filter);
            }
        });
    }

    private void initCamera() {
        hasCameraBack = CameraUtils.hasCameraFacing(getContext(), Facing.BACK);
        hasCameraFront = CameraUtils.hasCameraFacing(getContext(), Facing.FRONT);

        // The back camera is preferred; if neither facing exists, cameraState keeps its default of
        // 0.
        if (hasCameraBack) {
            cameraState = 0;
        } else if (hasCameraFront) {
            cameraState = 1;
        }

        cameraView = new CameraView(getContext());

        rlCameraView.addView(cameraView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // In filter mode every touch is consumed, so the camera's tap-to-focus gesture does not
        // fire. An up event within 500 ms of the down returns to mode 0, and a longer press does
        // nothing. In the other modes touches pass through to the camera.
        rlCameraView.setDispatchTouchEventListener(new DispatchTouchRelativeLayout.DispatchTouchListener() {
            @Override
            public boolean consumeTouchEvent(MotionEvent event) {
                if (mode == 1) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        touchDownTs = System.currentTimeMillis();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (System.currentTimeMillis() - touchDownTs < 500) {
                            // 单击
                            switchMode(0);
                        }
                    }

                    return true;
                }

                return false;
            }
        });

        cameraView.setKeepScreenOn(true);
        cameraView.setAudio(Audio.OFF);
        cameraView.setMode(Mode.PICTURE);
        cameraView.setPlaySounds(false);
        // Tapping the preview triggers autofocus and shows the default focus marker.
        cameraView.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS);
        cameraView.setAutoFocusMarker(new DefaultAutoFocusMarker());

        // Pushes the initial size, flash and facing states into the views and the camera.
        refreshSize();

        refreshLighting();

        refreshCamera();

        cameraView.addCameraListener(new CameraListener() {
            @Override
            public void onPictureTaken(PictureResult imageResult) {
                // Turns off the torch that llCaptureClick switches on for flash modes 1 and 2.
                cameraView.setFlash(Flash.OFF);

                currentPicFile = PhotoFileUtil.getImageFile(getContext());

                // If no file is returned, nothing is saved and the mode is unchanged. If the write
                // throws, the stack trace is printed and the page also stays in its current mode.
                if (currentPicFile != null) {
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(currentPicFile);
                        fileOutputStream.write(imageResult.getData());
                        fileOutputStream.close();

                        switchMode(2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Every mode change goes through here so the stored mode and the visible controls stay in
     * step.
     */
    private void switchMode(int mode) {
        this.mode = mode;

        refreshViewMode();
    }

    private void refreshViewMode() {
        // The back button shows in every mode; only its icon changes between mode 0 and mode 2.
        ivBack.setVisibility(View.VISIBLE);

        if (mode == 0) {
            // 拍照
            mActionBar.setVisibility(View.VISIBLE);
            llCapture.setVisibility(View.VISIBLE);
            llFilter.setVisibility(View.GONE);
            llConfirm.setVisibility(View.GONE);

            ivBack.setImageResource(R.drawable.picture_title_close);

            ivSwitchSize.setVisibility(View.VISIBLE);
            ivSwitchLighting.setVisibility(View.VISIBLE);
            ivSwitchCamera.setVisibility(View.VISIBLE);

            vTakenPreview.setVisibility(View.GONE);

            // The camera reopens here because mode 2 closes it. Mode 1 leaves it running so
            // filters can be previewed live.
            cameraView.open();
        } else if (mode == 1) {
            // 滤镜
            mActionBar.setVisibility(View.GONE);
            llCapture.setVisibility(View.GONE);
            llFilter.setVisibility(View.VISIBLE);
            llConfirm.setVisibility(View.GONE);
        } else if (mode == 2) {
            // 完成选择
            mActionBar.setVisibility(View.VISIBLE);
            llCapture.setVisibility(View.GONE);
            llFilter.setVisibility(View.GONE);
            llConfirm.setVisibility(View.VISIBLE);

            ivBack.setImageResource(R.drawable.actionbar_back_white_v2);

            ivSwitchSize.setVisibility(View.GONE);
            ivSwitchLighting.setVisibility(View.GONE);
            ivSwitchCamera.setVisibility(View.GONE);

            vTakenPreview.setVisibility(View.VISIBLE);

            cameraView.close();
        }
    }

    /**
     * Toggles between 0 (1:1) and 1 (3:4).
     */
    private void ivSwitchSizeClick() {
        if (sizeState == 0) {
            sizeState = 1;
        } else {
            sizeState = 0;
        }

        refreshSize();
    }

    /**
     * Cycles 0 → 1 → 2 → 0 (off, on, auto), then applies the flash and flashes a tip naming the
     * new state.
     */
    private void ivSwitchLightingClick() {
        if (lightingState == 0) {
            lightingState = 1;
        } else if (lightingState == 1) {
            lightingState = 2;
        } else {
            lightingState = 0;
        }

        refreshLighting();

        animOpTips();
    }

    /**
     * If the other lens is missing, cameraState stays unchanged, and refreshCamera simply
     * reapplies the current facing.
     */
    private void ivSwitchCameraClick() {
        if (cameraState == 0) {
            if (hasCameraFront) {
                cameraState = 1;
            }
        } else {
            if (hasCameraBack) {
                cameraState = 0;
            }
        }

        refreshCamera();
    }

    private void refreshSize() {
        RelativeLayout.LayoutParams lpCameraView = (RelativeLayout.LayoutParams) rlCameraView.getLayoutParams();
        // The square preview sits just below the title area, while the 3:4 preview starts at the
        // top of its parent with no margin.
        if (sizeState == 0) {
            ivSwitchSize.setImageResource(R.drawable.picture_title_switch_size11);

            lpCameraView.height = height11;
            lpCameraView.topMargin = heightTitle;
        } else {
            ivSwitchSize.setImageResource(R.drawable.picture_title_switch_size34);

            lpCameraView.height = height34;
            lpCameraView.topMargin = 0;
        }
        rlCameraView.setLayoutParams(lpCameraView);
    }

    private void refreshLighting() {
        if (lightingState == 0) {
            ivSwitchLighting.setImageResource(R.drawable.picture_title_switch_lighting_off);

            cameraView.setFlash(Flash.OFF);
        } else if (lightingState == 1) {
            ivSwitchLighting.setImageResource(R.drawable.picture_title_switch_lighting_on);

            cameraView.setFlash(Flash.ON);
        } else {
            ivSwitchLighting.setImageResource(R.drawable.picture_title_switch_lighting_auto);

            cameraView.setFlash(Flash.AUTO);
        }
    }

    private void animOpTips() {
        // Cancelling the running set first lets rapid clicks restart the fade. Its cancel listener
        // hides the view, which is then shown again just below.
        if (opTipsAnimSet != null) {
            opTipsAnimSet.cancel();
        }

        tvOpTips.setVisibility(View.VISIBLE);
        String tipsValue = "";
        if (lightingState == 0) {
            tipsValue = "闪光灯关";
        } else if (lightingState == 1) {
            tipsValue = "闪光灯开";
        } else {
            tipsValue = "闪光灯自动";
        }
        tvOpTips.setText(tipsValue);

        ObjectAnimator opTipsAnim = null;
        opTipsAnim = ObjectAnimator.ofFloat(tvOpTips, "alpha", 1F, 0.2F);

        // Fades the tip from full opacity to 0.2 over 800 ms, then hides it.
        opTipsAnimSet = new AnimatorSet();
        opTipsAnimSet.setDuration(800);
        opTipsAnimSet.playTogether(opTipsAnim);
        opTipsAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                tvOpTips.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                tvOpTips.setVisibility(View.GONE);
            }
        });
        opTipsAnimSet.start();
    }

    /**
     * Both branches use the same icon; only the camera facing differs.
     */
    private void refreshCamera() {
        if (cameraState == 0) {
            ivSwitchCamera.setImageResource(R.drawable.picture_title_switch_camera);

            cameraView.setFacing(Facing.BACK);
        } else {
            ivSwitchCamera.setImageResource(R.drawable.picture_title_switch_camera);

            cameraView.setFacing(Facing.FRONT);
        }
    }

    /**
     * Clicking the album control behaves exactly like back.
     */
    private void llAlbumClick() {
        doBackward();
    }

    private void llCaptureClick() {

        int delay = 0;
        // Modes 1 (on) and 2 (auto) both light the torch and wait 400 ms, so the scene is lit
        // before capture. Mode 0 shoots with no delay.
        if (lightingState == 0) {
            cameraView.setFlash(Flash.OFF);
            delay = 0;
        } else if (lightingState == 1) {
            cameraView.setFlash(Flash.TORCH);
            delay = 400;
        } else {
            cameraView.setFlash(Flash.TORCH);
            delay = 400;
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraView.takePicture();
            }
        }, delay);
    }

    private void llFilterClick() {
        switchMode(1);
    }

    private void llConfirmClick() {
        // Stays null when there is no file or when checkImageFile returns anything but 0.
        // Otherwise it becomes "selectPicPath=" plus the absolute path, which is handed back
        // through the navigator.
        String selectOK = null;

        if (currentPicFile != null) {
            if (PhotoFileUtil.checkImageFile(currentPicFile.getAbsolutePath()) == 0) {
                selectOK = "selectPicPath=" + currentPicFile.getAbsolutePath();
            }
        }

        navigator.backward(selectOK);
    }
}
