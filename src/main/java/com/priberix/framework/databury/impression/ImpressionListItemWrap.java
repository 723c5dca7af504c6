package com.priberix.framework.databury.impression;

/**
 * One list item whose impression is timed: its position in the list, its data, when it came on
 * screen, how long it stayed, and whether that impression has ended (and may be reported).
 */
public class ImpressionListItemWrap {
    public int posInList;
    public Object object;
    public long startTimeMs;
    public long duration;
    public boolean endImpression;

    public ImpressionListItemWrap(int posInList, Object object) {
        this.posInList = posInList;
        this.object = object;
    }

    /** The wrap of an item that a list row recorded (ImpressionUtils.sList): its position and data. */
    public static ImpressionListItemWrap transfer(ImpressionUtils.ImpressionItem item) {
        return new ImpressionListItemWrap(item.position, item.data);
    }
}
