package com.priberix.live.event;

/**
 * Posted on the EventBus by the lottery dialogs; action 2 asks the live page to do what the
 * current lottery requires (comment or favor).
 */
public class LiveLotteryEvent {
    public int action;

    public LiveLotteryEvent(int action) {
        this.action = action;
    }
}
