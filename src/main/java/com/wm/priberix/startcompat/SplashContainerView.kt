/*
 * Shows the launch splash: the constructor inflates the layout, starts loading, then either
 * dismisses at once when SplashManager2.canShow(true) is true or sizes the image and video views.
 * Loading waits for a location and then shows either an image ad with a countdown (type 1) or a
 * cached video (type 2). Every exit goes through dismissAnimated and hideSplash, which notify
 * onDismissListener, send impression tracking and tell PrivacyManager. The view stays registered
 * on EventBus from startLoading until stopLoading, and a StoreBusinessEvent can retry loading in
 * that window.
 */
package com.wm.priberix.startcompat

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.os.Handler
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.priberix.framework.databury.BuryPointApi
import com.wm.priberix.business.event.StoreBusinessEvent
import com.priberix.framework.preference.SharedPrefsHelper
import com.priberix.framework.preference.SharedUtils
import com.priberix.framework.utils.AndroidUtil
import com.priberix.framework.utils.DMLog
import com.priberix.image.base.OnImageLoaderListener
import com.priberix.image.main.GAImageView
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.wm.priberix.MainActivity
import com.wm.priberix.R
import com.wm.priberix.business.dto.WelcomePage
import com.wm.priberix.business.receiver.DMPushMessageReceiver
import com.wm.priberix.business.util.ScreenDimens
import com.wm.priberix.business.cache.LocationCache
import com.wm.priberix.pages.home.storeaddr.util.StoreAddrManager
import com.wm.priberix.pages.main.Main
import com.wm.priberix.pages.sys.PrivacyManager
import com.wm.priberix.splash.SplashManager2
import com.wm.priberix.splash.WelcomePageHelper
import com.wm.priberix.views.media.splash.SplashAdVideoPlayer

import de.greenrobot.event.EventBus

import java.text.SimpleDateFormat
import java.util.Locale

open class SplashContainerView : RelativeLayout, SplashContainer {

    /**
     * Only this handler is cleared by cancelCallbacks. The location timeout and the post-click
     * navigation use their own Handler instances, so stopLoading does not cancel them.
     */
    private val handler: Handler = Handler()
    /**
     * Set in startLoading. hideSplash reports it as the stay start and reports the time elapsed
     * since it as the stay length.
     */
    private var launchTime: Long = 0

    /**
     * 倒计时
     */
    var time: Int = 0

    /**
     * 点击跳过按钮
     */
    private var skipClicked: Boolean = false

    // 欢迎页
    private var welcomePages: List<WelcomePage>? = null

    /**
     * Captured from MainActivity.isStart() on the video path only. It chooses which branch the
     * root click takes.
     */
    private var mainStarted: Boolean = false
    /**
     * 开屏被移除的监听
     */
    var onDismissListener: SplashContainer.OnDismissListener? = null

    /**
     * Last frame of the video. onPrepared fills it from MediaMetadataRetriever and onCompletion
     * may replace it with the player's frame; it is then shown in the image view so the screen
     * does not go blank.
     */
    private var currentFrame: Bitmap? = null
    private var pageShowTime: Long = 0

    val mContext: Context get() = context // View.mContext of the platform classes hides a field of this name

    /**
     * True by default. It becomes false only when the video path finds no pages.
     */
    var hasAD = true
    /**
     * Cleared once loadWelcomePages finds a location, so a pending location timeout then does
     * nothing. The constructor sets it back to true after loading has run.
     */
    private var ready = true

