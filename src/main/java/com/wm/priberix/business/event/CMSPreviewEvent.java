/*
 * Carries whether preview is on, plus a template id and a time, the time kept as a string exactly
 * as passed.
 */
package com.wm.priberix.business.event;

public class CMSPreviewEvent extends BaseEvent {
    public boolean inPreview;
    public String templateId;
    public String time;

    public CMSPreviewEvent(boolean inPreview, String templateId, String time) {
        this.inPreview = inPreview;
        this.templateId = templateId;
        this.time = time;
    }
}
