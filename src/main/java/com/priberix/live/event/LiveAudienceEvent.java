package com.priberix.live.event;

/**
 * Posted on the EventBus when the main page gives the live video view back to the audience page
 * (the small window closed or the live page comes to the top). Type 1 also asks the audience page
 * to pause playback.
 */
public class LiveAudienceEvent {

    public int type;

    public LiveAudienceEvent() {
    }

    public LiveAudienceEvent(int type) {
        this.type = type;
    }
}
