/* Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: no push service is reached, so no client id,
   message or notification ever arrives. */
package com.igexin.sdk.message;

public class GTNotificationMessage extends GTPushMessage {
    private String mTaskId;
    private String mMessageId;
    private String mTitle;
    private String mContent;

    public String getTaskId() { return mTaskId; }

    public String getMessageId() { return mMessageId; }

    public String getTitle() { return mTitle; }

    public String getContent() { return mContent; }
}
