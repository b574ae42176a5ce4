/* Stand-in for the Tencent iLive SDK (not served by any registry): receiver of new IM messages. */
package com.tencent.ilivesdk.listener;

import com.tencent.ilivesdk.data.ILiveMessage;

public interface ILiveMessageListener {

    void onNewMessage(ILiveMessage message);
}
