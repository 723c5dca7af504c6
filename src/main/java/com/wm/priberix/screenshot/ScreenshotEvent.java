package com.wm.priberix.screenshot;

/**
 * Posted on the event bus when the user has taken a screenshot that the app handled.
 */
public class ScreenshotEvent {
}
