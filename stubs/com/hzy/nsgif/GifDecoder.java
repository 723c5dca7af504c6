/* Stand-in for nsgif (com.hzy.nsgif), which no registry serves: a GIF decoder that hands on to Glide's served GIF decoder
   (com.bumptech.glide.gifdecoder) and gives each frame as its own bitmap with its delay. */
package com.hzy.nsgif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;

public class GifDecoder {
    public static class Frame {
        public final Bitmap bitmap;
        /** Milliseconds. */
        public final int delay;

        public Frame(Bitmap bitmap, int delay) {
            this.bitmap = bitmap;
            this.delay = delay;
        }
    }

    private final StandardGifDecoder mDecoder;

    public GifDecoder(byte[] gif) {
        mDecoder = new StandardGifDecoder(new com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider() {
            @Override
            public Bitmap obtain(int width, int height, Bitmap.Config config) {
                return Bitmap.createBitmap(width, height, config);
            }

            @Override
            public void release(Bitmap bitmap) {
            }

            @Override
            public byte[] obtainByteArray(int size) {
                return new byte[size];
            }

            @Override
            public void release(byte[] bytes) {
            }

            @Override
            public int[] obtainIntArray(int size) {
                return new int[size];
            }

            @Override
            public void release(int[] array) {
            }
        });
        mDecoder.read(gif);
    }

    public int getFrameCount() {
        return mDecoder.getFrameCount();
    }

    /** Frame index decoded in order from the first (a GIF frame builds on the ones before it); null when out of range. */
    public synchronized Frame getFrameInternal(int index) {
        if (index < 0 || index >= mDecoder.getFrameCount()) {
            return null;
        }
        if (mDecoder.getCurrentFrameIndex() >= index) {
            mDecoder.resetFrameIndex();
        }
        while (mDecoder.getCurrentFrameIndex() < index) {
            mDecoder.advance();
            if (mDecoder.getCurrentFrameIndex() < index) {
                mDecoder.getNextFrame();
            }
        }
        Bitmap bitmap = mDecoder.getNextFrame();
        return bitmap == null ? null : new Frame(bitmap.copy(Bitmap.Config.ARGB_8888, false), mDecoder.getDelay(index));
    }

    public void recycle() {
        mDecoder.clear();
    }
}
