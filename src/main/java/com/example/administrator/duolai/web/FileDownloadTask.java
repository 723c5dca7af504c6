/*
 * Downloads a .doc(x), .pdf or .xls(x) URL on a background thread into external storage, or into
 * the app's files directory when external storage is not mounted, then opens it with a MIME type
 * chosen from the URL suffix. doInBackground returns a Chinese status string. onPostExecute passes
 * it to handleResult, which calls the callback first and then either opens the file on success or
 * shows the string in a toast. The URL comes from the constructor; execute's parameters are not
 * read.
 */
package com.example.administrator.duolai.web;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.example.administrator.duolai.utils.FileOpener;
import com.example.administrator.duolai.utils.StringUtils2;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载任务
 */

public class FileDownloadTask extends AsyncTask<String, String, String> {
    Context context;
    String url;
    DownloadCallback callback;
    String saveDir;
    File downloadFile;

    public interface DownloadCallback {
        void onFinished();
    }

    /**
     * The save directory is fixed here, at construction, not when the download runs.
     */
    public FileDownloadTask(Context context, String url, DownloadCallback callback) {
        this.context = context;
        this.callback = callback;
        this.url = url;
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            saveDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            saveDir = context.getApplicationContext().getFilesDir().getAbsolutePath();
        }

    }

    /**
     * 正在下载
     *
     * @param params
     * @return
     */
    @Override
    protected String doInBackground(String... params) {
        HttpURLConnection conn = null;
        try {
            // An empty URL yields the no-link string, which handleResult shows in a toast.
            if (StringUtils2.isEmpty(url)) // 下载地址为空时
            {
                return "暂无链接";
            }
            URL url_ = new URL(url);
            // The connection is wrapped by NBSInstrumentation before use; only a 200 response is
            // saved, and any other code falls through to the failure string.
            conn = (HttpURLConnection) NBSInstrumentation.openConnection(url_.openConnection());
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setDoInput(true);
            conn.setConnectTimeout(3000);
            conn.connect();
            if (HttpURLConnection.HTTP_OK == conn.getResponseCode()) {
                byte[] arr = new byte[1024];
                InputStream is = conn.getInputStream();
                FileOutputStream fos = null;
                try {
                // The name is the current millisecond time plus .doc, .pdf or .xls, so .docx and
                // .xlsx downloads are stored under the shorter extension; a URL with any other
                // suffix leaves downloadFile null, exists() throws, and the catch turns that into
                // the failure string.
                if (url.endsWith(".doc") || url.endsWith(".docx")) {
                    downloadFile = new File(saveDir + "/", System.currentTimeMillis() + ".doc");
                } else if (url.endsWith(".pdf")) {
                    downloadFile = new File(saveDir, System.currentTimeMillis() + ".pdf");
                } else if (url.endsWith(".xls") || url.endsWith(".xlsx")) {
                    downloadFile = new File(saveDir + "/", System.currentTimeMillis() + ".xls");
                }
                if (!downloadFile.exists()) {
                    downloadFile.createNewFile();
                }
                fos = new FileOutputStream(downloadFile);
                int len;
                // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
                while ((len = is.read(arr)) > 0) {
                    fos.write(arr, 0, len);
                }
                fos.flush();
                return "下载完成";
                } finally {
                    if (fos != null) {
                        fos.close();
                    }
                    is.close();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return "下载失败";
    }

    /**
     * 下载完成后调用
     *
     * @param result
     */
    @Override
    protected void onPostExecute(String result) {
        handleResult(result);
    }

    /**
     * callback must not be null, since onFinished runs before the result is checked, on success
     * and failure alike.
     */
    protected void handleResult(String result) {
        callback.onFinished();
        // Only the exact success string opens a file; the suffix tests repeat those in
        // doInBackground so the MIME type fits the saved file, e.g. a .docx URL is opened as
        // application/msword. Errors while opening are printed and ignored.
        if (result.equals("下载完成")) {
            Log.e("result值", result);
            if (url.endsWith(".docx") || url.endsWith(".doc")) {
                try {
                    FileOpener.openFile(context, downloadFile, "application/msword");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.endsWith(".pdf")) {
                try {
                    FileOpener.openFile(context, downloadFile, "application/pdf");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (url.endsWith(".xls") || url.endsWith(".xlsx")) {
                try {
                    FileOpener.openFile(context, downloadFile, "application/vnd.ms-excel");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
        }
        super.onPostExecute(result);
    }

}
