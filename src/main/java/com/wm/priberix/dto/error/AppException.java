/*
 * Singleton uncaught-exception handler: on a crash it logs the stack trace, writes a device and
 * app report to a text file outside publish mode, then closes all activities and kills the
 * process. init must run first, because the report and the shutdown use the context and
 * application it stores; it casts the application context to MyApplication.
 */
package com.wm.priberix.dto.error;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.wm.priberix.base.MyApplication;
import com.wm.priberix.data.Constants;
import com.wm.priberix.util.AndroidUtil;
import com.wm.priberix.util.DMLog;
import com.wm.priberix.util.FileUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppException implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "AppException";
    private static AppException appException;
    private Context context;
    private MyApplication app;

    private AppException() {}

    /**
     * Lazily creates the single instance; synchronized so two threads cannot create two.
     */
    public static synchronized AppException getInstance() {
        if (appException == null) {
            appException = new AppException();
        }
        return appException;
    }

    public void init(Context context) {
        this.context = context;
        this.app = (MyApplication) context.getApplicationContext();
    }


    //创建  保存文件  应用崩溃的提示信息  打印到输出流
    @Override
    public void uncaughtException(Thread t, final Throwable ex) {
        DMLog.e(TAG,"程序挂了");
        String errorinfo = getErrorInfo(ex);
        DMLog.e(TAG,errorinfo);
        // The report file is written only when Constants.mode is not publish; the log lines above
        // run in every mode.
        if(Constants.mode!= Constants.Mode.publish){
            SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日HH:mm:ss");
            String time = format.format(new Date(System.currentTimeMillis()));
            String name = AndroidUtil.getApplicationName(context);
            String code = AndroidUtil.getAppVersionName(context);
            String deviceId = AndroidUtil.getDeviceId(context);
            String androidVersion = AndroidUtil.getVersion();
            String model = AndroidUtil.getModel();
            String userAgent = AndroidUtil.getUserAgent();
            String Error = "----------------------\n" + "时间:" + time + "\n环境:"
                    +getEnv() + "\n应用名称:"
                    +name + "\n应用版本号:" + code + "\n设备ID:" + deviceId + "\n" + AndroidUtil.getMemoryDetail() + "\nAndroid版本:" + androidVersion + "\n" + "Model:" + model + "\n"
                    + "UserAgent:" + userAgent + "\n"
                    + "屏幕密度:" + app.dpi + "\n" + errorinfo + "\n" + "----------------------\n";
            // The file is named after the application name, so an app named Shop writes Shop.txt.
            FileUtil.writeFileToSDCardFromString(Error, name+".txt");
        }
        // Runs after logging and the optional report, ending the process.
        exit();//  全部退出应用
    }

    private void exit() {
        if (app != null) {
            app.exitAllActivity();
        }

        // Lets Umeng analytics record the shutdown before killProcess and System.exit end the
        // process.
        MobclickAgent.onKillProcess(this.context);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @SuppressWarnings("resource")
    private String getErrorInfo(Throwable throwable) {
        Writer writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        // The stack trace goes into a StringWriter; closing the PrintWriter flushes it, and the
        // buffered text stays readable afterwards.
        throwable.printStackTrace(pw);
        pw.close();
        return writer.toString();
    }

    private String getEnv(){
        // Picks the environment label for the report by comparing fixed string constants.
        if("https://appapi.shop.example/app".equals("http://192.168.8.241:8480/app")) {
            return "开发环境";
        }else if("https://appapi.shop.example/app".equals("http://testappapi.shop.example/app")){
            return "测试环境";
        }else{
            return "生产环境";
        }
    }
}
