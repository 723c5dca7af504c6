/*
 * Reads GIF bytes into memory, decodes them with GifDecoder and keeps one soft-referenced slot per
 * frame, decoding a frame again if the cached one was reclaimed. On each onDraw it shows either a
 * fixed frame (set by setFrameRate), the last frame read when not playing, or a frame chosen by
 * the time since the play call. While loops remain it invalidates to keep drawing, and when they
 * run out it calls the listener. loadSrc must come before the play methods, which reset the start
 * time and the frame cache.
 */
package com.priberix.appframework.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.priberix.appframework.log.Logger;
import com.hzy.nsgif.GifDecoder;
import com.hzy.nsgif.GifDecoder.Frame;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * GIF动画控件，其中gif的实际播放全部依靠GifDecoder中得方法来实现
 * 
 * GifView
 * 
 *
 */
public class GifView extends View {
	private static Logger logger = new Logger(GifView.class);
	/**
	 * Set only after loadSrc has read and decoded the stream without an IOException.
	 */
	private boolean isSrcLoaded = false;
	// 解析好图片的所有帧
	private ArrayList<SoftReference<GifDecoder.Frame>> frames = null;
	// gif图片的byte流
	private byte[] gifBytes = null;
	// gif图片解析的解析器
	GifDecoder decoder = null;
	// 最后读过的帧的位置
	private int lastReadedFrameIndex = 0;
	// 开始播放的时间
	private long startTime;
	// 循环播放的次数
	private long loopedCount = 0;
	// 循环播放的总次数
	private long loopCount;
	// 播放完成监听
	private GifViewListener listener;
	// 静态帧的索引
	private int drawFrameIndex = -1;
	// gif第一帧得播放时间
	private long frameDelay;
	// gif图片得第一帧图像
	private SoftReference<Bitmap> softfirstFrameBitmap;
	// 是否填充view
	private boolean fill = false;

	public boolean isResourceLoaded() {
		return isSrcLoaded;
	}

	public static interface GifViewListener {
		void onPlayFinished();
	}

