/*
 * A singleton that forwards the SDK's forced-offline callback to every registered listener, in
 * registration order. Each listener is added at most once.
 */
package com.obdafen.qcloudsdk.mvp.presenter.impl;

import com.tencent.ilivesdk.core.ILiveLoginManager;

import java.util.LinkedList;

/**
 * 把SDK唯一的账号状态监听分发给各登录 Presenter
 */
public class StatusObservable implements ILiveLoginManager.TILVBStatusListener {
    private static StatusObservable instance;

    private LinkedList<ILiveLoginManager.TILVBStatusListener> listObservers = new LinkedList<>();

    public static StatusObservable getInstance() {
        // Double-checked creation: the outer check skips locking once the instance exists, and the
        // inner one stops two threads from both creating it.
        if (instance == null) {
            synchronized (StatusObservable.class) {
                if (instance == null) {
                    instance = new StatusObservable();
                }
            }
        }
        return instance;
    }

    public void addObserver(ILiveLoginManager.TILVBStatusListener observer) {
        if (!listObservers.contains(observer)) {
            listObservers.add(observer);
        }
    }

    public void deleteObserver(ILiveLoginManager.TILVBStatusListener observer) {
        listObservers.remove(observer);
    }

    @Override
    public void onForceOffline(int error, String message) {
        // Iterates over a copy, so a listener may add or remove listeners during the callback
        // without breaking the loop.
        for (ILiveLoginManager.TILVBStatusListener observer : new LinkedList<>(listObservers)) {
            observer.onForceOffline(error, message);
        }
    }
}
