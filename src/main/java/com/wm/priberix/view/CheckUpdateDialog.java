/*
 * Shows the update notes from a VersionInfo and, on confirm, downloads the new APK and hands it to
 * the system installer. The cancel button either closes the dialog or, for a forced update, closes
 * every activity through MyApplication. The confirm button starts a DownloadApkThread that streams
 * the file into VersionCheckManager.FILE_PATH as Priberix.apk. The thread never touches views: it
 * writes the shared progress field and posts codes 1, 2 or 3 to mHandler, which updates the bar,
 * installs, or reports failure on the handler's thread. The cancelUpdate flag, set by the cancel
 * button, is the only way the UI stops the loop.
 */
package com.wm.priberix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.wm.priberix.R;
import com.wm.priberix.base.MyApplication;
import com.wm.priberix.dto.VersionInfo;
import com.wm.priberix.manager.VersionCheckManager;
import com.wm.priberix.util.DMLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查更新对话框
 */
public class CheckUpdateDialog extends Dialog {
    private static String TAG = CheckUpdateDialog.class.getSimpleName();

    public interface InputConfirmCallBack {
        void OnConfirm(int result);
    }

    private final int Count = 0;
    private final Context context;
    private final InputConfirmCallBack mCallBack;
    private final VersionInfo mVersionInfo;

    private TextView updateContent;
    private TextView updateContentTitle;
    private Button cancelButton;
    private Button okButton;
    private LinearLayout rlDowloadLayout;
    private ProgressBar mProgress;
    private RoundCornerProgressBar mCornerProgressBar;
    /**
     * Percentage from 0 to 100 written by the download thread and read when message 1 is handled;
     * the message carries no payload, so the bar shows whatever value the field holds at handling
     * time.
     */
    private int progress;
    /**
     * Set by the cancel button and checked by the download loop after each chunk is written, so a
     * running download stops after at most one more 1024-byte chunk.
     */
    private boolean cancelUpdate = false;

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs the dialog; messages posted from the download thread are handled there, where
     * touching views is allowed. Code 1 refreshes progress, 2 means the stream ended, 3 means an
     * exception.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mCornerProgressBar.setProgress(progress);
                    break;
                case 2:
                    // Installs before dismissing; installApk returns quietly if the file is
                    // absent, so the dialog still closes.
                    installApk();
                    dismiss();
                    break;
                case 3:
                    Toast.makeText(context, "下载安装包异常，请稍后再试", Toast.LENGTH_LONG).show();
                    dismiss();
                    // For a forced update a failed download ends the app the same way the exit
                    // button does.
                    if (mVersionInfo != null && mVersionInfo.getForcedUpdate()) {
                        ((MyApplication) context.getApplicationContext()).exitAllActivity();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public CheckUpdateDialog(Context context, VersionInfo mVersionInfoCheck, int theme, InputConfirmCallBack mCallBack) {
        super(context, theme);
        this.context = context;
        this.mCallBack = mCallBack;
        this.mVersionInfo = mVersionInfoCheck;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.check_update_dialog_layout, null);
        setContentView(view);
        // The dialog window fills the screen width and takes only the height its content needs.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        updateContent = (TextView) view.findViewById(R.id.update_info_text);
        updateContentTitle = (TextView) view.findViewById(R.id.update_info_title);
        rlDowloadLayout = (LinearLayout) view.findViewById(R.id.download_layout);
        mCornerProgressBar = (RoundCornerProgressBar) view.findViewById(R.id.download_progress);
        mCornerProgressBar.setProgressColor(context.getResources().getColor(R.color.btn_color_red));
        mCornerProgressBar.setBackgroundColor(Color.TRANSPARENT);
        // Lets a long update explanation scroll inside the text view.
        updateContent.setMovementMethod(ScrollingMovementMethod.getInstance());

        cancelButton = (Button) view.findViewById(R.id.update_cancel_btn);

        // The cancel label reflects the forced flag; when mVersionInfo is null the button keeps
        // the text from the layout.
        if (mVersionInfo != null) {
            updateContent.setText(mVersionInfo.getExplain());
            // 如果强制更新状态，则退出按钮功能也退出app
            if (mVersionInfo.getForcedUpdate()) {
                cancelButton.setText("退出");
            } else {
                cancelButton.setText("稍后更新");
            }
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is raised before exiting or dismissing so that a download already in
                // progress leaves its loop instead of writing on.
                cancelUpdate = true;
                if (mVersionInfo.getForcedUpdate()) {
                    ((MyApplication) context.getApplicationContext()).exitAllActivity();
                } else {
                    CheckUpdateDialog.this.dismiss();
                }
            }
        });

        okButton = (Button) view.findViewById(R.id.update_confirm_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the notes for the progress area and disables confirm, so a second tap
                // cannot start a second download thread.
                rlDowloadLayout.setVisibility(View.VISIBLE);
                updateContent.setVisibility(View.GONE);
                updateContentTitle.setVisibility(View.GONE);
                okButton.setEnabled(false);
                downloadApk();
            }
        });
    }

    private void downloadApk() {
        new DownloadApkThread().start();
    }

    String pathString = "http://203.0.113.10:8888/priberix.apk";

    /**
     * 下载apk的线程
     */
    private class DownloadApkThread extends Thread {
        @Override
        public void run() {
            FileOutputStream fos = null;
            InputStream is = null;
            HttpURLConnection conn = null;
            try {
                // The download runs only with external storage mounted; otherwise run reaches
                // finally with nothing open and posts no message.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    URL url = new URL(mVersionInfo.getDownloadPath());
                    conn = (HttpURLConnection) url.openConnection();
                    // Connect and read each time out after 6000 ms; a timeout throws and is
                    // reported as message 3.
                    conn.setConnectTimeout(6000);
                    conn.setReadTimeout(6000);
                    conn.connect();
                    // The Content-Length header is the denominator of the percentage.
                    int length = conn.getContentLength();
                    is = conn.getInputStream();
                    File file = new File(VersionCheckManager.FILE_PATH);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    File apkFile = new File(VersionCheckManager.FILE_PATH, "Priberix.apk");
                    fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    int numread;
                    // Each pass reads up to 1024 bytes, adds them to count and recomputes
                    // progress; for example 512000 of 1024000 bytes gives (512000 / 1024000) * 100
                    // = 50. A read of zero or less ends the loop and posts message 2.
                    do {
                        numread = is.read(buf);
                        count += numread;
                        progress = (int) (((float) count / length) * 100);
                        //更新进度
                        mHandler.sendEmptyMessage(1);
                        if (numread <= 0) {
                            //下载完成通知安装
                            mHandler.sendEmptyMessage(2);
                            break;
                        }
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);
                    fos.close();
                    is.close();
                }
            } catch (Exception e) {
                Log.e(TAG, "Apk Download Error: " + e.getMessage());
                mHandler.sendEmptyMessage(3);
            } finally {
                try {
                    if (null != fos) {
                        fos.close();
                    }
                    if (null != is) {
                        is.close();
                    }
                    if (null != conn) {
                        conn.disconnect();
                    }
                } catch (Exception e2) {
                    Log.e(TAG, "Close Resource Error", e2);
                    mHandler.sendEmptyMessage(3);
                }
            }
        }
    }

    // 安装apk
    private void installApk() {
        // Uses the same directory and file name the download thread writes.
        File apkfile = new File(VersionCheckManager.FILE_PATH, "Priberix.apk");
        DMLog.e(TAG, "installApk: " + apkfile.getPath());
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        // An ACTION_VIEW intent with the package-archive MIME type lets the system installer open
        // the downloaded file.
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        context.startActivity(i);
    }
}
