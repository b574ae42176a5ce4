package com.pritatra.net.framework;

/**
 * Per-request settings for INetRequest. A timeout of 0 keeps the client's own; the error toast
 * shows unless the flag is "0"; an empty picKey sends files under "fileKey".
 */
public class NetOption {
    private String tag;
    private long timeout;
    private String isShowErrorResultMsgToast = "1";
    private String picKey = "";

    public NetOption(String tag) {
        this.tag = tag;
    }

    public long getTimeout() {
        return timeout;
    }

    public String getIsShowErrorResultMsgToast() {
        return isShowErrorResultMsgToast;
    }

    public void setIsShowErrorResultMsgToast(String isShowErrorResultMsgToast) {
        this.isShowErrorResultMsgToast = isShowErrorResultMsgToast;
    }

    public String getPicKey() {
        return picKey;
    }
}
