package com.wm.priberix.business.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.priberix.framework.utils.AndroidUtil;
import com.priberix.framework.utils.ToastUtil;

import java.net.URLEncoder;

public class AlipayUtil {
    public static void openAlipay(Context context, boolean fixedLogin, String alipaySign) {
        Uri alipayUri;

        // With fixedLogin, the sign string becomes the query of a gateway URL, and that whole URL
        // is then encoded into the link's url parameter. Otherwise the encoded sign string goes
        // straight into sign_params.
        if (fixedLogin) {
            String url = "https://mapi.alipay.com/gateway.do?" + alipaySign;
            String encodedUrl = URLEncoder.encode(url);
            alipayUri = Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + encodedUrl);
        } else {
            String encodedUrl = URLEncoder.encode(alipaySign);
            alipayUri = Uri.parse("alipays://platformapi/startapp?appId=60000157&appClearTop=false&startMultApp=YES&sign_params=" + encodedUrl);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, alipayUri);
        try {
            // startActivity throws when no installed app handles the link; the catch turns that
            // into the install prompt, shown with the application context.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showAlertToast(context.getApplicationContext(), "请先安装最新的支付宝客户端", Toast.LENGTH_SHORT);
        }
    }

    public static boolean isAlipayInstalled(Context context) {
        return AndroidUtil.hasInstallPackage(context, "com.eg.android.AlipayGphone");
    }
}