    /**
     * startLoading runs before any sizing, so the ad request is already under way while layout
     * params are still being set.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.splash_container_view, this)
        startLoading()
        if (SplashManager2.canShow(true)) {
            dismissAnimated(false)
        } else { // 动态设置资源图片大小，等比例于图像的尺寸
            val screenWidth = ScreenDimens.getInstance().screenWidth
            // Wide screens keep the image and video at 1440 px wide and centred. For example, a
            // width of 1600 gives margins of (1600-1440)/2 = 80 on each side, and the bottom
            // margin is the screen height minus 2560.
            if (screenWidth > 1440) {
                val layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
                val leftRightMargin = (screenWidth - 1440) / 2
                layoutParams.rightMargin = leftRightMargin
                layoutParams.leftMargin = leftRightMargin
                layoutParams.bottomMargin = AndroidUtil.getScreenHeight(context) - 2560
                (findViewById<View>(R.id.splashImageView) as GAImageView).layoutParams = layoutParams
                (findViewById<View>(R.id.videoPlayer) as SplashAdVideoPlayer).layoutParams = layoutParams
                (findViewById<View>(R.id.splashRootView) as RelativeLayout).setBackgroundColor(Color.parseColor("#f86308"))
            } else {
                (findViewById<View>(R.id.splashImageView) as GAImageView).layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
                (findViewById<View>(R.id.splashRootView) as RelativeLayout).setBackgroundColor(Color.WHITE)
                (findViewById<View>(R.id.videoPlayer) as SplashAdVideoPlayer).layoutParams = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
            }
        }
        // Countdown start value. See the tick handling in showSkipButton for how it runs out.
        time = 4
        ready = true
    }

    override fun setSkipClicked(skipClicked: Boolean) {
        this.skipClicked = skipClicked
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        (findViewById<View>(R.id.layoutSkip) as RelativeLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                // Loading is stopped first so the countdown and any handler posts cannot dismiss
                // the view a second time. hideSplash then removes it without animation, and the
                // skip is reported as kp_tiaoguo.
                this@SplashContainerView.stopLoading()
                (this@SplashContainerView.findViewById<View>(R.id.chronometer) as Chronometer).stop()
                this@SplashContainerView.hideSplash()
                this@SplashContainerView.reportSkipClick()
                NBSActionInstrumentation.onClickEventExit()
            }
        })
        // Logs the wall-clock time for startup tracing only.
        val date = java.util.Date(System.currentTimeMillis())
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        DMLog.i("appstartup-->", "Time：" + format.format(date))
    }

    override fun startLoading() {
        // Registered before loading, so a StoreBusinessEvent that arrives while the location is
        // still missing can trigger another attempt.
        EventBus.getDefault().register(this)
        launchTime = System.currentTimeMillis()
        loadWelcomePages()
        val date = java.util.Date(System.currentTimeMillis())
        val formate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        DMLog.i("appstartup", "开机启动时间：" + formate.format(date))
    }

    /**
     * Delivered on the main thread under the EventBus onEventMainThread naming convention.
     * welcomePages is assigned only on the video path, so after an image ad or a location wait it
     * stays null and each event reloads.
     */
    fun onEventMainThread(event: StoreBusinessEvent) {
        if (welcomePages == null) {
            loadWelcomePages()
        }
    }

    /**
     * Called from every dismissal, so after hiding the view no longer receives events and its
     * pending handler posts are dropped.
     */
    override fun stopLoading() {
        EventBus.getDefault().unregister(this)
        cancelCallbacks()
    }

