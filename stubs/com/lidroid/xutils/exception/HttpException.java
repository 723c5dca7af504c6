/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves (the code holds one of its callbacks): a small
   working replacement. HttpUtils sends requests with HttpURLConnection (query and form or multipart body from
   RequestParams) and answers callbacks on the main thread; BitmapUtils hands images on to Glide (served). */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
    public HttpException(Throwable cause) {
        super(cause);
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
    }
}
