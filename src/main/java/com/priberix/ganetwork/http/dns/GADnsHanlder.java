/*
 * OkHttp DNS resolver that first asks DSCache for an address mapped to the host and resolves that,
 * otherwise deferring to the system resolver.
 */
package com.priberix.ganetwork.http.dns;

import android.text.TextUtils;
import android.util.Log;

import com.priberix.gadns.DSCache;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class GADnsHanlder implements Dns {
    @Override
    public List<InetAddress> lookup(String hostName) throws UnknownHostException {
        String urlIp = "";
        try {
            urlIp = DSCache.INSTANCE.getDominInfo(hostName);
            Log.d("GADnsHanlder", hostName + " -> " + (urlIp==null?hostName:urlIp));

        } catch (Exception e) {
            Log.d("GADnsHanlder", "dns ip error : " + e.getMessage());

        }

        // A null, empty or failed cache lookup falls back to SYSTEM; a cached IP literal is
        // converted by getAllByName without a network query.
        if (!TextUtils.isEmpty(urlIp)) {
            return Arrays.asList(InetAddress.getAllByName(urlIp));
        } else {
            return SYSTEM.lookup(hostName);
        }
    }
}
