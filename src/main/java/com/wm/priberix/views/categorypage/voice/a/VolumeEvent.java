/*
 * Carries one logarithmic microphone level, which AudioRecorder posts on the event bus.
 */
package com.wm.priberix.views.categorypage.voice.a;

/**
 * 音量event
 * 
 */
public class VolumeEvent {
	public double volume;

	public VolumeEvent(double volume) {
		super();
		this.volume = volume;
	}

}
