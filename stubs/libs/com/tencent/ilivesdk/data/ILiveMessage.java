/* Stand-in for the Tencent iLive SDK (not served by any registry): an IM message (sender, time in seconds, element). */
package com.tencent.ilivesdk.data;

import com.tencent.imsdk.TIMElem;

public class ILiveMessage {

    private final long timeStamp = System.currentTimeMillis() / 1000;
    private final TIMElem elem;
    private String sender;

    protected ILiveMessage(TIMElem elem) {
        this.elem = elem;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public TIMElem getTIMElem() {
        return elem;
    }
}
