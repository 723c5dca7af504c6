/*
 * Keeps marker flags for the mine page in one shared instance, which the nested holder class
 * creates on the first getInstance call. The constructor sets every flag to true. Callers clear
 * the first and second flags one at a time, and resetFlags sets all three back to true.
 */
package com.wm.priberix.pages.mine;

/*
我的页面的标记状态,只在程序本次启动后有用
 */
public class MineStateHolder {

    private boolean firstFlag;
    private boolean secondFlag;
    private boolean thirdFlag;

    private MineStateHolder(){
        resetFlags();
    }

    public void resetFlags(){
        firstFlag = true;
        secondFlag = true;
        thirdFlag = true;
    }

    public static MineStateHolder getInstance(){
        return InstanceHolder.INSTANCE;
    }

    public boolean isFirstFlag() {
        return firstFlag;
    }

    public boolean isSecondFlag() {
        return secondFlag;
    }

    public void clearFirstFlag() {
        this.firstFlag = false;
    }

    public void clearSecondFlag() {
        this.secondFlag = false;
    }

    private static class InstanceHolder{
        private static final MineStateHolder INSTANCE = new MineStateHolder();
    }
}
