package com.priberix.live.event;

/**
 * Posted on the EventBus when the activity holding the small live window resumes (true) or
 * pauses (false), so that the audience page resumes or pauses playback.
 */
public class LiveAudienceVoiceEvent {

    public boolean isResume;

    public LiveAudienceVoiceEvent(boolean isResume) {
        this.isResume = isResume;
    }
}
