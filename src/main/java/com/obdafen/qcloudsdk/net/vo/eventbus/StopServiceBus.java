/*
 * Event that says whether the service should stop itself and after how many milliseconds. Both
 * setters return this for one-line construction, and the delay defaults to 0.
 */
package com.obdafen.qcloudsdk.net.vo.eventbus;

/**
 * 退出登录时停止腾讯云服务，delayTime 毫秒后执行
 */
public class StopServiceBus {

    private boolean stopSelf;
    private long delayTime;

    public boolean isStopSelf() {
        return stopSelf;
    }

    public StopServiceBus setStopSelf(boolean stopSelf) {
        this.stopSelf = stopSelf;
        return this;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public StopServiceBus setDelayTime(long delayTime) {
        this.delayTime = delayTime;
        return this;
    }
}
