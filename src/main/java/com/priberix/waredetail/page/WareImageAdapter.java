/*
 * Pages a product banner in which every entry is an image except video entries, which all share
 * one externally supplied video player view. Image pages are built on demand and removed when the
 * pager discards them. The video view is left attached and is moved into whichever container asks
 * for it. onPageSelected must be called as the user moves between pages: it records the visible
 * index, sets up or resumes the video on video pages and pauses it on the others. setNcVideoPlayer
 * and setLowUrl should be called before pages are built, because instantiation and cover display
 * read both.
 */
package com.priberix.waredetail.page;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.viewpager.widget.PagerAdapter;

import com.danikula.videocache.HttpProxyCacheServer;
import com.priberix.framework.utils.AndroidUtil;
import com.priberix.image.main.TagsImageView;
import com.priberix.waredetail.top.WareDetailBannerView;
import com.wm.priberix.waredetailapi.baseinfo.WareImgVO;
import com.priberix.waredetailapi.media.ware.WareBannerVideoPlayer;
import com.priberix.waredetailapi.media.ware.WareBannerVideoPlayerController;
import com.priberix.waredetailapi.utils.GlobalManager;

import java.util.ArrayList;
import java.util.List;

public class WareImageAdapter extends PagerAdapter {

    private final Context mContext;
    /**
     * Fixed at 300dp, while the width is the full screen width; both are passed as the target size
     * when images and video covers are loaded.
     */
    private int wareImageHeight;
    private int wareImageWidth;

    private final List<WareImgVO> imageLists;
    /**
     * Tag image URLs drawn over the first image and over the video cover only.
     */
    private final List<String> tagImageLists;
    /**
     * Extra URL passed only with the first page's image and with the video cover, alongside their
     * main URL.
     */
    private String lowUrl;
    private WareBannerVideoPlayer ncVideoPlayer;
    /**
     * Index last accepted by onPageSelected; it starts at 0 and never holds an index outside the
     * list.
     */
    private int showPosition;

    private AdapterView.OnItemClickListener onItemClickListener;

    /**
     * The container from the most recent instantiateItem call, used later to re-attach the video
     * view if it has no parent.
     */
    private ViewGroup mContainer;

    public WareImageAdapter(Context context) {
        mContext = context;
        imageLists = new ArrayList<>();
        tagImageLists = new ArrayList<>();
        wareImageWidth = AndroidUtil.getScreenWidth(mContext);
        wareImageHeight = AndroidUtil.dp2px(context, 300);
    }

