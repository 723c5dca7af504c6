/* Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves (the code holds one of its callbacks): a small
   working replacement. HttpUtils sends requests with HttpURLConnection (query and form or multipart body from
   RequestParams) and answers callbacks on the main thread; BitmapUtils hands images on to Glide (served). */
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class ResponseStream extends InputStream {
    private final HttpURLConnection mConnection;
    private final InputStream mBaseStream;

    ResponseStream(HttpURLConnection connection, InputStream baseStream) {
        mConnection = connection;
        mBaseStream = baseStream;
    }

    public InputStream getBaseStream() {
        return mBaseStream;
    }

    public int getStatusCode() throws IOException {
        return mConnection.getResponseCode();
    }

    public String readString() throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = mBaseStream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            close();
        }
    }

    @Override
    public int read() throws IOException {
        return mBaseStream.read();
    }

    @Override
    public void close() throws IOException {
        mBaseStream.close();
        mConnection.disconnect();
    }
}
