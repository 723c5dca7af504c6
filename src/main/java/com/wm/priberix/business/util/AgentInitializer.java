/*
 * Starts the imported network monitoring agent on each call, configured with a license key,
 * location service turned on and the channel ID reported by BuildInfoHelper.
 */
package com.wm.priberix.business.util;

import android.content.Context;

import com.priberix.framework.BuildInfoHelper;
import com.networkbench.agent.impl.NBSAppAgent;

/**
 * 数字体验初始化
 */

public class AgentInitializer {
    public static void initNetworkAgent(Context context){
        NBSAppAgent.setLicenseKey("YOUR_NBS_LICENSE_KEY")
                .withLocationServiceEnabled(true).setChannelID(BuildInfoHelper.getInstance().getChannelId())
                .start(context);
    }
}
