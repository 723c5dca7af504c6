/*
 * Static helpers that fetch a URL through Glide as a Bitmap, Drawable, GifDrawable or File and
 * report to an OnImageStateListener instead of showing it in a view. Each short overload passes
 * Integer.MIN_VALUE for both sizes to its sized form. The sized form starts a request on the
 * application context and delivers into an anonymous CustomTarget of that size. A loaded resource
 * goes to onSuccess, while both a failed load and a cleared target go to onError, so a listener
 * may see onError after onSuccess once the request is cleared.
 */
package com.priberix.image.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.priberix.image.base.OnImageStateListener;

import java.io.File;

public class ImageUtils {

  public static void loadBitmap(Context context, String url, OnImageStateListener<Bitmap> listener) {
    // Integer.MIN_VALUE matches Glide's Target.SIZE_ORIGINAL, so the image loads at its original
    // size.
    loadBitmap(context, url, Integer.MIN_VALUE, Integer.MIN_VALUE, listener);
  }

  public static void loadBitmap(Context context, String url, int width, int height,
      final OnImageStateListener<Bitmap> listener) {
    // Using the application context ties the request to the application's lifecycle, not to a
    // screen's, so it is not cancelled when an Activity is destroyed.
    Glide.with(context.getApplicationContext())
        .asBitmap()
        .load(url)
        .into(new CustomTarget<Bitmap>(width, height) {
          @Override
          public void onResourceReady(@NonNull Bitmap resource,
                                      @Nullable Transition<? super Bitmap> transition) {
            // A bitmap that is already recycled is not passed on, and neither callback fires for
            // that delivery.
            if (!resource.isRecycled()) {
              listener.onSuccess(resource);
            }
          }

          @Override
          public void onLoadCleared(@Nullable Drawable placeholder) {
            // onError is reported from onLoadFailed and onLoadCleared in these targets.
            listener.onError();
          }

          @Override
          public void onLoadFailed(@Nullable Drawable errorDrawable) {
            // A failed fetch or decode reports the same onError as a clear, so the listener cannot
            // tell the two apart.
            listener.onError();
          }
        });
  }

  public static void loadDrawable(Context context, String url,
      final OnImageStateListener<Drawable> listener) {
    loadDrawable(context, url, Integer.MIN_VALUE, Integer.MIN_VALUE, listener);
  }

  public static void loadDrawable(Context context, String url, int width, int height,
      final OnImageStateListener<Drawable> listener) {
    Glide.with(context.getApplicationContext())
        .asDrawable()
        .load(url)
        .into(new CustomTarget<Drawable>(width, height) {
          @Override
          public void onResourceReady(@NonNull Drawable resource,
                                      @Nullable Transition<? super Drawable> transition) {
            // The Drawable is passed on as Glide produced it, which may be an animated type for
            // animated sources.
            listener.onSuccess(resource);
          }

          @Override
          public void onLoadFailed(@Nullable Drawable errorDrawable) {
            listener.onError();
          }

          @Override
          public void onLoadCleared(@Nullable Drawable placeholder) {
            listener.onError();
          }
        });
  }

  public static void loadGif(Context context, String url,
      final OnImageStateListener<GifDrawable> listener) {
    loadGif(context, url, Integer.MIN_VALUE, Integer.MIN_VALUE, listener);
  }

  public static void loadGif(Context context, String url, int width, int height,
      final OnImageStateListener<GifDrawable> listener) {
    // asGif only decodes GIF data, so a URL for another format ends in onLoadFailed.
    Glide.with(context.getApplicationContext())
        .asGif()
        .load(url)
        .into(new CustomTarget<GifDrawable>(width, height) {
          @Override
          public void onResourceReady(@NonNull GifDrawable resource,
                                      @Nullable Transition<? super GifDrawable> transition) {
            listener.onSuccess(resource);
          }

          @Override
          public void onLoadFailed(@Nullable Drawable errorDrawable) {
            listener.onError();
          }

          @Override
          public void onLoadCleared(@Nullable Drawable placeholder) {
            listener.onError();
          }
        });
  }

  public static void loadFile(Context context, String url, final OnImageStateListener<File> listener) {
    loadFile(context, url, Integer.MIN_VALUE, Integer.MIN_VALUE, listener);
  }

  public static void loadFile(Context context, String url, int width, int height,
      final OnImageStateListener<File> listener) {
    // asFile delivers a File holding the fetched data instead of decoded pixels.
    Glide.with(context.getApplicationContext())
        .asFile()
        .load(url)
        .into(new CustomTarget<File>(width, height) {
          @Override
          public void onResourceReady(@NonNull File resource,
                                      @Nullable Transition<? super File> transition) {
            // The listener gets the File itself and reads it as it needs.
            listener.onSuccess(resource);
          }

          @Override
          public void onLoadFailed(@Nullable Drawable errorDrawable) {
            listener.onError();
          }

          @Override
          public void onLoadCleared(@Nullable Drawable placeholder) {
            // As in the other helpers, clearing the target is reported as an error.
            listener.onError();
          }
        });
  }
}
