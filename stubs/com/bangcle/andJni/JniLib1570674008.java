/* Stand-in for the Bangcle packer's native bridge (com.bangcle.andJni), which no registry serves: the packed methods of
   com.ralmetra.utils call it with their own index; each index does here what the calling method's name says. */
package com.bangcle.andJni;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.widget.Toast;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

public class JniLib1570674008 {
    private static final int PACKAGE_INFO = 215;
    private static final int VERSION_CODE = 216;
    private static final int VERSION_NAME = 217;
    private static final int NETWORK_CONNECTED = 218;
    private static final int SHOW_TOAST = 219;
    private static final int TRANSFORMER = 220;
    private static final int XML = 221;

    public static boolean cZ(Context context, int index) {
        if (index == NETWORK_CONNECTED) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
            return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        throw new UnsupportedOperationException("packed method " + index);
    }

    public static int cI(Context context, int index) {
        if (index == VERSION_CODE) {
            PackageInfo info = packageInfo(context);
            return info == null ? 0 : info.versionCode;
        }
        throw new UnsupportedOperationException("packed method " + index);
    }

    public static Object cL(Context context, int index) {
        if (index == PACKAGE_INFO) {
            return packageInfo(context);
        }
        if (index == VERSION_NAME) {
            PackageInfo info = packageInfo(context);
            return info == null ? "" : info.versionName;
        }
        throw new UnsupportedOperationException("packed method " + index);
    }

    public static void cV(Context context, String text, int index) {
        if (index == SHOW_TOAST) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            return;
        }
        throw new UnsupportedOperationException("packed method " + index);
    }

    public static Object cL(int index) {
        if (index == TRANSFORMER) {
            return transformer();
        }
        throw new UnsupportedOperationException("packed method " + index);
    }

    public static Object cL(Node node, int index) {
        if (index == XML) {
            StringWriter writer = new StringWriter();
            try {
                transformer().transform(new DOMSource(node), new StreamResult(writer));
            } catch (TransformerException e) {
                throw new IllegalStateException(e);
            }
            return writer.toString();
        }
        throw new UnsupportedOperationException("packed method " + index);
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static Transformer transformer() {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            return transformer;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
