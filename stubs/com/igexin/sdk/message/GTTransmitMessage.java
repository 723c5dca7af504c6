/* Stand-in for the Getui push SDK (com.igexin.sdk), which no registry serves: no push service is reached, so no client id,
   message or notification ever arrives. */
package com.igexin.sdk.message;

public class GTTransmitMessage extends GTPushMessage {
    private String mTaskId;
    private String mMessageId;
    private byte[] mPayload;

    public String getTaskId() { return mTaskId; }

    public String getMessageId() { return mMessageId; }

    public byte[] getPayload() { return mPayload; }
}
