/*
 * Process-wide singleton shared by the video players. It keeps the home floor video controllers so
 * they can be released together, a few playback fields, a small ordered key/value list with
 * integer values stored as text, and a lazily built HttpProxyCacheServer.
 */
package com.wm.priberix;

import com.danikula.videocache.HttpProxyCacheServer;
import com.wm.priberix.business.dto.cart.KeyValue;
import com.wm.priberix.views.media.base.NCVideoPlayerHomeFloorController;

import java.util.ArrayList;
import java.util.List;

public class VideoCacheManager {
    private HttpProxyCacheServer proxyCache;

    private static class SingletonHolder {
        private static VideoCacheManager INSTANCE = new VideoCacheManager();
    }

    public static VideoCacheManager getInstance() {
        return VideoCacheManager.SingletonHolder.INSTANCE;
    }

    private VideoCacheManager() {
    }

    public boolean isPlayable;

    public int playCount;

    /**
     * Callers add controllers directly; releaseAllPlayers is the only shown code that empties the
     * list.
     */
    public ArrayList<NCVideoPlayerHomeFloorController> players = new ArrayList<>();

    /**
     * 释放并清空所有播放器
     */
    public void releaseAllPlayers() {
        // Every controller is released before the list is cleared; an empty list returns at once.
        int size = players.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                NCVideoPlayerHomeFloorController p = players.get(i);
                p.release();
            }
            players.clear();
        }
    }


    public String currentUrl;

    public long lastPlayTime;

    public List<KeyValue> keyValues = new ArrayList<>();

    /**
     * Keys stay unique: an existing entry is removed and the new pair appended, so the most
     * recently written key is always last. Example: with [a, b], putting a gives [b, a].
     */
    public void putKeyValue(String key, String value) {
        if (keyValues.isEmpty()) {
            keyValues.add(new KeyValue(key, value));
        } else {
            if (keyValues.size() == 1) {
                if (keyValues.get(0).key.equals(key)) {
                    keyValues.remove(0);
                }
                keyValues.add(new KeyValue(key, value));
            } else {
                int index = -1;
                for (int i = 0; i < keyValues.size(); i++) {
                    if (key.equals(keyValues.get(i).key)) {
                        index = i;
                        break;
                    }
                }

                if (index == -1) {
                    keyValues.add(new KeyValue(key, value));
                } else {
                    keyValues.remove(index);
                    keyValues.add(new KeyValue(key, value));
                }
            }
        }
    }

    /**
     * 根据key获取对应的整数值，不存在时返回0
     */
    public int getIntValue(String key) {
        if (keyValues.isEmpty()) {
            return 0;
        }
        int value = 0;
        for (int i = 0; i < keyValues.size(); i++) {
            if (key.equals(keyValues.get(i).key)) {
                value = Integer.parseInt(keyValues.get(i).value);
                break;
            }
        }
        return value;
    }

    /**
     * Built on first use with PriberixApplication.getContext(), so it needs onCreate to have run
     * first; the cache holds at most 2 files.
     */
    public HttpProxyCacheServer getProxy() {
        if (proxyCache == null) {
            proxyCache = new HttpProxyCacheServer.Builder(PriberixApplication.getContext()).maxCacheFilesCount(2).build();
        }
        return proxyCache;
    }

}
