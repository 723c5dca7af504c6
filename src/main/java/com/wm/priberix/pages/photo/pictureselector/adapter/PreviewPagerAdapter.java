/*
 * Supplies the pages of a swipeable preview of LocalMedia items, one inflated page per item.
 * instantiateItem decides per item whether it is a long image and shows either a PhotoView or a
 * SubsamplingScaleImageView. It then loads the file asynchronously as a bitmap into the visible
 * view. The page view itself is the key object the pager stores, which isViewFromObject and
 * destroyItem rely on.
 */
package com.wm.priberix.pages.photo.pictureselector.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wm.priberix.R;
import com.wm.priberix.pages.photo.pictureselector.model.LocalMedia;
import com.wm.priberix.pages.photo.pictureselector.util.PictureUtils;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.wm.priberix.views.common.photoview.PhotoView;
import com.wm.priberix.views.common.photoview.PhotoViewCallbacks;

import java.io.File;
import java.util.List;

public class PreviewPagerAdapter extends PagerAdapter {
    private List<LocalMedia> medias;
    private Context context;

    public PreviewPagerAdapter(List<LocalMedia> medias, Context context) {
        this.medias = medias;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields no pages instead of failing.
        return medias != null ? medias.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        // ViewPager calls this on notifyDataSetChanged: returning POSITION_NONE makes it destroy
        // and rebuild that page, while an index keeps the page in place.
        if (medias.contains(object)) {
            return medias.indexOf(object);
        } else {
            return POSITION_NONE;
        }
    }

    @Override
    public void destroyItem(ViewGroup viewPager, int position, Object obj) {
        // obj is the page view returned by instantiateItem, so removing it from the pager is the
        // whole cleanup.
        viewPager.removeView((View) obj);
    }

    @Override
    public Object instantiateItem(ViewGroup viewPager, int position) {
        // Inflated without attaching to the pager, because the view is added explicitly at the end
        // of this method.
        final View view = LayoutInflater.from(viewPager.getContext()).inflate(R.layout.picture_view_preview, viewPager, false);
        final PhotoView photoView = (PhotoView) view.findViewById(R.id.preview_image);
        final SubsamplingScaleImageView longImageView = (SubsamplingScaleImageView) view.findViewById(R.id.longImg);
        LocalMedia mItem = medias.get(position);
        // A null item still produces an empty page, so the pages stay aligned with getCount.
        if (mItem != null) {
            String path = mItem.path;
            boolean isLongImage = PictureUtils.isLongImage(mItem);
            // Only one of the two views is visible, and only that one receives the loaded bitmap
            // below.
            photoView.setVisibility(isLongImage ? View.GONE : View.VISIBLE);
            longImageView.setVisibility(isLongImage ? View.VISIBLE : View.GONE);
            if (isLongImage) {
                // Decoded as a Bitmap because setupLongImage wraps it with ImageSource.cachedBitmap.
                Glide.with(context)
                        .asBitmap()
                        .load(new File(path))
                        .into(new com.bumptech.glide.request.target.CustomTarget(){

                            @Override
                            public void onResourceReady(Object o, Transition transition) {
                                applyBitmap((Bitmap) o, transition);
                            }

                            public void applyBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                // Skips a bitmap that has already been recycled, since drawing a
                                // recycled bitmap throws.
                                if (!bitmap.isRecycled()) {
                                    setupLongImage(bitmap, longImageView);
                                }
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }
                        });
            } else {
                Glide.with(context)
                        .asBitmap()
                        .load(new File(path))
                        .into(new com.bumptech.glide.request.target.CustomTarget(){
                            @Override
                            public void onResourceReady(Object o, Transition transition) {
                                applyBitmap((Bitmap) o, transition);
                            }

                            public void applyBitmap(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                if (!bitmap.isRecycled()) {
                                    photoView.setImageBitmap(bitmap);
                                }
                            }
                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }
                        });
            }
            photoView.setOnViewTapListener(new PhotoViewCallbacks.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                }
            });
            longImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        // Index 0 inserts the page first among the pager's children; returning the view makes it
        // the page's key for isViewFromObject.
        viewPager.addView(view, 0);
        return view;
    }

    private void setupLongImage(Bitmap bitmap, SubsamplingScaleImageView longImageView) {
        // Turns on pinch zoom, quick-scale and panning so a tall image can be zoomed and scrolled.
        longImageView.setQuickScaleEnabled(true);
        longImageView.setZoomEnabled(true);
        longImageView.setPanEnabled(true);
        longImageView.setDoubleTapZoomDuration(100);
        longImageView.setMinimumScaleType(2);
        longImageView.setDoubleTapZoomDpi(2);
        // cachedBitmap tells the view not to recycle the bitmap, which matters because Glide
        // supplied it. The explicit ImageViewState sets the view's starting scale, center and
        // orientation.
        longImageView.setImage(ImageSource.cachedBitmap(bitmap), new ImageViewState(0, new PointF(0, 0), 0));
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // An identity check, matching instantiateItem's use of the page view itself as the key.
        return view == o;
    }

}