    /**
     * With true, shows the skip layout and starts a per-second countdown on the chronometer. With
     * false, it only sets the skip text size to 13 dip.
     */
    private fun showSkipButton(toShow: Boolean) {
        if (toShow) {
            (findViewById<View>(R.id.layoutSkip) as RelativeLayout).visibility = RelativeLayout.VISIBLE
            (findViewById<View>(R.id.layoutSkip) as RelativeLayout).bringToFront()
            (findViewById<View>(R.id.chronometer) as Chronometer).onChronometerTickListener = Chronometer.OnChronometerTickListener { chronometer ->
                if (time == 0) {
                    (findViewById<View>(R.id.chronometer) as Chronometer).text = "0" + "s"
                    (findViewById<View>(R.id.chronometer) as Chronometer).stop()
                    // The skip button is hidden before the dismiss animation starts, so it cannot
                    // be tapped during the fade.
                    this@SplashContainerView.setSkipVisible(false)
                    dismissAnimated()
                } else {
                    time--
                    (findViewById<View>(R.id.chronometer) as Chronometer).text = time.toString() + "s"

                }
            }
            (findViewById<View>(R.id.chronometer) as Chronometer).start()
        } else {
            (findViewById<View>(R.id.splashSkipTextView) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
        }
    }

    /**
     * Defaults to the muted icon and switches to the on icon only when the player is not muted.
     */
    private fun updateVolumeIcon() {
        (findViewById<View>(R.id.ivVolume) as ImageView).setImageResource(R.drawable.ad_volume_off)
        if (!(findViewById<View>(R.id.videoPlayer) as SplashAdVideoPlayer).isMute) {
            (findViewById<View>(R.id.ivVolume) as ImageView).setImageResource(R.drawable.ad_volume_on)
        }
    }

    /**
     * Plays a type 2 page from its cached file. lastPausePosition works as both a resume point and
     * a marker: Integer.MAX_VALUE means the video has finished, and then neither block runs and
     * the player stays transparent.
     */
    private fun playVideoPage(page: WelcomePage) {
        val volumeBtn = findViewById<View>(R.id.ivVolume) as ImageView
        // Stays hidden until 100 ms after the player is prepared.
        volumeBtn.visibility = View.GONE

        // Saves the playing position before the second block reads it, so the player resumes from
        // where it paused.
        if (page.type == 2 && page.lastPausePosition < Integer.MAX_VALUE) {
            (findViewById<View>(R.id.videoPlayer) as SplashAdVideoPlayer).pause()
            // Deferred to the next message loop pass. cancelCallbacks drops it if the splash is
            // dismissed before it runs.
            handler.post {
                val currentFrame = (findViewById<View>(R.id.videoPlayer) as SplashAdVideoPlayer).currentFrame
                if (currentFrame != null) {
                    (findViewById<View>(R.id.splashImageView) as GAImageView).setImageBitmap(currentFrame)
                }
            }
            page.lastPausePosition = (findViewById<View>(R.id.videoPlayer) as SplashAdVideoPlayer).currentPosition.toInt()
        }
        if (page.type == 2 && page.lastPausePosition < Integer.MAX_VALUE) {
            (findViewById<View>(R.id.videoPlayer) as SplashAdVideoPlayer).requestFocus()
            // An idle player gets a full setup and starts from lastPausePosition; a paused player
            // is simply shown and restarted.
            if ((findViewById<View>(R.id.videoPlayer) as SplashAdVideoPlayer).isIdle()) {
                (findViewById<View>(R.id.videoPlayer) as SplashAdVideoPlayer).setUpPath(page.localPath)
                (findViewById<View>(R.id.videoPlayer) as SplashAdVideoPlayer).setOnCompletionListener(object : SplashAdVideoPlayer.CompletionListener {
                    // Hides the player with alpha, shows the last frame in the image view, and
                    // marks the page finished so later calls do not replay it.
                    override fun onCompletion2(mp: MediaPlayer) {
                        (findViewById<View>(R.id.videoPlayer) as SplashAdVideoPlayer).alpha = 0f
                        // Prefers the player's current frame and otherwise keeps the frame taken
                        // from the retriever in onPrepared.
                        if ((findViewById<View>(R.id.videoPlayer) as SplashAdVideoPlayer).currentFrame != null) {
                            currentFrame = (findViewById<View>(R.id.videoPlayer) as SplashAdVideoPlayer).currentFrame
                        }
                        (findViewById<View>(R.id.splashImageView) as GAImageView).setImageBitmap(currentFrame)
                        (findViewById<View>(R.id.splashImageView) as GAImageView).visibility = View.VISIBLE
                        page.lastPausePosition = Integer.MAX_VALUE
                        dismissAnimated()
                    }
                })

                (findViewById<View>(R.id.videoPlayer) as SplashAdVideoPlayer).setOnPreparedListener(object : SplashAdVideoPlayer.PreparedListener {
                    override fun onPrepared2(mp: MediaPlayer) {
                        this@SplashContainerView.updateVolumeIcon()

                        // The reveal waits 100 ms after preparation. It is posted on this.handler,
                        // so a dismissal within that window cancels it.
                        handler.postDelayed({
                            (this@SplashContainerView.findViewById<View>(R.id.videoPlayer) as SplashAdVideoPlayer).alpha = 1f
                            (this@SplashContainerView.findViewById<View>(R.id.chronometer) as Chronometer).visibility = View.GONE
                            (this@SplashContainerView.findViewById<View>(R.id.layoutSkip) as RelativeLayout).bringToFront()
                            (this@SplashContainerView.findViewById<View>(R.id.layoutSkip) as RelativeLayout).visibility = View.VISIBLE
                            (this@SplashContainerView.findViewById<View>(R.id.ivVolume) as ImageView).visibility = View.VISIBLE
                            this@SplashContainerView.bindRootClick()
                            this@SplashContainerView.showSkipButton(false)
                        }, 100)

                        // Duration is in milliseconds while getFrameAtTime takes microseconds:
                        // 5000 ms becomes 5,000,000 µs. OPTION_CLOSEST_SYNC returns the nearest
                        // sync frame to that time.
                        val pos = (findViewById<View>(R.id.videoPlayer) as SplashAdVideoPlayer).duration.toInt()
                        val mmr = MediaMetadataRetriever()
                        mmr.setDataSource(page.localPath)
                        currentFrame = mmr.getFrameAtTime(pos * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                        // The retriever is released right after one frame is taken.
                        mmr.release()

                        (findViewById<View>(R.id.ivVolume) as ImageView).setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                NBSActionInstrumentation.onClickEventEnter(v, this)
                                if ((findViewById<View>(R.id.videoPlayer) as SplashAdVideoPlayer).isMute) {
                                    (findViewById<View>(R.id.videoPlayer) as SplashAdVideoPlayer).unmute()
                                } else {
                                    (findViewById<View>(R.id.videoPlayer) as SplashAdVideoPlayer).mute()
                                }

                                this@SplashContainerView.updateVolumeIcon()
                                NBSActionInstrumentation.onClickEventExit()
                            }
                        })
                    }
                })

                (findViewById<View>(R.id.splashImageView) as GAImageView).visibility = View.GONE
                (findViewById<View>(R.id.videoPlayer) as SplashAdVideoPlayer).startPlay(page.lastPausePosition)
            } else if ((findViewById<View>(R.id.videoPlayer) as SplashAdVideoPlayer).isPaused()) {
                (findViewById<View>(R.id.splashImageView) as GAImageView).visibility = View.GONE
                (findViewById<View>(R.id.videoPlayer) as SplashAdVideoPlayer).alpha = 1f
                (findViewById<View>(R.id.videoPlayer) as SplashAdVideoPlayer).restart()
            }
        } else {
            (findViewById<View>(R.id.videoPlayer) as SplashAdVideoPlayer).alpha = 0f
        }
    }

    /**
     * 获取广告信息
     */
    private fun loadWelcomePages() {
        // Without a location, nothing loads now. The splash hides after the timeout from
        // preferences (5000 ms by default) unless a later call has found a location and cleared
        // ready first.
        if (LocationCache.getInstance().location == null) {
            // 定位未结束，等待结束
            val timeoutPeriod = SharedPrefsHelper.getValueLong("SP_LOCATION_TIMEOUT", 5000)
            Handler().postDelayed({
                if (ready) {
                    stopLoading()
                    hideSplash()
                }
            }, timeoutPeriod)
            // This call ends without an ad. A StoreBusinessEvent can call again.
            return
        }
        ready = false
        // Type 1 shows an image and type 2 plays a video. For any other type neither branch runs
        // and the splash stays until something else dismisses it.
        val welcomePage: WelcomePage? = StoreAddrManager.getInstance().getWelcomePage()
        if (welcomePage != null) {
            val type = welcomePage.type
            val welcomeImageReal = welcomePage.welcomeImageReal
            if (type == 1) {
                hasAD = true
                (findViewById<View>(R.id.splashImageView) as GAImageView).setScaleType(ImageView.ScaleType.CENTER_CROP)
                (findViewById<View>(R.id.splashImageView) as GAImageView).setNormalImageUrl(welcomeImageReal, AndroidUtil.getScreenWidth(mContext), AndroidUtil.getScreenHeight(mContext), object : OnImageLoaderListener {
                    override fun onSuccess() {
                        showSkipButton(true)
                        bindRootClick()
                    }

                    override fun onError() {
                        dismissAnimated(false)
                    }
                })
            } else if (type == 2) {
                // mainStarted is updated only when the context is a MainActivity; otherwise pages
                // are fetched as if the main screen had started.
                if (mContext is MainActivity) {
                    mainStarted = (mContext as MainActivity).isStart()
                    welcomePages = WelcomePageHelper.getPages((mContext as MainActivity).isStart())
                } else {
                    welcomePages = WelcomePageHelper.getPages(true)
                }
                // An empty page list counts as no ad and dismisses with animation, and the block
                // below is then skipped.
                if (welcomePages == null || welcomePages!!.isEmpty() || welcomePages!!.size <= 0) {
                    hasAD = false
                    dismissAnimated()
                } else {
                    hasAD = true
                }
                if (welcomePages != null && !welcomePages!!.isEmpty()) {
                    pageShowTime = System.currentTimeMillis()
                    // Only the first page is used.
                    val page = welcomePages!![0]
                    try {
                        // Pages with no local file path are not played.
                        if (!TextUtils.isEmpty(page.localPath)) {
                            playVideoPage(page)
                        }
                    } catch (e: Exception) {
                        dismissAnimated(false)
                    }

                }
            }
        } else {
            dismissAnimated(false)
        }
    }

    /**
     * Makes the whole splash clickable. It reports the click and then navigates to the page
     * action.
     */
    private fun bindRootClick() {
        (findViewById<View>(R.id.splashRootView) as RelativeLayout).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                NBSActionInstrumentation.onClickEventEnter(v, this)
                // Looks up the store's welcome page first and falls back to the first loaded page.
                var welcomePage: WelcomePage? = StoreAddrManager.getInstance().getWelcomePage()
                if (welcomePage == null) {
                    if (welcomePages != null) {
                        welcomePage = welcomePages!![0]
                    }
                }
                if (welcomePage != null) {
                    val action = welcomePage!!.action
                    // Both formats put in the literal 1, giving kp_donghua_1, the same id that
                    // hideSplash reports as an impression.
                    val eventId = String.format("kp_donghua_%1\$s", 1)
                    val eventLabel = String.format("开屏_动画_%1\$s", 1)
                    BuryPointApi.onActivityElementClick(
                            action,      //目标跳转地址
                            eventId,   //事件ID
                            eventLabel,//事件名称
                            "app://startpage", //来源页面
                            "开屏页")
                    if (welcomePages != null && !welcomePages!!.isEmpty()) {
                        BuryPointApi.requestTrackUrl(welcomePages!![0].clickTrackUrl)
                    }
                    // When the main screen had started, navigation happens only if the privacy
                    // version is not -1 and the context is a MainActivity.
                    if (mainStarted) {
                        if (SharedUtils.getUserPrivacyVersion() != -1) {
                            if (mainStarted) {
                                if (mContext is MainActivity) {
                                    dismissAnimated()         // 隐藏开屏
                                    // dismissAnimated calls stopLoading, which clears
                                    // this.handler. Navigation is therefore posted on a fresh
                                    // Handler, 600 ms later, so it is not cancelled.
                                    Handler().postDelayed({ Main.getInstance().gaNavigator.forward(action) }, 600)
                                }
                            } else {
                                dismissAnimated()
                            }
                        }
                    } else {
                        // Otherwise navigation needs both Main's instance and its navigator. After
                        // forwarding, DMPushMessageReceiver is also notified.
                        if (Main.getInstance() != null && Main.getInstance().gaNavigator != null) {
                            dismissAnimated()        // 隐藏开屏
                            Handler().postDelayed({
                                Main.getInstance().gaNavigator.forward(action)
                                DMPushMessageReceiver.onJumpForwarded()
                            }, 600)
                        }
                    }
                }
                NBSActionInstrumentation.onClickEventExit()
            }
        })
    }

    /**
     * Clears every pending post on this.handler only.
     */
    private fun cancelCallbacks() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Always stops loading first. When the view is visible, it either plays the scale-fade
     * animation and hides the view when the animation ends, or hides at once. When the view is
     * already invisible, it hides directly.
     */
    fun dismissAnimated(toAnimate: Boolean = true) {
        stopLoading()
        if (this.visibility == VISIBLE) {
            val animation = AnimationUtils.loadAnimation(mContext, R.anim.splash_scale_fade_out)
            if (toAnimate) {
                this.startAnimation(animation)
            } else {
                hideSplash()
            }
            // The listener is attached after startAnimation. That is early enough because the
            // animation begins on the next draw.
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    hideSplash()
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
        } else {
            hideSplash()
        }
    }

    /**
     * Notifies the listener only while the view is still visible, so a repeated call does not
     * notify again. Impression and show tracking are sent on every call that has pages.
     */
    private fun hideSplash() {
        if (this.visibility == VISIBLE && onDismissListener != null) {
            onDismissListener!!.onDismiss()
        }
        (findViewById<View>(R.id.splashRootView) as RelativeLayout).visibility = View.GONE
        // The visibility change comes after the check above, which is what lets later calls detect
        // that the view is already hidden.
        this.visibility = View.GONE
        if (welcomePages != null && !welcomePages!!.isEmpty()) {
            BuryPointApi.onElementImpression(
                    "",
                    "kp_donghua_1",
                    "开屏_动画_1",  //事件名字
                    launchTime.toString(), //驻留开始时间
                    (System.currentTimeMillis() - launchTime).toString(), null)

            BuryPointApi.requestTrackUrl(welcomePages!![0].showTrackUrl)
        }
        // PrivacyManager is told only when the privacy version is not -1.
        if (SharedUtils.getUserPrivacyVersion() != -1) {
            PrivacyManager.getInstance().onSplashHidden()
        }
    }


    /**
     * Shows or removes the skip layout.
     */
    override fun setSkipVisible(visible: Boolean) {
        (findViewById<View>(R.id.layoutSkip) as RelativeLayout).visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Reports the skip tap under kp_tiaoguo with no target address.
     */
    private fun reportSkipClick() {
        BuryPointApi.onActivityElementClick("", "kp_tiaoguo", "开屏_跳过", "app://startpage", "开屏页")

    }

    companion object
}
