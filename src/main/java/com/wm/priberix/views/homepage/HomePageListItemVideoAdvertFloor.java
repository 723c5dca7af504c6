/*
 * A home-page list row that plays a single video advert and can be closed by the user. The
 * constructor builds an empty vertical container. setData fills it from the first entry of the
 * config's sub list, in order: an optional group title, a header row with a close button, the
 * video player with its controller, and a bottom spacer. Clicks on the header title or on the
 * video go to openAdvert, and the close button goes to closeFloor. closeFloor collapses the
 * container until the next setData rebuilds it. On a temporary detach, the controller from the
 * last setData is handed to VideoCacheManager.
 */
package com.wm.priberix.views.homepage;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.DMLog;
import com.priberix.framework.utils.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.VideoCacheManager;
import com.wm.priberix.business.cache.PriberixPrefs;
import com.wm.priberix.business.dto.homepage.IndexConfigPo;
import com.wm.priberix.views.media.base.NCNativeVideoPlayer;
import com.wm.priberix.views.media.base.NCVideoPlayerHomeFloorController;

import java.util.List;

/**
 * 视频楼层
 *
 */

public class HomePageListItemVideoAdvertFloor extends HomePageListItemView {
    /**
     * Log tag used by onStartTemporaryDetach.
     */
    public static final String TAG = HomePageListItemVideoAdvertFloor.class.getSimpleName();

    /**
     * The single child that holds all floor content; setData and closeFloor clear it and change
     * its height.
     */
    private LinearLayout container;
    /**
     * First sub config from the last non-empty setData; openAdvert reads it, so it stays null
     * until then.
     */
    private IndexConfigPo indexConfig6;
    /**
     * Replaced by a new controller on every non-empty setData; null before the first one.
     */
    public NCVideoPlayerHomeFloorController floorController;

    public HomePageListItemVideoAdvertFloor(final Context context) {
        super(context);
        initView(context);
    }

    /**
     * The container gets FrameLayout params because setData and closeFloor cast its layout params
     * to that type.
     */
    @Override
    protected void initView(Context context) {
        super.initView(context);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        addContent(container);
    }


