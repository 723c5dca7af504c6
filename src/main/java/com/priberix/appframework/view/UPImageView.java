/*
 * Shows an image loaded from a resource spec. If the bytes start with the GIF signature it uses an
 * animated GifView; otherwise it uses an ImageView that stretches to fit. setSrc resolves and
 * loads the bytes, and its callback replaces the only child, keeps the decoded bitmap (or the
 * GIF's first frame) in mBitmap, and asks the root view to lay out again. measureWidth and
 * measureHeight size a WRAP axis from mBitmap, and layoutChildren places the child inside the
 * padding.
 */
package com.priberix.appframework.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.priberix.appframework.resource.UPResourceCallback;

import java.io.ByteArrayInputStream;

public class UPImageView extends UPView {
	
	private ImageView mImageView;
	
	private GifView mGifView;
	
	private String srcSpec;

	/**
	 * Playback mode applied when a GIF arrives, so playOnce or playLoop may be called before
	 * loading finishes; true means play once, false means loop.
	 */
	private boolean onceRequested = true;
	
	private Bitmap mBitmap;
	
	public UPImageView(Context context) {
		super(context);
	}
	
	@Override
	public void layoutChildren() {
		super.layoutChildren();
		float _x1 = layoutParam.padding.left;
		float _y1 = layoutParam.padding.top;
		// _x2 and _y2 are the inner width and height, not edges. For a width of 200 with padding
		// 10 left and 20 right, _x2 is 170 and the right edge becomes 10 + 170 = 180.
		float _x2 = getRight() - getLeft() - _x1 - layoutParam.padding.right;
		float _y2 = getBottom() - getTop() - _y1 - layoutParam.padding.bottom;

		float innerX1 = (int) _x1;
		float innerY1 = (int) _y1;
		float innerX2 = (int) (_x1 + _x2);
		float innerY2 = (int) (_y1 + _y2);
		
		if(mImageView != null)
			mImageView.layout((int) innerX1, (int)innerY1, (int)innerX2, (int)innerY2);
		if(mGifView != null)
			mGifView.layout((int) innerX1, (int)innerY1, (int)innerX2, (int)innerY2);
	}
	
	@Override
	public float measureWidth() {
		float width;
		if(layoutParam.width == UPLayoutConstrain.WRAP){
			if(mBitmap != null){
				// The bitmap size is divided by 3 with integer division before dip2px. With a
				// fixed height, a 300×150 bitmap gives a width of dip2px(100) / dip2px(50) ×
				// measureHeight().
				width = DMViewUtil.dip2px(mBitmap.getWidth() / 3);
				if(layoutParam.height != UPLayoutConstrain.WRAP){
					float height = DMViewUtil.dip2px(mBitmap.getHeight() / 3);
					width =  width * 1f / height * measureHeight();
				}
			} else {
				width = 0;
			}
		} else {
			width = super.measureWidth();
		}
		return width;
	}

	@Override
	public float measureHeight() {
		float height;
		if(layoutParam.height == UPLayoutConstrain.WRAP){
			if(mBitmap != null){
				float width = DMViewUtil.dip2px(mBitmap.getWidth() / 3);
				height =  DMViewUtil.dip2px(mBitmap.getHeight() / 3);
				if(layoutParam.width != UPLayoutConstrain.WRAP){
					// Same as measureWidth with the axes swapped: with a fixed width, the height
					// is scaled by the bitmap's height-to-width ratio.
					height = height  * 1f / width * measureWidth();
				}
			} else {
				height = 0;
			}
		} else {
			height = super.measureHeight();
		}
		return height;
	}

	private boolean isGif(byte[] src){
		boolean result = true;
		if(src != null && src.length >= 3){
			boolean isGIF = src[0] == 'G' && src[1] == 'I' && src[2] == 'F';
			result = isGIF;
		} else {
			result = false;
		}
		return result;
	}
	
    @Override
    public void setSrc(String srcSpec) {
    	this.srcSpec = srcSpec;
    	
        String locatedSrcSpec = resourceLocator.locateResource(srcSpec);
        resourceLoader.loadResource(locatedSrcSpec, new UPResourceCallback() {
			
			@Override
			public void callback(byte[] src) {
				if(src != null){
					if(isGif(src)){
						mGifView = new GifView(UPImageView.this.getContext());
						mGifView.loadSrc(new ByteArrayInputStream(src));
						// The first frame is kept so measureWidth and measureHeight can size a GIF
						// as well.
						mBitmap = mGifView.getFirstFrameBitmap();
						UPImageView.this.removeAllViews();
						UPImageView.this.addView(mGifView);
						UPImageView.this.getRootUPView().layoutChildren();
						if(UPImageView.this.onceRequested){
							UPImageView.this.playOnce();
						} else {
							UPImageView.this.playLoop();
						}
						
					}else{
						mImageView = new ImageView(UPImageView.this.getContext());
						mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
						mBitmap = BitmapFactory.decodeByteArray(src, 0, src.length);
						mImageView.setImageBitmap(mBitmap);
						UPImageView.this.removeAllViews();
						UPImageView.this.addView(mImageView);
						UPImageView.this.getRootUPView().layoutChildren();
					}
				}
			}
		});
    }
    
    public void playOnce() {
    	onceRequested = true;
    	if(mGifView != null)
    		mGifView.playOnce();
	}
    
    public void playLoop() {
    	onceRequested = false;
    	if(mGifView != null)
    		mGifView.playLoop();
	}

}
