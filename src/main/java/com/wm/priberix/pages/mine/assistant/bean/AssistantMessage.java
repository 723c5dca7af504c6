/*
 * Holds one assistant chat message: whether the local user sent it, its text or voice type code, a
 * send or download status code, the text, a voice file path, send and receive timestamps and an
 * extra object. The constructor is private, so instances come only from the two factories.
 * initSendMsg marks the message as the user's own and sets its type. initReceiveMsg leaves type at
 * the int default 0 for the caller to fill.
 */
package com.wm.priberix.pages.mine.assistant.bean;

import com.priberix.android.INoConfuse;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AssistantMessage implements INoConfuse {
    /**
     * Source-only marker on initSendMsg's parameter; it declares no members, so it does not limit
     * which ints are passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MsgType{

    }

    public static final int TYPE_TXT = 2001;
    public static final int TYPE_VOICE = 2002;

    @Retention(RetentionPolicy.SOURCE)
    public @interface MsgStatus{

    }

    /**
     * Every new message starts at -1 through the status field's initializer; sending uses codes
     * 1001 to 1003 and downloading uses 1004 to 1006.
     */
    public static final int STATUS_INIT = -1;
    public static final int STATUS_SENDING = 1001;
    public static final int STATUS_SENDED = 1002;
    public static final int STATUS_SEND_FAIL = 1003;
    public static final int STATUS_DOWNLOADING = 1004;
    public static final int STATUS_DOWNLOADED = 1005;
    public static final int STATUS_DOWNLOAD_FAIL = 1006;

    //是否自己发出的
    public boolean mine;
    public int type;
    public int status = STATUS_INIT;
    public String content;
    //语音路径
    public String path;
    public long sendTimestamp;
    public long receiveTimestamp;

    //额外字段的扩展
    public Object extra;

    private AssistantMessage(){

    }

    public static AssistantMessage initSendMsg(@MsgType int type){
        AssistantMessage msg = new AssistantMessage();
        msg.mine = true;
        msg.type = type;
        return msg;
    }

    public static AssistantMessage initReceiveMsg(){
        AssistantMessage msg = new AssistantMessage();
        msg.mine = false;
        return msg;
    }





}
