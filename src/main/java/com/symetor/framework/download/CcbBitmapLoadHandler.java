/*
 * Downloads an image on a background thread and delivers it as a Bitmap to a listener, checking a
 * shared url-keyed bitmap cache before going to the network. The caller executes the task with the
 * request and optionally a target width and height. doInBackground stores those sizes, signals
 * START, and calls sendRequest, which fetches the bytes and decodes them with a sample size from
 * computeSampleSize. onPostExecute then stretches the result to the exact target size, caches it
 * if the url is absent, and reports success, or reports failure when the Bitmap is null.
 */
package com.symetor.framework.download;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentationHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;

class CcbBitmapLoadHandler extends AsyncTask implements ICcbDownloadHandler {
	
	/**
	 * -1 in either size field means there is no target size, so decoding does not subsample and
	 * the result is not rescaled.
	 */
	private int width = -1;
	private int height = -1;
	private HttpClient mClient;
	private ICcbBitmapLoadListener mBitmapLoadListener;
	private String url;
	
	/**
	 * @param client HttpClient
	 * @param bitmapLoadListener Bitmap加载监听器
	 */
	public CcbBitmapLoadHandler(HttpClient client, ICcbBitmapLoadListener bitmapLoadListener,
			String url) {
		this.mClient = client;
		this.mBitmapLoadListener = bitmapLoadListener;
		this.url = url;
	}
	
	/**
	 * These are the states published to the UI thread; values[1] carries the exception for FAILURE
	 * or the Bitmap for SUCCESS.
	 */
	enum DownloadState{ START, FAILURE, SUCCESS }
	
	@Override
	protected Bitmap doInBackground(Object... params) {
		try {
			// params[0] is the HttpRequestBase; params[1] and params[2] are read as the Integer
			// target width and height only when exactly three arguments are passed.
			if(params != null && params.length == 3) {
				width  = (Integer) params[1];
				height = (Integer) params[2];
			}
			publishProgress(DownloadState.START);
			return sendRequest((HttpRequestBase) params[0]);
		} catch (Exception e) {
		}
		// Any exception, including a failed cast of params, ends here as null, and onPostExecute
		// reports that to the listener as a failure.
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Object... values) {
		switch ((DownloadState) values[0]) {
			case START:
				if(mBitmapLoadListener != null) {
					mBitmapLoadListener.onStart();
				}
				break;
			case FAILURE:
				if(mBitmapLoadListener != null) {
					mBitmapLoadListener.onFailure((Exception) values[1]);
				}
				break;
			case SUCCESS:
				if(mBitmapLoadListener != null) {
					mBitmapLoadListener.onSuccess((Bitmap) values[1]);
				}
				break;
		}
		super.onProgressUpdate(values);
	}
	
	/**
	 * 停止下载线程
	 */
	@Override
	public void cancel() {
		// The task is cancelled with interruption; sendRequest checks isCancelled before and after
		// the request and aborts the request in the latter case.
		cancel(true);
	}
	
	protected void onPostExecute(Bitmap bitmap) {
		if (mBitmapLoadListener == null) {
			return;
		}
		if (bitmap == null) {
			mBitmapLoadListener.onFailure(new IllegalAccessException("bitmap is null"));
			return;
		}
		
		// Sampling in sendRequest only shrinks by a whole factor, so the decoded or cached image
		// is stretched here to exactly width by height.
		if (-1 != width && -1 != height) {
			// 调用图片拉伸方法，让图片铺满view
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		
		// An existing cache entry for the url is never replaced, so the first bitmap stored for a
		// url stays.
		if (null == CcbBitmapCache.getInstance().get(url)) {
			CcbBitmapCache.getInstance().addToCache(url, bitmap);
		}
		
		mBitmapLoadListener.onSuccess(bitmap);
	};
	
	/**
	 * The task uses raw AsyncTask types, so AsyncTask invokes this Object overload, which forwards
	 * to the typed version.
	 */
	@Override
	protected void onPostExecute(Object bitmap) {
		this.onPostExecute((Bitmap) bitmap);
	};

	/**
	 * 访问网络
	 * @param request
	 * @return 返回从网络获取图片转换的bitmap
	 */
	private Bitmap sendRequest(HttpRequestBase request) throws IOException {
		if(isCancelled()) {
			return null;
		}
		// A cache hit skips both the network request and decoding.
		Bitmap bitmap = CcbBitmapCache.getInstance().get(url);
		if (null == bitmap) {
			HttpResponse response;
			if (mClient instanceof HttpClient) {
				response = NBSInstrumentationHttpClient.execute(mClient, request);
			} else {
				response = mClient.execute(request);
			}
			if(isCancelled()) {
				request.abort();
				return null;
			}
			InputStream is = response.getEntity().getContent();
			byte[] byteArray;
			try {
				byteArray = getBytes(is);
			} finally {
				is.close();
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass decodes only the header to fill outWidth and outHeight, so the
			// sample size is chosen before any pixels are allocated.
			if (-1 != width && -1 != height) {
				options.inJustDecodeBounds = true;
				NBSBitmapFactoryInstrumentation.decodeByteArray(byteArray, 0, byteArray.length, options);
				// With -1 as the minimum side length, only the pixel budget of width*height limits
				// the sample size.
				int pixels = -1;
				options.inSampleSize = computeSampleSize(options, pixels, width * height);
			}
			options.inJustDecodeBounds = false;
	        // RGB_565 stores two bytes per pixel and has no alpha channel.
	        options.inPreferredConfig = Bitmap.Config.RGB_565;
	        options.inPurgeable = true;
	        options.inInputShareable = true;
			bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(byteArray, 0,byteArray.length, options);
		} 
		return bitmap;
	}
	
	/**
	 * @param is InputStream
	 * @return byte[]
	 */
	private byte[] getBytes(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] byteArray = new byte[1024];
			int len = 0;
			while((len = is.read(byteArray)) !=-1){
			   baos.write(byteArray,0,len);
			}
			baos.close();
			return baos.toByteArray();
	    } catch (Throwable e) {
	    	throw e;
	    }
	}
	
	/**
	 * @param options BitmapFactory.Options
	 * @param minSideLength int
	 * @param maxNumOfPixels int
	 * @return int
	 */
	private int computeSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,
                maxNumOfPixels);

        int roundedSize;
        // Example: an 800x600 image with a 100x100 target gives initialSize
        // ceil(sqrt(480000/10000)) = 7, which is rounded up here to the power of two 8. Above 8,
        // the size is rounded up to a multiple of 8, so 13 becomes 16.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }
	
	/**
	 * @param options BitmapFactory.Options
	 * @param minSideLength int
	 * @param maxNumOfPixels int
	 * @return int
	 */
    private int computeInitialSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;

        // lowerBound is the smallest factor that keeps w*h/factor² within maxNumOfPixels;
        // upperBound is the largest factor that keeps both sides at least minSideLength, or 128
        // when that limit is -1.
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
                .sqrt(w * h / maxNumOfPixels));
        int upperBound = (minSideLength == -1) ? 128
                : (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));

        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // When both limits are -1, no sampling is applied; otherwise the pixel limit alone yields
        // lowerBound, and a side limit yields upperBound.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

}
