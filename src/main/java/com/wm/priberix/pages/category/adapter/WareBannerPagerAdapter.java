/*
 * Supplies the pages of a product banner pager from a list of WareImgVO entries. Image entries get
 * a new banner view, while video entries reuse one externally supplied video player.
 * instantiateItem builds or reattaches a page, and destroyItem detaches only image pages, so the
 * player stays in the container. selectPage drives playback as pages change: it binds or resumes
 * video on a video page and pauses it when an image page is selected. The container captured in
 * instantiateItem and currentPosition are shared with selectPage and getCurrentImage.
 */
package com.wm.priberix.pages.category.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.viewpager.widget.PagerAdapter;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.TagsImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.VideoCacheManager;
import com.wm.priberix.views.media.ware.WareBannerVideoPlayer;
import com.wm.priberix.views.media.ware.WareBannerVideoPlayerController;
import com.wm.priberix.waredetail.top.WareDetailBannerView;
import com.wm.priberix.waredetailapi.baseinfo.WareImgVO;

import java.util.ArrayList;
import java.util.List;

public class WareBannerPagerAdapter extends PagerAdapter {
    private final List<WareImgVO> images;
    private final List<String> tags;
    private final Context context;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Extra image parameter used only for the first image and for video covers.
     */
    private String imageParam;
    private WareBannerVideoPlayer videoPlayer;
    /**
     * The last container passed to instantiateItem; selectPage reattaches the player to it.
     */
    private ViewGroup container;
    private int screenWidth;
    private int bannerHeight;
    /**
     * Defaults to 0 and changes only in selectPage, and only when the position is in range.
     */
    private int currentPosition;


    private View primaryView;//记录主页面

    public WareBannerPagerAdapter(Context context) {
        this.context = context;
        images = new ArrayList<>();
        tags = new ArrayList<>();
        screenWidth = AndroidUtil.getScreenWidth(context);
        bannerHeight = AndroidUtil.dp2px(context, 300);
    }

    public void setImages(ArrayList<WareImgVO> images, List<String> tags) {
        // Both lists are copied into the adapter's own lists; a null argument just clears the
        // matching list.
        this.images.clear();
        if (images != null) {
            this.images.addAll(images);
        }

        this.tags.clear();
        if (tags != null) {
            this.tags.addAll(tags);
        }

        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        // Video pages return without removing the view, so the shared player keeps its place in
        // the container.
        if (position < 0 || position >= images.size()) {
            // 无效索引
            return;
        } else if (images.get(position).isVideoType()) {
            // 视频item时，不移除itemView
        } else {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        this.container = container;

        // This placeholder is returned for a negative position, or for a video page when no player
        // has been set.
        View rtn = new View(container.getContext());
        if (position < 0) {
            // 无效索引处理
        } else if (images.get(position).isVideoType()) {
            if (videoPlayer != null) {
                rtn = videoPlayer;
            }
            // The single player may still be attached from an earlier page, so it is detached
            // before being added again.
            if (rtn != null && rtn.getParent() != null) {
                ((ViewGroup) rtn.getParent()).removeView(rtn);
            }
        } else {
            WareDetailBannerView view = new WareDetailBannerView(context);
            rtn = view;
            rtn.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Clicks report the page position through the AdapterView listener, with a null parent
            // and an id of 0.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(null, v, position, 0);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            bindImage(view, position);
        }
        container.addView(rtn, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A single-page banner is selected as soon as it is created, which binds its video if it
        // is one.
        if (getCount() == 1) {
            selectPage(0);
        }
        return rtn;
    }

    public void selectPage(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // Every return path pairs the instrumentation enter call with a matching exit call.
        if (position < 0 || position >= getCount()) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        // The position is recorded even when no player is set, so getCurrentImage stays accurate
        // for image-only banners.
        currentPosition = position;

        if (videoPlayer == null) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }

        WareImgVO ware = images.get(position);
        if (ware.isVideoType()) {
            // A detached player is added back to the stored container at child index equal to the
            // page position.
            if (videoPlayer.getParent() == null) {
                if (container != null) {
                    container.addView(videoPlayer, position, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
            if (videoPlayer.isIdle() || videoPlayer.isError()) {
                // 绑定视频和封面
                bindVideo(ware, position);
            } else if (videoPlayer.isPaused() && !videoPlayer.isUserPaused()) {
                // 暂停的视频，为非用户暂停的，重新播放
                videoPlayer.restart();
            }
            // The flag is cleared on a video page; the branch below sets it when leaving for an
            // image page while the video is playing.
            videoPlayer.setPauseByScroll(false);
        } else if (videoPlayer.isPlaying()) {
            // 暂停视频播放
            videoPlayer.pause();
            videoPlayer.setPauseByScroll(true);
        }
        NBSActionInstrumentation.onPageSelectedExit();
    }


    private void bindVideo(WareImgVO wareImg, int position) {
        // Without a video URL nothing is bound, and the player is left as it was.
        if (TextUtils.isEmpty(wareImg.videoUrl)) return;
        // The URL is routed through the video cache proxy, and the controller is told whether the
        // file is already cached.
        com.danikula.videocache.HttpProxyCacheServer proxy = VideoCacheManager.getInstance().getProxy();
        String playUrl = proxy.getProxyUrl(wareImg.videoUrl);
        if (!TextUtils.isEmpty(playUrl)) {
            videoPlayer.setUp(playUrl, null);  // 设置视频播放Url
        }
        // A new controller is built on every bind, and its cover is loaded from the same entry's
        // url with imageParam and tags.
        WareBannerVideoPlayerController controller = new WareBannerVideoPlayerController(context);
        controller.setTitle("");
        controller.setCached(proxy.isCached(wareImg.videoUrl));
        videoPlayer.setController(controller);
        controller.loadBanner(images.get(position).url, imageParam, screenWidth, bannerHeight, tags); // 添加封面
    }

    private void bindImage(WareDetailBannerView view, int position) {
        TagsImageView imageView = view.getTagsImageView();
        // Only the first image receives imageParam and the tag overlay; later images load with the
        // size alone.
        if (position == 0) {
            imageView.setImageUrl(images.get(position).url, imageParam, screenWidth, bannerHeight);
            imageView.setImageTags(tags);
        } else {
            imageView.setImageUrl(images.get(position).url, screenWidth, bannerHeight);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the page view itself as the
        // key.
        return view == object;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setImageParam(String imageParam) {
        this.imageParam = imageParam;
    }

    public void setVideoPlayer(WareBannerVideoPlayer videoPlayer) {
        this.videoPlayer = videoPlayer;
    }

    public WareImgVO getCurrentImage() {
        // Returns null when the list is empty, or when setImages shrank it below the recorded
        // position.
        if (currentPosition < 0 || currentPosition >= images.size()) {
            return null;
        }
        return images.get(currentPosition);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Records whichever view the pager reports as primary, so getPrimaryView can return it.
        primaryView = (View) object;
    }

    public View getPrimaryView() {
        return primaryView;
    }
}
