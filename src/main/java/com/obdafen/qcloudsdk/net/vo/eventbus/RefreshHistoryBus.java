/*
 * Event object that asks for the call history to be reloaded; setRefresh returns this, so it can
 * be built inline.
 */
package com.obdafen.qcloudsdk.net.vo.eventbus;

/**
 * 通话结束后刷新通话记录
 */
public class RefreshHistoryBus {

    private boolean refresh;

    public boolean isRefresh() {
        return refresh;
    }

    public RefreshHistoryBus setRefresh(boolean refresh) {
        this.refresh = refresh;
        return this;
    }
}
