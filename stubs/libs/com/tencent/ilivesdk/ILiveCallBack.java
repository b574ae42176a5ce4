/* Stand-in for the Tencent iLive SDK (not served by any registry): the result callback of its calls. */
package com.tencent.ilivesdk;

public abstract class ILiveCallBack<T> {

    public abstract void onSuccess(T data);

    public abstract void onError(String module, int errCode, String errMsg);
}
