/*
 * Shared launch screen: it inflates the launch layout, fades in the bottom bar and logo, and plays
 * a later animation on the logo description. It then hands control to the subclass through
 * loadLaunchData, which decides where to go next.
 */
package com.wm.priberix.activity;

import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.igexin.sdk.PushManager;
import com.wm.priberix.R;
import com.wm.priberix.base.BaseActivity;
import com.wm.priberix.business.util.LogUtil;

public abstract class BaseLaunchActivity extends BaseActivity {
    protected LinearLayout centerLayout;
    protected RelativeLayout bottomLayout;
    protected ImageView logoImage;
    protected ImageView logoDesImage;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_launch;
    }

    protected void onIndexSelected(int position) {
    }

    /**
     * The launch screen installs no toolbar, so this override does nothing.
     */
    @Override
    protected void setToolbar(Toolbar srcToolbar) {

    }

    @Override
    protected void initView() {
        centerLayout = (LinearLayout) findViewById(R.id.launcher_center_layout);
        bottomLayout = (RelativeLayout) findViewById(R.id.launch_bottom_layout);
        logoImage = (ImageView) findViewById(R.id.launch_logo_img);
        logoDesImage = (ImageView) findViewById(R.id.launch_logo_desimg);
        // The fade-in resource is loaded twice, so the bottom layout and the logo each get their
        // own Animation object.
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.view_animation_alpha_in);
        Animation fadeInAnimation2 = AnimationUtils.loadAnimation(this, R.anim.view_animation_alpha_in);
        Animation scacleAnimation = AnimationUtils.loadAnimation(this, R.anim.common_trans_alpha_animation);
        // The bottom bar and logo start 200 ms after startAnimation, and the description 1200 ms,
        // so the description appears last.
        fadeInAnimation2.setStartOffset(200L);
        fadeInAnimation.setStartOffset(200L);
        scacleAnimation.setStartOffset(1200L);

        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout.startAnimation(fadeInAnimation);

        logoImage.setVisibility(View.VISIBLE);
        logoImage.startAnimation(fadeInAnimation2);

        logoDesImage.setVisibility(View.VISIBLE);
        logoDesImage.startAnimation(scacleAnimation);

        // Called last, after all four views are bound, so subclasses can use those fields.
        this.loadLaunchData();
    }

    abstract protected void loadLaunchData();

    @Override
    protected void initData() {

    }

    /**
     * Starts the Getui push SDK with this activity's context.
     */
    protected void initPushSdk() {
        LogUtil.info("GetuiSdk", "initializing sdk...");
        PushManager.getInstance().initialize(context);
    }
}
