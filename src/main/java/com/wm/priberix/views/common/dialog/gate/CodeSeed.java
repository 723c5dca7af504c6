/*
 * Holds the values that CodeGenerator mixes into a code. The getters feed buildCodeNumber and
 * mixId. The channel appears only in toString, which joins all four values with hyphens.
 */
package com.wm.priberix.views.common.dialog.gate;

public class CodeSeed {
    private Long userId;
    private Long second;
    private Long code;
    private String channel;

    public CodeSeed(String channel, Long userId, Long second, Long code) {
        this.channel = channel;
        this.userId = userId;
        this.second = second;
        this.code = code;
    }

    public Long getUserId() {
        return userId;
    }

    public Long getSecond() {
        return second;
    }

    public Long getCode() {
        return code;
    }

    @Override
    public String toString() {
        return String.format("%s-%s-%s-%s", channel, userId, second, code);
    }
}
