package com.priberix.setting.view.lock;

import com.priberix.framework.utils.MD5enc;

import java.util.List;

/**
 * A gesture pattern travels and is kept only as the MD5 of its cell numbers in order ("1235789").
 */
public class LockPatternUtil {

    public static String patternToString(List<LockPatternView.Cell> pattern) {
        StringBuilder sb = new StringBuilder();
        if (pattern != null) {
            for (LockPatternView.Cell cell : pattern) {
                sb.append(cell.getIndex());
            }
        }
        return sb.toString();
    }

    public static String patternToMD5(List<LockPatternView.Cell> pattern) {
        return MD5enc.MD5_1(patternToString(pattern));
    }

    /**
     * Whether the pattern is the one whose MD5 is saved.
     */
    public static boolean checkPattern(List<LockPatternView.Cell> pattern, String savedMD5) {
        if (pattern == null || pattern.isEmpty() || savedMD5 == null) {
            return false;
        }
        return savedMD5.equalsIgnoreCase(patternToMD5(pattern));
    }
}
