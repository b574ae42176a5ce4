/* Stand-in for the Tencent iLive SDK (not served by any registry): a message carrying a custom element. */
package com.tencent.ilivesdk.data.msg;

import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.imsdk.TIMCustomElem;

public class ILiveCustomMessage extends ILiveMessage {

    private int msgType;

    public ILiveCustomMessage(TIMCustomElem elem) {
        super(elem);
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
