/*
 * Limits failed gesture-lock attempts per user to Counter per calendar day, keeping the remaining
 * count and the last update time in LockPatternPreference. All state is static and shared through
 * a lazily created holder singleton. Two times count as the same day when their midnight-truncated
 * values differ by less than 24 hours. Any check that falls on a new day resets the counter to
 * Counter and saves that. changeUser only sets a flag, and the next getInstance call reloads the
 * stored values for the current user id.
 */
package com.priberix.setting.view.lock;

import com.priberix.framework.module.UserManagerRunService;
import com.priberix.setting.preference.LockPatternPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 手势锁的限制
 */

public class LockPatternCounter {

    // 次数限制
    private static AtomicInteger sAtomicInteger;
    /**
     * The number of attempts allowed per day, and the value every reset restores.
     */
    public static final int Counter = 10;

    // 24小时
    private static final int INTERVAL_TIME = 86400000;
    /**
     * The time of the last reset or failure; it decides whether the count still belongs to the
     * current day.
     */
    private static long sLastTime;

    private static SimpleDateFormat sDateFormat1;
    private static SimpleDateFormat sDateFormat2;

    /**
     * Set by changeUser. The next getInstance call uses it to reload persisted state for the new
     * user.
     */
    private static boolean isUserChange = false;

    /**
     * Runs once, when the holder class is first loaded, and fills the static fields that init,
     * reset and the day check rely on.
     */
    private LockPatternCounter() {
        sAtomicInteger = new AtomicInteger(Counter);
        sLastTime = System.currentTimeMillis();
        sDateFormat1 = new SimpleDateFormat("yyyyMMdd");
        sDateFormat2 = new SimpleDateFormat("yyyyMMddhhmmss");
    }

    public static LockPatternCounter getInstance() {
        if(isUserChange) {
            // The flag is cleared before init because reset calls getInstance again. Leaving it
            // set would re-enter init without end.
            isUserChange = false;
            init();
        }
        return LockPatternCounterHolder.instance;
    }

    /**
     * If the stored time is on today's date, the stored counter is restored. Otherwise the counter
     * is reset and the reset is persisted for this user.
     */
    private static void init() {
        String userId = UserManagerRunService.getInstance().getUserId();
        sLastTime = LockPatternPreference.getInstance().getUserTime(userId);
        if (isIntervalTwoDay(sLastTime, System.currentTimeMillis())) {
            int counter = LockPatternPreference.getInstance().getUserCounter(userId);
            sAtomicInteger.set(counter);
        } else {
            reset();
        }
    }

    private static void reset() {
        getInstance().saveLockPatternInfo(Counter, System.currentTimeMillis());
        sAtomicInteger.set(Counter);
        sLastTime = System.currentTimeMillis();
    }

    public void verifySuccess() {
        reset();
    }

    /**
     * 验证失败
     * @param time 当前时间
     * @return 当前剩余次数
     */
    public int verifyFail(long time) {
        // On the same day, the stored count may go below zero, but the returned value is clamped
        // at 0. On a new day, the counter resets first, so the first failure returns Counter - 1 =
        // 9.
        if (isIntervalTwoDay(sLastTime, time)) {
            int position = sAtomicInteger.decrementAndGet();
            getInstance().saveLockPatternInfo(position, time);
            return (position <= 0 ? 0 : position);
        } else {
            reset();
            int position = sAtomicInteger.decrementAndGet();
            getInstance().saveLockPatternInfo(position, time);
            return position;
        }
    }

    public int getRemainCounter(long time) {
        // This query also resets and saves the counter when a new day has started.
        if (isIntervalTwoDay(sLastTime, time)) {
            return sAtomicInteger.intValue() > 0 ? sAtomicInteger.intValue() : 0;
        } else {
            reset();
            return sAtomicInteger.intValue();
        }
    }

    /**
     * Formats the time as a day string, then parses it back with zero time fields to get that
     * day's start. If parsing fails, the time is returned unchanged.
     */
    private static long formatSystemTime(long time) {
        String yyyyMMdd = sDateFormat1.format(new Date(time));
        try {
            return sDateFormat2.parse(yyyyMMdd + "000000").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Despite the name, this is true only within one calendar day. For 23:50 and 00:10 the next
     * day, the truncated values differ by exactly 86,400,000, which is not less, so the result is
     * false.
     */
    private static boolean isIntervalTwoDay(long time1, long time2) {
        return Math.abs(formatSystemTime(time1) - formatSystemTime(time2)) < INTERVAL_TIME;
    }

    private static class LockPatternCounterHolder {
        private static LockPatternCounter instance = new LockPatternCounter();
    }

    private void saveLockPatternInfo(int counter, long time) {
        String userId = UserManagerRunService.getInstance().getUserId();
        LockPatternPreference.getInstance().saveLockPatternInfo(userId, counter, time);
    }

    public void changeUser() {
        isUserChange = true;
    }

}
