package com.wm.priberix.views.my.lock;

import com.priberix.setting.view.lock.LockPatternUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A pattern as the mine pages send and keep it: its cell numbers in order ("12357"), the string
 * the setting module's {@link LockPatternUtil} makes.
 */
public class LockPatternUtils {

    public static String patternToString(List<LockPatternView.PatternCell> pattern) {
        return LockPatternUtil.patternToString(pattern == null ? null : new ArrayList<com.priberix.setting.view.lock.LockPatternView.Cell>(pattern));
    }

    /** Whether the pattern is the saved one. */
    public static boolean checkPattern(List<LockPatternView.PatternCell> pattern, String saved) {
        return pattern != null && !pattern.isEmpty() && saved != null && saved.equals(patternToString(pattern));
    }
}
