/* Stand-in for the Tencent iLive SDK (not served by any registry): room manager set-up (the IM message listener). */
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.listener.ILiveMessageListener;

public class ILiveRoomConfig<T> {

    ILiveMessageListener msgListener;

    public ILiveRoomConfig<T> setRoomMsgListener(ILiveMessageListener listener) {
        msgListener = listener;
        return this;
    }
}