	public void setGifViewListener(GifViewListener listener) {
		this.listener = listener;
	}

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 加载并解析GifImage的src
	 * 
	 * @param inputStream
	 */
	public void loadSrc(InputStream inputStream) {
		try {

			// Copies the whole stream into memory in 10 KB chunks until read returns no more
			// bytes.
			ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
			byte[] buff = new byte[10240];
			int rc = 0;
			while ((rc = inputStream.read(buff)) > 0) {
				swapStream.write(buff, 0, rc);
			}
			this.gifBytes = swapStream.toByteArray();
			if (this.decoder != null) {
				this.decoder.recycle();
			}
			this.decoder = new GifDecoder(gifBytes);
			GifDecoder.Frame firstFrame = decoder.getFrameInternal(0);
			// The first frame's delay is used as the delay for every frame.
			frameDelay = firstFrame.delay;
			softfirstFrameBitmap = new SoftReference<Bitmap>(firstFrame.bitmap);
			reloadFrames();
			invalidate();
			this.isSrcLoaded = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取帧数
	 * 
	 * @return
	 */
	private int getFrameCount() {
		return decoder.getFrameCount();
	}

	/**
	 * 依据播放帧数来获取GifImage要显示的帧
	 * 
	 * @param frameIndex
	 * @return
	 */
	private Frame getFrame(int frameIndex) {
		Frame frame = null;
		// A missing decoder or frame list, or an index out of range, returns null, and drawFrame
		// then draws nothing.
		if (frames != null && decoder != null && frameIndex >= 0
				&& frameIndex <= frames.size() - 1) {
			frame = frames.get(frameIndex).get();
			// A cleared soft reference causes the frame to be decoded again and cached.
			if (frame == null) {
				frame = decoder.getFrameInternal(frameIndex);
				frames.set(frameIndex, new SoftReference<Frame>(frame));
			}
			// Remembered so that paused and finished states redraw this frame.
			lastReadedFrameIndex = frameIndex;
		}
		return frame;
	}

	/**
	 * 获取播放总时长
	 * 
	 * @return
	 */
	private long getDuration() {
		// Example: 10 frames with a 100 ms first delay give 1000 ms.
		return getFrameDelay() * getFrameCount();
	}

	/**
	 * 获取播放每一帧的间隔时间
	 * 
	 * @return
	 */
	private long getFrameDelay() {
		// At least 1 ms, so onDraw never divides by zero.
		return Math.max(1, frameDelay);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (frames == null || frames.size() == 0)
			return;
		if (drawFrameIndex > -1) {
			// 静态帧
			drawFrame(canvas, getFrame(drawFrameIndex));
		} else if (loopCount <= 0) {
			// 直接显示最后读过的一帧
			drawFrame(canvas, getFrame(lastReadedFrameIndex));
		} else {
			// 读取所需要帧的位置
			long passedTime = System.currentTimeMillis() - startTime;
			long duration = getDuration();
			long frameDelay = getFrameDelay();
			// Example: 2350 ms elapsed, duration 1000 and delay 100 give frame 3 of the third
			// pass.
			int frameIndex = (int) ((passedTime % duration) / frameDelay);

			long loopedCount = passedTime / duration;
			// loopCount drops by one whenever the count of completed passes changes, even if
			// several passes elapsed between draws.
			if (loopedCount != this.loopedCount) {
				this.loopedCount = loopedCount;
				this.loopCount--;
			}
			// The listener fires once, because the next draw finds loopCount <= 0 and takes the
			// static branch.
			if (this.loopCount > 0) {
				drawFrame(canvas, getFrame(frameIndex));
				invalidate();
			} else {
				drawFrame(canvas, getFrame(lastReadedFrameIndex));
				if (listener != null) {
					listener.onPlayFinished();
				}
			}

		}
	}

	/**
	 * 重新读取GifImage所有的帧
	 */
	private void reloadFrames() {
		if (gifBytes != null) {
			// Rebuilds the decoder from the kept bytes when stop has dropped it.
			if (decoder == null) {
				decoder = new GifDecoder(gifBytes);
			}
			frames = new ArrayList<SoftReference<Frame>>();
			// Empty slots; getFrame decodes each frame on first use.
			for (int i = 0; i < decoder.getFrameCount(); i++)
				frames.add(new SoftReference<Frame>(null));
		}
	}

	/**
	 * 将帧绘制到控件上
	 * 
	 * @param canvas
	 * @param frame
	 */
	private void drawFrame(Canvas canvas, Frame frame) {
		if (frame != null) {
			PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			canvas.setDrawFilter(pfd);
			float vWidth = this.getWidth();
			float vHeight = this.getHeight();
			float imgWidth = frame.bitmap.getWidth();
			float imgHeight = frame.bitmap.getHeight();

			// Fill stretches to the whole view and ignores the aspect ratio.
			if (fill) {
				float l = 0;
				float t = 0;
				RectF area = new RectF(l, t, vWidth + l, vHeight + t);
				canvas.drawBitmap(frame.bitmap, new Rect(0, 0, (int) imgWidth, (int) imgHeight),
						new Rect((int) area.left, (int) area.top, (int) area.right, (int) area.bottom), null);
			} else {
				// 根据目标尺寸 vWidth/vHeight 和源图像尺寸计算实际绘制尺寸
				float imgRatio = imgWidth / imgHeight;
				float vRatio = vWidth / vHeight;
				// Example: a 200x100 image in a 400x400 view has ratio 2 > 1, so it spans the
				// width at height 200 from top 100.
				if (imgRatio > vRatio) {
					// 按宽度填充
					float l = 0;
					float h = vWidth / imgRatio;
					float t = (vHeight - h) / 2;
					RectF area = new RectF(l, t, vWidth + l, h + t);

					canvas.drawBitmap(frame.bitmap, new Rect(0, 0, (int) imgWidth, (int) imgHeight),
							new Rect((int) area.left, (int) area.top, (int) area.right, (int) area.bottom), null);
				} else {
					// 按高度填充
					float w = imgRatio * vHeight;
					// Example: a 100x200 image in a 400x400 view is drawn 200 wide from left 100.
					float l = (vWidth - w) / 2;
					float t = 0;

					RectF area = new RectF(l, t, w + l, vHeight + t);

					canvas.drawBitmap(frame.bitmap, new Rect(0, 0, (int) imgWidth, (int) imgHeight),
							new Rect((int) area.left, (int) area.top, (int) area.right, (int) area.bottom), null);
				}
			}
		}
	}

	/**
	 * 设置填充模式（默认不填充，保持纵横比显示）
	 * 
	 * @param fill
	 */
	public void setFill(boolean fill) {
		this.fill = fill;
	}

	/**
	 * 只显示一次
	 */
	public void playOnce() {
		drawFrameIndex = -1;
		reloadFrames();
		loopedCount = 0;
		// One pass, after which the last frame stays and the listener is called.
		loopCount = 1;
		startTime = System.currentTimeMillis();
		invalidate();
	}

	/**
	 * 循环播放
	 * 
	 * @param playCount
	 *            play count
	 */
	public void playLoop(int playCount) {
		drawFrameIndex = -1;
		reloadFrames();
		loopedCount = 0;
		// Negative counts become 0, which shows the last frame read without animating.
		loopCount = Math.max(0, playCount);
		startTime = System.currentTimeMillis();
		invalidate();
	}

	/**
	 * 循环播放
	 * 
	 */
	public void playLoop() {
		drawFrameIndex = -1;
		// 已经在播放中
		if (loopCount > 0) {
			// Already playing: only the count is raised, and the start time stays, so playback
			// continues from its current frame.
			loopCount = Long.MAX_VALUE;
			invalidate();
		} else {
			reloadFrames();
			loopedCount = 0;
			loopCount = Long.MAX_VALUE;
			startTime = System.currentTimeMillis();

			invalidate();
		}
	}

	/**
	 * 控制显示
	 * 
	 * @param rate
	 *            0-1
	 */
	public void setFrameRate(float rate) {
		int frameCount = frames.size();
		// Maps 0..1 onto frame indexes; with 10 frames, rate 0.5 gives 4 and rate 1 gives 9.
		drawFrameIndex = (int) (((float) (frameCount - 1) * rate) % frameCount);
		invalidate();
	}

	/**
	 * 获取提前解析好的第一帧
	 * 
	 * @return
	 */
	public Bitmap getFirstFrameBitmap() {
		// Returns null once the bitmap has been reclaimed.
		return softfirstFrameBitmap.get();
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		this.startTime = 0;
		// Clearing the count puts onDraw on the static branch; reloadFrames then rebuilds the
		// decoder from the kept bytes and frame 0 becomes the one shown.
		this.loopCount = 0;
		if (decoder != null) {
			decoder.recycle();
			decoder = null;
		}
		reloadFrames();
		lastReadedFrameIndex = 0;
	}
}
