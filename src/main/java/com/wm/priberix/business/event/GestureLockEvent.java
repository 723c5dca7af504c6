/*
 * Event pairing an action code with a success flag and message text, all public fields set once by
 * the constructor. The five int constants, 0 to 4, name the codes that actionState can hold. The
 * constructor stores any int as given, so receivers comparing against the constants should expect
 * that an unknown value matches none of them.
 */
package com.wm.priberix.business.event;

/**
 * 手势密码操作EventBus事件类型
 */
public class GestureLockEvent extends BaseEvent {

    /**
     * 打开界面
     */
    public static final int OPEN_EVNET = 0;

    /**
     * 关闭界面
     */
    public static final int CLOSE_EVENT = 1;

    /**
     * 更新界面
     */
    public static final int UPDATE_EVENT = 2;

    /**
     * 重置手势密码
     */
    public static final int RESET_EVENT = 3;


    /**
     * 验证手势密码
     */
    public static final int VERIFY_EVENT = 4;

    /**
     * 操作状态值
     */
    public int actionState;

    /**
     * 成功：true,失败：false
     */
    public boolean result;

    /**
     * 返回的消息文本
     */
    public String message;

    public GestureLockEvent(int actionState, boolean result, String message) {
        this.actionState = actionState;
        this.result = result;
        this.message = message;
    }
}
