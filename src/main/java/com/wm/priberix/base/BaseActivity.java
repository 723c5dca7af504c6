package com.wm.priberix.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.priberix.dmhotfix.TinkerManager;
import com.priberix.framework.BuildInfoHelper;
import com.priberix.framework.network.http.Api;
import com.priberix.framework.preference.GAStorageHelper;
import com.priberix.framework.utils.DMLog;
import com.priberix.gastorage.GAStorage;
import com.priberix.gawatchtower.model.TowerChartsRequestParams;
import com.priberix.gawatchtower.model.TowerPostRequestParams;
import com.priberix.gawatchtower.update.DownloadTask;
import com.priberix.gawatchtower.update.GAUpdateEvent;
import com.google.gson.Gson;
import com.wm.priberix.AppConfig;
import com.wm.priberix.R;
import com.wm.priberix.business.user.UserManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the app's activities. Subclasses that give a layout through getLayoutResource() get it set,
 * then initData() (what the screen was started with), the toolbar R.id.toolbar handed to setToolbar()
 * (which may read what initData() read; a title it sets is kept, not replaced by the window's) and
 * taken as action bar (home goes back), then initView() and initListener() in that order;
 * initBaseArgs() runs before all of them.
 * A subclass that returns no layout sets its own content.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "BaseActivity";

    /** True while at least one of the app's activities is started. */
    public static boolean isAppForeground;

    /** The activity now resumed, or null while none is. */
    protected static BaseActivity mForegroundActivity;

    private static int startedCount;

    /** The application, once an activity has been created; the lighthouse update runs with it. */
    private static Context sAppContext;

    /** Handed to the lighthouse update task; it reports what the downloaded update changes. */
    public static GAUpdateEvent updateEvent = new LighthouseUpdateEvent();

    /** The activity-based screens' Application, where the manifest names it; else null. */
    public MyApplication app;

    protected Context ctx;

    protected Context context;

    protected Intent mIntent;

    protected Toolbar mActionBarToolbar;

    /** Screen width in pixels. */
    protected int mWidth;

    /** The app's files kept between screens (the portrait picture taken for upload). */
    public FileCache mFileCache;

    private ProgressDialog progressDialog;

    /** The screen's last toast (an empty one from onCreate until showToast shows one). */
    protected Toast toast;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;
        context = this;
        sAppContext = getApplicationContext();
        mFileCache = new FileCache(this);
        mWidth = getResources().getDisplayMetrics().widthPixels;
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        if (getApplication() instanceof MyApplication) {
            app = (MyApplication) getApplication();
            if (app.activities != null) {
                app.activities.add(this);
            }
        }
        initBaseArgs();
        int layoutId = getLayoutResource();
        if (layoutId != 0) {
            setContentView(layoutId);
            initData();
            mActionBarToolbar = (Toolbar) findViewById(R.id.toolbar);
            if (mActionBarToolbar != null) {
                setToolbar(mActionBarToolbar);
                setSupportActionBar(mActionBarToolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            initView();
            initListener();
        }
    }

    /** Reads what the screen was started with, before its layout is set. */
    protected void initBaseArgs() {
    }

    /** The layout of the screen, or 0 when the subclass sets its content itself. */
    protected int getLayoutResource() {
        return 0;
    }

    protected void setToolbar(Toolbar toolbar) {
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void refreshData(int flag) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startedCount++;
        isAppForeground = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mForegroundActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mForegroundActivity == this) {
            mForegroundActivity = null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (startedCount > 0) {
            startedCount--;
        }
        isAppForeground = startedCount > 0;
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        if (app != null && app.activities != null) {
            app.activities.remove(this);
        }
        super.onDestroy();
    }

    /** Runs the action on the UI thread. */
    public boolean post(Runnable action) {
        return mHandler.post(action);
    }

    /** Runs the action on the UI thread after the delay in milliseconds. */
    public boolean postDelayed(Runnable action, long delayMillis) {
        return mHandler.postDelayed(action, delayMillis);
    }

    public View inflate(int resId) {
        return LayoutInflater.from(this).inflate(resId, null);
    }

    public FragmentManager getPageFragmentManager() {
        return getSupportFragmentManager();
    }

    public void showToast(String text, int duration) {
        toast = Toast.makeText(this, text, duration);
        toast.show();
    }

    /** Shows the toast on the UI thread, from whichever thread it is called. */
    public void showToastSafe(final String text, final int duration) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(text, duration);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showToast(text, duration);
                }
            });
        }
    }

    public void showNewDialog() {
        showDialog(null, true);
    }

    public void showNewDialog(boolean cancelable) {
        showDialog(null, cancelable);
    }

    public void showDialog() {
        showDialog(null, true);
    }

    public void showDialog(String text) {
        showDialog(text, true);
    }

    /** A progress dialog with the text (or the layout's own when empty); one at a time. */
    public void showDialog(String text, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
            View contentView = LayoutInflater.from(this).inflate(R.layout.common_progressdialog, null);
            TextView tvContent = (TextView) contentView.findViewById(R.id.tv_content);
            if (!TextUtils.isEmpty(text)) {
                tvContent.setText(text);
            }
            progressDialog.setContentView(contentView);
        }
    }

    public void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    /** Asks the patch server for the patch of this channel and build. */
    protected void checkPatchList() {
        TinkerManager.getInstance().checkPatchList(AppConfig.channel, BuildInfoHelper.getInstance().getGitVersion());
    }

    /**
     * Runs the lighthouse update (the app's downloadable pages and settings). type 0: on entering
     * the main page; -1: when a request reports that the update is due.
     */
    public static void executUpdate(int type) {
        Context context = sAppContext;
        if (context == null) {
            return;
        }
        DMLog.d(TAG, "executUpdate type=" + type);
        HashMap<String, Object> extend = new HashMap<String, Object>();
        String lighthouse = GAStorage.getInstance().get("lighthouse");
        if (!TextUtils.isEmpty(lighthouse)) {
            extend.put("lighthouse", new Gson().fromJson(lighthouse, HashMap.class));
        }
        String userId = UserManager.getInstance().getUserInfo() == null ? null : UserManager.getInstance().getUserInfo().id;
        TowerChartsRequestParams chartsParams = new TowerChartsRequestParams(GAStorageHelper.getUUID(), "0", extend,
                userId, null, null, AppConfig.version, null, BuildInfoHelper.getInstance().isReleaseVersion() ? 1 : 0);
        TowerPostRequestParams postParams = new TowerPostRequestParams(GAStorageHelper.getUUID(), "0", extend,
                AppConfig.version, null);
        DownloadTask task = DownloadTask.getInstance(context, new HashMap<String, String>(), chartsParams, postParams,
                Api.URLS.towerHost, false, updateEvent);
        new Thread(task).start();
    }

    /** What the lighthouse update reports; the app keeps no host or redirect table to change, so it logs them. */
    private static final class LighthouseUpdateEvent implements GAUpdateEvent {
        @Override
        public void updateHost(Map map) {
            DMLog.d(TAG, "lighthouse updateHost " + map);
        }

        @Override
        public void goHomepage(boolean isPurge) {
            DMLog.d(TAG, "lighthouse goHomepage purge=" + isPurge);
        }

        @Override
        public void refreshJs() {
            DMLog.d(TAG, "lighthouse refreshJs");
        }

        @Override
        public void updateRedirect(HashMap redirectMap) {
            DMLog.d(TAG, "lighthouse updateRedirect " + redirectMap);
        }
    }

    /** Files by name in the app's cache folder, the same folder for every screen. */
    public static final class FileCache {
        private final File dir;

        FileCache(Context context) {
            dir = context.getApplicationContext().getCacheDir();
        }

        public File getFile(String name) {
            return new File(dir, name);
        }
    }
}