    /**
     * Both lists are copied into the adapter's own lists, so later changes to the caller's lists
     * have no effect; null is treated as empty.
     */
    public void setImageList(ArrayList<WareImgVO> imgList, List<String> tagImageList) {
        imageLists.clear();
        if(imgList != null){
            imageLists.addAll(imgList);
        }
        tagImageLists.clear();
        if(tagImageList != null){
            tagImageLists.addAll(tagImageList);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return imageLists.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are returned as their own view, so the key and the view are the same object.
        return object == view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if(position < 0 || position >= imageLists.size()){
            return;
        }
        // The shared player stays in the container so its playback is not torn down when its page
        // scrolls out of range.
        if(imageLists.get(position).isVideoType()){    //保留video视图，不会被移除
            return;
        }
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        this.mContainer = container;
        View child = new View(container.getContext());
        if(position >= 0){
            // The shared player is detached from any earlier parent first, because a view can have
            // only one parent when it is added below.
            if(imageLists.get(position).isVideoType()){
                child = ncVideoPlayer;
                if(child != null && child.getParent() != null) {
                    ViewGroup parent = (ViewGroup) child.getParent();
                    parent.removeView(child);
                }
            }else{
                WareDetailBannerView bannerView = new WareDetailBannerView(mContext);
                bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                bannerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            // Reports the captured page index; the parent argument is null and the
                            // id is 0.
                            onItemClickListener.onItemClick(null, v, position, 0);
                        }
                    }
                });
                child = bannerView;
                showImage(bannerView, position);
            }
        }
        container.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // With a single page no page change follows, so that page is activated here.
        if(getCount() == 1){
            onPageSelected(0);
        }
        return child;
    }
    
    /**
     * Out-of-range indexes are ignored and leave showPosition unchanged. On a video page the
     * player is set up when it is idle or failed, and restarted when it was paused by anything
     * other than a user click. On other pages a playing video is paused and marked as paused by
     * scrolling.
     */
    public void onPageSelected(int position){
        if(position < 0 || position >= getCount()){
            return;
        }
        showPosition = position;
        if(ncVideoPlayer == null){
            return;
        }
        WareImgVO curVideoEnable = imageLists.get(position);
        if(curVideoEnable.isVideoType()){
            // Inserts the player at the page's own index when it has no parent yet, so the video
            // page has a view in place before playback starts.
            if(ncVideoPlayer.getParent() == null && mContainer != null){    //确保首次播放的视频索引位有容器
                mContainer.addView(ncVideoPlayer, position, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            if (ncVideoPlayer.isIdle() || ncVideoPlayer.isError()) {
                initVideoPlayer(curVideoEnable, position);
            } else if (ncVideoPlayer.isPaused() && !ncVideoPlayer.isPauseByClick()){
                ncVideoPlayer.restart();
            }
            ncVideoPlayer.setPauseByScroll(false);
        }else if(ncVideoPlayer != null && ncVideoPlayer.isPlaying()){
            ncVideoPlayer.pause();
            ncVideoPlayer.setPauseByScroll(true);
        }
    }
    
    /**
     * Does nothing when the entry has no video URL. The player gets a URL from the cache proxy,
     * and a new controller is told whether the video is already fully cached. The cover shows the
     * entry's image with the low URL and tag overlay.
     */
    private void initVideoPlayer(WareImgVO model, int position){
        if(TextUtils.isEmpty(model.videoUrl)){
            return;
        }
        HttpProxyCacheServer cacheProxy = GlobalManager.getInstance().getCacheProxy();
        String proxyUrl = cacheProxy.getProxyUrl(model.videoUrl);
        if (!TextUtils.isEmpty(proxyUrl)) {
            ncVideoPlayer.setUp(proxyUrl, null);
        }
        WareBannerVideoPlayerController controller = new WareBannerVideoPlayerController(mContext);
        controller.setTitle("");
        boolean isCached = cacheProxy.isCached(model.videoUrl);
        controller.setCached(isCached);
        ncVideoPlayer.setController(controller);
        controller.showCoverView(imageLists.get(position).url, lowUrl, wareImageWidth, wareImageHeight, tagImageLists);
    }
    
    private void showImage(WareDetailBannerView contentView, int position) {
        TagsImageView tagsImageView = contentView.getTagsImageView();
        // Only the first page gets the extra low URL and the tag overlay; other pages load just
        // their own URL.
        if (position == 0) {
            tagsImageView.setImageUrl(imageLists.get(position).url, lowUrl, wareImageWidth, wareImageHeight);
            tagsImageView.setImageTags(tagImageLists);
        } else {
            tagsImageView.setImageUrl(imageLists.get(position).url, wareImageWidth, wareImageHeight);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public int getWareImageWidth() {
        return wareImageWidth;
    }

    public int getWareImageHeight() {
        return wareImageHeight;
    }

    public void setLowUrl(String lowUrl) {
        this.lowUrl = lowUrl;
    }

    public void setNcVideoPlayer(WareBannerVideoPlayer ncVideoPlayer) {
        this.ncVideoPlayer = ncVideoPlayer;
    }

    public int getCurrentShowPosition() {
        return showPosition;
    }
    
    public WareImgVO getCurrentShowData(){
        // Returns null instead of throwing when the list has shrunk below the recorded index.
        if(showPosition >= 0 && showPosition < imageLists.size()){
            return imageLists.get(showPosition);
        }else{
            return null;
        }
    }

    private View mCurrentView;
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The pager reports its current page here; getPrimaryItem returns it, or null before the
        // first call.
        mCurrentView = (View) object;
    }

    public View getPrimaryItem() {
        return mCurrentView;
    }
}