    /**
     * Does nothing when subConfigList is null or empty, so the previous content (or a closed,
     * zero-height floor) stays as it was. Only element 0 of the list is shown.
     */
    public void setData(IndexConfigPo po) {

        final List<IndexConfigPo> indexConfig6List = po.subConfigList;

        if(indexConfig6List != null && indexConfig6List.size() != 0){
            container.removeAllViews();
            FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) container.getLayoutParams();
            // Restores WRAP_CONTENT, undoing the zero height a previous closeFloor may have set.
            containerParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            container.setLayoutParams(containerParams);
            indexConfig6 = indexConfig6List.get(0);
            if (po.groupFeature != null && po.groupFeature.showTitle) {
                HomePageListItemViewTitle title = new HomePageListItemViewTitle(getContext());
                title.setData(po, businessInfo);
                container.addView(title);
            }

            //有标题时：标题 + 关闭按钮
            if(!TextUtils.isEmpty(indexConfig6.spTitle)) {
                RelativeLayout contentLayout = new RelativeLayout(getContext());
                ImageView closeImage = new ImageView(getContext());
                // The id lets the title's LEFT_OF rule below keep the title from running under the
                // close button.
                closeImage.setId(R.id.video_advert_floor_close);
                closeImage.setImageResource(R.drawable.nc_player_close);
                int padding = AndroidUtil.dp2px(getContext(), 10);
                closeImage.setPadding(padding, padding, padding, padding);
                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The enter and exit calls wrap the handler for click instrumentation;
                        // closeFloor runs between them.
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        closeFloor();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
                contentLayout.addView(closeImage, closeParams);
                TextView videoTextTitle = new TextView(getContext());
                videoTextTitle.setTextColor(getResources().getColor(R.color.color_title_important));
                videoTextTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
                videoTextTitle.setMaxLines(1);
                videoTextTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                videoTextTitle.setEllipsize(TextUtils.TruncateAt.END);
                videoTextTitle.setPadding(AndroidUtil.dp2px(getContext(), 10), 0, 0, 0);
                videoTextTitle.setText(indexConfig6.spTitle);
                videoTextTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        openAdvert();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                RelativeLayout.LayoutParams videoTextTitleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                videoTextTitleParams.addRule(RelativeLayout.CENTER_VERTICAL);
                videoTextTitleParams.addRule(RelativeLayout.LEFT_OF, R.id.video_advert_floor_close);
                contentLayout.addView(videoTextTitle, videoTextTitleParams);
                // With a title, the header row is 40dp tall and holds the title on the left and
                // the close button on the right.
                container.addView(contentLayout, RelativeLayout.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(getContext(), 40));
            }else{
                // Without spTitle, a shorter 23dp row holds only the close button. It needs no id
                // because nothing is laid out relative to it.
                RelativeLayout contentLayout = new RelativeLayout(getContext());
                ImageView closeImage = new ImageView(getContext());
                closeImage.setImageResource(R.drawable.nc_player_close);
                int padding = AndroidUtil.dp2px(getContext(), 7);
                int padding1 = AndroidUtil.dp2px(getContext(), 10);
                closeImage.setPadding(padding, AndroidUtil.dp2px(getContext(), 7), padding1, AndroidUtil.dp2px(getContext(), 7));
                closeImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        closeFloor();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                contentLayout.addView(closeImage,closeParams);
                container.addView(contentLayout, RelativeLayout.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(getContext(), 23));
            }

            // The video URL goes through the cache proxy, and the player is given that proxied URL
            // instead of the raw one.
            String url = VideoCacheManager.getInstance().getProxy().getProxyUrl(indexConfig6.videoUrl);
            NCNativeVideoPlayer videoPlayer = new NCNativeVideoPlayer(getContext());
            videoPlayer.setUp(url, null);
            //controller
            floorController = new NCVideoPlayerHomeFloorController(getContext());
            floorController.setCoverImage(indexConfig6.imgUrl, indexConfig6.videoWidth, indexConfig6.videoHeight);// 设置封面
            floorController.setPlayerControllerListener(new NCVideoPlayerHomeFloorController.PlayerControllerListener() {
                @Override
                public void onVideoClick() {
                    openAdvert();
                }
            });
            videoPlayer.setController(floorController);
            // The player height is derived from the video's own aspect ratio.
            int videoHeight = getVideoHeight(indexConfig6.videoWidth, indexConfig6.videoHeight);
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = AndroidUtil.dp2px(getContext(), 10);
            params.rightMargin = AndroidUtil.dp2px(getContext(), 10);
            params.height = videoHeight;
            container.addView(videoPlayer, params);
            // Empty 10dp view that adds space under the video.
            container.addView(new View(getContext()), new android.widget.LinearLayout.LayoutParams(android.widget.LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtil.dp2px(getContext(), 10)));

            container.setBackgroundColor(Color.WHITE);

        }
    }

    /**
     * Marks the controller detached and hands it to VideoCacheManager.players. The contains check
     * keeps repeated detaches from adding it twice. This does nothing until setData has created
     * floorController.
     */
    @Override public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        DMLog.d(TAG,"onStartTemporaryDetach");
        if (floorController == null) {
            return;
        }
        floorController.isAttached = false;
        if(!VideoCacheManager.getInstance().players.contains(floorController)) {
            VideoCacheManager.getInstance().players.add(floorController);
        }
    }

    @Override public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
    }

    /**
     * Scales the source height to the screen width minus 30dp, multiplying before dividing to keep
     * integer precision. Example: a 1080px screen where 30dp is 90px, with a 1600x900 video, gives
     * (1080-90)*900/1600 = 556. A width of 0 throws ArithmeticException.
     */
    private int getVideoHeight(int width, int height) {
        DisplayMetrics metric = getContext().getResources().getDisplayMetrics();
        return (metric.widthPixels - AndroidUtil.dp2px(getContext(), 30)) * height / width;
    }

    /**
     * Navigates only when setData has stored a config and its resource is non-empty; otherwise a
     * click does nothing.
     */
    private void openAdvert() {
        if (indexConfig6 != null && !TextUtils.isEmpty(indexConfig6.resource)) {
            HomePageGotoManager.getInstance().handleGoto(indexConfig6, businessInfo);
        }
    }

    /**
     * The toast is shown only on the first close ever, because the flag is stored in PriberixPrefs.
     * The floor is then emptied and collapsed to zero height, but it stays in the list.
     */
    private void closeFloor(){
        if (!PriberixPrefs.isVideoFloorFirstClose()) {
            PriberixPrefs.markVideoFloorFirstClose();
            ToastUtil.showNormalToast(getContext(), "下拉刷新视频会再次出现哦～", Toast.LENGTH_SHORT);
        }

        // Removing the children also removes the video player from the view tree.
        container.removeAllViews();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        params.height = 0;
        container.setLayoutParams(params);
    }
}
