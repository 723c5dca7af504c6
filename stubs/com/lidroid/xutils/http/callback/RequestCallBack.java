/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves (the code holds one of its callbacks): a small
   working replacement. HttpUtils sends requests with HttpURLConnection (query and form or multipart body from
   RequestParams) and answers callbacks on the main thread; BitmapUtils hands images on to Glide (served). */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    public void onStart() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
