package com.priberix.live.zhibo.audience;

import java.util.LinkedList;

/**
 * Limits how often an action may run: at most count times within any period of seconds.
 */
public class LiveFrequeControl {
    private int count;
    private long periodMs;
    private final LinkedList<Long> times = new LinkedList<>();

    public void init(int count, int periodSeconds) {
        this.count = count;
        this.periodMs = periodSeconds * 1000L;
        times.clear();
    }

    /** Whether the action may run now; a run that may is counted. */
    public boolean canTrigger() {
        long now = System.currentTimeMillis();
        while (!times.isEmpty() && now - times.getFirst() >= periodMs) {
            times.removeFirst();
        }
        if (times.size() >= count) {
            return false;
        }
        times.addLast(now);
        return true;
    }
}
